/*
 * Renders one guest group of a carpool order as a row. bind() copies the sub-order's fields into
 * the injected views: a 1-based guest label, a passenger summary, and an optional remark, pickup
 * time, start address and hotel entry, each shown or hidden by whether its data is empty. The
 * sub-order is kept so that a tap on the hotel entry can pass the hotel's phone to the host view
 * set through setiOrderDetailStatusActionView. The host must be set before the tap for anything
 * beyond the statistics event to happen.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarpoolSubOrder;

import app.order.view.BaseOrderView2;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderCarpoolItemView extends RelativeLayout {
    @ViewInject(R.id.order_constact_carpool_line)
    View dividerView;
    @ViewInject(R.id.constact_carpool_view1_label)
    TextView labelView;
    @ViewInject(R.id.constact_carpool_info_passenger)
    TextView passengerView;

    @ViewInject(R.id.constact_carpool_info_guestmsg_layout)
    LinearLayout guestMsgLayout;
    @ViewInject(R.id.constact_carpool_info_guestmsg)
    TextView guestMsgView;

    @ViewInject(R.id.constact_carpool_updata)
    TextView serviceTimeView;

    @ViewInject(R.id.constact_carpool_from_layout)
    RelativeLayout fromLayout;
    @ViewInject(R.id.constact_carpool_from)
    TextView fromAddressView;
    @ViewInject(R.id.constact_carpool_fromm)
    TextView fromAddressDetailView;

    @ViewInject(R.id.constact_carpool_hotel_layout)
    LinearLayout hotelLayout;

    /**
     * Stored by bind() for the hotel click; bind(null) clears it, which makes the hotel tap do
     * nothing.
     */
    CarpoolSubOrder subOrder;

    public OrderCarpoolItemView(Context context) {
        this(context, null);
    }

    /**
     * Optional host view; when it is null, a hotel tap only records the statistics event.
     */
    private BaseOrderView2 statusActionView;

    public void setiOrderDetailStatusActionView(BaseOrderView2 statusActionView) {
        this.statusActionView = statusActionView;
    }


    public OrderCarpoolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_carpool_view_item, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * Taps are ignored until bind() has stored a non-null sub-order.
     */
    @Event({R.id.constact_carpool_hotel_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.constact_carpool_hotel_layout:
                if (subOrder != null) {
                    StatisticsTracker.getInstance().trackEventWithParam("click_order_call", "call_type", "酒店电话");
                    if (statusActionView != null) {
                        // Area code and number are joined with no separator, so "852" and
                        // "2345678" become "8522345678". The second argument is always 1.
                        statusActionView.showItem(subOrder.getServiceAreaCode() + subOrder.getServiceAddressTel(), 1);
                    }
                }
                break;
        }
    }

    /**
     * index is 1-based. A null sub-order returns early after clearing the field, so the views keep
     * whatever text an earlier bind gave them.
     */
    public void bind(CarpoolSubOrder subOrder, int index) {
        this.subOrder = subOrder;
        if (subOrder == null) {
            return;
        }

        // Only the first row hides its divider: index 1 gives GONE and 2 or more gives VISIBLE, so
        // dividers appear only between groups.
        dividerView.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        labelView.setText("客人" + index);
        passengerView.setText(buildPassengerText(subOrder));

        updateUserRemark(subOrder);

        // An empty time leaves the view's current text untouched rather than clearing it.
        if (!TextUtils.isEmpty(subOrder.getServiceTimeStr())) {
            serviceTimeView.setText(subOrder.getServiceTimeStr() + "上车");
        }

        updateFromAddress(subOrder);

        updateHotelEntry(subOrder);
    }

    private void updateHotelEntry(CarpoolSubOrder subOrder) {
        // Both the area code and the number must be non-empty. The hotel layout is also the click
        // target, so hiding it removes the call path.
        if (!TextUtils.isEmpty(subOrder.getServiceAreaCode()) && !TextUtils.isEmpty(subOrder.getServiceAddressTel())) {
            hotelLayout.setVisibility(View.VISIBLE);
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
    }

    private void updateFromAddress(CarpoolSubOrder subOrder) {
        // The detail line is set whenever the main address is present, even if the detail itself
        // is empty.
        if (!TextUtils.isEmpty(subOrder.getStartAddress())) {
            fromLayout.setVisibility(View.VISIBLE);
            fromAddressView.setText(subOrder.getStartAddress());
            fromAddressDetailView.setText(subOrder.getStartAddressDetail());
        } else {
            fromLayout.setVisibility(View.GONE);
        }
    }

    private void updateUserRemark(CarpoolSubOrder subOrder) {
        if (!TextUtils.isEmpty(subOrder.getUserRemark())) {
            guestMsgLayout.setVisibility(View.VISIBLE);
            guestMsgView.setText(subOrder.getUserRemark());
        } else {
            guestMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Zero counts are skipped and " / " goes only between parts that are present. With 2 adults, 0
     * children and 1 child seat the result is "2成人 / 1儿童座椅". Null passenger info gives "".
     */
    private String buildPassengerText(CarpoolSubOrder subOrder) {
        StringBuilder passengerSb = new StringBuilder();

        if (subOrder.getPassengerInfo() != null) {
            if (subOrder.getPassengerInfo().getAdultNum() > 0) {
                passengerSb.append(subOrder.getPassengerInfo().getAdultNum() + "成人");
            }

            if (subOrder.getPassengerInfo().getChildNum() > 0) {
                if (passengerSb.length() > 0) {
                    passengerSb.append(" / ");
                }

                passengerSb.append(subOrder.getPassengerInfo().getChildNum() + "儿童");
            }

            if (subOrder.getPassengerInfo().getChildSeatNum() > 0) {
                if (passengerSb.length() > 0) {
                    passengerSb.append(" / ");
                }

                passengerSb.append(subOrder.getPassengerInfo().getChildSeatNum() + "儿童座椅");
            }
        }

        return passengerSb.toString();
    }
}
