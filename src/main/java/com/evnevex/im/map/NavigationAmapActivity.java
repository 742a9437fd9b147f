/*
 * Shows one place on an AMap MapView, read from the intent's "longitude", "latitude" and "address"
 * extras, with a marker and a zoomed-in camera. The MapView is created in code and every lifecycle
 * step the activity gets is forwarded to it, which the map needs to draw and to free its
 * resources.
 */
package com.evnevex.im.map;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 地图上显示一条位置消息的地点（"longitude"、"latitude"、"address"）
 */
public class NavigationAmapActivity extends AppCompatActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing coordinate defaults to 0.
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        String address = getIntent().getStringExtra("address");
        mapView = new MapView(this);
        setContentView(mapView);
        // The map view must get onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // An empty or missing address falls back to the title "位置"; the up arrow finishes the
            // activity through onSupportNavigateUp.
            getSupportActionBar().setTitle(TextUtils.isEmpty(address) ? "位置" : address);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        LatLng place = new LatLng(latitude, longitude);
        AMap map = mapView.getMap();
        // The marker's title is the address, which may be null when none was passed.
        map.addMarker(new MarkerOptions().position(place).title(address));
        // Zoom level 16 centres the camera on the place at street level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is handed on after the activity's own, so the map follows the
        // screen's state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
