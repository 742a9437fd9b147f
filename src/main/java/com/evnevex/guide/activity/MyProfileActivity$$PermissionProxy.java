/*
 * Routes MPermissions results for MyProfileActivity by request code: 2 is storage and leads to the
 * popup or the storage dialog, and 3 is camera and leads to takePhoto or the camera dialog. Other
 * codes are ignored, and there is never a rationale step, because needShowRationale always returns
 * false.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyProfileActivity$$PermissionProxy implements PermissionProxy<MyProfileActivity>{

    @Override
    public void grant(MyProfileActivity source, int requestCode) {
        switch(requestCode){
            case 2:
                source.showFooterPopup();
                break;
            case 3:
                source.takePhoto();
                break;
        }
    }

    @Override
    public void denied(MyProfileActivity source, int requestCode) {
        switch(requestCode){
            case 2:
                source.onStoragePermissionDenied();
                break;
            case 3:
                source.onCameraPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(MyProfileActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
