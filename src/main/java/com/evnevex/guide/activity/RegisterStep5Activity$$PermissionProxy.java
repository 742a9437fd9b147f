/*
 * Routes MPermissions results for RegisterStep5Activity by request code, matching the codes on its
 * PermissionGrant and PermissionDenied methods. Code 2 goes to the gallery handlers, code 3 goes
 * to the camera handlers, and any other code does nothing.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class RegisterStep5Activity$$PermissionProxy implements PermissionProxy<RegisterStep5Activity> {


    @Override
    public void grant(RegisterStep5Activity target, int requestCode) {
        switch(requestCode) {
            case 2:
                target.openGallery();
                break;
            case 3:
                target.openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(RegisterStep5Activity target, int requestCode) {
        switch(requestCode) {
            case 2:
                target.onGalleryDenied();
                break;
            case 3:
                target.onCameraDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(RegisterStep5Activity target, int requestCode) {
    }

    /**
     * Returns false for every code, so rationale is never needed and its body stays empty.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
