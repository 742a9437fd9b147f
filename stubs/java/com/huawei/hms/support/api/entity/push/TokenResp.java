/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves: the push token answer.
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {

    private final String token;

    public TokenResp(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
