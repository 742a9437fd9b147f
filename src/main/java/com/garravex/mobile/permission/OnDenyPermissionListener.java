/*
 * Callback for a denied permission, used for both kinds of denial.
 */
package com.garravex.mobile.permission;

public interface OnDenyPermissionListener {
    void onDeny(String permission, String permissionDesc);

}
