// Stand-in for the Huawei HMS SDK (a push service that can't be had here).
package com.huawei.hms.api;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
