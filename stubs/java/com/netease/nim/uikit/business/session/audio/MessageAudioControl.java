/* Stand-in for the NetEase NIM UIKit (not served): playback of voice messages (the stand-in has none); keeps the earpiece setting. */
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

public class MessageAudioControl {

    private static MessageAudioControl instance;
    private boolean earPhoneMode;

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneMode;
    }
}
