package app.util;

import android.location.Location;

/**
 * Where the device was last located (null until a location is known).
 */
public class LocationHelper {

    public static Location lastLocation;
}
