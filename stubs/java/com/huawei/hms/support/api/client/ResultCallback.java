// Stand-in for the Huawei HMS SDK (a push service that can't be had here).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
