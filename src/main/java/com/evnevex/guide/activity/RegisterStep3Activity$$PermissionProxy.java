/*
 * Routes permission results for RegisterStep3Activity by request code: code 3 (camera) and code 2
 * (storage for the gallery) go to the activity's matching grant or denial method, and any other
 * code does nothing.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class RegisterStep3Activity$$PermissionProxy implements PermissionProxy<RegisterStep3Activity> {
    @Override
    public void grant(RegisterStep3Activity target, int requestCode) {
        switch(requestCode) {
        case 3:
            target.takeCameraPhoto();
            break;

        case 2:
            target.pickFromGallery();
            break;

        }
    }

    @Override
    public void denied(RegisterStep3Activity target, int requestCode) {
        switch(requestCode) {
           case 3:
            target.onCameraPermissionDenied();
            break;

           case 2:
            target.onGalleryPermissionDenied();
            break;

        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch(requestCode) {
        case 3:
            return false;

        case 2:
            return false;

        }
        return false;
    }

    @Override
    public void rationale(RegisterStep3Activity target, int requestCode) {
        switch(requestCode) {
        case 3:
            break;

        case 2:
            break;

        }
    }
}
