/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves: why a HuaweiApiClient could not
 * connect.
 */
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
