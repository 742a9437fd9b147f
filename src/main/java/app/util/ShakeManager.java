/*
 * Listens to the accelerometer for shakes only while a preference flag is on, and for at most two
 * minutes per registration. register checks KEY_SHAKE_FLAG in PrefsStore, then reuses or creates
 * one ShakeDetector with the caller's ShakeInfo. It restarts the timeout on timeoutHandler and
 * registers with the SensorManager. The timeout message or an explicit unregister removes the
 * listener and cancels pending timeouts.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.receiver.ShakeDetector;
import com.evnevex.tools.Logger;

public class ShakeManager {
    private static ShakeManager instance;

    private SensorManager sensorManager;

    private Sensor sensor;

    private ShakeDetector shakeListener;

    private ShakeTimeoutHandler timeoutHandler;

    public static final int SHAKE_TIMEOUT_MS = 120000;//超时时间两分钟

    private ShakeManager(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The no-argument Handler binds to the Looper of the thread that builds the singleton, and
        // the timeout runs on that thread.
        timeoutHandler = new ShakeTimeoutHandler();
    }

    public static synchronized ShakeManager getInstance(Context ctx) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining an Activity.
            instance = new ShakeManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * 注册摇一摇事件(与unregister成对使用)
     *
     * @param info 实时摇一摇的额外参数
     */
    public void register(ShakeInfo info) {
        // 摇一摇事件开关
        if (!PrefsStore.getInstance(HBCApplication.appContext).getBooleanFlag(PrefsStore.KEY_SHAKE_FLAG, false)) {
            unregister();
            return;
        }
        Logger.debug("registerSensorEvent to shake observer");

        // The listener object is kept across registrations and only its info is replaced, so
        // calling register again re-registers that listener and restarts the timer.
        if (shakeListener == null) {
            shakeListener = new ShakeDetector(info);
        } else {
            shakeListener.setErrorInfo(info);
        }

        // Clearing before scheduling leaves at most one timeout pending.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(0, ShakeManager.SHAKE_TIMEOUT_MS);

        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 取消注册摇一摇事件
     */
    public void unregister() {
        Logger.debug("unregisterSensorEvent to shake observer");

        if (shakeListener != null && sensorManager != null) {
            sensorManager.unregisterListener(shakeListener, sensor);
            // Nulling the listener makes the next register build a fresh ShakeDetector.
            shakeListener = null;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public class ShakeTimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unregister();
        }
    }

    public static class ShakeInfo {
        public String code;
        public String device;
        public String message;
        public String token;
        public String tag;
        public String url;
    }
}
