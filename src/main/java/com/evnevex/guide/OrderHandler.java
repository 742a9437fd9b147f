package com.evnevex.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;

/**
 * Takes the minutes left to confirm the fees (the message's what) from the countdown: the badge
 * shows them; at 0 the badge goes and the order is loaded again, so the button follows its status.
 */
public class OrderHandler extends Handler {

    private final OrderInfoFragment fragment;

    public OrderHandler(OrderInfoFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getView() == null) {
            return;
        }
        if (msg.what > 0) {
            fragment.missTimeButton.setText(msg.what + "分钟");
        } else {
            fragment.missTimeButton.setVisibility(View.GONE);
            fragment.loadOrder(fragment.bundle.getString("orderId"), fragment.bundle.getString("orderType"));
        }
    }
}
