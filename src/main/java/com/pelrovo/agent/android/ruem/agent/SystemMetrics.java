/*
 * Gathers device, network, battery, memory, CPU and screen readings into one lazily created shared
 * instance whose public fields other code reads directly. The constructor fills values it sets
 * only once (manufacturer, OS, locale, free storage), then runs refresh for the changing readings
 * and refreshStaticMetrics for total memory, carrier name and screen size. A later call to refresh
 * updates network type, CPU share, orientation, battery and memory usage; only refresh is
 * synchronized. Most failed platform calls are logged or swallowed and leave fields at defaults
 * such as OFFLINE, 0 or null.
 */
package com.pelrovo.agent.android.ruem.agent;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pelrovo.agent.android.ruem.util.RootChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Locale;

public class SystemMetrics {
    private static final String TAG = AgentConfig2.TAG_PREFIX + SystemMetrics.class.getSimpleName();
    public static final String WIFI_LABEL = "WiFi";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    @SuppressLint("StaticFieldLeak") private static volatile SystemMetrics instance;
    /**
     * Holds only this process's id, so getProcessMemoryInfo returns one entry, which is read as
     * memInfo[0].
     */
    private static final int[] pids = new int[] {
            android.os.Process.myPid() };

    /**
     * The sides are stored by length rather than as width and height, so rotation does not swap
     * them.
     */
    public volatile int screenLongSide;
    public volatile int screenShortSide;
    public volatile int densityDpi;
    /**
     * Reset to OFFLINE at the start of each network refresh, before the active network is
     * classified.
     */
    public volatile NetworkType networkType = NetworkType.OFFLINE;
    public String carrierName;
    public String networkSubtype = null;
    public String deviceId;
    public String manufacturer;
    public String model;
    public String osVersion;
    public String language;
    public String memoryUsage;
    public int batteryLevel;
    public Long availableStorage;
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public Long totalMemory;
    public Long availableMemory;
    public int processMemory;
    public double cpuUsage;
    public boolean rooted;
    /**
     * Previous cumulative CPU counters; both being 0 means no sample has been taken yet.
     */
    private long lastCpuTotal;
    private long lastCpuIdle;
    private Context context;

    /**
     * Runs on the first getInstance call; availableStorage is set only here, so later refreshes do
     * not update it.
     */
    private SystemMetrics(Context context) {
        this.context = context;
        this.manufacturer = AgentLog.truncate(Build.MANUFACTURER, 250);
        this.rooted = RootChecker.isRooted();
        this.osVersion = "Android " + Build.VERSION.RELEASE;
        this.deviceId = AgentLog.getDeviceId();
        this.model = Build.MODEL;
        Locale locale = Locale.getDefault();
        this.language = locale.toString();
        // drop the locale variant, keeping language and country only
        if (locale.getVariant().length() > 0) {
            // With a country, the variant follows the last underscore, so en_US_POSIX gives en_US;
            // without one, Locale.toString gives a double underscore as in en__POSIX, and cutting
            // at the first underscore gives en.
            int idx = locale.getCountry().length() > 0 ? this.language.lastIndexOf("_")
                    : this.language.indexOf("_");
            this.language = this.language.substring(0, idx);
        }

        this.availableStorage = getAvailableStorage();

        // refresh runs before refreshStaticMetrics, so the first memory usage figure triggers
        // refreshTotalMemory itself while totalMemory is still null.
        refresh();
        refreshStaticMetrics();
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads from each building one; the context is taken from AdkSettings at first use.
     */
    public static SystemMetrics getInstance() {
        if (instance == null) {
            synchronized (SystemMetrics.class) {
                if (instance == null) {
                    instance = new SystemMetrics(AdkSettings.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private void refreshCarrierName() {
        if (context == null) {
            return;
        }
        // Cleared first so that a failed lookup does not keep the previous carrier name.
        carrierName = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();
        } catch (Exception e) {
            AgentLog.warn(TAG, e.toString());
        }

        carrierName = AgentLog.truncate(carrierName, 250);
    }

    private void refreshNetworkType() {
        // Both fields are reset before the lookup, so a missing network or any exception leaves
        // OFFLINE with no subtype.
        networkType = NetworkType.OFFLINE;
        networkSubtype = null;
        try {
            NetworkInfo activeNetwork = getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                // classifyNetwork also requires isConnected, so a network that is available but
                // not connected ends as OFFLINE yet still gets a subtype below.
                networkType = classifyNetwork(activeNetwork);
                String networkCategory;

                if (networkType == NetworkType.WIFI) {
                    networkCategory = "802.11x";
                } else {
                    // Mobile subtypes map to generation labels, so NETWORK_TYPE_LTE gives 4G; any
                    // unlisted subtype falls to the default and keeps the platform's subtype name.
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            networkCategory = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkCategory = "3G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkCategory = "4G";
                            break;

                        default:
                            networkCategory = activeNetwork.getSubtypeName();
                            break;

                    }
                }
                networkSubtype = networkCategory;
            }
        } catch (Exception e) {
            AgentLog.warn(TAG, e.toString());
        }
    }

    private void refreshBatteryLevel() {
        if (context == null) {
            return;
        }

        Intent batteryIntent;
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last Intent
            // without subscribing; if this throws, batteryLevel keeps its old value.
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            AgentLog.warn(TAG, "Isolated (sandboxed) process detected.");
            return;
        }

        int level = 0;
        double rawlevel = -1;
        double scale = 0;

        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        // Level over scale gives a fraction, so 45 of 100 stores 45; a null intent or -1 extras
        // leave rawlevel at -1, which the max below turns into 0.
        if (level >= 0 && scale > 0) {
            rawlevel = level / scale;
        }

        batteryLevel = (int) Math.max(rawlevel * 100, 0);
    }

    private void refreshScreenSize() {
        // Seeded with the current sides, so a failed size lookup keeps the earlier values; x
        // starts as the short side and y as the long side.
        Point displaySize = new Point(screenShortSide, screenLongSide);
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        if (d == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();

        // From API 17 onward, getRealMetrics is called by reflection; if that fails, densityDpi is
        // read from the unfilled metrics object.
        if (Build.VERSION.SDK_INT <= 16) {
            d.getMetrics(metrics);
        } else {
            try {
                Method realGetMetrics = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                realGetMetrics.invoke(d, metrics);
            } catch (Exception ex) {
                if (AgentConfig2.DEBUG) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }
        this.densityDpi = metrics.densityDpi;

        // API 13 to 16 use getRawWidth and getRawHeight, and later versions use getRealSize, both
        // through reflection; any exception is ignored and keeps the seeded size, while older
        // versions use the plain width and height.
        if (Build.VERSION.SDK_INT >= 13) {
            try {
                if (Build.VERSION.SDK_INT <= 16) {
                    Method getRawH = Display.class.getMethod("getRawHeight");
                    Method getRawW = Display.class.getMethod("getRawWidth");
                    displaySize.x = (Integer) getRawW.invoke(d);
                    displaySize.y = (Integer) getRawH.invoke(d);
                } else {
                    Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                    getRealSize.invoke(d, displaySize);
                }
            } catch (Exception e) {
            }
        } else {
            displaySize.x = d.getWidth();
            displaySize.y = d.getHeight();
        }

        // Sorting the two values means 1080 by 1920 in either order gives a short side of 1080 and
        // a long side of 1920.
        if (displaySize.x < displaySize.y) {
            this.screenShortSide = displaySize.x;
            this.screenLongSide = displaySize.y;
        } else {
            this.screenShortSide = displaySize.y;
            this.screenLongSide = displaySize.x;
        }
    }

    /**
     * Returns null when the service lookup throws, including the NullPointerException raised when
     * context is null, after logging it.
     */
    private ActivityManager getActivityManager() {
        ActivityManager manager = null;
        try {
            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
            AgentLog.warn(TAG, e.toString());
        }
        return manager;
    }

    private NetworkInfo getActiveNetworkInfo() {
        if (this.context == null) {
            return null;
        }

        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            AgentLog.warn(TAG, e.toString());
        }
        return networkInfo;
    }

    /**
     * A null argument falls back to the active network. Only a connected network is classified:
     * type 9 maps to LAN, 13 to WIFI, and other unlisted types to OTHER, while a missing or
     * unconnected network stays OFFLINE.
     */
    public NetworkType classifyNetwork(NetworkInfo info) {
        NetworkType result = NetworkType.OFFLINE;

        if (info == null)
            info = getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    result = NetworkType.WIFI;
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS: {
                    result = NetworkType.MOBILE;
                    break;
                }
                case 9: {
                    result = NetworkType.LAN;
                    break;
                }
                case 13: {
                    result = NetworkType.WIFI;
                    break;
                }
                default: {
                    result = NetworkType.OTHER;
                }
            }
        }

        return result;
    }

    public void refreshStaticMetrics() {
        refreshTotalMemory();
        refreshBasicMetrics();
        refreshScreenSize();
    }

    /**
     * Synchronized on the instance, so two callers cannot interleave updates to the CPU baseline
     * and the other common fields.
     */
    public synchronized void refresh() {
        refreshCommonMetrics();
    }

    /**
     * Measures free bytes under the external storage directory, using getAvailableBytes from API
     * 18 and block size times available blocks before that; a negative result or any exception
     * gives 0.
     */
    public long getAvailableStorage() {
        long availableStorage = 0;

        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= 18) {
                availableStorage = sf.getAvailableBytes();
            } else {
                long blockSize = sf.getBlockSize();
                long availableBlocks = sf.getAvailableBlocks();

                availableStorage = blockSize * availableBlocks;
            }

            if (availableStorage < 0) {
                availableStorage = 0;
            }
        } catch (Exception e) {
            AgentLog.debug(TAG, e.getMessage());
        }

        return availableStorage;
    }

    public void refreshTotalMemory() {
        Long tag = 0L;
        if (AgentConfig2.DEBUG) {
            tag = System.currentTimeMillis();
        }

        // Total memory is read only once; later calls only log timing, and a 0 left by a failed
        // read is kept because the field is no longer null.
        if (totalMemory == null) {
            String readLine;
            String[] parts;
            long memory = 0;

            // first line of /proc/meminfo is MemTotal in kB
            try {
                FileReader fstream = new FileReader("/proc/meminfo");
                BufferedReader in = new BufferedReader(fstream, 8192);
                readLine = in.readLine();
                parts = readLine.split("\\s+");
                // The second whitespace-separated token is the figure in kB, so MemTotal: 3891204
                // kB is stored below as 3984592896 bytes.
                memory = Integer.valueOf(parts[1]);
                in.close();
            } catch (IOException e) {
            }

            totalMemory = memory * 1024;
            if (totalMemory < 0) {
                totalMemory = 0l;
            }
        }

        if (AgentConfig2.DEBUG) {
            String msg = String.format("Verbose metrics updated in %s ms", System.currentTimeMillis() - tag);
            AgentLog.debug(TAG, msg);
        }
    }

    public void refreshBasicMetrics() {
        Long tag = 0L;

        if (AgentConfig2.DEBUG) {
            tag = System.currentTimeMillis();
        }

        refreshCarrierName();

        if (AgentConfig2.DEBUG) {
            String msg = String.format("Basic metrics updated in %s ms", System.currentTimeMillis() - tag);
            AgentLog.debug(TAG, msg);
        }
    }

    public void refreshCommonMetrics() {
        Long tag = 0L;

        if (AgentConfig2.DEBUG) {
            tag = System.currentTimeMillis();
        }

        refreshNetworkType();
        refreshCpuUsage();

        if (context != null) {
            this.orientation = this.context.getResources().getConfiguration().orientation;
        }

        refreshBatteryLevel();

        refreshMemoryUsage();

        if (AgentConfig2.DEBUG) {
            String msg = String.format("Common metrics updated in %s ms", System.currentTimeMillis() - tag);
            AgentLog.debug(TAG, msg);
        }
    }

    public void refreshCpuUsage() {
        // With no earlier sample, this call only stores a baseline and leaves cpuUsage unchanged.
        if (lastCpuTotal == 0 && lastCpuIdle == 0) {
            lastCpuIdle = AgentLog.readCpuIdleTime();
            lastCpuTotal = AgentLog.readTotalCpuTime();
        } else {
            long currentCpuTotal = AgentLog.readTotalCpuTime();
            long currentCpuIdle = AgentLog.readCpuIdleTime();

            float idleTime = (currentCpuIdle - lastCpuIdle);
            float cpuTime = (currentCpuTotal - lastCpuTotal);

            // This is the busy share of the interval. With 30 idle out of 200 ticks the result is
            // 85.0.
            double cpu = (100 * (cpuTime - idleTime)) / cpuTime;

            // Rounded to two decimal places; a value outside 0 to 100, or the exception BigDecimal
            // throws for NaN when no ticks passed (0/0), sets 0.
            try {
                this.cpuUsage = cpu;

                this.cpuUsage = new BigDecimal(this.cpuUsage)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                if (this.cpuUsage > 100 || this.cpuUsage < 0) {
                    this.cpuUsage = 0.0;
                }
            } catch (Exception e) {
                this.cpuUsage = 0.0;
            }

            // The baseline moves forward, so each call measures only the span since the previous
            // call.
            lastCpuTotal = currentCpuTotal;
            lastCpuIdle = currentCpuIdle;
        }
    }

    public void refreshMemoryUsage() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager manager = getActivityManager();

            // Without an ActivityManager, availableMemory, processMemory and memoryUsage keep
            // their previous values.
            if (manager == null)
                return;

            manager.getMemoryInfo(memoryInfo);
            availableMemory = memoryInfo.availMem;

            if (availableMemory < 0)
                availableMemory = 0l;

            Debug.MemoryInfo[] memInfo = manager.getProcessMemoryInfo(pids);

            // getTotalPss is in kB and is scaled to bytes; a negative value leaves the previous
            // processMemory.
            int processTotal = memInfo[0].getTotalPss();
            if (processTotal >= 0) {
                processMemory = processTotal * 1024;
            }

            double percent = 0;
            long total = 0;

            if (totalMemory == null)
                refreshTotalMemory();

            total = totalMemory;
            // A total of 0, as after a failed meminfo read, leaves percent at 0; a total of 4000
            // MB with 1000 MB free gives 75.
            if (total > 0) {
                long free = availableMemory;
                // This is the used share of total memory, rounded and clamped to 0 to 100. It
                // is stored as a string.
                percent = ((double) (total - free) / total) * 100;
            }

            int percentage = (int) Math.round(percent);
            if (percentage < 0) {
                percentage = 0;
            }

            if (percentage > 100) {
                percentage = 100;
            }

            memoryUsage = Integer.toString(percentage);
        } catch (Exception e) {
            AgentLog.debug(TAG, e.getMessage());
        }
    }

    /**
     * True only for a present network that is available or connected and not roaming; every false
     * result is logged as an error.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        NetworkInfo info = getActiveNetworkInfo();

        if (info != null && (info.isAvailable() || info.isConnected()) && !info.isRoaming()) {
            result = true;
        }

        if (!result) {
            AgentLog.error(TAG, "Network connection is not available");
        }

        return result;
    }

    /**
     * The carrier name is returned only on a MOBILE network with a non-empty name; WIFI, LAN,
     * OTHER, OFFLINE and an empty name all return WIFI_LABEL.
     */
    public String getCarrierName() {
        if (networkType == null)
            refreshCommonMetrics();

        if (networkType == NetworkType.MOBILE) {
            return !TextUtils.isEmpty(carrierName)
                    ? carrierName
                    : WIFI_LABEL;
        } else {
            return WIFI_LABEL;
        }
    }
}
