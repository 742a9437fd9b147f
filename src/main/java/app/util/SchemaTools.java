/*
 * Turns a JSON action string into a BaseAction with Gson, through a single lazily created
 * instance. getBaseAction logs its input, and if parsing throws it logs the exception message and
 * returns null, so callers must handle a null action.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evnevex.tools.Logger;

import java.io.Serializable;

/**
 * Schema工具类
 */

public class SchemaTools implements Serializable {

    public static final String HBC_SCHEMAS = "hbcg://?";
    private static final String TAG = "r";
    private static SchemaTools hbcSchemaTools;

    private SchemaTools() {
    }

    /**
     * Double-checked: the lock is taken only while no instance exists, and the inner check stops
     * two threads that both passed the outer check from each creating one.
     */
    public static SchemaTools getIns() {
        if (hbcSchemaTools == null) {
            synchronized (SchemaTools.class) {
                if (hbcSchemaTools == null) {
                    hbcSchemaTools = new SchemaTools();
                }
            }
        }
        return hbcSchemaTools;
    }

    public BaseAction getBaseAction(String source) { //获取Schema
        Logger.debug("action source:" + source);
        try {
            Gson gson = new Gson();
            // Gson also returns null for a null source, so null can come back without an
            // exception.
            BaseAction action = gson.fromJson(source, BaseAction.class);
            return action;
        } catch (Exception e) {
            Log.e(TAG, "docation:  hbcschematools e:" + e.getMessage());
            return null;
        }
    }

    //------------------------------------基础Action--------------------------------------
    // 字段名（或 @SerializedName）即 JSON 键，由 Gson 按名称解析，不可改名
    public static class BaseAction implements Serializable {
        // The code reads the action as version, type and target; the JSON keys stay v, t and d.
        @SerializedName("v")
        public int version;
        @SerializedName("t")
        public int type;
        public String u;
        public int s;
        public int f;
        public String sourceData;
        public int k;
        @SerializedName("d")
        public ActionDetail target;
        /**
         * Field initializers run because BaseAction has a no-argument constructor, so inPlatform
         * stays 0 when the JSON lacks that key. The same holds for t = 1 in ActionDetail.
         */
        public int inPlatform = 0;
    }

    // 字段名即 JSON 键，由 Gson 按名称解析，不可改名
    public static class ActionDetail implements Serializable {
        public int b;
        public String f;
        public String u;
        public int t = 1;
        public String tid;
        public int tp;
        public int tit;
        public int s;
        public String sn;
        public String imt;
        public String imc;
        public String ot;
        public String on;
        public String change;
        public String m;

    }


}
