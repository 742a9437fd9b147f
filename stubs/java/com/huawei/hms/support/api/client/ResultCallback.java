/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves: receives the result of a
 * PendingResult.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
