/*
 * Checks that a denied camera permission reaches PermissionUtils' deny listener with its
 * description. The permission is denied on the application, the request is made through
 * PermissionUtils, and the recorded request is then answered by hand with a denial, since
 * Robolectric shows no permission dialog.
 */
package com.garravex.mobile.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {

    @Test
    public void deniedPermissionReachesDenyListener() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Marks the permission as one whose rationale should be shown, the state after an earlier
        // refusal.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        PermissionUtils.getPermissions(activity, (p, desc) -> granted.add(p), (p, desc) -> denied.add(p + " " + desc),
                Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The answer reuses the recorded request code and permissions, so it matches the request
        // PermissionUtils made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // The deny listener receives the permission and its description joined by one space.
        assertEquals(List.of("android.permission.CAMERA 相机"), denied);
        assertTrue(granted.isEmpty());
    }
}
