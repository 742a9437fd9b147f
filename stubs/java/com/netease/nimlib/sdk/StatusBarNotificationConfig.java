/* Stand-in for the NetEase NIM SDK (not served): how message notifications look; no notification is posted. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
}
