package util;

import android.app.Activity;
import android.os.Bundle;

import com.evnevex.guide.utils.EventTracker;

/**
 * Acts on the extras a screen was opened with: a screen opened from a notification
 * (addLog "1") is counted as such.
 */
public class ExtrasDispatcher {

    private static final ExtrasDispatcher INSTANCE = new ExtrasDispatcher();

    public static ExtrasDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Activity activity, Bundle extras) {
        if (extras != null && "1".equals(extras.getString("addLog"))) {
            EventTracker.track(activity, "p");
        }
    }
}
