/*
 * Input panel for overtime plus extra distance. show writes both rates into a two-line title and
 * reveals the panel. Confirm passes the adjusted minutes and the distance to the stored
 * ChargeCallback, clears both fields and hides the panel, while cancel only reports and hides. The
 * minute value is reduced by 30 before it is sent.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.tools.TimeUtils;

import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OM2OverDisDialog extends RelativeLayout {

    /**
     * Replaced on each show; null skips the notification, but the panel still hides.
     */
    ChargeCallback callback;
    @ViewInject(R.id.om2_other_dialog_name_input)
    EditText timeInput;
    @ViewInject(R.id.om2_over_dialog_dis_input)
    EditText distanceInput;
    @ViewInject(R.id.om2_over_dailog_title3)
    TextView titleText;

    public OM2OverDisDialog(Context context) {
        this(context,null);
    }

    public OM2OverDisDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_over_dis_dialog,this);
        ViewInjector.getInstance().inject(this,view);
    }

    public void show(OrderMoneyUnitBean unitBean,ChargeCallback callback){
        this.callback=callback;
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append("超时收费标准:");
        titleBuilder.append(unitBean.getChargeHalfHour());
        titleBuilder.append("元/30分钟");
        // The newline ends the time line, so the distance rate appears on a second line of the
        // same title.
        titleBuilder.append("  不满30分钟按30分钟收取\n");
        titleBuilder.append("超公里收费标准:");
        titleBuilder.append(unitBean.getChargePerKm());
        titleBuilder.append("元/公里");
        titleText.setText(titleBuilder.toString());
        this.setVisibility(View.VISIBLE);
    }

    @Event(value = {2131298087, 2131298096, 2131298097})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.om2_over_dailog_cancel:
                if(callback!=null){
                    callback.onCancel();
                }
                this.setVisibility(GONE);
                break;
            case R.id.om2_over_dialog_ok:
                if(callback!=null){
                    // Minutes beyond the first 30 go in the first slot, kilometres in the second,
                    // and the name is null.
                    callback.onConfirm(getTime() ,getDistance(),null);
                }
                // Both fields are cleared after confirm only, so a cancel keeps what was typed for
                // the next show.
                timeInput.setText("");
                distanceInput.setText("");
                this.setVisibility(GONE);
                StatisticsTracker.getInstance().trackEventWithParam("addtional_Charge", "overCost", "超时或超公里费用");
                break;
            default:
                break;
        }
    }


    private int getTime(){
        if(timeInput!=null) {
            // The first 30 minutes are subtracted and the result is floored at zero: 75 entered
            // gives 45, 30 gives 0, and 20 gives -10, which is returned as 0.
            int time =  TimeUtils.parseInteger(timeInput.getText().toString())-30;
            return time<0?0:time;
        }else{
            return 0;
        }
    }
    private int getDistance(){
        if(distanceInput!=null) {
            // Distance is passed on as entered, with no deduction or floor.
            return TimeUtils.parseInteger(distanceInput.getText().toString());
        }else {
            return 0;
        }
    }
}
