package geo;

import java.io.Serializable;

/**
 * A point on the map, latitude first.
 */
public class GeoPoint implements Serializable {
    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
