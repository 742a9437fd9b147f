/*
 * Observer for three request outcomes, each given the requesting context: granted, denied, and
 * denied with the system prompt suppressed.
 */
package com.garravex.mobile.permission;

import android.content.Context;

public interface OnObserverPermissionListener {
    void onAllowed(Context context, String permission, String permissionDesc);

    void onDeny(Context context, String permission, String permissionDesc);

    void onDenyAndNeverAsk(Context context, String permission, String permissionDesc);
}
