/*
 * Holds display settings for the chat screen; the int fields stay 0 until the caller assigns them,
 * and the four boolean flags default to true.
 */
package com.evnevex.im;

/**
 * IM聊天界面的UI自定义展示参数
 *
 */

public class UIOptions {

    public int messageLeftBackground; // 对方气泡背景
    public int messageRightBackground; // 我的气泡背景

    public boolean showImageBackground = true; // 显示图片气泡背景
    public boolean showLocationBackground = true; // 显示定位气泡背景

    public boolean showTimeBackground = true; // 显示消息时间分割线气泡背景

    public boolean showNickName = true;//显示昵称
    public int messageUnreadFontColor;//消息未读字体颜色

    public int input_panel_picture_icon;
    public int input_pannel_location_icon;
}
