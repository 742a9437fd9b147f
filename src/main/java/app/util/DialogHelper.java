/*
 * Builds AlertDialogs about runtime permissions that cannot be cancelled, hands each one to
 * DialogManager to show, and reads dialog text from string-array resources. The value of
 * ActivityCompat.shouldShowRequestPermissionRationale decides which message and buttons a dialog
 * gets. Confirm, cancel and retry taps go back to the caller through ConfirmCallback or
 * ReCallListener, while the settings button opens this app's details page in system settings. One
 * lazily created instance serves all callers. The static hasPermission treats every permission as
 * granted below API 23.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import app.dialog.DialogManager;

/**
 * 选择弹出框工具
 */

public class DialogHelper {

    /**
     * Called by the retry button that showPermissionDialog adds when a rationale may still be
     * shown.
     */
    public interface ReCallListener {
        void onReCall();
    }

    /**
     * Receives the positive and negative taps from showConfirmDialog. A call is skipped when the
     * button's id was 0 or when callback is null.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Any resource id passed as 0 leaves out that title, message or button. When a rationale is
     * due, the dialog shows hasPermissionTipsId and a confirm button. Otherwise it shows
     * nonePermissionTipsId and has no positive button. In that second case, if negativeId is also
     * 0, the dialog has no button at all.
     */
    public void showConfirmDialog(final Activity activity, final String permission, int titleId,
                                     int hasPermissionTipsId, int nonePermissionTipsId,
                                     int positiveId,int negativeId,final ConfirmCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        if(titleId != 0) {
            builder.setTitle(titleId);
        }

        // needSetting is true when the system reports that no rationale should be shown. In that
        // branch the confirm button is never added.
        boolean needSetting = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if(!needSetting ){
            if (hasPermissionTipsId != 0) {
                builder.setMessage(hasPermissionTipsId);
            }
            if(positiveId != 0) {
                builder.setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
        } else {
            if (nonePermissionTipsId != 0) {
                builder.setMessage(nonePermissionTipsId);
            }
        }
        if(negativeId != 0){
            builder.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        DialogManager.getInstance().showDialog(builder.create());
    }

    /**
     * The title is always grant_fail_title. Without a rationale, the only button opens this app's
     * page in system settings. With a rationale, the button calls listener.onReCall when the
     * listener is not null.
     */
    public void showPermissionDialog(final Activity activity, String permission, final ReCallListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        boolean tipsPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (!tipsPermission) {
            builder.setMessage(R.string.grant_tip_message2);
            // 从设置中授权
            builder.setPositiveButton(R.string.grant_btn_setting,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI carrying this app's own package name tells the
                            // settings screen which app's details page to open.
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    });

        } else {
            builder.setMessage(R.string.grant_tip_message);
            builder.setPositiveButton(R.string.grant_fail_btn,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (listener != null) {
                                listener.onReCall();
                            }
                        }
                    });
        }
        DialogManager.getInstance().showDialog(builder.create());
    }


    /**
     * Check to see if a permission is already granted. If the device runs below Marshmallow,
     * all permissions are treated as granted.
     */
    public static boolean hasPermission(String permission, Context context) {
        // Below API 23 the check returns true at once, without calling checkSelfPermission.
        return !isMarshmallowOrLater() ||
                isPermissionGranted(permission, context);
    }

    private static boolean isPermissionGranted(String permission, Context context) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Built on the first getInstance call and shared after that.
     */
    private static DialogHelper instance ;

    private DialogHelper(){};

    /**
     * Double-checked locking: the lock is taken only while instance is still null. The second
     * check stops two threads that both saw null from each building an instance.
     */
    public static DialogHelper getInstance(){
        if(instance == null){
            synchronized (DialogHelper.class){
                if(instance == null){
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The title and lines of the dialog of this type and id: the string array "dialog_TYPE_ID",
     * title first; null when there is none.
     */
    public Object[] getDialogData(String type, Integer id) {
        // Reads resources through HBCApplication.instance, so no Activity is needed, but that
        // field must already be set.
        Context context = HBCApplication.instance;
        // getIdentifier looks the array up by name at run time and returns 0 when none exists. For
        // example, type "order" with id 3 looks for dialog_order_3, and a null id is appended as
        // "null".
        int arrayId = context.getResources().getIdentifier("dialog_" + type + "_" + id, "array", context.getPackageName());
        if (arrayId == 0) {
            return null;
        }
        String[] lines = context.getResources().getStringArray(arrayId);
        // Element 0 is the title and the rest, possibly none, are the lines: {T, a, b} gives {"T",
        // {"a", "b"}}. An array with no elements throws at lines[0].
        return new Object[]{lines[0], java.util.Arrays.copyOfRange(lines, 1, lines.length)};
    }
}
