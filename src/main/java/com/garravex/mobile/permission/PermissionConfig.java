/*
 * Holds one app-wide observer in an enum singleton and forwards permission results from
 * PermissionUtils to it. The forwarding methods are package-private, so only this package reports
 * results. Without an observer, grants and plain denials are dropped, while a never-ask denial
 * shows the settings prompt dialog instead.
 */
package com.garravex.mobile.permission;

import android.content.Context;

public enum PermissionConfig {

    INSTANCE;
    private OnObserverPermissionListener permissionListener;

    public void setPermissionListener(OnObserverPermissionListener permissionListener) {
        // Replaces any earlier observer, and passing null brings back the dialog fallback in
        // onDenyAndNeverAsk.
        this.permissionListener = permissionListener;
    }

    void onAllowed(Context context, String permission, String permissionDesc) {
        if (permissionListener != null) {
            permissionListener.onAllowed(context, permission, permissionDesc);
        }
    }

    void onDeny(Context context, String permission, String permissionDesc) {
        if (permissionListener != null) {
            permissionListener.onDeny(context, permission, permissionDesc);
        }
    }

    void onDenyAndNeverAsk(Context context, String permission, String permissionDesc) {
        if (permissionListener != null) {
            permissionListener.onDenyAndNeverAsk(context, permission, permissionDesc);
        }else{
            PermissionUtils.showPromptDialog(context,permissionDesc);
        }
    }
}
