// Stand-in for the Huawei HMS SDK (a push service that can't be had here): the result never
// comes, as without HMS services.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

    public void setResultCallback(ResultCallback<R> callback) {
    }
}
