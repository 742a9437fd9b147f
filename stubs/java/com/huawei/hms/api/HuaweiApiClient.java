// Stand-in for the Huawei HMS SDK (a push service that can't be had here): there are no HMS
// services on this machine, so connect() reports a failed connection.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** HMS core missing. */
    public static final int SERVICE_MISSING = 1;

    private final OnConnectionFailedListener failedListener;

    private HuaweiApiClient(Builder builder) {
        this.failedListener = builder.failedListener;
    }

    public void connect(Activity activity) {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(SERVICE_MISSING));
        }
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
