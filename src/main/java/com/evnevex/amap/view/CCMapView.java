/*
 * Adds drawing helpers to AMap's 2D MapView, each going through getMap() and converting GeoPoints
 * with AmapUtils.toLatLng as they stand, so callers convert coordinates first when needed.
 * Markers, lines, polygons and text pile up on the map until clearMap. The listener setter
 * forwards load and camera events from AMap to one MapActionListener.
 */
package com.evnevex.amap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.TextOptions;

import java.util.List;

import geo.GeoPoint;

/**
 * The AMap 2D map with the drawing the order screens need: markers, routes, city fences and their
 * names, and fitting the camera to a set of points.
 */
public class CCMapView extends MapView {

    public CCMapView(Context context) {
        super(context);
    }

    public CCMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getaMap() {
        return getMap();
    }

    public Marker addMarker(int iconRes, String title, GeoPoint point) {
        return getMap().addMarker(new MarkerOptions()
                .position(AmapUtils.toLatLng(point))
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)));
    }

    public void drawPolyline(List<GeoPoint> points, int width, int color, boolean dotted) {
        // Width and color come in the opposite order from CCGoogleMapView.drawPolyline, which
        // takes color first.
        PolylineOptions options = new PolylineOptions().width(width).color(color).setDottedLine(dotted);
        for (GeoPoint point : points) {
            options.add(AmapUtils.toLatLng(point));
        }
        getMap().addPolyline(options);
    }

    public void drawPolygon(List<GeoPoint> points, int strokeColor, int strokeWidth, int fillColor) {
        // The polygon closes on its own from the last point back to the first; fillColor covers
        // the inside.
        PolygonOptions options = new PolygonOptions().strokeColor(strokeColor).strokeWidth(strokeWidth).fillColor(fillColor);
        for (GeoPoint point : points) {
            options.add(AmapUtils.toLatLng(point));
        }
        getMap().addPolygon(options);
    }

    /**
     * Writes text at the middle of the area the points span.
     */
    public void drawText(String text, int fontSize, int color, List<GeoPoint> points) {
        LatLngBounds bounds = AmapUtils.getBounds(points);
        // The center is the midpoint of the bounding box: points spanning latitude 30 to 32 and
        // longitude 120 to 124 put the text at (31, 122), which for a concave fence can fall
        // outside its edge.
        LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        getMap().addText(new TextOptions().position(center).text(text).fontSize(fontSize).fontColor(color));
    }

    public void clearMap() {
        getMap().clear();
    }

    public void zoomToPoints(List<GeoPoint> points, int padding) {
        // Fits the box AmapUtils.getBounds makes from this one list, with padding in pixels around
        // it.
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(AmapUtils.getBounds(points), padding));
    }

    public void setCCMapActionListener(final MapActionListener listener) {
        // AMap keeps one listener of each kind, so a second call replaces the hooks of the first.
        getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
        getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Fires repeatedly while the camera moves; onCameraChangeFinish fires once it
                // settles.
                listener.onCameraChange(cameraPosition);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                listener.onCameraChangeFinish(cameraPosition);
            }
        });
    }

    public void setMapInfoWindowGenerator(InfoWindowGenerator generator) {
        getMap().setInfoWindowAdapter(generator);
    }

    public interface MapActionListener {
        void onMapLoaded();

        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    /**
     * Builds the whole window of a marker; the default frame is not used.
     */
    public abstract static class InfoWindowGenerator implements AMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {
            // Subclasses implement getInfoWindow, the one abstract method left.
            return null;
        }
    }
}
