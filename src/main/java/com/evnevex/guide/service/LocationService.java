/*
 * Polls the device location and uploads it. A background thread posts an empty message to a
 * main-looper handler once every LocationHelper.minIntervalMillis. The handler stores the helper's
 * location in lastLocation and hands it to uploadLocation, which sends a valid coordinate pair to
 * the server and then stops location updates. All shared state is static, so getLocation works
 * without a reference to the service.
 */
package com.evnevex.guide.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.BaseRequest;
import app.request.UploadPositionRequest;

import app.util.LocationHelper;

public class LocationService extends Service {

    /**
     * The poll loop tests this flag before each pass, so it must already be true when onCreate
     * starts the thread, or the thread ends at once.
     */
    public static Boolean running = false;

    static LocationHelper locationHelper;
    static String lastLocation;
    private Thread pollThread;
    /**
     * Bound to the main looper, so reading the location and sending the upload request happen on
     * the UI thread whichever thread posted the message.
     */
    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (locationHelper != null) {
                    lastLocation = locationHelper.getLocation();
                    uploadLocation(lastLocation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationHelper = new LocationHelper(HBCApplication.instance);
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts one message, then sleeps minIntervalMillis. The loop continues
                // while running stays true and ends when the thread is interrupted.
                while (running) {
                    try {
                        handler.sendEmptyMessage(0);
                        Thread.sleep(LocationHelper.minIntervalMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        pollThread.start();
    }

    /**
     * Only queues a refresh. The message is handled later, so the value returned is the one stored
     * by the previous handled message, or null if none has run yet.
     */
    public static String getLocation() {
        handler.sendEmptyMessage(0);
        return lastLocation;
    }

    private static void uploadLocation(String location) throws Exception {
        Logger.info("LBS获取经纬度：" + location);
        // E.g. "31.2,121.4" splits into two parts and is uploaded; an empty string or one without
        // a comma is only logged, and updates stay on.
        if (!TextUtils.isEmpty(location) && location.contains(",")) {
            String[] temps = location.split(",");
            if (temps.length >= 2) {
                Logger.info("LBS关闭经纬度获取");
                locationHelper.stopLocationUpdates();
                Logger.info("LBS上报经纬度：" + temps[0] + "," + temps[1]);
                UploadPositionRequest request = new UploadPositionRequest(temps[0], temps[1]);
                new ApiRequest(HBCApplication.instance, request, new LocationCallback(HBCApplication.instance, location)).send();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The thread is usually sleeping, so the interrupt raises InterruptedException there and
        // run returns.
        pollThread.interrupt();
        locationHelper.stopLocationUpdates();
        locationHelper = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * All three callbacks are empty, so the upload result is not acted on.
     */
    static class LocationCallback extends ErrorHandlingCallback {

        String location;
        Context context;

        public LocationCallback(Context context, String location) {
            super(context);
            this.location = location;
            this.context = context;
        }

        @Override
        public void onResponse(Object result) {

        }

        @Override
        public void onFailure(BaseRequest request, RequestResult requestResult) {

        }

        @Override
        public void onNetworkError(APIException apiException) {

        }
    }

}
