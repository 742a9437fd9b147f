package util;

import android.app.Activity;
import android.view.View;

/**
 * Makes a full-screen popup's view dim the screen behind its content.
 */
public class PopupViewHelper {

    public static void apply(Activity activity, View popupView) {
        popupView.setBackgroundColor(0x80000000);
    }
}
