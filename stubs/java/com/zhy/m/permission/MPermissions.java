/*
 * Stand-in for MPermissions (com.zhy.m.permission), which no registry serves. Own code written from
 * this app's callers: checks the permissions, asks the user for the missing ones through the
 * activity's result registry, and reports the outcome through the activity's
 * <Class>$$PermissionProxy (or, for a class without one, its @PermissionGrant / @PermissionDenied
 * methods, which is what such a proxy would call).
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MPermissions {

    private static final String SUFFIX = "$$PermissionProxy";
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private MPermissions() {
    }

    /**
     * Grants at once when every permission is held. Otherwise, when the proxy wants a rationale for
     * this code and the system says one should be shown, only rationale is called; else the user is
     * asked, and grant follows when all are given, denied when any is refused.
     */
    public static void requestPermissions(final Activity activity, final int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(activity, requestCode, true);
            return;
        }
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (proxy != null && proxy.needShowRationale(requestCode)) {
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    proxy.rationale(activity, requestCode);
                    return;
                }
            }
        }
        if (!(activity instanceof ComponentActivity)) {
            report(activity, requestCode, false);
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "com.zhy.m.permission#" + requestCode + "#" + SEQUENCE.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    boolean granted = !result.isEmpty();
                    for (Boolean value : result.values()) {
                        granted &= Boolean.TRUE.equals(value);
                    }
                    report(activity, requestCode, granted);
                });
        launcher[0] = request;
        request.launch(missing.toArray(new String[0]));
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> findProxy(Object source) {
        try {
            Class<?> proxyClass = Class.forName(source.getClass().getName() + SUFFIX);
            return (PermissionProxy<Activity>) proxyClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + source.getClass().getName() + SUFFIX, e);
        }
    }

    private static void report(Activity activity, int requestCode, boolean granted) {
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (proxy != null) {
            if (granted) {
                proxy.grant(activity, requestCode);
            } else {
                proxy.denied(activity, requestCode);
            }
            return;
        }
        Class<? extends Annotation> wanted = granted ? PermissionGrant.class : PermissionDenied.class;
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(wanted);
                int code = annotation == null ? -1 : granted ? ((PermissionGrant) annotation).value()
                        : ((PermissionDenied) annotation).value();
                if (annotation != null && code == requestCode) {
                    invoke(activity, method);
                    return;
                }
            }
        }
    }

    private static void invoke(Object target, Method method) {
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + method, e);
        }
    }
}
