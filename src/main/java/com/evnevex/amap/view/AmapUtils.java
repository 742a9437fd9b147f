/*
 * Converts server points to map coordinates and builds bounds. convertToGps estimates the mainland
 * offset at a point from the polynomial-and-sine terms of transformLat and transformLng, turns
 * those offsets from meters into degrees on an ellipsoid, and subtracts them in place. getBounds
 * collects the points of several lists for camera fitting and label placement.
 */
package com.evnevex.amap.view;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import java.util.List;

import geo.GeoPoint;

/**
 * Coordinate helpers. Points come from the server in the mainland's offset system (GCJ-02); in the
 * regions where the map tiles use plain GPS (WGS-84) they are converted back before drawing.
 */
public class AmapUtils {

    /**
     * Semi-major axis in meters and squared eccentricity of the ellipsoid whose radii convert the
     * offsets below.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.latitude, point.longitude);
    }

    /**
     * Converts the point in place from GCJ-02 to WGS-84 and returns it.
     */
    public static GeoPoint convertToGps(GeoPoint point) {
        // The series are centered on longitude 105 and latitude 35: a point at latitude 39.9,
        // longitude 116.4 gives x 11.4 and y 4.9.
        double dLat = transformLat(point.longitude - 105.0, point.latitude - 35.0);
        double dLng = transformLng(point.longitude - 105.0, point.latitude - 35.0);
        double radLat = point.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius A(1-EE)/magic^1.5, or for longitude by the parallel's
        // radius A/sqrt(magic)*cos(lat), times π/180, turns the meter offsets into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The offset is taken at the given point, not at the unknown GPS point, so this is a
        // one-step inverse; because the point changes in place, converting it twice moves it
        // twice.
        point.latitude = point.latitude - dLat;
        point.longitude = point.longitude - dLng;
        return point;
    }

    public static void convertAllToGps(List<GeoPoint> points) {
        if (points == null) {
            return;
        }
        for (GeoPoint point : points) {
            convertToGps(point);
        }
    }

    /**
     * The smallest box holding every point of every list.
     */
    @SafeVarargs
    public static LatLngBounds getBounds(List<GeoPoint>... pointLists) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (List<GeoPoint> points : pointLists) {
            if (points == null) {
                continue;
            }
            for (GeoPoint point : points) {
                if (point != null) {
                    builder.include(toLatLng(point));
                }
            }
        }
        return builder.build();
    }

    private static double transformLat(double x, double y) {
        // sqrt(abs(x)) keeps the term defined west of longitude 105, where x is negative.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
