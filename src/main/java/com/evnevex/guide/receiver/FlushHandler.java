package com.evnevex.guide.receiver;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * OrderFlushService's handler on the main thread; it holds the service weakly so that a pending message doesn't
 * keep a stopped service.
 */
class FlushHandler extends Handler {

    private final WeakReference<Service> service;

    FlushHandler(Service service) {
        super(Looper.getMainLooper());
        this.service = new WeakReference<>(service);
    }
}
