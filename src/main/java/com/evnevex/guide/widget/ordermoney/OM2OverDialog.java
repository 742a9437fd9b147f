/*
 * Input panel for an overtime charge. show writes the half-hour rate and the rounding rule into
 * the title and reveals the panel. Confirm reports the entered minutes to the stored
 * ChargeCallback, clears the field and hides the panel, while cancel only reports and hides.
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

public class OM2OverDialog extends RelativeLayout {

    /**
     * Replaced on each show; null skips the notification, but the panel still hides.
     */
    ChargeCallback callback;
    @ViewInject(R.id.om2_other_dialog_name_input)
    EditText timeInput;
    @ViewInject(R.id.om2_over_dailog_title3)
    TextView titleText;

    public OM2OverDialog(Context context) {
        this(context, null);
    }

    public OM2OverDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_over_dialog, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void show(OrderMoneyUnitBean unitBean, ChargeCallback callback) {
        this.callback = callback;
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append("超时收费标准:");
        // unitBean must not be null, because its half-hour rate is read without a check.
        titleBuilder.append(unitBean.getChargeHalfHour());
        titleBuilder.append("元/30分钟");
        titleBuilder.append("  不满30分钟按30分钟收取");
        titleText.setText(titleBuilder.toString());
        this.setVisibility(View.VISIBLE);
    }

    @Event(value = {2131298087, 2131298096, 2131298097})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.om2_over_dailog_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                this.setVisibility(GONE);
                break;
            case R.id.om2_over_dialog_ok:
                if (callback != null) {
                    // The full entered number is passed as the first value with no deduction,
                    // unlike OM2OverDisDialog, which subtracts 30 first; the second value is zero
                    // and the name is null.
                    callback.onConfirm(getTime(), 0, null);
                }
                // The field is cleared after confirm, not in show, so text typed before a cancel
                // is still there on the next show.
                timeInput.setText("");
                this.setVisibility(GONE);
                StatisticsTracker.getInstance().trackEventWithParam("addtional_Charge", "overCost", "超时或超公里费用");
                break;
            default:
                break;
        }
    }


    private int getTime() {
        if (timeInput != null) {
            // Parsing is delegated to TimeUtils.parseInteger and returns an int.
            return TimeUtils.parseInteger(timeInput.getText().toString());
        } else {
            return 0;
        }
    }
}
