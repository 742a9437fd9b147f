/*
 * Routes permission results from the MPermissions library to RegisterStep2Activity: request code 2
 * goes to the gallery handlers and 3 to the camera handlers, while other codes are ignored and no
 * rationale is ever shown.
 */
package com.evnevex.guide.activity;

import com.zhy.m.permission.PermissionProxy;

public class RegisterStep2Activity$$PermissionProxy implements PermissionProxy<RegisterStep2Activity> {

	@Override
	public void grant(RegisterStep2Activity worker, int requestCode) {
		switch (requestCode) {
		case 2:
			worker.openGallery();
			break;
		case 3:
			worker.openCamera();
			break;
		default:
			break;
		}
	}

	@Override
	public void denied(RegisterStep2Activity worker, int requestCode) {
		switch (requestCode) {
		case 2:
			worker.onGalleryDenied();
			break;
		case 3:
			worker.onCameraDenied();
			break;
		default:
			break;
		}
	}

	@Override
	public void rationale(RegisterStep2Activity worker, int requestCode) {	

	}

	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}

}
