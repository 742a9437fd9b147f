/*
 * Shows the pickup sign and the pickup place, with a link to airport pictures, for an order on the
 * order detail page. Each state override calls the base class and then updateVisibility. The flag
 * is true for the get, arrived, picked-up, stroke-end and complaint states and false for the rest.
 * updateVisibility and onClick read the inherited order field, so bindOrder must run before any
 * state method or tap.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderAirportPictureActivity;
import com.evnevex.guide.data.bean.OrderAirPortInfo;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderType;

import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情 接机牌与接机地点的扩展视图
 */
public class OrderDetailPickUpExtendView extends BaseOrderView {

    @ViewInject(R.id.main_toolbar_order_pick_cards_layout)
    LinearLayout cardsLayout;
    @ViewInject(R.id.order_info_pick_cards_name)
    TextView cardsName;
    @ViewInject(R.id.main_toolbar_order_pick_addr_layout)
    RelativeLayout addrLayout;
    @ViewInject(R.id.order_info_pick_addr)
    TextView addrText;
    @ViewInject(R.id.order_info_pick_addr_click)
    TextView addrClickView;

    public OrderDetailPickUpExtendView(Context context) {
        this(context, null);
    }

    public OrderDetailPickUpExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view and injects the fields plus the @Event click handler.
        View view = View.inflate(context, R.layout.order_info_pickup_extend_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * Only delegates; the order that the other methods read is inherited.
     */
    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
    }

    @Override
    public void showMissedState() {
        super.showMissedState();
        updateVisibility(false);
    }

    @Override
    public void showInitState() {
        super.showInitState();
        updateVisibility(false);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        updateVisibility(false);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        updateVisibility(true);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        updateVisibility(true);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        updateVisibility(true);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        updateVisibility(true);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        updateVisibility(false);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        updateVisibility(false);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        updateVisibility(false);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        updateVisibility(true);
    }

    /**
     * Shows the view only when the flag is true and the type is pickup, daily, LINENT or
     * DAILYFREE. hasPic turns true whenever at least one airport info exists, even if its text and
     * picture are empty. The address row and picture link are only ever set visible here. For
     * example, a sign-tagged order with no airport info shows just the sign, and an untagged order
     * with an empty list is hidden.
     */
    private void updateVisibility(boolean visible) {
        /**
         * 只有以下订单类型才显示
         */
        if (visible && (order.getOrderType() == OrderType.PICKUP
                || order.getOrderType() == OrderType.DAILY
                || order.getOrderType() == OrderType.LINENT
                || order.getOrderType() == OrderType.DAILYFREE)) {
            boolean hasSign = refreshFlightSign();
            boolean hasPic = false;
            if (order.getOrderAirPortInfos() != null && order.getOrderAirPortInfos().size() > 0) {
                OrderAirPortInfo info = order.getOrderAirPortInfos().get(0);
                if (!TextUtils.isEmpty(info.pickupDesc)) {
                    addrLayout.setVisibility(VISIBLE);
                    addrText.setText(info.pickupDesc);
                }
                if (!TextUtils.isEmpty(info.pickupPicL)) {
                    addrClickView.setVisibility(VISIBLE);
                }
                hasPic = true;
            }
            if (!hasSign && !hasPic) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns whether the sign row is shown. It needs tags with isFlightSign 1 and a non-empty
     * getFlightBrandSign(), whose value becomes the text of cardsName, and it hides the row in
     * every other case.
     */
    public boolean refreshFlightSign() {
        String claiSignImg = order.getFlightBrandSign();
        if (order.getTags() != null && order.getTags().getIsFlightSign() == 1 &&  !TextUtils.isEmpty(claiSignImg)) {
            cardsLayout.setVisibility(VISIBLE);
            cardsName.setText(claiSignImg);
            return true;
        } else {
            cardsLayout.setVisibility(GONE);
            return false;
        }
    }

    /**
     * Opens OrderAirportPictureActivity with the whole airport info list as an extra, and logs the
     * view event. A tap does nothing when that list is null or empty.
     */
    @Event({R.id.order_info_pick_addr_click})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_info_pick_addr_click:
                if (order.getOrderAirPortInfos() != null && order.getOrderAirPortInfos().size() > 0) {
                    Intent airIntent = new Intent(getContext(), OrderAirportPictureActivity.class);
                    airIntent.putExtra("key_order_airport_infos", order.getOrderAirPortInfos());
                    getContext().startActivity(airIntent);
                    StatisticsTracker.getInstance().trackEvent("event_view_airportBirdView_At_OrderInfoPage");
                }
                break;
        }
    }

}
