package com.evnevex.guide.activity;

import android.content.res.Resources;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Notice;
import com.evnevex.guide.data.entity.OrderType;

/**
 * The notices of the in-service steps: key "1" (to serve) to "4" (trip ended). A pickup or send
 * order's first step reminds of the flight; the other steps read the same for every type.
 */
class NoticeStore {

    static Notice get(String key, String orderTypeCode) {
        Resources res = HBCApplication.instance.getResources();
        int step = Integer.parseInt(key) - 1;
        String content = res.getStringArray(R.array.order_notice_contents)[step];
        if (step == 0 && (OrderType.PICKUP.getCode().equals(orderTypeCode) || OrderType.SEND.getCode().equals(orderTypeCode))) {
            content = res.getString(R.string.order_notice_flight);
        }
        return new Notice(res.getStringArray(R.array.order_notice_titles)[step], content);
    }
}
