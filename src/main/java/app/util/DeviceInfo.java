/*
 * Static helpers, with no state but language, that each read one fact from the system. Display
 * metrics give pixel sizes and Build fields describe the device. ConnectivityManager,
 * TelephonyManager, WifiManager and Settings give network and ids, and the file system and network
 * interfaces serve the root and IP checks. Most lookups that can fail return "" rather than null,
 * and getSummary joins several of them into one line. getUuid is the only method that writes
 * anything, storing its id in PrefsStore on first use.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this device and screen that requests and layouts use.
 */
public class DeviceInfo {

    /** The device's language, as sent in the "lc" header. */
    public static String language = Locale.getDefault().getLanguage();

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String loadScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, "screen 1080x1920 density 3.0".
        return "screen " + metrics.widthPixels + "x" + metrics.heightPixels + " density " + metrics.density;
    }

    /** The device in one line: brand, model, Android version and screen. */
    public static String getSummary(Context context) {
        // Brand, model, "Android", the release and the screen text from loadScreenMetrics, all
        // separated by spaces.
        return getBrand() + " " + getModel() + " Android " + getOsVersion() + " " + loadScreenMetrics(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * "wifi", "mobile", or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * An id made once for this installation and kept in PrefsStore.
     */
    public static synchronized String getUuid(Context context) {
        // The method is synchronized, so two first calls can't each create and store a different
        // id.
        PrefsStore store = PrefsStore.getInstance(context);
        String uuid = store.getStringValue(PrefsStore.KEY_UUID, "");
        // An empty value means none is stored yet; after the first call, the same id comes back
        // for as long as the stored value stays.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            store.setString(PrefsStore.KEY_UUID, uuid);
        }
        return uuid;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone-state permission; the
            // catch below turns that into "".
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC address as the system gives it to apps, or "".
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception from the Wi-Fi service along this chain ends in "".
            String mac = manager == null ? null : manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** What getTelephonyInfo reads. */
    public enum PhoneInfoType {
        SIMOPERATORNAME, NETWORKOPERATORNAME
    }

    public static String getTelephonyInfo(Context context, PhoneInfoType type) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        // Every type other than SIMOPERATORNAME reads the network operator's name.
        String value = type == PhoneInfoType.SIMOPERATORNAME ? manager.getSimOperatorName() : manager.getNetworkOperatorName();
        return value == null ? "" : value;
    }

    /**
     * Whether an su binary is on the device.
     */
    public static boolean isRooted() {
        // Checks only these four folders, and only whether a file named su exists there.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "".
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4. The first match in the system's interface order
                    // wins, so a device with both Wi-Fi and mobile data may return either.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the method then returns "".
            e.printStackTrace();
        }
        return "";
    }
}
