// Stand-in for the Huawei HMS SDK (a push service that can't be had here).
package com.huawei.hms.support.api.entity.push;

public class TokenResp {

    private String token;

    public String getToken() {
        return token;
    }
}
