/*
 * Routes permission results for IMChatActivity by request code: code 5 calls
 * onAudioPermissionGranted when granted and onAudioPermissionDenied when denied. Any other code
 * does nothing, needShowRationale returns false for every code, and rationale has no body.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class IMChatActivity$$PermissionProxy implements PermissionProxy<IMChatActivity> {

    @Override
    public void grant(IMChatActivity target, int requestCode) {
        switch (requestCode) {
            case 5:
                target.onAudioPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(IMChatActivity target, int requestCode) {
        switch (requestCode) {
            case 5:
                target.onAudioPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(IMChatActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
