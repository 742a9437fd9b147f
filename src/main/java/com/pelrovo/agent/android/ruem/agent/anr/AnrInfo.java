/*
 * Holds one ANR report: process error text, main-thread and other-thread stacks, device metrics
 * and collected bean objects, serialized by toJson. getInstance hands out one shared instance, so
 * each detection overwrites the previous report, and any field not set again keeps its old value.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

import com.pelrovo.agent.android.ruem.bean.AgentInfo;
import com.pelrovo.agent.android.ruem.bean.AppInfo;
import com.pelrovo.agent.android.ruem.bean.CarrierInfo;
import com.pelrovo.agent.android.ruem.bean.CustomerInfo;
import com.pelrovo.agent.android.ruem.bean.DeviceInfo;
import com.pelrovo.agent.android.ruem.bean.LocationInfo;
import com.pelrovo.agent.android.ruem.bean.OsInfo;

import org.json.JSONObject;

public class AnrInfo {
    private AnrInfo() {

    }

    private volatile static AnrInfo instance;

    public static AnrInfo getInstance() {

        if (instance == null) {

            // Double-checked locking on the volatile field creates one instance even when first
            // calls race; the lock object is the String class.
            synchronized (String.class) {
                if (instance == null) {
                    instance = new AnrInfo();
                }
            }
        }
        return instance;
    }

    private boolean isEmpty(String str) {
        if (str == null || "".equals(str)) return true;
        return false;
    }

    public long visitStartTime;

    public boolean root;

    public String occurPackage;

    public String visitId;

    public String occurLocation;

    public String description;

    /**
     * Main-thread frames, each line starting with "at "; equals and AnrMonitor's duplicate check
     * compare it.
     */
    public String stackTrace;

    /**
     * Holds either the main thread's block from an ANR trace file or the formatted stacks of the
     * other threads.
     */
    public String trace;

    public String message;

    // anr's timestamp
    public long timestamp;

    public double cpu;

    public long hardDisk;

    public long mem;

    public long memory;

    public String otherThreads;

    public OsInfo os;
    public DeviceInfo device;
    public AppInfo app;
    public LocationInfo geo;
    public CustomerInfo customer;
    public AgentInfo agent;
    public CarrierInfo carrier;

    /**
     * Null string fields are left out, since org.json removes a key put with null. A null nested
     * bean throws inside the try, so the object comes back with only the keys put before it; a NaN
     * or infinite cpu does the same.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {

            object.put("visitID", visitId);
            object.put("visitStartTime", visitStartTime);
            object.put("hardDisk", hardDisk);
            object.put("mem", mem);
            object.put("memory", memory);
            object.put("root", root);
            object.put("otherThreads", otherThreads);
            object.put("occurPackage", occurPackage);
            object.put("trace", trace);
            object.put("stackTrace", stackTrace);
            object.put("timestamp", timestamp);
            object.put("message", message);
            object.put("description", description);
            object.put("occurLocation", occurLocation);

            object.put("cpu", cpu);


            object.put("carrier", carrier.toJson());
            object.put("os", os.toJson());
            object.put("device", device.toJson());
            object.put("app", app.toJson());
            object.put("geo", geo.toJson());
            object.put("customer", customer.toJson());
            object.put("agent", agent.toJson());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Checks the five text fields set from the process error state; stackTrace and trace are not
     * required.
     */
    public boolean isValid() {
        if (isEmpty(description) || isEmpty(occurPackage) ||
                isEmpty(occurLocation) || isEmpty(otherThreads) ||
                isEmpty(message)) {
            return false;
        }
        return true;
    }

    /**
     * Equal only when visitId is equal text (or both null) and stackTrace is non-null and
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AnrInfo)) {
            return false;
        }

        AnrInfo anrInfo = (AnrInfo) o;
        if (visitId == null ? anrInfo.visitId == null : visitId.equals(anrInfo.visitId)) {
            if (stackTrace != null && stackTrace.equals(anrInfo.stackTrace)) {
                return true;
            }
        }
        return false;
    }
}
