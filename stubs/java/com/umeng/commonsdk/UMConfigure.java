/*
 * Stand-in for umeng commonsdk (com.umeng.commonsdk), which no registry serves. Analytics can't be
 * had here: this plain stand-in gives the install a stable device id.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {

    private UMConfigure() {
    }

    public static String getUMIDString(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("umid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umid", id).apply();
        }
        return id;
    }
}
