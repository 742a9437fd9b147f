/*
 * Hosts the dialogs that DialogManager asks for, from inside a started service. onCreate stores
 * the service and its application context in static fields and registers the service as the
 * manager's listener. After that, onShown and onHide show or dismiss the one dialog held in the
 * static field. onDestroy unregisters the listener first, then cancels any dialog still showing.
 */
package com.evnevex.guide.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.dialog.DialogHost;
import app.dialog.DialogManager;

public class HbcService extends Service implements DialogHost {

    public static Context appContext;
    public static HbcService instance;

    private static Dialog dialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        DialogManager.getInstance().setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogManager.getInstance().setListener(null);
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Dialog getDialog() {
        return dialog;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // runs onCreate again, which registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onShown(Dialog dialog) {
        showDialog(dialog);
    }

    @Override
    public void onHide() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one dialog shows at a time: a new one is dropped while the current one is still
     * showing, and nothing is shown until onCreate has set appContext.
     */
    private void showDialog(Dialog ndialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (appContext != null) {
                dialog = ndialog;
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
