/* Stand-in for the NetEase NIM SDK (not served): SDK-wide settings; the account now logged in. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.NIMClient;

public class SdkConfig {

    public static String getAccount() {
        return NIMClient.currentAccount();
    }
}
