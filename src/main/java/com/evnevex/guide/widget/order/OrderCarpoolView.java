/*
 * Order-detail section listing the guest groups of a carpool order. bindOrder stores the order
 * through the base class and, only for category 3, passes its sub-orders to setSubOrders.
 * setSubOrders writes a title from the group count and the order's passenger totals, then rebuilds
 * one OrderCarpoolItemView per sub-order and hands each the inherited statusActionView. The state
 * callbacks show the section only in the init and agree states, and only for category 3; in every
 * other state it is hidden.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarpoolSubOrder;
import com.evnevex.guide.data.entity.Order;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情 - 拼车组人信息展示view
 *
 */

public class OrderCarpoolView extends BaseOrderView {

    @ViewInject(R.id.order_carpool_view_title)
    TextView titleView;

    @ViewInject(R.id.order_info_constact_piece_layout)
    LinearLayout itemContainer;

    /**
     * Last list given to setSubOrders; renderItems reads it.
     */
    List<CarpoolSubOrder> subOrders;

    public OrderCarpoolView(Context context) {
        this(context, null);
    }

    public OrderCarpoolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_carpool_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);

        // Other categories leave the list and rows from any earlier bind in place;
        // updateVisibility hides them.
        if (order.getOrderCategory() == 3) {
            setSubOrders(order.getCarpoolSubOrders());
        }
    }

    /**
     * A null list leaves both the title and the rows unchanged. With 2 sub-orders and an order of
     * 3 adults and 1 child, the title is "2组（3 成人 / 1 儿童）".
     */
    public void setSubOrders(List<CarpoolSubOrder> subOrders) {

        this.subOrders = subOrders;

        if (subOrders != null) {
            titleView.setText(subOrders.size() + "组（" + getPasspagerTitle() + "）");
            renderItems();
        }

    }

    /**
     * Reads this.order, so bindOrder must run first; zero counts are left out, so all-zero info
     * gives an empty string.
     */
    private String getPasspagerTitle() {
        // Only null passenger info gives the fixed zero text; info whose counts are all zero gives
        // "" instead.
        if (this.order.getPassengerInfo() != null) {
            StringBuilder sb = new StringBuilder();

            if (this.order.getPassengerInfo().getAdultNum() != 0) {
                sb.append(this.order.getPassengerInfo().getAdultNum());
                sb.append(" 成人");
            }

            if (this.order.getPassengerInfo().getChildNum() != 0) {
                if (sb.length() > 0) {
                    sb.append(" / ");
                }
                sb.append(this.order.getPassengerInfo().getChildNum());
                sb.append(" 儿童");
            }

            return sb.toString();
        }

        return "0 成人 / 0 儿童";
    }

    private void renderItems() {
        // Cleared on each render so that rebinding replaces the rows instead of adding more.
        itemContainer.removeAllViews();

        if (subOrders != null) {
            if (subOrders.size() > 0) {
                int index = 0;

                for (CarpoolSubOrder subOrder : subOrders) {
                    // Incremented before bind, so the first row gets index 1, which is the value
                    // that hides its divider.
                    index++;

                    OrderCarpoolItemView carpoolItemView = new OrderCarpoolItemView(getContext());
                    // statusActionView comes from the base class. When it is null, the rows' hotel
                    // taps only record their event.
                    if (statusActionView != null) {
                        carpoolItemView.setiOrderDetailStatusActionView(statusActionView);
                    }
                    carpoolItemView.bind(subOrder, index);
                    itemContainer.addView(carpoolItemView);
                }
            }
        }
    }

    /**
     * Reads this.order, so it depends on bindOrder having run before any state callback that calls
     * it.
     */
    private void updateVisibility() {
        if (this.order.getOrderCategory() == 3) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }


    @Override
    public void showMissedState() {
        super.showMissedState();
        setVisibility(View.GONE);
    }

    @Override
    public void showInitState() {
        super.showInitState();

        updateVisibility();
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();

        updateVisibility();
    }

    /**
     * In this state and every other one except init and agree, the section is hidden whatever the
     * category.
     */
    @Override
    public void showGetState() {
        super.showGetState();
        setVisibility(View.GONE);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        setVisibility(View.GONE);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        setVisibility(View.GONE);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        setVisibility(View.GONE);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        setVisibility(View.GONE);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        setVisibility(View.GONE);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        setVisibility(View.GONE);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        setVisibility(View.GONE);
    }
}
