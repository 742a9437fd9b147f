/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. The Getui service
 * can't be had here: this plain stand-in gives the install a stable client id and, once the app's
 * GTIntentService is registered, starts it with that id the way the SDK does.
 * simulateTransmission lets a test hand it a pass-through payload.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userPushService) {
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.intentService = service;
        deliver(context, new Intent(GTIntentService.ACTION_CLIENT_ID).putExtra(GTIntentService.EXTRA_VALUE, getClientid(context)));
    }

    /** The install's client id: made on first use, then kept. */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** Stand-in only (not Getui API): a pass-through payload as the Getui service delivers it. */
    public void simulateTransmission(Context context, byte[] payload) {
        deliver(context, new Intent(GTIntentService.ACTION_TRANSMIT).putExtra(GTIntentService.EXTRA_VALUE, payload));
    }

    private void deliver(Context context, Intent intent) {
        if (intentService != null) {
            context.startService(intent.setClass(context, intentService));
        }
    }
}
