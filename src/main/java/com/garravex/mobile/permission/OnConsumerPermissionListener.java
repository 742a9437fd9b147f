/*
 * Callback receiving each granted permission's name and its PermissionUtils label.
 */
package com.garravex.mobile.permission;

public interface OnConsumerPermissionListener {

    void onAllowed(String permission, String permissionDesc);
}
