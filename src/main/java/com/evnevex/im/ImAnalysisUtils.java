/*
 * Reads device details for the messaging module: the default time zone's display name, the
 * telephony device id, and whether a permission is granted. Failures fall back instead of
 * throwing, giving an empty string for the time zone or id and false for a null context.
 */
package com.evnevex.im;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.TimeZone;

public class ImAnalysisUtils {

    public static String getTimezone() {
        String timeZone = "";
        try {
            TimeZone tmpTimeZone = TimeZone.getDefault();
            if (tmpTimeZone != null) {
                timeZone = tmpTimeZone.getDisplayName();
            }
        } catch (AssertionError e) {

        } catch (Exception e) {
            Log.e("im_error", e.getMessage());
        }
        return timeZone;
    }

    public static String getDeviceId(Context context) {
        String id = "";
        if(context==null)return id;
        try {
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, leaves the empty string.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }catch (Exception e){}
        return id;
    }

    public static boolean isGranted(String permission, Context context) {
        if(context==null) return false;
        // Before API 23, permissions are granted at install time, so true is returned without a
        // check.
        return !isMarshmallow() || isGranted_(permission, context);
    }

    private static boolean isGranted_(String permission, Context context) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
