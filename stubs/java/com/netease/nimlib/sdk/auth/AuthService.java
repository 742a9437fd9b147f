/* Stand-in for the NetEase NIM SDK (not served): logs in to the on-machine IM server with an account and its token. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        NIMClient.setStatus(StatusCode.LOGINING, null);
        int code = info == null ? ResponseCode.RES_EUIDPASS : NimServer.get().checkLogin(info.getAccount(), info.getToken());
        if (code == ResponseCode.RES_SUCCESS) {
            NIMClient.setStatus(StatusCode.LOGINED, info.getAccount());
            return AbortableFuture.answer(code, info);
        }
        NIMClient.setStatus(StatusCode.UNLOGIN, null);
        return AbortableFuture.answer(code, null);
    }

    public void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN, null);
    }
}
