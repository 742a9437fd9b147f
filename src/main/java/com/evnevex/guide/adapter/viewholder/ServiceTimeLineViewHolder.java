/*
 * Holds the views of one service timeline row on top of BaseOrderListItemViewHolder. These are
 * three content layouts (self, event and hbc), the self order's type, days, cities, from, to and
 * daily date, and the event's title and location. It also holds a section header, an order status,
 * a footer line and a timeline label.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ServiceTimeLineViewHolder extends BaseOrderListItemViewHolder {

    /**
     * Nothing in this class switches between the three content layouts. Their visibility and every
     * text are set by the caller after ViewInjector fills the fields in the constructor.
     */
    @ViewInject(R.id.time_line_self_content_layout)
    public View selfContentLayout;
    @ViewInject(R.id.time_line_event_content_layout)
    public View eventContentLayout;
    @ViewInject(R.id.time_line_hbc_content_layout)
    public View hbcContentLayout;

    @ViewInject(R.id.time_line_self_order_type)
    public TextView selfOrderType;
    @ViewInject(R.id.time_line_self_order_days)
    public TextView selfOrderDays;
    @ViewInject(R.id.time_line_self_order_address_layout)
    public View selfOrderAddressLayout;
    @ViewInject(R.id.time_line_self_order_work_item_citys)
    public TextView selfOrderCities;
    @ViewInject(R.id.time_line_self_order_work_item_from)
    public TextView selfOrderFrom;
    @ViewInject(R.id.time_line_self_order_work_item_to)
    public TextView selfOrderTo;
    @ViewInject(R.id.time_line_self_order_work_item_daily_date)
    public TextView selfOrderDailyDate;

    @ViewInject(R.id.time_line_event_title)
    public TextView eventTitle;
    @ViewInject(R.id.time_line_event_location)
    public TextView eventLocation;


    @ViewInject(R.id.section_header_layout)
    public View sectionHeaderLayout;
    @ViewInject(R.id.section_header_text)
    public TextView sectionHeaderText;

    @ViewInject(R.id.order_status)
    public TextView orderStatus;
    @ViewInject(R.id.footer_line)
    public View footerLine;

    @ViewInject(R.id.time_line_text)
    public TextView timeLineText;

    public ServiceTimeLineViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
