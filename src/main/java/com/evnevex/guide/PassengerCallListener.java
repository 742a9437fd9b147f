package com.evnevex.guide;

import android.content.DialogInterface;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;
import com.evnevex.tools.CallUtils;

/**
 * Dials the order's contact (area code and mobile) once the guide has confirmed the call.
 */
public class PassengerCallListener implements DialogInterface.OnClickListener {

    private final OrderInfoFragment fragment;

    public PassengerCallListener(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallUtils.dial(fragment.getActivity(), fragment.order.getAreaCode() + fragment.order.getUsermobile(), null);
    }
}
