/*
 * Stores one flag per guide and order number in the user preferences.
 */
package com.evnevex.guide.activity;

import com.evnevex.guide.HBCApplication;

import preference.UserPreferences;

/** Whether a guide has seen the five-star panel of a completed order. */
class FiveStarTipStore {

    private static String key(String guideId, String orderNo) {
        // For example, guide g1 and order A100 give "order_five_star_g1_A100".
        return "order_five_star_" + guideId + "_" + orderNo;
    }

    static boolean isShown(String guideId, String orderNo) {
        // The flag is false until markShown runs.
        return UserPreferences.getInstance(HBCApplication.instance).getBoolean(key(guideId, orderNo), false);
    }

    static void markShown(String guideId, String orderNo) {
        UserPreferences.getInstance(HBCApplication.instance).putBoolean(key(guideId, orderNo), true);
    }
}
