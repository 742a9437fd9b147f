/*
 * Runs as a sticky started service that registers itself with DialogManager as the DialogHost and
 * shows the dialogs handed to it, one at a time. currentDialog is static and shared by every
 * instance; showDialog sets it, and onHide and onDestroy clear it. appContext is set by other
 * code, and until it is, show requests are dropped.
 */
package com.evnevex.guide.dialog;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import app.dialog.DialogHost;
import app.dialog.DialogManager;

public class CommonDialogService extends Service implements DialogHost {

    public static Context appContext;
    private static Dialog currentDialog;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with setListener(null) in onDestroy, so the manager stops reaching this service
        // once it is destroyed.
        DialogManager.getInstance().setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogManager.getInstance().setListener(null);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.cancel();
            currentDialog = null;
        }
    }

    // Only one dialog is shown at a time, and only once a context has been set
    private void showDialog(Dialog dialog) {
        // A request arriving while a dialog is showing is ignored, not queued.
        if (currentDialog == null || !currentDialog.isShowing()) {
            if (appContext != null) {
                currentDialog = dialog;
                currentDialog.show();
            }
        }
    }

    @Override
    public void onShown(Dialog dialog) {
        showDialog(dialog);
    }

    @Override
    public void onHide() {
        try {
            // If dismiss throws, the exception is swallowed and currentDialog keeps its old value.
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch ( Exception e) {

        }
    }
}
