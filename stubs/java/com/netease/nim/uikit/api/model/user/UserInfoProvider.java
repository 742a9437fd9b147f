/* Stand-in for the NetEase NIM UIKit (not served): names and avatars of chat accounts. */
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
