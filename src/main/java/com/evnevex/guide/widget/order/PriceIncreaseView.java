/*
 * Lets the user pick a price by dragging vertically over the view. setRange stores the bounds,
 * chooses a step from the width of the range, sets the current price, and shows the labels and
 * arrows. Each move event then runs updatePrice, which shifts the price by the drag, clamps it to
 * the range, shows it and reports it to the PriceChangeListener. Dragging hides the arrows and
 * shows the introduction text. A tap on the close icon calls onClose. Before setRange both bounds
 * are 0, so any drag clamps the price to 0.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;

import java.text.DecimalFormat;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PriceIncreaseView extends RelativeLayout {
    @ViewInject(R.id.tv_price_increase_low_price)
    private TextView lowPriceView;
    @ViewInject(R.id.tv_price_increase_middle_price)
    private TextView middlePriceView;
    @ViewInject(R.id.tv_price_increase_high_price)
    private TextView highPriceView;
    @ViewInject(R.id.tv_price_increase_price)
    private TextView priceView;

    @ViewInject(R.id.tv_price_increase_introduce)
    private TextView introduceView;

    @ViewInject(R.id.iv_price_increase_up)
    ImageView upArrow;
    @ViewInject(R.id.iv_price_increase_down)
    ImageView downArrow;

    /**
     * deltaY is the pixel movement between the last two accepted move events, positive when the
     * finger moves up. lastY is the y of the previous event.
     */
    private int deltaY = 0;
    private int lastY = 0;

    /**
     * Both values are set by setRange. step stays 1 for narrow ranges and is above 10 only when
     * each move should scale with the drag distance.
     */
    private int step = 1;
    private int stepDivisor = 1;

    private int maxPrice;
    private int minPrice;
    private int middlePrice;
    private int currentPrice;

    private PriceChangeListener listener;

    private int touchSlop;

    public PriceIncreaseView(Context context) {
        this(context, null);
    }

    public PriceIncreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.price_increase_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view as the touch target, so move events keep
        // arriving after ACTION_DOWN. Up and cancel events are ignored.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Large jumps keep the previous delta
                if (Math.abs(lastY - (int) event.getY()) < 10) {
                    deltaY = lastY - (int) event.getY();
                }
                lastY = (int) event.getY();
                updatePrice();
                break;
            default:
                break;
        }
        return true;
    }

    private void updatePrice() {
        setButtonsVisible(false);

        int newPrice = 0;
        // After setRange, step is either 1 or above 10. For wide ranges the move scales with the
        // drag: with step 30 and divisor 20, a deltaY of 4 adds 4*30/20 = 6, and -1 gives -30/20 =
        // -1 after integer truncation. Narrow ranges move by exactly 1 per event whatever the
        // distance, and a zero delta keeps the price.
        if (step > 10) {
            newPrice = currentPrice + deltaY * step / stepDivisor;
        } else {
            if (deltaY > 0) {
                newPrice = currentPrice + step;
            } else if (deltaY < 0) {
                newPrice = currentPrice - step;
            } else {
                newPrice = currentPrice;
            }
        }

        // The price is clamped into [minPrice, maxPrice]. The listener is told on every move
        // event, even when the value did not change.
        if (newPrice < minPrice) {
            newPrice = minPrice;
        } else if (newPrice > maxPrice) {
            newPrice = maxPrice;
        }

        currentPrice = newPrice;
        priceView.setText(formatPrice(""+newPrice));

        if (listener != null) {
            listener.onPriceChanged(newPrice);
        }
    }

    public void setRange(int minPrice, int middlePrice, int maxPrice, int initPrice) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.minPrice = minPrice;
        this.middlePrice = middlePrice;
        this.maxPrice = maxPrice;
        // The step is a thirtieth of the range. For example, 0 to 900 gives 30, so step is 30 and
        // the divisor 20. 0 to 330 gives 11, so step and divisor are both 11 and each pixel of
        // drag moves the price by 1. 0 to 300 gives 10, so step is 1.
        int stepSum = (maxPrice - minPrice) / 30;
        if (stepSum <= 10) {
            step = 1;
            stepDivisor = 1;
        } else {
            step = stepSum;
            stepDivisor = step > 20 ? 20 : step;
        }

        // An initial price of zero or less starts at minPrice. A positive one is taken as given,
        // without clamping.
        if (initPrice > 0) {
            currentPrice = initPrice;
        } else {
            currentPrice = minPrice;
        }

        highPriceView.setText("¥" + formatPrice(minPrice + ""));
        middlePriceView.setText("¥" + formatPrice(middlePrice + ""));
        lowPriceView.setText("¥" + formatPrice(maxPrice + ""));
        if (initPrice > 0) {
            priceView.setText(formatPrice("" + initPrice));
        } else {
            priceView.setText(formatPrice("" + minPrice));
        }

        setButtonsVisible(true);
    }

    /**
     * true shows both arrows and hides the introduction text while keeping its space (INVISIBLE).
     * false shows the text and removes the arrows from layout (GONE).
     */
    public void setButtonsVisible(Boolean isVisible) {
        if (isVisible) {
            introduceView.setVisibility(INVISIBLE);
            downArrow.setVisibility(VISIBLE);
            upArrow.setVisibility(VISIBLE);
        } else {
            introduceView.setVisibility(VISIBLE);
            downArrow.setVisibility(GONE);
            upArrow.setVisibility(GONE);
        }
    }

    @Event({R.id.iv_price_increase_close})
    private void onClick(View view) {
        if (view.getId() == R.id.iv_price_increase_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Parses the string as a double and formats it with the default locale's number format, so
     * "1234" shows as "1,234" under a US English locale. A non-numeric string throws
     * NumberFormatException.
     */
    public String formatPrice(String val){
        return DecimalFormat.getInstance().format(Double.parseDouble(val));
    }

    public void setPriceListener(PriceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onPriceChanged is called from updatePrice on each move event, and onClose from a tap on the
     * close icon.
     */
    public interface PriceChangeListener {
        void onClose();
        void onPriceChanged(int newPrice);
    }
}
