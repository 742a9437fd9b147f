/*
 * Requests Android runtime permissions through RxPermissions and sorts each result into three
 * outcomes: granted, denied, or denied with rationale false, which Android reports once it will no
 * longer show the system prompt. The plural activity method notifies both the caller's listeners
 * and the global observer in PermissionConfig. The plural fragment method notifies the caller only
 * on grants and the global observer for every outcome. The singular methods notify only the passed
 * observer. getPermissionDesc turns a permission or group name into the label carried with every
 * callback, and showPromptDialog sends the user to the app's system settings page.
 */
package com.garravex.mobile.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * 判断某权限是否开启
     */
    public static boolean isGranted(FragmentActivity activity, String permission) {
        // Only checks the current state and never shows a system prompt.
        return new RxPermissions(activity).isGranted(permission);
    }

    public static boolean isGranted(Fragment fragment, String permission) {
        return new RxPermissions(fragment).isGranted(permission);
    }

    public static void getPermissions(FragmentActivity activity, OnConsumerPermissionListener consumerListener, String... permissions) {
        // A null deny listener means denials reach only the global observer in PermissionConfig.
        getPermissions(activity,consumerListener,null,permissions);
    }

    /**
     * 获取多个权限
     */
    public static void getPermissions(FragmentActivity activity,OnConsumerPermissionListener consumerListener,
        OnDenyPermissionListener denyListener,  String... permission) {
        // A null activity makes the call a silent no-op, and no callback of any kind fires.
        if (activity == null) {
            return;
        }
        // requestEach emits one Permission per requested name, so accept runs once for each of
        // them and listeners may be called several times for a single request.
        new RxPermissions(activity).requestEach(permission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) {
                        // This local shadows the varargs parameter and holds the single name
                        // carried by this result.
                        String permission = result.name;
                        String permissionDesc = getPermissionDesc(permission);
                        if (result.granted) {
                            if (consumerListener != null) {
                                consumerListener.onAllowed(permission,permissionDesc);
                            }
                            // The global observer is notified after the caller's listener, in
                            // addition to it, for every outcome.
                            PermissionConfig.INSTANCE.onAllowed(activity, permission, permissionDesc);
                        } else if (result.shouldShowRequestPermissionRationale) {
                            // Rationale true means the user denied the permission, but the system
                            // will still prompt next time.
                            if (denyListener != null) {
                                denyListener.onDeny(permission,permissionDesc);
                            }
                            PermissionConfig.INSTANCE.onDeny(activity, permission, permissionDesc);
                        } else {
                            // Rationale false after a denial means the system will not prompt
                            // again, so the result goes to onDenyAndNeverAsk, which shows the
                            // settings dialog when no global observer is set. The caller's deny
                            // listener gets the same onDeny for both kinds of denial.
                            if (denyListener != null) {
                                denyListener.onDeny(permission,permissionDesc);
                            }
                            PermissionConfig.INSTANCE.onDenyAndNeverAsk(activity, permission, permissionDesc);
                        }
                    }
                });
    }

    public static void getFragmentPermissions(final Fragment fragment, final OnConsumerPermissionListener consumerListener, String... permission) {
        // Returns without requesting anything if the fragment has no context yet.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        new RxPermissions(fragment).requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission result) {
                String permission = result.name;
                String permissionDesc = getPermissionDesc(permission);
                if (result.granted) {
                    if (consumerListener != null) {
                        consumerListener.onAllowed(permission,permissionDesc);
                    }
                    // The context is read again as each result arrives, so it reflects the
                    // fragment's state at that moment.
                    PermissionConfig.INSTANCE.onAllowed(fragment.getContext(), permission, permissionDesc);
                } else if (result.shouldShowRequestPermissionRationale) {
                    // Here denials go only to the global observer; the caller's listener hears
                    // about grants alone.
                    PermissionConfig.INSTANCE.onDeny(fragment.getContext(), permission, permissionDesc);
                } else {
                    PermissionConfig.INSTANCE.onDenyAndNeverAsk(fragment.getContext(), permission, permissionDesc);
                }
            }
        });
    }

    /**
     * 获取单个权限
     */
    public static void getPermission(final FragmentActivity activity, String permission, final OnObserverPermissionListener listener) {
        if (activity == null) {
            return;
        }
        new RxPermissions(activity).requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission result) {
                // With a null listener the request and the system dialog still run, but the
                // results are dropped; PermissionConfig is never consulted in this method.
                if (listener == null) {
                    return;
                }
                String permission = result.name;
                String permissionDesc = getPermissionDesc(permission);
                if (result.granted) {
                    listener.onAllowed(activity, permission, permissionDesc);
                } else if (result.shouldShowRequestPermissionRationale) {
                    listener.onDeny(activity, permission, permissionDesc);
                } else {
                    listener.onDenyAndNeverAsk(activity, permission, permissionDesc);
                }
            }
        });
    }

    public static void getFragmentPermission(final Fragment fragment, String permission, final OnObserverPermissionListener listener) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        new RxPermissions(fragment).requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission result) {
                if (listener == null) {
                    return;
                }
                String permission = result.name;
                String permissionDesc = getPermissionDesc(permission);
                if (result.granted) {
                    // As in getFragmentPermissions, the context is fetched again on each callback.
                    listener.onAllowed(fragment.getContext(), permission, permissionDesc);
                } else if (result.shouldShowRequestPermissionRationale) {
                    listener.onDeny(fragment.getContext(), permission, permissionDesc);
                } else {
                    listener.onDenyAndNeverAsk(fragment.getContext(), permission, permissionDesc);
                }
            }
        });
    }

    public static void showPromptDialog(final Context context, String permissionDesc) {
        // Returns silently when there is no context to build the dialog or to open settings from.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // permissionDesc fills the %1$s slot; a null label from getPermissionDesc is formatted as
        // the text null.
        String message = String.format("请在手机的「权限管理」中，将「%1$s」权限，设置为「允许」后再试试!", permissionDesc);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("提示");
        alertDialog.setMessage(message);
        // The dialog can be cancelled, so back or tapping outside closes it just as the negative
        // button does.
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details page for this app, using a package-scheme URI built
                // from the app's own package name.
                Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appIntent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                context.startActivity(appIntent);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Maps a permission or permission-group name to a short label; any name not matched, including
     * null, returns null.
     */
    public static String getPermissionDesc(String permission) {
        String permissionDesc = null;

        // Each branch accepts both the group constant and its member permissions, so
        // READ_CALENDAR, WRITE_CALENDAR and the calendar group all get the same label.
        if(TextUtils.equals(Manifest.permission_group.CALENDAR, permission)||TextUtils.equals(Manifest.permission.READ_CALENDAR, permission)||TextUtils.equals(Manifest.permission.WRITE_CALENDAR, permission)){
            permissionDesc = "日历";
        }else if(TextUtils.equals(Manifest.permission.CAMERA, permission)){
            permissionDesc = "相机";
        }else if(TextUtils.equals(Manifest.permission_group.CONTACTS, permission)||TextUtils.equals(Manifest.permission.READ_CONTACTS, permission)||TextUtils.equals(Manifest.permission.WRITE_CONTACTS, permission)||TextUtils.equals(Manifest.permission.GET_ACCOUNTS, permission)){
            permissionDesc = "通信录";
        }else if(TextUtils.equals(Manifest.permission_group.LOCATION, permission)||TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, permission)||TextUtils.equals(Manifest.permission.ACCESS_COARSE_LOCATION, permission)){
            permissionDesc = "定位";
        }else if(TextUtils.equals(Manifest.permission_group.MICROPHONE, permission)||TextUtils.equals(Manifest.permission.RECORD_AUDIO, permission)){
            permissionDesc = "录音";
        }else if(TextUtils.equals(Manifest.permission.READ_PHONE_STATE, permission)){
            permissionDesc = "获取手机信息";
        }else if(TextUtils.equals(Manifest.permission.CALL_PHONE, permission)){
            permissionDesc = "拨打电话";
        }else if(TextUtils.equals(Manifest.permission_group.CALL_LOG, permission)||TextUtils.equals(Manifest.permission_group.PHONE, permission)||TextUtils.equals(Manifest.permission.READ_CALL_LOG, permission)||TextUtils.equals(Manifest.permission.WRITE_CALL_LOG, permission)||TextUtils.equals(Manifest.permission.ADD_VOICEMAIL, permission)||TextUtils.equals(Manifest.permission.USE_SIP, permission)||TextUtils.equals(Manifest.permission.PROCESS_OUTGOING_CALLS, permission)){
            permissionDesc = "电话";
        }else if(TextUtils.equals(Manifest.permission_group.SENSORS, permission)||TextUtils.equals(Manifest.permission.BODY_SENSORS, permission)){
            permissionDesc = "传感器";
        }else if(TextUtils.equals(Manifest.permission_group.SMS, permission)||TextUtils.equals(Manifest.permission.SEND_SMS, permission)||TextUtils.equals(Manifest.permission.RECEIVE_SMS, permission)||TextUtils.equals(Manifest.permission.READ_SMS, permission)||TextUtils.equals(Manifest.permission.RECEIVE_WAP_PUSH, permission)||TextUtils.equals(Manifest.permission.RECEIVE_MMS, permission)){
            permissionDesc = "短信";
        }else if(TextUtils.equals(Manifest.permission_group.STORAGE, permission)||TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permission)||TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)){
            permissionDesc = "存储";
        }

        return permissionDesc;
    }
}
