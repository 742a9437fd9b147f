/*
 * Turns sensor readings that are strong on any of the three axes into a shake trigger. Each
 * trigger captures the top activity's screen, including a dialog from HbcService if one is
 * showing, saves it as a file, uploads it, and reports the current error info with the image URL
 * to statistics tracking. Shakes are throttled so that at most one capture starts per interval.
 * The ShakeInfo held in errorInfo is shared between the capture path and the upload callback, and
 * setErrorInfo can swap it at any time.
 */
package com.evnevex.guide.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.View;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.service.HbcService;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;
import com.evnevex.tools.Logger;

import app.util.MediaUtils;
import app.util.ShakeManager;
import app.util.StatisticsTracker;

import preference.UserPreferences;

import java.io.File;
import java.util.HashMap;

public class ShakeDetector implements SensorEventListener {
    /*
     * The gForce that is necessary to register as shake.
     */
    private static final int FORCE_THRESHOLD = 18;
    /**
     * Minimum gap between accepted shakes, 10 000 ms; shakes inside it are ignored without
     * resetting the timer.
     */
    public static final long SHAKE_INTERVAL_MS = 10 * 1000;
    /**
     * Time of the last accepted shake; starting at 0 lets the first shake always pass the interval
     * check.
     */
    private long lastShakeTime = 0;
    /**
     * Error context to report; when it is null, the report carries only the user ID, if one is
     * stored.
     */
    ShakeManager.ShakeInfo errorInfo;

    public ShakeDetector(ShakeManager.ShakeInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorInfo(ShakeManager.ShakeInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // A reading counts as a shake when the absolute value on any axis exceeds 18; for example
        // (2, 19.5, 9.8) qualifies through y, while (-17, 0, 10) does not.
        boolean isShake = Math.abs(x) > FORCE_THRESHOLD | Math.abs(y) > FORCE_THRESHOLD |
                Math.abs(z) > FORCE_THRESHOLD;
        if (isShake) {
            //判断时间
            long currentTime = System.currentTimeMillis();
            // Example: with the last shake accepted at 100 000 ms, a shake at 105 000 ms is
            // dropped, and one at 110 000 ms is accepted and becomes the new reference.
            if (currentTime - lastShakeTime < SHAKE_INTERVAL_MS) {
                return;
            }
            lastShakeTime = currentTime;
            //触发截屏
            Logger.debug("tigger shake capture screen");
            try {
                Activity currentActivity = HBCApplication.getInstance().getTopActivity();
                // No capture happens when there is no top activity or it is finishing, yet the
                // throttle time is already updated, so this shake still blocks the next 10
                // seconds.
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    View decorView = currentActivity.getWindow().getDecorView();
                    // The drawing cache must be enabled and built before getDrawingCache yields
                    // the rendered window content.
                    decorView.setDrawingCacheEnabled(true);
                    decorView.buildDrawingCache();
                    Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                    Dialog mDialog = HbcService.getDialog();
                    // A showing service dialog lives in its own window, so it is drawn onto the
                    // activity bitmap separately.
                    if (mDialog != null && mDialog.isShowing()) {
                        View dialogDecorView = mDialog.getWindow().getDecorView();
                        dialogDecorView.setDrawingCacheEnabled(true);
                        dialogDecorView.buildDrawingCache();
                        int[] decorViewLocation = new int[2];
                        decorView.getLocationOnScreen(decorViewLocation);
                        int[] dialogDecorViewLocation = new int[2];
                        dialogDecorView.getLocationOnScreen(dialogDecorViewLocation);
                        Bitmap dialogBitmap = Bitmap.createBitmap(dialogDecorView.getDrawingCache(), 0, 0, dialogDecorView.getWidth(), dialogDecorView.getHeight());
                        Canvas canvas = new Canvas(bitmap);
                        // The dialog is placed at its screen position relative to the activity
                        // window; for example, a dialog at (60, 800) over a window at (0, 72) is
                        // drawn at (60, 728).
                        canvas.drawBitmap(dialogBitmap, dialogDecorViewLocation[0] - decorViewLocation[0], dialogDecorViewLocation[1] - decorViewLocation[1], new Paint());
                        dialogDecorView.destroyDrawingCache();
                    }
                    // The activity cache is released once the screenshot bitmap has been taken
                    // from it.
                    decorView.destroyDrawingCache();

                    //保存进文件
                    String fileName = "Snap_" + System.currentTimeMillis() + ".jpg";
                    boolean result = MediaUtils.saveBitmap(bitmap, HBCApplication.instance.getExternalFilesDir("image").getPath(), fileName, 50);
                    // When saving fails, no upload and no report happen for this shake.
                    if (result) {
                        // The path is rebuilt from the same directory and file name passed to
                        // saveBitmap, so the two must stay in step.
                        String filePath = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + fileName;
                        // The callback reads errorInfo when it is invoked, not when the shake
                        // occurred, so a setErrorInfo call in between changes which info receives
                        // the URL.
                        new ImageUploader(HBCApplication.instance, filePath, new UploadCallback() {
                            @Override
                            public void onSuccess(String uploadResult, String imageUrl) {
                                if (errorInfo != null) {
                                    errorInfo.device = imageUrl;
                                }
                                // Runs inside the upload callback.
                                reportErrorInfo();
                            }

                            @Override
                            public void onNetworkError(APIException e) {
                                // A failed upload still reports the error info, just without a
                                // capture URL.
                                reportErrorInfo();
                            }
                        }, false);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Accuracy changes are ignored; detection depends only on the values in onSensorChanged.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Builds the event properties by copying each non-empty ShakeInfo field under a fixed key:
     * code to error_code, url to error_message, message to error_net_code, tag to
     * error_server_code, device to error_capture_url and token to error_url. Null or empty fields
     * are omitted.
     */
    private void reportErrorInfo() {
        Logger.debug("shake and save errorInfo to sc system");
        HashMap<String, Object> map = new HashMap<>();
        if (errorInfo != null) {
            if (!TextUtils.isEmpty(errorInfo.code)) {
                map.put("error_code", errorInfo.code);
            }
            if (!TextUtils.isEmpty(errorInfo.url)) {
                map.put("error_message", errorInfo.url);
            }
            if (!TextUtils.isEmpty(errorInfo.message)) {
                map.put("error_net_code", errorInfo.message);
            }
            if (!TextUtils.isEmpty(errorInfo.tag)) {
                map.put("error_server_code", errorInfo.tag);
            }
            if (!TextUtils.isEmpty(errorInfo.device)) {
                map.put("error_capture_url", errorInfo.device);
            }
            if (!TextUtils.isEmpty(errorInfo.token)) {
                map.put("error_url", errorInfo.token);
            }
        }
        // The stored user ID is attached when present, even if errorInfo is null.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        if (!TextUtils.isEmpty(userId)) {
            map.put("attr_user_id", userId);
        }
        StatisticsTracker.getInstance().trackSensorsEvent("shake_error", map);
    }
}
