// Stand-in for the Huawei HMS SDK (a push service that can't be had here).
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>();
        }
    }
}
