/*
 * Routes MPermissions results for RegisterStep4Activity by request code: code 2 (storage) opens
 * the album or reports denial, code 3 (camera) starts capture or reports denial; other codes do
 * nothing.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class RegisterStep4Activity$$PermissionProxy implements PermissionProxy<RegisterStep4Activity> {
  @Override
  public void grant(RegisterStep4Activity target, int requestCode) {
    switch (requestCode) {
      case 2:
        target.pickPhoto();
        break;
      case 3:
        target.takePhoto();
        break;
    }
  }

  @Override
  public void denied(RegisterStep4Activity target, int requestCode) {
    switch (requestCode) {
      case 2:
        target.onStorageDenied();
        break;
      case 3:
        target.onCameraDenied();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
		// This answers false for every request code, and the rationale method below is left empty.
		return false;
  }

  @Override
  public void rationale(RegisterStep4Activity target, int requestCode) {
  }
}
