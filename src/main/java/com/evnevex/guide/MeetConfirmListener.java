package com.evnevex.guide;

import android.content.DialogInterface;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;

/**
 * The guide confirms having met the guest: the order moves to status "4" (in service).
 */
public class MeetConfirmListener implements DialogInterface.OnClickListener {

    private final OrderInfoFragment fragment;

    public MeetConfirmListener(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submitOrderAction(fragment.order.getOrderNo(), fragment.bundle.getString("orderType"), "4", "");
    }
}
