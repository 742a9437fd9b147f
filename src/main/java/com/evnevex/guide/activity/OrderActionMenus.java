package com.evnevex.guide.activity;

import android.content.res.Resources;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

/** The confirm dialog of each in-service step, key "2" (arrive) to "5" (confirm the cost): {title, lines}. */
class OrderActionMenus {

    static Object[] get(String key) {
        Resources res = HBCApplication.instance.getResources();
        int step = Integer.parseInt(key) - 2;
        return new Object[]{res.getStringArray(R.array.order_action_titles)[step],
                new String[]{res.getStringArray(R.array.order_action_lines)[step]}};
    }
}
