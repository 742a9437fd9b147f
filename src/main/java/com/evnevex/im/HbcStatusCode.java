/*
 * Exposes the login and connection states of the imported IM SDK's StatusCode enum as int
 * constants, read once when the class loads, so callers can compare plain status values.
 * CONNECTION holds the CONNECTING value, and FORBINDDEN holds FORBIDDEN.
 */
package com.evnevex.im;

import com.netease.nimlib.sdk.StatusCode;

public class HbcStatusCode
{
    /**
     * 登录中
     */
    public static final int LOGINING = StatusCode.LOGINING.getValue();

    /**
     * 登录成功
     */
    public static final int LOGINED = StatusCode.LOGINED.getValue();

    /**
     * 未登录
     */
    public static final int UNLOGIN = StatusCode.UNLOGIN.getValue();

    /**
     * 账号被踢，或被服务器端踢下线
     */
    public static final int KICKOUT = StatusCode.KICKOUT.getValue();

    /**
     * 账号被其它客户端踢下线
     */
    public static final int KICK_BY_OTHER_CLIENT = StatusCode.KICK_BY_OTHER_CLIENT.getValue();

    /**
     * 网路不可用，连接尝试中
     */
    public static final int CONNECTION = StatusCode.CONNECTING.getValue();

    /**
     * 账号被封禁
     */
    public static final int FORBINDDEN = StatusCode.FORBIDDEN.getValue();

    /**
     * 用户名或密码错误
     */
    public static final int INVALID = StatusCode.INVALID.getValue();
}
