package com.evnevex.guide.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnevex.guide.HBCApplication;

/**
 * Refreshes the unaccepted orders once the wait that OrderFlushService was told about is over: the screens that show
 * orders listen for the "STATE" broadcast, as for a new order's push.
 */
class FlushRunnable implements Runnable {

    private final BroadcastReceiver receiver;

    FlushRunnable(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        LocalBroadcastManager.getInstance(HBCApplication.appContext).sendBroadcast(new Intent("STATE"));
    }
}
