/*
 * Integer stepper built from an inflated layout whose three text views are bound by the injector.
 * Each button tap first asks the listener for permission, then steps the value by one and calls
 * updateState. updateState redraws the text, enables or greys out each button against the limits,
 * and reports the new value with the view's id. setCurrentValue, setMaxValue and setMinValue only
 * store values, so callers run updateState afterwards to refresh the buttons and notify. reset and
 * enableFullRange change the limits and buttons without notifying.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Stepper view showing an integer with add and minus buttons; each button is disabled when
 * the value is at or past the max or min.
 */
public class NumberSelectControllerView extends LinearLayout {

    /**
     * These views are null until the injector runs in the constructor, so every method that
     * touches them needs construction to have finished.
     */
    @ViewInject(R.id.number_select_minus_btn)
    TextView minusButton;
    @ViewInject(R.id.number_select_value)
    TextView valueView;
    @ViewInject(R.id.number_select_add_btn)
    TextView addButton;

    private int maxValue;
    private int minValue;
    private int currentValue = 0;
    /**
     * Assigned only after construction, so the updateState call made while constructing never
     * reaches a listener.
     */
    NumberChangedListener changeListener;

    public void setNumberChangedListener(NumberChangedListener listener){
        this.changeListener = listener;
    }

    public NumberSelectControllerView(Context context) {
        this(context, null);
    }

    public NumberSelectControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Without XML attributes the value and both limits stay 0, so both buttons start disabled.
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberSelectController);
            if (typedArray != null) {
                // 属性下标：0 当前值，1 最大值，2 最小值
                maxValue = typedArray.getInteger(1, 12);
                minValue = typedArray.getInteger(2, 0);
                currentValue = typedArray.getInteger(0, 0);
            }
            typedArray.recycle();
        }

        View view = inflate(context, R.layout.number_select_controller_layout, this);
        ViewInjector.getInstance().inject(this, view);
        updateState();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Only the text changes; button states and the listener stay stale until updateState is
     * called.
     */
    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        valueView.setText(String.valueOf(currentValue));
    }

    /**
     * The new limit affects the buttons only at the next updateState; the same holds for
     * setMinValue.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void updateState() {
        valueView.setText(String.valueOf(currentValue));
        // A value at or past a limit disables the matching button.
        if (currentValue >= maxValue){
            addButton.setEnabled(false);
            addButton.setTextColor(0xffcccccc);
        } else {
            addButton.setEnabled(true);
            addButton.setTextColor(0xff333333);
        }

        if (currentValue <= minValue){
            minusButton.setEnabled(false);
            minusButton.setTextColor(0xffcccccc);
        } else {
            minusButton.setEnabled(true);
            minusButton.setTextColor(0xff333333);
        }

        if (changeListener != null){
            changeListener.onValueChanged(getId(), currentValue);
        }
    }

    /**
     * 设置全为0
     */
    public void reset(){
        // Zeroes the value and both limits and greys out both buttons directly, without calling
        // updateState, so the listener hears nothing.
        this.currentValue = 0;
        valueView.setText("0");
        this.maxValue = 0;
        this.minValue = 0;
        addButton.setEnabled(false);
        addButton.setTextColor(0xffcccccc);
        minusButton.setEnabled(false);
        minusButton.setTextColor(0xffcccccc);
    }

    /**
     * Enables each button unless the current value is at or past its limit, and does not notify
     * the listener.
     */
    public void enableFullRange(){
        // Uses the fixed range 0 to 99, so a current value of 99 leaves add disabled and a value
        // of 0 leaves minus disabled.
        this.maxValue = 99;
        this.minValue = 0;
        boolean canAdd = currentValue < maxValue;
        addButton.setEnabled(canAdd);
        addButton.setTextColor(canAdd ? 0xff333333 : 0xffcccccc);
        boolean canMinus = currentValue > minValue;
        minusButton.setEnabled(canMinus);
        minusButton.setTextColor(canMinus ? 0xff333333 : 0xffcccccc);
    }

    @Event({R.id.number_select_add_btn, R.id.number_select_minus_btn})
    private void onClick(View view){

        // confirmChange can veto a step before the value changes; with no listener every tap is
        // applied.
        if (changeListener != null){
            boolean canChange = changeListener.confirmChange(getId());
            if (!canChange){
                return;
            }
        }

        switch (view.getId()){
            case R.id.number_select_add_btn:
                // Nothing here clamps the value; only the disabled button stops stepping past a
                // limit, so a value placed outside the range by setCurrentValue still moves by
                // one.
                currentValue++;
                updateState();
                break;
            case R.id.number_select_minus_btn:
                currentValue--;
                updateState();
                break;
        }
    }

    /**
     * viewId is the stepper's own id from getId, so one listener can serve several steppers.
     */
    public interface NumberChangedListener{
        void onValueChanged(int viewId, int value);
        boolean confirmChange(int viewId);
    }
}
