/*
 * Routes the permission library's results for HbcWebActivity by request code: code 2 is storage
 * and code 3 is camera, each sent to the matching granted or denied method. Any other code does
 * nothing, and no rationale is ever requested.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class HbcWebActivity$$PermissionProxy implements PermissionProxy<HbcWebActivity> {
    @Override
    public void grant(HbcWebActivity target, int requestCode) {
        // Codes must match the @PermissionGrant/@PermissionDenied values and the codes passed to
        // MPermissions.requestPermissions in the activity.
        switch (requestCode) {
          case 2:
            target.onStoragePermissionGranted();
            break;
          case 3:
            target.onCameraPermissionGranted();
            break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // All three branches return false, so no code ever asks for a rationale first.
        switch (requestCode) {
          case 2:
            return false;
          case 3:
            return false;
          default:
            return false;
        }
    }

    @Override
    public void denied(HbcWebActivity target, int requestCode) {
        switch (requestCode) {
          case 2:
            target.onStoragePermissionDenied();
            break;
          case 3:
            target.onCameraPermissionDenied();
            break;
        }
    }

    @Override
    public void rationale(HbcWebActivity target, int requestCode) {

    }
}
