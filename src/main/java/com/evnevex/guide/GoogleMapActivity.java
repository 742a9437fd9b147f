/*
 * Shows a driving route between a departure point and a destination on a Google map. onCreate
 * reads the two points from the intent as "lat,lng" strings, checks that Play services are
 * present, drops start and end markers and sends a directions request built by MapNavigator
 * through the inherited http client. RouteLoadTask turns a directions JSON string into lists of
 * point maps off the main thread, then on the main thread draws a red polyline and fits the camera
 * to the two endpoints. latLng1 and latLng2 are state shared by onCreate, getBounds and drawRoute,
 * so they must be set before the task's result is drawn.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.util.EventTracker;
import com.evnevex.guide.util.MapNavigator;
import com.evnevex.guide.util.RouteParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.common.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoogleMapActivity extends BasicActivity {

    /**
     * Only the Play-services-available branch of onCreate assigns this, so it stays null when that
     * check fails.
     */
    GoogleMap mGoogleMap;
    /**
     * Departure point parsed in onCreate; used for the start marker, as the first polyline vertex
     * and as one input to getBounds.
     */
    LatLng latLng1;
    /**
     * Destination point; used for the end marker, as the last polyline vertex and as the other
     * input to getBounds.
     */
    LatLng latLng2;

    @ViewInject(R.id.map_info)
    TextView mapInfo;
    @ViewInject(R.id.map_empty_layout)
    RelativeLayout emptyLayout;

    /**
     * Sorts the two endpoints into a southwest and a northeast corner. Example: latLng1 (34, 135)
     * and latLng2 (35, 139) give km1 34 < 35, so km1 becomes 35 and km2 34, and wn 135 < 139, so
     * wn becomes 139 and wn2 135. The result is bounds from (34, 135) to (35, 139), the same as
     * when the points are passed the other way round.
     */
    private LatLngBounds getBounds() {
        double km1 = latLng1.latitude;
        double km2 = latLng2.latitude;
        double wn = latLng1.longitude;
        double wn2 = latLng2.longitude;

        // latLng1 is read again for the smaller value because km1 has just been overwritten and no
        // temporary copy is kept.
        if (km1 < km2) {
            km1 = km2;
            km2 = latLng1.latitude;
        }

        if (wn < wn2) {
            wn = wn2;
            wn2 = latLng1.longitude;
        }

        // The smaller latitude and longitude form the first corner and the larger ones the second,
        // the southwest-then-northeast order LatLngBounds takes.
        LatLng ll1 = new LatLng(km2, wn2);
        LatLng ll2 = new LatLng(km1, wn);

        return new LatLngBounds(ll1, ll2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        ViewUtils.inject(this);
        getSupportActionBar().hide();

        // The intent must carry extras. distance is shown as given, so "12.5" appears as
        // "参考路线：12.5km".
        Bundle bundle = getIntent().getExtras();
        String departLocation = bundle.getString("deptLocation");
        String destinationLocation = bundle.getString("destLocation");
        String distance = bundle.getString("distance");
        mapInfo.setText("参考路线：" + distance + "km");

        // Done before any BitmapDescriptorFactory call, which needs the maps library initialized.
        MapsInitializer.initialize(getApplicationContext());
        int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        // Without Play services a non-cancelable dialog is shown, its button is handled by
        // MapErrorClickListener, and no markers or route are added.
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, this, googlePlayStatus);
            new AlertDialog.Builder(this)
                    .setTitle("您没有安装Google地图服务")
                    .setMessage("请在手机上安装Google地图")
                    .setCancelable(false)
                    .setPositiveButton("确定", new MapErrorClickListener(this))
                    .show();
        } else {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mGoogleMap = mapFragment.getMap();

            // With either location empty, the placeholder layout is shown and the method returns
            // before parsing, so latLng1 and latLng2 stay null and no request is sent.
            if(ValidateUtils.isEmpty(departLocation) || ValidateUtils.isEmpty(destinationLocation)){
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            emptyLayout.setVisibility(View.GONE);

            // Each location string is split on the comma, e.g. "35.68,139.76" becomes
            // LatLng(35.68, 139.76). A string without a comma or with non-numeric parts throws
            // here.
            String[] departArray = departLocation.split(",");
            String[] destinationArray = destinationLocation.split(",");
            latLng1 = new LatLng(Double.parseDouble(departArray[0]), Double.parseDouble(departArray[1]));
            latLng2 = new LatLng(Double.parseDouble(destinationArray[0]), Double.parseDouble(destinationArray[1]));

            // Zoom 6 centred on the start point is only the first view; drawRoute later fits the
            // camera to both endpoints.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng1, 6);
            mGoogleMap.animateCamera(cameraUpdate);

            // Anchor (0.5, 1.0) puts the bottom centre of the icon on the point, so the pin's tip
            // marks the location.
            MarkerOptions startOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)).anchor(0.5f, 1.0f).position(latLng1);
            mGoogleMap.addMarker(startOptions);

            MarkerOptions endOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)).anchor(0.5f, 1.0f).position(latLng2);
            mGoogleMap.addMarker(endOptions);
            String url = MapNavigator.getDirectionsUrl(latLng1, latLng2);
            loadData(url);
        }
    }

    /**
     * The response is handled by RouteRequestCallback, which is given this activity.
     */
    private void loadData(String url) {
        http.send(ApiConfig.HTTP_METHOD, url,
                new RouteRequestCallback(this));
    }

    /**
     * Returns true without inflating anything, so the menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;
            // After finish() there is no return or break, so control goes on to the default branch
            // and the superclass also handles the item.
            case android.R.id.home:
                EventTracker.onEvent(this, "c");
                finish();

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @OnClick({R.id.map_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back_btn:
                EventTracker.onEvent(this, "c");
                finish();
                break;
        }
        // Runs for every clicked view, after the back-button case.
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        EventTracker.onEvent(this, "v13");
        super.onResume();
    }

    /**
     * Raw AsyncTask: the parameters are JSON strings and the result is the parsed route list.
     */
    class RouteLoadTask extends AsyncTask {

        /**
         * Parses only the first string. Any exception from JSON parsing or RouteParser is printed
         * and null is returned, which drawRoute treats as having no route points.
         */
        protected List fetchRoute(String... strings) {
            List list = null;
            try {
                JSONObject json = new JSONObject(strings[0]);
                RouteParser routeParser = new RouteParser();
                list = routeParser.parse(json);
                System.out.println("do in background:" + list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Builds the polyline as latLng1, then every step point of every leg, then latLng2. Each
         * list element must itself be a List of HashMaps holding "lat" and "lng" as numeric
         * strings. With a null or empty list only the two endpoints are joined, and the width and
         * colour are not set, because they are applied only inside the loop.
         */
        protected void drawRoute(List list) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(latLng1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    List steps = (List) list.get(i);
                    for (int j = 0; j < steps.size(); j++) {
                        HashMap hashMap = (HashMap) steps.get(j);
                        double lat = Double.parseDouble((String) hashMap.get("lat"));
                        double lng = Double.parseDouble((String) hashMap.get("lng"));
                        points.add(new LatLng(lat, lng));
                    }

                    polylineOptions.addAll(points);
                    points.clear();
                    polylineOptions.width(8f);
                    polylineOptions.color(Color.RED);
                }
            }
            polylineOptions.add(latLng2);

            // The camera is fitted to the two endpoints only, not to the intermediate route
            // points.
            LatLngBounds bounds = getBounds();
            if (null != bounds) {
                // 100 is the padding in pixels between the bounds and the map edges.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                mGoogleMap.animateCamera(cameraUpdate);
            }

            mGoogleMap.addPolyline(polylineOptions);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRoute((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, where map calls are allowed.
            drawRoute((List) result);
        }
    }

}
