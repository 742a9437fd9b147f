package util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** Fits a popup's content, inflated without a parent, to the screen. */
public class PopupViewHelper {

    public static void apply(Activity activity, View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        view.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels));
    }
}
