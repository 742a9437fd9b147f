/*
 * Holds process-wide values shared by the agent's classes: fixed preference file and key names,
 * request header names, a buffer size, session timeouts and a server address, plus mutable
 * identity state. deviceId, appId and currentUuid start empty and the two AtomicLong timestamps
 * start at -1; currentUuid and the timestamps are volatile, so an update made on one thread is
 * seen by others.
 */
package com.pelrovo.agent.android.ruem.util;

import java.util.concurrent.atomic.AtomicLong;

public class GlobalConstants {
    public static final String packageName = "com.pelrovo.android.ruem";
    public static String deviceId = "";

    public static volatile String currentUuid = "";
    public static final String serverUrl = "https://collector.example";
    public static final String uuidFileName = "_uuid_file_name";
    public static final String uuidCreateTimeKey = "_uuid_create_time_key";
    public static String appId = "";
    public static final String uuidKey = "_uuid_key";

    public static final String lastUuidSaveTimeKey = "_last_uuid_save_time";
    public static final int bufferSize = 1024;
    public static final int sessionTimeoutSeconds = 120;
    public static final int sessionTimeoutMillis = 1800000;

    public static final String appIconKey = "appIcon";

    public static final String xorKey = "XOR_KEY_PLACEHOLDER";

    public static final String blueWareIdHeader = "X-BlueWare-ID";

    public static final String blueWareTransactionHeader = "X-BlueWare-Transaction";

    public static volatile AtomicLong uuidCreateTime = new AtomicLong(-1L);
    public static volatile AtomicLong lastUuidTime = new AtomicLong(-1L);
}
