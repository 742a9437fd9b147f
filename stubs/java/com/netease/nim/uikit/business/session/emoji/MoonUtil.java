/* Stand-in for the NetEase NIM UIKit (not served): shows message text in a TextView (emoji tags such as [微笑] stay text: the stand-in has no emoji art). */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
