/*
 * Two static helpers: one turns a millisecond timestamp into text, the other shows a string in a
 * TextView with emoji expressions recognised by MoonUtil.
 */
package com.evnevex.im;

import android.content.Context;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static String getTimeStr(long time) {
        // Formats in the default time zone, so 0 shows as 1970-01-01 00:00 only in UTC; any
        // exception returns an empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(time);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static void displayImTextContent(Context context, TextView body, String text) {
        // Takes its context from NimUIKit rather than from the context parameter.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), body,
                text, 0);
    }
}
