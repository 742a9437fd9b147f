/*
 * Input panel for a named extra charge. show clears both fields and reveals the panel, and the
 * confirm or cancel click reports to the stored ChargeCallback and hides the panel. The name and
 * price are read from the two text fields at click time, and blank checks decide whether a confirm
 * turns into a cancel.
 */
package com.evnevex.guide.widget.ordermoney;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evnevex.guide.R;
import com.evnevex.tools.TimeUtils;

import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OM2OtherDialog extends RelativeLayout {

    /**
     * Set on each show call; it may be null, in which case clicks only hide the panel.
     */
    ChargeCallback callback;

    @ViewInject(R.id.om2_other_dialog_name_input)
    EditText nameInput;
    @ViewInject(R.id.om2_other_dialog_price_input)
    EditText priceInput;

    public OM2OtherDialog(Context context) {
        this(context,null);
    }

    public OM2OtherDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.om2_other_dialog,this);
        ViewInjector.getInstance().inject(this,view);
    }

    public void show(ChargeCallback callback){
        this.callback=callback;
        // Clearing here keeps a previous entry from appearing the next time the panel is used.
        nameInput.setText("");
        priceInput.setText("");
        this.setVisibility(View.VISIBLE);
    }

    @Event(value = {2131298069, 2131298077, 2131298080})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.om2_other_dailog_cancel:
                if(callback!=null){
                    callback.onCancel();
                }
                this.setVisibility(GONE);
                break;
            // Confirm with a blank name or a blank amount reports cancel instead of a charge.
            // Either way the panel hides and the event is tracked.
            case R.id.om2_other_dialog_ok:
                if(isNameEmpty()||isPriceEmpty()){
                    if(callback!=null){
                        callback.onCancel();
                    }
                }else {
                    if(callback!=null){
                        // The parsed price goes in the first number slot and the trimmed name in
                        // the third; the second number is always zero for this kind of charge.
                        callback.onConfirm(getPrice(),0,getName());
                    }
                }
                this.setVisibility(GONE);
                StatisticsTracker.getInstance().trackEventWithParam("addtional_Charge", "overCost", "其他费用");
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty covers null or zero-length text, and the trim check then also treats
     * whitespace-only input, such as three spaces, as empty.
     */
    private boolean isNameEmpty() {
        if (TextUtils.isEmpty(nameInput.getText())) {
            return true;
        }
        return nameInput.getText().toString().trim().length() == 0;
    }

    private boolean isPriceEmpty() {
        if (TextUtils.isEmpty(priceInput.getText())) {
            return true;
        }
        return priceInput.getText().toString().trim().length() == 0;
    }

    private String getName(){
        if(nameInput!=null) {
            return nameInput.getText().toString().trim();
        }
        return "";
    }

    private int getPrice(){
        if(priceInput!=null) {
            // Parsing is delegated to TimeUtils.parseInteger and yields an int, so the charge
            // reaches the callback as a whole number.
            return TimeUtils.parseInteger(priceInput.getText().toString());
        }else{
            return 0;
        }
    }

}
