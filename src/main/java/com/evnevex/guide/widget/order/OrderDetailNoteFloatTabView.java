/*
 * Draws a three-tab header for notices, price description and price back. The selected tab gets
 * dark text and a visible underline, and the others go grey. A tap goes through onClick, which
 * updates the highlight first and then tells the optional listener. Calling a select method
 * directly changes only the look. hideNoticesTab and showNoticesTab use performClick, so they also
 * fire the listener.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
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
 *  订单详情说明浮动 TAB
 */
public class OrderDetailNoteFloatTabView extends LinearLayout {

    /**
     * Bound by the injection in the constructor.
     */
    @ViewInject(R.id.order_detail_notes_tab_notices_tab)
    View noticesTab;

    @ViewInject(R.id.order_detail_notes_tab_notices)
    TextView noticesText;
    @ViewInject(R.id.order_detail_notes_tab_notices_line)
    View noticesLine;

    @ViewInject(R.id.order_detail_notes_tab_price_descrption_tab)
    View priceTab;

    @ViewInject(R.id.order_detail_notes_tab_price_descrption)
    TextView priceText;
    @ViewInject(R.id.order_detail_notes_tab_price_descrption_line)
    View priceLine;

    @ViewInject(R.id.order_detail_notes_tab_price_back)
    TextView backText;
    @ViewInject(R.id.order_detail_notes_tab_price_back_line)
    View backLine;

    /**
     * Optional; while it is null, taps only change the highlighting.
     */
    OnTabClickListener listener;

    //设置回调接口
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public OrderDetailNoteFloatTabView(Context context) {
        this(context, null);
    }

    public OrderDetailNoteFloatTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout straight into this LinearLayout, then injects both the fields and
        // the @Event handler from it.
        View view = View.inflate(context, R.layout.order_detail_notes_tab_layout, this);
        ViewInjector.getInstance().inject(this, view);
        setBackgroundResource(R.drawable.order_detail_notes_tab_bg);
    }

    /**
     * The injector routes taps on these three ids here. Each branch restyles the tabs before the
     * callback, so the listener sees the new selection already drawn.
     */
    @Event({R.id.order_detail_notes_tab_notices_tab,
            R.id.order_detail_notes_tab_price_descrption_tab,
            R.id.order_detail_notes_tab_price_back_tab})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_notes_tab_notices_tab:
                selectNotices();
                if (listener != null) {
                    listener.onNoticesSelected();
                }
                break;
            case R.id.order_detail_notes_tab_price_descrption_tab:
                selectPriceDescription();
                if (listener != null) {
                    listener.onPriceDescriptionSelected();
                }
                break;
            case R.id.order_detail_notes_tab_price_back_tab:
                selectPriceBack();
                if (listener != null) {
                    listener.onPriceBackSelected();
                }
                break;
        }
    }

    /**
     * Every select method sets all six views, with 0xFF333333 and a visible line for the chosen
     * tab and 0xFF888888 with no line for the rest, so the result never depends on the previous
     * selection.
     */
    public void selectNotices() {
        noticesText.setTextColor(0xFF333333);
        noticesLine.setVisibility(View.VISIBLE);
        priceText.setTextColor(0xFF888888);
        priceLine.setVisibility(View.GONE);
        backText.setTextColor(0xFF888888);
        backLine.setVisibility(View.GONE);
    }

    public void selectPriceDescription() {
        noticesText.setTextColor(0xFF888888);
        noticesLine.setVisibility(View.GONE);
        priceText.setTextColor(0xFF333333);
        priceLine.setVisibility(View.VISIBLE);
        backText.setTextColor(0xFF888888);
        backLine.setVisibility(View.GONE);
    }

    public void selectPriceBack() {
        noticesText.setTextColor(0xFF888888);
        noticesLine.setVisibility(View.GONE);
        priceText.setTextColor(0xFF888888);
        priceLine.setVisibility(View.GONE);
        backText.setTextColor(0xFF333333);
        backLine.setVisibility(View.VISIBLE);
    }

    /**
     * After hiding notices, moves the selection to price description through performClick, so the
     * listener gets onPriceDescriptionSelected.
     */
    public void hideNoticesTab() {
        if (noticesTab != null) {
            noticesTab.setVisibility(GONE);
        }
        if (priceTab != null) {
            priceTab.performClick();
        }
    }

    /**
     * Shows notices again and selects it through performClick, which also fires onNoticesSelected.
     */
    public void showNoticesTab() {
        if (noticesTab != null) {
            noticesTab.setVisibility(VISIBLE);
            noticesTab.performClick();
        }
    }

    /**
     * Each callback runs after the matching tab has been restyled.
     */
    public interface OnTabClickListener {

        void onNoticesSelected();

        void onPriceDescriptionSelected();

        void onPriceBackSelected();

    }
}
