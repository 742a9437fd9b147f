/*
 * Shows the night-fee row of an order's extra charges in one of two states: an add button, or a
 * detail line with the fee and a delete icon. bind picks the state and the unit text from the
 * day's price info and the unit bean. The add and delete clicks go to the hosting
 * OrderMoneyAdd2Activity, which this view reaches through its context. The readOnly flag that bind
 * stores later decides which controls stay hidden.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.DayPriceInfo;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 补贴-过夜费
 */
public class OM2NightView extends FrameLayout {

    @ViewInject(R.id.om2_night_btn)
    TextView nightButton;
    @ViewInject(R.id.om2_night_unit)
    TextView unitText;
    @ViewInject(R.id.om2_over_detail_layout)
    ConstraintLayout detailLayout;
    @ViewInject(R.id.om2_night_detail_price)
    TextView priceText;
    @ViewInject(R.id.om2_night_detail_delete)
    ImageView deleteIcon;
    @ViewInject(R.id.line_vetch)
    ImageView lineView;

    /**
     * Set by bind before showDetail or showButton run, since both read it.
     */
    boolean readOnly;
    public OM2NightView(@NonNull Context context) {
        this(context,null);
    }

    public OM2NightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_night_view,this);
        ViewInjector.getInstance().inject(this,view);
    }

    public void bind(DayPriceInfo priceInfo, OrderMoneyUnitBean moneyUnitBean, boolean readOnly) {
        this.readOnly = readOnly;
        // In read-only mode a recorded fee above zero wins, and the unit text shows that fee
        // instead of the bean's rate. A fee of zero or less, or a null priceInfo, falls through to
        // the editable path, where showButton still keeps the button hidden because readOnly is
        // already set.
        if(readOnly && priceInfo !=null && priceInfo.getNightFee()>0){
            unitText.setText("服务费"+priceInfo.getNightFee()+"元");
            nightButton.setVisibility(View.GONE);
            showDetail(priceInfo);
        }else {
            if(moneyUnitBean!=null){
                unitText.setText("服务费"+moneyUnitBean.getChargeNight()+"元");
            }
            // Here isNightServer, not the fee amount, decides between the detail line and the
            // button.
            if(priceInfo!=null && priceInfo.isNightServer()){
                showDetail(priceInfo);
            }else {
                showButton();
            }
        }
    }



    private void showDetail(DayPriceInfo priceInfo) {
        nightButton.setVisibility(View.GONE);
        // Guards against the injected container being null; the button has already been hidden
        // either way.
        if(detailLayout!=null) {
            detailLayout.setVisibility(VISIBLE);
            priceText.setText("¥ "+ NumberFormatter.formatTwoDecimals(priceInfo.getNightFee()));
            // In read-only mode the fee is shown but offers no delete control.
            if(readOnly) {
                deleteIcon.setVisibility(GONE);
                lineView.setVisibility(GONE);
            }
        }
    }

    private void showButton() {
        nightButton.setVisibility(readOnly?GONE:VISIBLE);
        if(detailLayout!=null){
            detailLayout.setVisibility(GONE);
        }
    }
    @Event(value = {R.id.om2_night_btn,R.id.om2_night_detail_delete})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.om2_night_btn:
                // The dialog belongs to the activity, so a click does nothing unless this view's
                // context is an OrderMoneyAdd2Activity.
                if (getContext() == null) return;
                if(getContext() instanceof OrderMoneyAdd2Activity) {
                    ((OrderMoneyAdd2Activity) getContext()).showNightDialog();
                }
                break;
            case R.id.om2_night_detail_delete:
                // Deleting asks first: only the positive button clears the price through the
                // activity, and the negative button just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.money_del_title)
                        .setPositiveButton(R.string.money_del_dialog_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getContext() == null) return;
                                if(getContext() instanceof OrderMoneyAdd2Activity) {
                                    ((OrderMoneyAdd2Activity) getContext()).clearNightPrice();
                                }
                            }
                        }).setNegativeButton(R.string.money_del_dialog_cancel, null);
                builder.show();
                break;
            default:
                break;
        }
    }
}
