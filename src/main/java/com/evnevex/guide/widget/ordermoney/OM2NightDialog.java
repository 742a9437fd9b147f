/*
 * An in-layout panel, not a separate window, that asks whether to add the night service charge.
 * show stores the callback, writes the night rate from the unit bean into the title and makes the
 * panel visible. A click then reports cancel or confirm to that callback and hides the panel
 * again.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;

import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OM2NightDialog extends RelativeLayout {

    /**
     * Replaced on every show call; a null callback is allowed and only skips the notifications.
     */
    ChargeCallback callback;
    @ViewInject(R.id.om2_night_dailog_title3)
    TextView titleText;
    public OM2NightDialog(Context context) {
        this(context,null);
    }

    public OM2NightDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_night_dialog,this);
        ViewInjector.getInstance().inject(this,view);
    }

    public void show(OrderMoneyUnitBean unitBean,ChargeCallback callback){
        this.callback=callback;
        // unitBean must not be null, because its night charge is read without a check.
        titleText.setText("计费标准：服务费"+unitBean.getChargeNight()+"元");
        this.setVisibility(View.VISIBLE);
    }


    @Event(value = {2131298075, 2131298058, 2131298065})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.om2_night_dailog_cancel:
                if(callback!=null){
                    callback.onCancel();
                }
                this.setVisibility(GONE);
                break;
            case R.id.om2_other_dialog_name_input:
                if(callback!=null){
                    // Confirm passes zero for both numbers and a null name, so only the choice
                    // itself is reported; after hiding, the choice is also logged as a tracker
                    // event.
                    callback.onConfirm(0, 0,null);
                }
                this.setVisibility(GONE);
                StatisticsTracker.getInstance().trackEventWithParam("addtional_Charge", "overCost", "夜间服务");
                break;
            default:
                break;
        }
    }


}
