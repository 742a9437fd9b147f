/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves: the push API entry points.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {

    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    private HuaweiPush() {
    }
}
