/* Stand-in for the NetEase NIM SDK (not served): the kind of a message. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, location, notification, tip, custom
}
