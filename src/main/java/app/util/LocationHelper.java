package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * The device's location from the system's location providers: updates every minIntervalMillis
 * (and distanceLevel meters), read as "longitude,latitude" for the position upload.
 */
public class LocationHelper implements LocationListener {

    /** Where the device was last located (null until a location is known). */
    public static Location lastLocation;
    public static long minIntervalMillis = 60 * 1000L;
    /** Wanted accuracy in meters; a fix less accurate than this still counts when it is the only one. */
    public static float accuracyLevel;
    public static float distanceLevel;

    private final LocationManager manager;

    @SuppressLint("MissingPermission")
    public LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, minIntervalMillis, distanceLevel, this, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && better(known)) {
                    lastLocation = known;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static boolean better(Location location) {
        return lastLocation == null || location.getTime() > lastLocation.getTime()
                || (accuracyLevel > 0 && location.getAccuracy() <= accuracyLevel && lastLocation.getAccuracy() > accuracyLevel);
    }

    /**
     * "longitude,latitude" of the last location, or null when none is known.
     */
    public String getLocation() {
        return lastLocation == null ? null : lastLocation.getLongitude() + "," + lastLocation.getLatitude();
    }

    public void stopLocationUpdates() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (better(location)) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
