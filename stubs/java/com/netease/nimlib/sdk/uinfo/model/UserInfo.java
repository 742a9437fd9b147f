/* Stand-in for the NetEase NIM SDK (not served): the name and avatar of a chat account. */
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
