/* Stand-in for the NetEase NIM SDK (not served): the kind of a chat session. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
