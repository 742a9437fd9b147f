/*
 * Static helpers that report details of the running app, read from Android's PackageManager, from
 * the manifest meta-data and from the native JNIUtils layer. Each method stands alone. Most lookup
 * failures are swallowed, so callers get an empty string or a partial list instead of an
 * exception. getSignCode builds on getSign, which runs the native signature through StringEncoder.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.hbccore.JNIUtils;
import com.evnevex.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up the app's own package, so the result normally equals
            // context.getPackageName(); only a NameNotFoundException falls back to the empty
            // string.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static String getVersionName() {
        // Hard-coded rather than read from PackageInfo.versionName, so it must be updated by hand
        // with each release.
        return "5.6.0";
    }

    public static List<String> getInstalledPackageNames(Context context) {
        List<String> packageNames = new ArrayList<String>();
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their
            // data. Any exception is ignored and returns whatever names were collected so far,
            // possibly none.
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : packageInfoList) {
                packageNames.add(packageInfo.packageName);
                Logger.debug("install package name:" + packageInfo.packageName);
            }
        } catch (Exception e) {
        }
        return packageNames;
    }

    public static String getSign(Context context) {
        String sign = JNIUtils.getSign(context);
        String ret = StringEncoder.encode(sign);
        return ret;
    }

    // "1" followed by the 7th and 10th characters of the encoded signature.
    public static String getSignCode(Context context) {
        String sign = getSign(context);
        StringBuffer buffer = new StringBuffer();
        // The result is always three characters. The encoded signature must have at least ten
        // characters, or charAt throws StringIndexOutOfBoundsException.
        buffer.append("1").append(sign.charAt(6)).append(sign.charAt(9));
        return buffer.toString();
    }

    public static String getChannelName(Context context) {
        String channelName = "";
        try {
            // Reads the meta-data of the HBCApplication instance's package, not the passed
            // context's. Null metaData throws and is caught, giving an empty string, while a
            // missing key makes Bundle.getString return null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(HBCApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("JPUSH_CHANNEL");
            Logger.info("channel name:" + channelName);
        } catch (Exception e) {
            channelName = "";
        }
        return channelName;
    }
}
