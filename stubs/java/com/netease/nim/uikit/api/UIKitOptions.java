/* Stand-in for the NetEase NIM UIKit (not served): the chat screens' look, set by the app at init. */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
    public boolean shouldHandleReceipt = true;
    public int messageLeftBackground;
    public int messageRightBackground;
    public boolean showNickName = true;
    public boolean showLocationBackground = true;
    public boolean showImageBackground = true;
    public boolean showTimeBackground = true;
    public int input_panel_picture_icon;
    public int input_pannel_location_icon;
    public int messageUnreadFontColor;
}
