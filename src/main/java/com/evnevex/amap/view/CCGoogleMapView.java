/*
 * Wraps Google's MapView. init forwards onCreate and asks for the map asynchronously, and map
 * stays null until onMapReady stores it, so addMarker returns null before then. An info-window
 * generator set early is kept and applied when the map arrives, and the callback's refresh then
 * lets the caller draw.
 */
package com.evnevex.amap.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import geo.GeoPoint;

/**
 * The Google map of the order screen (services abroad), with the same drawing as CCMapView. Calls
 * made before the map is ready are dropped; the callback's refresh() draws once it is.
 */
public class CCGoogleMapView extends MapView {

    private GoogleMap map;
    private InfoWindowGenerator infoWindowGenerator;

    public CCGoogleMapView(Context context) {
        super(context);
    }

    public CCGoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(AppCompatActivity activity, final MapLoadCallback callback) {
        // MapView needs its lifecycle forwarded; onCreate with no saved state has to come before
        // getMapAsync.
        onCreate(null);
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Applies a generator given before the map was ready;
                // setGoogleMapInfoWindowGenerator covers the later case.
                if (infoWindowGenerator != null) {
                    map.setInfoWindowAdapter(infoWindowGenerator);
                }
                callback.refresh();
            }
        });
    }

    public void setGoogleMapInfoWindowGenerator(InfoWindowGenerator generator) {
        infoWindowGenerator = generator;
        if (map != null) {
            map.setInfoWindowAdapter(generator);
        }
    }

    public Marker addMarker(GeoPoint point, String title, BitmapDescriptor icon, float anchorU, float anchorV, Object tag) {
        if (map == null || point == null) {
            return null;
        }
        Marker marker = map.addMarker(new MarkerOptions().position(toLatLng(point)).title(title).icon(icon).anchor(anchorU, anchorV));
        if (marker != null) {
            // The tag rides on the marker so click or info-window code can get the caller's object
            // back.
            marker.setTag(tag);
        }
        return marker;
    }

    public void drawPolyline(List<GeoPoint> points, int color, int width) {
        if (map == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions().color(color).width(width);
        for (GeoPoint point : points) {
            // Null points are skipped, so the line joins only the remaining ones.
            if (point != null) {
                options.add(toLatLng(point));
            }
        }
        map.addPolyline(options);
    }

    public void zoomToPoints(List<GeoPoint> points, int padding) {
        if (map == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (GeoPoint point : points) {
            if (point != null) {
                builder.include(toLatLng(point));
                any = true;
            }
        }
        // Building bounds with no point included fails, so an all-null or empty list leaves the
        // camera as it is.
        if (any) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    public void clear() {
        if (map != null) {
            map.clear();
        }
    }

    private static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.latitude, point.longitude);
    }

    /**
     * Told when the map is ready to be drawn on.
     */
    public interface MapLoadCallback {
        void refresh();
    }

    /**
     * Gives callers a generator type named like CCMapView's while keeping Google's adapter
     * contract.
     */
    public interface InfoWindowGenerator extends GoogleMap.InfoWindowAdapter {
    }
}
