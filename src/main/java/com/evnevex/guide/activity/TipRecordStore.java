/*
 * Records, per guide, order and order status, whether the tip has been shown, as boolean
 * preferences that read as not shown until marked.
 */
package com.evnevex.guide.activity;

import com.evnevex.guide.HBCApplication;

import preference.UserPreferences;

/** Whether a guide has seen the tip panel of an order's status. */
class TipRecordStore {

    /**
     * One key per combination: guide "7", order "A1" and status 2 give "order_tip_7_A1_2".
     */
    private static String key(String guideId, String orderNo, int status) {
        return "order_tip_" + guideId + "_" + orderNo + "_" + status;
    }

    static boolean shouldShow(String guideId, String orderNo, int status) {
        return !UserPreferences.getInstance(HBCApplication.instance).getBoolean(key(guideId, orderNo, status), false);
    }

    static void markShown(String guideId, String orderNo, int status) {
        UserPreferences.getInstance(HBCApplication.instance).putBoolean(key(guideId, orderNo, status), true);
    }
}
