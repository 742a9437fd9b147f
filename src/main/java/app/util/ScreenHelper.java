package app.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenHelper {

    /**
     * The system status bar's height in pixels (the context may be null).
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
