/* Stand-in for the NetEase NIM SDK (not served): the options NIMClient.init takes. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public boolean enableLBSOptimize = true;
    public boolean enableTeamMsgAck = false;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach = true;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
}
