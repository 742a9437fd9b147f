/*
 * Draws a reference route between two points on a Google map. onCreate reads the start and end as
 * "lat,lng" strings plus a distance label from the extras, then checks that Google Play services
 * is available before asking for the map. When the map arrives, the two markers are placed and a
 * directions request is sent. The routes come back as lists of lat/lng string maps, each drawn as
 * a red line from origin to destination, and then the camera fits both endpoints. map, origin and
 * destination are only set inside the map callback, and drawRoute and computeBounds read them, so
 * both can run only after the map is ready.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import request.DirectionsRequest;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 参考路线地图
 */
public class GoogleMapActivity extends BasicActivity {
    /**
     * Extra key for the client value passed to the directions request.
     */
    public static final String CLIENT_KEY = "client";

    @ViewInject(R.id.map_info)
    TextView infoText;
    @ViewInject(R.id.map_empty_layout)
    RelativeLayout emptyLayout;
    private GoogleMap map;
    /**
     * Raw "lat,lng" strings are kept because the directions request takes them in this form, while
     * the parsed LatLng fields drive the markers and bounds.
     */
    String deptLocation;
    String destLocation;
    private LatLng origin,destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        ViewUtils.inject(this);

        Bundle bundle = getIntent().getExtras();
        deptLocation = bundle.getString("deptLocation");
        destLocation = bundle.getString("destLocation");

        String distance = bundle.getString("distance");
        // The distance extra is appended as text with "km" after it, e.g. "12.5" gives the
        // reference-route label followed by 12.5km.
        infoText.setText(getString(R.string.reference_route) + distance + "km");

        //确保渲染一致
        MapsInitializer.initialize(getApplicationContext());

        //检查Google Play Services的可用性
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if (available == ConnectionResult.SUCCESS) {
            // The map comes to its callback once it is ready.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> {
                map = googleMap;
                // Without both endpoints nothing is drawn and no request is sent; only the empty
                // panel shows.
                if (StringUtils.isEmpty(deptLocation) || StringUtils.isEmpty(destLocation)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    // Each value must be "lat,lng" in decimal degrees, latitude first, e.g.
                    // "31.23,121.47" becomes latitude 31.23, longitude 121.47.
                    String[] dept = deptLocation.split(",");
                    String[] dest = destLocation.split(",");
                    origin = new LatLng(Double.parseDouble(dept[0]), Double.parseDouble(dept[1]));
                    destination = new LatLng(Double.parseDouble(dest[0]), Double.parseDouble(dest[1]));
                    //以起点为中心缩放地图
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 6));
                    //添加默认标记
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start))
                            .anchor(0.5f, 1f)
                            .position(origin));
                    // Both markers anchor at the bottom centre of their icon (0.5, 1), so the tip
                    // of each pin sits on its point.
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end))
                            .anchor(0.5f, 1f)
                            .position(destination));
                    //请求线路
                    requestRoute();
                }
            });
        }else {
            GooglePlayServicesUtil.getErrorDialog(available, this, available);
            // Without Play services the map cannot be used, so a non-cancelable dialog offers only
            // the button that closes the activity.
            new AlertDialog.Builder(this).setTitle(R.string.not_install_google_map)
                    .setMessage("请在手机上安装Google服务框架")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @OnClick({R.id.map_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back_btn :
                finish();
                break;
        }
    }

    //请求线路规划
    private void requestRoute() {
        String client = getIntent().getExtras().getString(CLIENT_KEY);
        // A null or empty client extra falls back to "g" before the request is built.
        if (client == null || client.equals("")) {
            client = "g";
        }
        DirectionsRequest request = new DirectionsRequest(null, client, deptLocation, destLocation);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(GoogleMapActivity.this) {
            @Override
            public void onResponse(Object data) {
                emptyLayout.setVisibility(View.GONE);
                // The callback delivers the routes as untyped data; the cast expects a list of
                // routes, each a list of points holding "lat" and "lng" strings.
                List<List<HashMap<String, String>>> routes = (List<List<HashMap<String, String>>>) data;
                drawRoute(routes);
            }
            @Override
            public void onFailure(RequestResult result) {
                super.onFailure(result);
                // The base callback's failure handling runs first, then the empty panel is shown;
                // markers already placed stay on the map.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        task.send();
    }

    private void drawRoute(List<List<HashMap<String, String>>> routes) {
        // Each route is its own line, which starts at the origin and ends at the destination;
        // with no routes the line is a straight segment between the two markers.
        if (routes == null || routes.size() == 0) {
            //在地图中显示线路
            map.addPolyline(new PolylineOptions().add(origin).add(destination));
        } else {
            //遍历所有路由
            for (int i = 0; i < routes.size(); i++) {
                // A new point list and new line options for each route keep one route's points out
                // of the other lines.
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                PolylineOptions lineOptions = new PolylineOptions();
                lineOptions.add(origin);
                //获取线路i
                List<HashMap<String, String>> path = routes.get(i);
                //获取i路线中所有点
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Every point must hold parseable "lat" and "lng" strings, e.g. lat "31.2" and
                    // lng "121.4" become LatLng(31.2, 121.4).
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
                //将所有点添加到线路
                lineOptions.addAll(points);
                //设定线路的宽度和颜色
                lineOptions.width(8);
                lineOptions.color(Color.RED);
                lineOptions.add(destination);
                //在地图中显示线路
                map.addPolyline(lineOptions);
            }
        }
        //设置展示的地图区域并缩放级别
        LatLngBounds bounds = computeBounds();
        if (bounds != null) {
            // The 100-pixel padding keeps both endpoints away from the map edge once the camera
            // has moved.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }
    //根据起点和终点设置地图的展示区域
    private LatLngBounds computeBounds() {
        // The south-west corner takes the smaller latitude and longitude and the north-east corner
        // the larger, so the order of the endpoints does not matter. For example, origin (31, 121)
        // and destination (22, 114) give sw (22, 114) and ne (31, 121).
        double swLat = Math.min(origin.latitude, destination.latitude);
        double neLat = Math.max(origin.latitude, destination.latitude);
        double swLng = Math.min(origin.longitude, destination.longitude);
        double neLng = Math.max(origin.longitude, destination.longitude);
        LatLng sw = new LatLng(swLat, swLng);
        LatLng ne = new LatLng(neLat, neLng);
        return new LatLngBounds(sw, ne);
    }
}
