package com.evnevex.guide;

import android.content.DialogInterface;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;

/**
 * The guide confirms being at the pickup place: the order moves to status "3" (waiting for the guest).
 */
public class ArriveConfirmListener implements DialogInterface.OnClickListener {

    private final OrderInfoFragment fragment;

    public ArriveConfirmListener(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submitOrderAction(fragment.order.getOrderNo(), fragment.bundle.getString("orderType"), "3", "");
    }
}
