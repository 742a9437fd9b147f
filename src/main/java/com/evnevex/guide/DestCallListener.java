package com.evnevex.guide;

import android.content.DialogInterface;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;
import com.evnevex.tools.CallUtils;

/**
 * Dials the destination's (the hotel's) number once the guide has confirmed the call.
 */
public class DestCallListener implements DialogInterface.OnClickListener {

    private final OrderInfoFragment fragment;
    private final String mobile;

    public DestCallListener(OrderInfoFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallUtils.dial(fragment.getActivity(), mobile, null);
    }
}
