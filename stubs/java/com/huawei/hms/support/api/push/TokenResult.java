// Stand-in for the Huawei HMS SDK (a push service that can't be had here).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult {

    private final TokenResp tokenRes = new TokenResp();

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
