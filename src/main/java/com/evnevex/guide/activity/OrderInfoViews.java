package com.evnevex.guide.activity;

import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;

/**
 * The status, grain, extra-price and cancel rows that the order screens share (layout
 * order_info_views, included by each order screen). OrderInfoActivity fills them from the shown
 * screen's content view, so they always belong to the screen created last.
 */
public class OrderInfoViews {

    static View orderStatusLayout;
    static View voiceView;
    static View startServiceView;
    static View grayView;
    static View endServiceView;
    static View grainLayout;
    static TextView grainTitle;
    static TextView grainText;
    static View overPriceLayout;
    static TextView overPriceText;
    static View cancelHiddenView;
    static View cancelHiddenLayout;
    static View cancelHiddenPanel;
    static View cancelHiddenRow;

    static void bind(View root) {
        orderStatusLayout = root.findViewById(R.id.order_info_status_layout);
        voiceView = root.findViewById(R.id.order_info_status_voice);
        startServiceView = root.findViewById(R.id.order_info_status_start);
        grayView = root.findViewById(R.id.order_info_status_gray);
        endServiceView = root.findViewById(R.id.order_info_status_end);
        grainLayout = root.findViewById(R.id.order_info_grain_layout);
        grainTitle = (TextView) root.findViewById(R.id.order_info_grain_title);
        grainText = (TextView) root.findViewById(R.id.order_info_grain_text);
        overPriceLayout = root.findViewById(R.id.order_info_overprice_layout);
        overPriceText = (TextView) root.findViewById(R.id.order_info_overprice_text);
        cancelHiddenView = root.findViewById(R.id.order_info_status_line);
        cancelHiddenLayout = root.findViewById(R.id.order_info_service_layout);
        cancelHiddenPanel = root.findViewById(R.id.order_info_service_panel);
        cancelHiddenRow = root.findViewById(R.id.order_info_service_row);
    }
}
