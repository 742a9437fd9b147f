/*
 * Collects device and process data for a monitoring agent and turns HTTP headers into JSON. The
 * header converters all filter names through isIgnoredHeader, so anything matching ignoredHeaders
 * never reaches their output. getRunningAppsArray flattens the map built by getRunningAppsInfo.
 * That method gets each process's PSS memory from getProcessPss and its CPU ticks from
 * getCpuTimeByPid. Visit ids live in shared preferences: updateUuidAndLastUuid writes a new id
 * with its start time, and getVisitStartTime reads it back or falls back to the event store,
 * clearing uuidValid when no time is found. findHeadRange uses matchChars to find a head tag that
 * lies outside HTML comments and CDATA sections.
 */
package com.pelrovo.agent.android.ruem.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.SessionClock;
import com.pelrovo.agent.android.ruem.agent.EventRepository;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.callback.AgentInstrumentation;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuemUtils {

    static private final String TAG = "Util";

    /**
     * Set to false by getVisitStartTime when a visit id has no start time; nothing in this class
     * sets it back to true.
     */
    public static boolean uuidValid = true;
    public static boolean enabled = true;

    /**
     * The max number of chars in a string to scan in findHeadRange
     */
    public static final int MAX_SCAN_LENGTH = 1000;

    public static final int MAX_CHUNK_LENGTH = 1000;

    /**
     * Created lazily by getSecureRandom under the class lock and shared by every caller
     * afterwards.
     */
    private static SecureRandom secureRandom;

    /**
     * Header names that are left out when headers are converted to JSON.
     */
    public static String[] ignoredHeaders = new String[] {"X-BlueWareID", "x-pelrovo", "X-BlueWare", "PelroVo", "BlueWare"};

    /**
     * Sums getTotalPss, which is in kilobytes, over the memory info returned for this single pid.
     * Any failure is logged and the sum so far, normally 0, is returned.
     */
    @TargetApi(5)
    private static int getProcessPss(int pid, ActivityManager mActivityManager) {
        int totPSS = 0;
        try {
            int pids[] = new int[1];
            pids[0] = pid;
            Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(pids);
            for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                totPSS += pidMemoryInfo.getTotalPss();
            }
        } catch (Exception e) {
            AgentLog.error(TAG, e.getMessage());
        }
        return totPSS;
    }

    /**
     * Returns 0 when the first dlen chars of data equal those of mdata, otherwise -1. In
     * case-insensitive mode only data is folded, so mdata must already be lowercase; for example
     * 'H' (72) + 32 = 104 = 'h'. Both arrays need at least dlen chars, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    static int matchChars(char[] data, char[] mdata, int dlen, boolean caseSensitive) {
        if (caseSensitive) {
            for (int i = 0; i < dlen; i++) {
                if (data[i] != mdata[i]) return -1;
            }
        } else {
            for (int i = 0; i < dlen; i++) {
                if (data[i] >= 'A' && data[i] <= 'Z') {
                    if ((data[i] + 32) != mdata[i]) return -1;
                } else {
                    if (data[i] != mdata[i]) return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the single line of /proc/<pid>/stat and splits it on spaces. It adds the fields at
     * indices 13 to 16, which in the proc stat layout are utime, stime, cutime and cstime in clock
     * ticks. Returns 0 when the file is missing or cannot be read.
     */
    public static long getCpuTimeByPid(int pid) {
        long cpuTime = 0;
        BufferedReader mBufferedReader = null;
        String[] cpuInfos = null;
        try {
            File file = new File("/proc/"+pid+"/stat");
            if (!file.exists())
                return 0;
            mBufferedReader = new BufferedReader(new FileReader(file), 1000);
            String load = mBufferedReader.readLine();
            if (load != null) {
                cpuInfos = load.split(" ");
            }
        } catch (IOException e) {
            AgentLog.error("Util#getCpuByPid", e.getMessage());
        } finally{
            // Runs in finally so the reader is released even when readLine throws.
            closeQuietly(mBufferedReader);
        }

        if(cpuInfos != null && cpuInfos.length >= 16){
            long s1= Long.parseLong(cpuInfos[13]);
            long s2= Long.parseLong(cpuInfos[14]);
            long s3= Long.parseLong(cpuInfos[15]);
            long s4= Long.parseLong(cpuInfos[16]);
            cpuTime = s1 + s2 + s3 + s4;
        }

        return cpuTime;
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * Copies the request properties into JSON, one list of values per header name. Ignored headers
     * are dropped, and a null or already connected connection gives an empty object.
     */
    public static JSONObject requestPropertiesToJson(HttpURLConnection conn) {
        JSONObject jsonObject = new JSONObject();

        if (conn == null) {
            return jsonObject;
        }

        Map<String, List<String>> requestProperties;
        try {
            requestProperties = conn.getRequestProperties();
        } catch (IllegalStateException alreadyConnected) {
            // a connected connection no longer gives its request properties
            return jsonObject;
        }
        if (requestProperties != null) {
            for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                try {
                    if (!isIgnoredHeader(entry.getKey())) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    AgentLog.error(TAG, e.getMessage());
                }
            }
        }

        return jsonObject;
    }

    /**
     * A null request gives an empty object, whereas httpResponseToJson gives null for a null
     * response, so callers must handle both results.
     */
    public static JSONObject httpRequestToJson(HttpRequest request) {
        JSONObject jsonObject = new JSONObject();

        if (request == null) {
            return jsonObject;
        }

        return headersToJson(request.getAllHeaders());
    }

    public static JSONObject httpResponseToJson(HttpResponse response) {
        if (response == null) {
            return null;
        }

        return headersToJson(response.getAllHeaders());
    }

    /**
     * Repeated header names are merged into one string joined by "&&"; for example, two Set-Cookie
     * headers "a=1" and "b=2" become "a=1&&b=2". Keys are compared exactly, so repeats that differ
     * in case get separate keys. A null array gives null.
     */
    private static JSONObject headersToJson(Header[] allHeaders) {
        JSONObject jsonObject = new JSONObject();

        if (allHeaders == null) {
            return null;
        }

        for (Header header : allHeaders) {
            String key = header.getName();
            try {
                if (!isIgnoredHeader(key)) {
                    String oldValue = jsonObject.optString(key);
                    // optString returns "" for a missing key, so the first value is stored on its
                    // own; an earlier empty value is overwritten rather than joined.
                    if (!TextUtils.isEmpty(oldValue)) {
                        jsonObject.put(key, oldValue + "&&" + header.getValue());
                    } else {
                        jsonObject.put(key, header.getValue());
                    }
                }
            } catch (JSONException e) {
                AgentLog.error(TAG, e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * Clears the preference file where updateUuidAndLastUuid stores visit start times, which is
     * the first place getVisitStartTime looks.
     */
    public static void cleanUuidCookie() {
        AgentLog.debug(TAG, "cleanUUIDCookie");
        SharedPreferenceUtil.clearPreferences("_uuid_file_name");
    }

    /**
     * Close failures are logged rather than rethrown, so this can run in a finally block without
     * replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            AgentLog.error(TAG, e.getMessage());
        }
    }

    public static void checkNotNullField(Object field, String dddd) {
        if (field == null) {
            throw new IllegalArgumentException("Null field in Harvestable object");
        }
    }

    /**
     * An empty string fails in the same way as null.
     */
    public static void checkNotEmptyField(String field, String dddd) {
        if (field == null || field.length() == 0) {
            throw new IllegalArgumentException("Missing Harvestable field.");
        }
    }

    /**
     * 检查是否拥有指定权限
     *
     * @param permissionName 权限名字
     */
    public static boolean hasPermission(Context context, String permissionName) {
        if (context == null) {
            return false;
        }
        // res starts at -1, so a thrown error counts as not granted; 0 is
        // PackageManager.PERMISSION_GRANTED. API 23 and later ask the context; earlier versions
        // ask the PackageManager for this package.
        int res = -1;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                res = context.checkSelfPermission(permissionName);
            } else {
                PackageManager pm = context.getPackageManager();
                res = pm.checkPermission(permissionName, context.getPackageName());
            }
        } catch (Throwable e) {
            AgentLog.error(TAG, e.getMessage());
        }
        return res == 0;
    }

    /**
     * Null and empty strings fail along with strings that are too long; with maxLength 5, "abcde"
     * passes and "abcdef" fails.
     */
    public static boolean isValidLength(String str, int maxLength) {
        if (TextUtils.isEmpty(str) || str.length() > maxLength) {
            AgentLog.error(TAG, " str=>" + str + " is null or str's length exceed the max length :" + maxLength);
            return false;
        }
        return true;
    }


    /**
     * Returns [mcc, mnc, active network subtype]. The operator string is a three-digit MCC
     * followed by the MNC, so "46001" gives mcc 460 and mnc 1, because parseInt drops the leading
     * zero. If parsing fails or the operator string is null, both stay 0.
     */
    @TargetApi(3)
    public static int[] getCarrierInfo(Context context) {
        int carrierInfo[] = new int[3];
        carrierInfo[0] = -1;
        carrierInfo[1] = -1;

        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        int mcc = 0, mnc = 0;
        try {
            operator = new String(operator.getBytes(), "UTF-8");

            // The literal text "null" is treated the same as an empty operator.
            if (!TextUtils.isEmpty(operator) && !"null".equals(operator)) {
                mcc = Integer.parseInt(operator.substring(0, 3));
                mnc = Integer.parseInt(operator.substring(3));
            }
        } catch (Exception e1) {
            AgentLog.error(TAG, e1.getMessage());

        }
        carrierInfo[0] = mcc;
        carrierInfo[1] = mnc;

        // Stays -1 when the permission is missing, no network is active, or the lookup throws.
        int activeNetType = -1;
        try {
            if (hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                // getActiveNetworkInfo 需要 ACCESS_NETWORK_STATE 权限
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    // getSubtype gives the network type code, such as a
                    // TelephonyManager.NETWORK_TYPE_* value for mobile data.
                    activeNetType = activeNetInfo.getSubtype();
                }
            }
        } catch (Exception e) {
            AgentLog.error(TAG, e.getMessage());
        }
        carrierInfo[2] = activeNetType;
        return carrierInfo;
    }

    /**
     * The first id obtained is cached in preferences named after the package, so later calls
     * return it without needing READ_PHONE_STATE. Returns "" when the context is null, the
     * permission is missing, or the device reports no id.
     */
    public static String getImei(Context c) {
        if (c == null) {
            return "";
        }
        String imeiKey = "imei";
        String imei = SharedPreferenceUtil.getString(c.getPackageName(), imeiKey, "");
        if (!TextUtils.isEmpty(imei))
            return imei;

        if (hasPermission(c, Manifest.permission.READ_PHONE_STATE)) {
            imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                SharedPreferenceUtil.putString(c.getPackageName(), imeiKey, imei);
                return imei;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String orEmpty(String x) {
        return x == null ? "" : x;
    }

    /*参数：
     *msg 要生成摘要的字符串
     *algorithm算法名称
     */
    public static String computeDigest(String msg, String algorithm) {
        // Hashes the bytes of msg in the platform default charset and returns lowercase hex, two
        // chars per byte. An unknown algorithm gives null, and a null msg throws
        // NullPointerException.
        try {
            /*生成摘要*/
            MessageDigest md5 = MessageDigest.getInstance(algorithm);
            byte[] digest = md5.digest(msg.getBytes());
            /*将摘要数组转为16进制的字符串，方便查看*/
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : digest) {
                // ORing with 0x100 always yields three hex digits, so substring(1, 3) keeps the
                // leading zero: byte 0x0a becomes 0x10a, then "10a", then "0a".
                hexBuilder.append(Integer.toHexString((b & 0x000000ff) | 0x00000100).substring(1, 3));
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result always starts with an empty object, followed by one five-element row per process:
     * pid, process name, packages, PSS and CPU ticks. Without an app context, a single placeholder
     * row with pid -1 follows instead.
     */
    public static JSONArray getRunningAppsArray() {

        JSONArray runningAppsArray = new JSONArray();
        runningAppsArray.put(new JSONObject()); // empty JSON obj
        if (AgentInstrumentation.appContext == null) {
            JSONArray runninProcessJson = new JSONArray();
            runninProcessJson.put(-1);     // process id
            runninProcessJson.put("failed to obtain ."); // process name
            runninProcessJson.put("failed to obtain ."); // process pk name
            runninProcessJson.put(0);   // process mem
            runninProcessJson.put(0);   // process cpu
            runningAppsArray.put(runninProcessJson);
            return runningAppsArray;
        }
        HashMap<String, HashMap<String, String>> runningAppsMap =
                getRunningAppsInfo(AgentInstrumentation.appContext);
        // The error entries from getRunningAppsInfo use the unnumbered key "runningApps"; renaming
        // it to "runningApps1" lets the numbered loop pick it up.
        if (runningAppsMap.containsKey("runningApps")) {
            runningAppsMap.put("runningApps1", runningAppsMap.remove("runningApps"));
        }
        // keys of the running apps are numbered from 1
        for (int i = 1; i <= runningAppsMap.size(); i++) {
            JSONArray runninProcessJson = new JSONArray();
            // A missing key yields an empty row. Values from the map are strings, while the
            // placeholder row above holds ints.
            if (runningAppsMap.get("runningApps" + i) != null) {
                runninProcessJson.put(runningAppsMap.get("runningApps" + i).get("processId"));     // process id
                runninProcessJson.put(runningAppsMap.get("runningApps" + i).get("processName")); // process name
                runninProcessJson.put(runningAppsMap.get("runningApps" + i).get("pkgNameStr")); // process pk name
                runninProcessJson.put(runningAppsMap.get("runningApps" + i).get("processMemSize"));   // process mem
                runninProcessJson.put(runningAppsMap.get("runningApps" + i).get("cpu"));   // process cpu
            }
            runningAppsArray.put(runninProcessJson);
        }

        return runningAppsArray;
    }

    /**
     * Each header's values are joined into one string, so ["a", "b"] becomes "a&&b".
     * HttpURLConnection lists the status line under a null key, and the isEmpty check skips it.
     */
    public static JSONObject responseHeadersToJson(HttpURLConnection httpURLConnection) {
        if (httpURLConnection.getHeaderFields() == null || httpURLConnection.getHeaderFields().keySet() == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
            String key = entry.getKey();
            List<String> valueList = entry.getValue();
            if (!TextUtils.isEmpty(key) && !isIgnoredHeader(key)) {
                StringBuilder sb = new StringBuilder();
                for (String value : valueList) {
                    sb.append(value).append("&&");
                }
                // Removes the trailing separator, so "a&&b&&" becomes "a&&b".
                String resultHeaderValue = sb.toString().substring(0, sb.toString().length() - "&&".length());

                try {
                    jsonObject.put(key, resultHeaderValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AgentLog.error("TAG", e.getMessage());
                }
            }
        }

        return jsonObject;
    }

    /**
     * 从数据库根据VisitId查询VisitStartTime
     */
    public static long getVisitStartTime(String uuid) {
        // Lookup order: an empty id gives the current time. An id found in preferences, or the
        // current id, gives its stored time, defaulting to now. Otherwise the event rows are
        // scanned for the first matching VisitId. An empty cursor returns now, but no match or a
        // query error returns 0 and sets uuidValid to false.
        if (TextUtils.isEmpty(uuid)) {
            return System.currentTimeMillis();
        }

        if (SharedPreferenceUtil.hasKey("_uuid_file_name", uuid)
                || uuid.equals(GlobalConstants.currentUuid)) {
            return SharedPreferenceUtil.getLong("_uuid_file_name", uuid, System.currentTimeMillis());
        } else {
            Cursor cursor = EventRepository.getInstance().fetchEvents();
            long visitStartTime = 0;
            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    if (AgentConfig2.debugEnabled)
                        AgentLog.error(TAG, "fetchsend null cursor or cursor.getCount<=0");
                    return System.currentTimeMillis();
                }
                int columnIndexVisintStartTime = cursor.getColumnIndexOrThrow("VisitStartTime");
                int columnIndexVisitId = cursor.getColumnIndexOrThrow("VisitId");
                if (cursor.moveToFirst()) {
                    do {
                        String visitId = cursor.getString(columnIndexVisitId);
                        if (uuid.equals(visitId)) {
                            visitStartTime = cursor.getLong(columnIndexVisintStartTime);
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                AgentLog.warn(TAG, e.getMessage());
                visitStartTime = 0;
            } finally {
                // Running in finally means the cursor is also closed on the early return for an
                // empty result.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (visitStartTime == 0)
                uuidValid = false;
            return visitStartTime;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each create an instance.
     */
    public static synchronized SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            byte[] seed = new byte[128];
            secureRandom = new SecureRandom();
            secureRandom.nextBytes(seed);
        }
        return secureRandom;
    }

    /**
     * Starts a new visit. The previous id is read into appId, a random UUID becomes the current
     * id, and its creation time is stored under its own key for getVisitStartTime. The new id is
     * then saved as the latest, and lastUuidTime is set from SessionClock. The read must come
     * before the write to "_uuid_key", or appId would receive the new id.
     */
    public static void updateUuidAndLastUuid(Context context) {
        if (context == null)
            return;
        GlobalConstants.appId = SharedPreferenceUtil.getString(null, "_uuid_key", "");
        GlobalConstants.currentUuid = UUID.randomUUID().toString();
        SharedPreferenceUtil.putLong("_uuid_file_name", GlobalConstants.currentUuid, System.currentTimeMillis());
        SharedPreferenceUtil.putString(null, "_uuid_key", GlobalConstants.currentUuid);
        AgentLog.debug(TAG, "visitId-updateUUIDAndLastUUID");
        GlobalConstants.lastUuidTime.set(SessionClock.getInstance().currentTime());
    }

    /**
     * Returns a fixed identifier encoded by XorEncoder, or "" if encoding throws.
     */
    public static String getAgentKey() {
        String key = "";
        try {
            key = XorEncoder.encryptString("1#Android-Agent", "a~BbNRZv2FUVa3RjjnUy");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Maps "runningApps1", "runningApps2" and so on to string fields per process: processId,
     * processName, pkgNameStr, processMemSize and cpu. When GET_TASKS is not granted or the
     * process list is null, a single entry under plain "runningApps" with pid "-1" and a message
     * is returned instead. Each process costs a memory query and a /proc read.
     */
    @TargetApi(3)
    public static HashMap<String, HashMap<String, String>> getRunningAppsInfo(Context myContext) {
        HashMap<String, HashMap<String, String>> mAppInfo = new HashMap<String, HashMap<String, String>>();
        String isAccessAllApps = "no_permissions";
        HashMap<String, String> mDcinfoItem = new HashMap<String, String>();

        if (!hasPermission(myContext, "android.permission.GET_TASKS")) {
            mDcinfoItem.put("processId", "-1");
            mDcinfoItem.put("processName", isAccessAllApps);
            isAccessAllApps = isAccessAllApps + "," + "android.permission.GET_TASKS" + " required !";
            mDcinfoItem.put("pkgNameStr", isAccessAllApps);
            mDcinfoItem.put("processMemSize", String.valueOf(0));
            mDcinfoItem.put("cpu", String.valueOf(0));
            mAppInfo.put("runningApps", mDcinfoItem);
            return mAppInfo;
        }

        ActivityManager mActivityManager = (ActivityManager) myContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
        if (runningApps == null) {
            mDcinfoItem = new HashMap<String, String>();
            mDcinfoItem.put("processId", "-1");
            isAccessAllApps = "obtain app infomation failed !";
            mDcinfoItem.put("processName", isAccessAllApps);
            mDcinfoItem.put("pkgNameStr", isAccessAllApps);
            mDcinfoItem.put("processMemSize", String.valueOf(0));
            mDcinfoItem.put("cpu", String.valueOf(0));
            mAppInfo.put("runningApps", mDcinfoItem);
            return mAppInfo;
        }

        Iterator<RunningAppProcessInfo> it = runningApps.iterator();
        int cnt = 0;
        while (it.hasNext()) {
            RunningAppProcessInfo i = it.next();
            mDcinfoItem = new HashMap<String, String>();
            mDcinfoItem.put("processId", "" + i.pid);
            mDcinfoItem.put("processName", i.processName);
            // Arrays.toString gives "[a, b]", and the brackets are stripped to "a, b". A null
            // pkgList gives "null", which has no brackets and is kept as it is.
            String runningAppStr = Arrays.toString(i.pkgList);
            if (runningAppStr.startsWith("[") && runningAppStr.endsWith("]")) {
                runningAppStr = runningAppStr.substring(1, runningAppStr.length() - 1);
            }
            mDcinfoItem.put("pkgNameStr", runningAppStr);
            mDcinfoItem.put("processMemSize", String.valueOf(getProcessPss(i.pid, mActivityManager)));
            mDcinfoItem.put("cpu", String.valueOf(getCpuTimeByPid(i.pid)));
            // Pre-increment numbers keys from 1, which matches the loop in getRunningAppsArray.
            mAppInfo.put("runningApps" + (++cnt), mDcinfoItem);
        }

        return mAppInfo;
    }

    /**
     * The match is a case-insensitive substring test, so "X-PelroVo-Id" is ignored because it
     * contains "x-pelrovo". Empty or null names also count as ignored.
     */
    public static boolean isIgnoredHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        for (String h : ignoredHeaders) {
            if (key.toUpperCase().contains(h.toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the name of the running process whose pid equals this one, or "" when none matches
     * or the lookup throws, including when the list is null.
     */
    @TargetApi(3)
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
            AgentLog.error(TAG, e.getMessage());
        }
        return processName;
    }

    /**
     * 获取字符串的md5值
     *
     * @param msg 待计算md5的字符串
     */
    public static String md5(String msg) {
        return computeDigest(msg, "MD5");
    }

    /**
     * The query string is cut first, so "a.com/x?id=1" becomes "a.com/x" before the guid is
     * generated. The same guid fills both guid and trip. "http:" and ":80/android" are added
     * whatever the URL's own scheme or port. The JSON text is passed to encryptGuid, and that
     * result is returned.
     */
    public static String buildTransactionHeader(String url) {
        JSONObject blueWareTransaction = new JSONObject();
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf('?'));
        }
        String transactionGuid = TransactionGuidFactory.generateGuid(url);
        String relationId = "http:" + url + ":80/android";
        try {
            blueWareTransaction.put("guid", transactionGuid);
            blueWareTransaction.put("forceTransactionTrace", true);
            blueWareTransaction.put("trip", transactionGuid);
            blueWareTransaction.put("invokeRelationId", relationId);
            blueWareTransaction.put("ipAddress", url);
        } catch (JSONException e) {
            AgentLog.error(TAG, "get BlueWareTransaction to json failed...");
        }

        return TransactionGuidFactory.encryptGuid(blueWareTransaction.toString());
    }

    /**
     * True only when the process name equals the package name; a secondary process such as
     * "pkg:remote", or an empty name from a failed lookup, gives false.
     */
    @TargetApi(4)
    public static boolean isMainProcess(Context c) {
        if (c == null)
            return false;
        AgentLog.debug(TAG, c.getApplicationInfo().packageName + ":" + getCurrentProcessName(c));
        return c.getApplicationInfo().packageName.equals(
                getCurrentProcessName(c));
    }

    /**
     * Returns an int array with 2 elements: the start of a head tag found in
     * the specified chunk, and the length of the head opening tag.
     *
     * @param chunk a portion of the inbound text stream
     * @return an array with 2 elements: the head start offset and the opening tag length.
     * If not found the second value will be 0.
     */
    public static int[] findHeadRange(String chunk) {
        // Each '<' outside a comment or CDATA becomes the candidate start, and the next '>' closes
        // it. If the text there starts with "<head", ignoring case, the pair is returned;
        // otherwise it is dropped. For "<html><HEAD id=x>", "<html>" is rejected, then '<' at 6
        // and '>' at 16 give {6, 11}.
        char[] headString = "<head".toCharArray();
        char[] headerDeclMatcher = "<!--".toCharArray();
        char[] headerDeclMatcher2 = "<![CDATA[".toCharArray();
        char[] headerDeclEnder = "]]>".toCharArray();
        char[] headerDeclEnder2 = "-->".toCharArray();

        char[] ca = chunk.toCharArray();

        int start = -1;
        int length = 0;
        int caLen = chunk.length();
        int max = 0;

        int[] range = {0, 0};

        boolean declOpen = false;

        // Caps the scan, so a head tag starting beyond the first 1000 chars is not found.
        if (caLen < MAX_SCAN_LENGTH)
            max = chunk.length();
        else
            max = MAX_SCAN_LENGTH;

        for (int i = 0; i < max; i++) {
            if (ca[i] == '<') {
                int remaining = max - i;
                // Holds the scanned window from this '<', so matchChars compares the text at
                // position i.
                char[] scratch = chunk.substring(i, max).toCharArray();

                // The remaining-length checks stop matchChars from reading past the end of
                // scratch.
                if (remaining > headerDeclMatcher.length + 1
                        && matchChars(scratch, headerDeclMatcher, headerDeclMatcher.length, true) == 0) {
                    // skip past the comment opener
                    i += headerDeclMatcher.length;
                    declOpen = true;
                    continue;
                }
                if (remaining > headerDeclMatcher2.length
                        && matchChars(scratch, headerDeclMatcher2, headerDeclMatcher2.length, true) == 0) {
                    // skip past the CDATA opener
                    i += headerDeclMatcher2.length - 1;
                    declOpen = true;
                    continue;
                }
                // A '<' inside a comment or CDATA never becomes a candidate start.
                if (declOpen)
                    continue;
                start = i;
            }

            // The two chars before '>' and the '>' itself are checked for "-->" or "]]>", which
            // close a declaration.
            if (i > 2 && ca[i] == '>') {
                int prev = i - 2;
                if (matchChars(chunk.substring(prev, max).toCharArray(), headerDeclEnder2, headerDeclEnder2.length, true) == 0
                        || matchChars(chunk.substring(prev, max).toCharArray(), headerDeclEnder, headerDeclEnder.length, true) == 0) {
                    declOpen = false;
                    continue;
                }
                if (declOpen)
                    continue;
                length = (i - (start)) + 1;
                int[] found = {start, length};

                // test for <head> or <head attr="value">
                if (start >= 0
                        && matchChars(chunk.substring(start, max)
                        .toCharArray(), headString,
                        headString.length, false) == 0) {
                    return found;
                }
                // Reset so that a later '>' does not reuse a start that was not a head tag.
                start = -1;
            }
        }
        // When nothing is found, {0, 0} is returned.
        return range;
    }

}
