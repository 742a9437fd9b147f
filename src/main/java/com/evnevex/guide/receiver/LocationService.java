/*
 * Keeps location state in static fields so that other classes can reach it without binding.
 * onCreate stores the running instance, and getLocation reads coordinates through that instance,
 * so the service must be created first. start() marks tracking as running, stamps the start time,
 * clears the log and launches a LocationRunnable thread. stop() only clears the flag and stamps
 * the stop time.
 */
package com.evnevex.guide.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evnevex.guide.util.LocationUtil;
import com.ralvivan.zfutil.util.DateUtil;

public class LocationService extends Service {
    final static String TAG = LocationService.class.getSimpleName();
    public static String startTime;
    public static String stopTime;
    public static StringBuilder locationLog = new StringBuilder();

    public LocationService() {
    }

    static Service service;
    static Thread locationThread;
    static boolean running;

    private IBinder binder = new LocationBinder();

    public class LocationBinder extends Binder {
    }

    public static String getLocation() {
        double[] location = LocationUtil.getCoordinates(service);
        // Returns the two coordinates in reverse array order, index 1 then index 0, joined by a
        // comma.
        return location[1] + "," + location[0];
    }

    public static void start() {
        running = true;
        startTime = DateUtil.getCurrentTime();
        locationLog = new StringBuilder();
        // The thread is created only once; after stop(), a later start() reuses it rather than
        // launching a new one.
        if (locationThread == null) {
            locationThread = new Thread(new LocationRunnable());
            locationThread.start();
        }
    }

    public static void stop() {
        running = false;
        stopTime = DateUtil.getCurrentTime();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "LocationService-onBind--");
        return binder;
    }

    @Override
    public void onCreate() {
        service = this;
        super.onCreate();
    }

}
