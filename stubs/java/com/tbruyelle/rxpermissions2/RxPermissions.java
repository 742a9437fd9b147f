/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves. Own code
 * written from this app's callers, on the real RxJava 2: checks permissions and asks the user for
 * the missing ones through the activity's result registry.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private FragmentActivity host() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(host(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one Permission per name, in the given order, then completes: at once when all are held,
     * else after the user has answered the system dialog for the missing ones.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final FragmentActivity host = host();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                for (String permission : permissions) {
                    emitter.onNext(new Permission(permission, true, false));
                }
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = host.getActivityResultRegistry().register(
                    "com.tbruyelle.rxpermissions2#" + SEQUENCE.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        for (String permission : permissions) {
                            boolean granted = isGranted(permission) || Boolean.TRUE.equals(result.get(permission));
                            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
                            emitter.onNext(new Permission(permission, granted, rationale));
                        }
                        emitter.onComplete();
                    });
            launcher[0] = request;
            request.launch(missing.toArray(new String[0]));
        });
    }
}
