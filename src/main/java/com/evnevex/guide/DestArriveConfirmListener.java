package com.evnevex.guide;

import android.content.DialogInterface;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;

/**
 * The guide confirms the guest is at the destination: the order moves to status "5" (fees to confirm).
 */
public class DestArriveConfirmListener implements DialogInterface.OnClickListener {

    private final OrderInfoFragment fragment;

    public DestArriveConfirmListener(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submitOrderAction(fragment.order.getOrderNo(), fragment.bundle.getString("orderType"), "5", "");
    }
}
