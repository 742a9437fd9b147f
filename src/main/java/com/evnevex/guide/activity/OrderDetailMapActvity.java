/*
 * Shows one order on a map: the start and destination addresses in an info panel and, once the map
 * has loaded, either a route fetched from the server or a line through the order's guide points of
 * interest. The order comes in through the static field set by start(), not through the Intent.
 * onCreate passes it to showOrder, which registers the map listeners and fills the address texts.
 * Drawing waits for onMapLoaded, which calls refreshMap to pick the route or the POI path. Every
 * coordinate goes through adjustPoint before it is drawn, and the activity forwards its lifecycle
 * calls to the map view.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.evnevex.amap.view.AmapUtils;
import com.evnevex.amap.view.CCMapView;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuidePoiBean;
import com.evnevex.guide.data.bean.MapRoadBean;
import com.evnevex.guide.data.bean.MapRoadStepBean;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.map.MapInfoBg;

import app.request.DirectionRequest;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单-地图页面
 */
@ContentView(R.layout.activity_order_detail_map_layout)
public class OrderDetailMapActvity extends BaseMessageHandlerActivity {

    /**
     * Marker payloads for the start and end pins. The info window generator passes them to
     * MapInfoBg.setMarkerData, which separates the start and end windows from POI windows, whose
     * markers carry a GuidePoiBean.
     */
    public static final String MARKER_BG_START = "marker_bg1";
    public static final String MARKER_BG_END = "marker_bg2";

    /**
     * Shared by all instances: start() sets it, onCreate and every drawing method read it, and
     * onDestroy clears it once the page is finishing, so the order is not kept after the page closes.
     */
    static Order order;

    @ViewInject(R.id.map_toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.order_map_info_layout)
    RelativeLayout infoLayout;
    @ViewInject(R.id.order_map_address_start)
    TextView startAddressText;
    @ViewInject(R.id.order_map_address_end)
    TextView endAddressText;

    @ViewInject(R.id.map_view_map_layout)
    CCMapView mapView;

    /**
     * When true, refreshMap returns at once without drawing anything.
     */
    private boolean routeRequested = false;

    /**
     * The order goes into the static field rather than the Intent, so it is not part of the Intent
     * extras or the saved instance state.
     */
    public static void start(Context context, Order order) {
        context.startActivity(new Intent(context, OrderDetailMapActvity.class));
        OrderDetailMapActvity.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The map view gets onCreate here, and the overrides below pass on the matching resume,
        // save, pause and destroy calls.
        mapView.onCreate(savedInstanceState);

        // A process restarted by the system no longer holds the order, so there is nothing to show.
        if (order == null) {
            finish();
            return;
        }
        showOrder(order);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showOrder(Order order) {
        // Registers the map listeners first, so the load callback can draw this order later; the
        // address texts are filled straight away.
        setupMap();
        // 信息标签
        infoLayout.setVisibility(View.VISIBLE);
        startAddressText.setText(order.getStartAddress());
        endAddressText.setText(order.getDestAddress());
    }

    private void setupMap() {
        try {
            // refreshMap is called only from onMapLoaded, so markers and lines are added once the
            // map is ready, not during onCreate.
            mapView.setCCMapActionListener(new CCMapView.MapActionListener() {
                @Override
                public void onMapLoaded() {
                    refreshMap();
                }

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                }
            });

            mapView.setMapInfoWindowGenerator(new CCMapView.InfoWindowGenerator() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // A new MapInfoBg is built for each marker whose window is shown. It gets the
                    // object attached to that marker: a background string for start and end, a
                    // GuidePoiBean for a POI.
                    MapInfoBg infoBg = new MapInfoBg(OrderDetailMapActvity.this);
                    infoBg.setMarkerData(marker.getObject());
                    return infoBg;
                }
            });
        } catch (Exception e) {
        }
    }

    private void showGuidePois() {
        if (mapView != null) {
            // Clears earlier markers and lines so that a repeated call does not stack drawings on
            // top of each other.
            mapView.clearMap();
        }

        addStartMarker();
        addEndMarker();

        // Only POI coordinates go into this list, so the blue line and the camera fit leave out
        // the start and end pins. For example, three POIs give a three-point polyline; no POIs
        // give no line and no camera move.
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        List<GuidePoiBean> pois = order.getGuidePoiList();
        if (pois != null && pois.size() > 0) {
            for (GuidePoiBean bean : pois) {
                // Latitude and longitude arrive as strings, and Double.valueOf throws
                // NumberFormatException for text that is not a number.
                GeoPoint p = new GeoPoint(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
                adjustPoint(p);
                // The bean is attached to its marker so that the info window can show that POI's
                // data.
                mapView.addMarker(getPoiIcon(bean), bean.getName(), p).setObject(bean);
                points.add(p);
            }
        }

        if (points.size() > 0) {
            mapView.drawPolyline(points, 12, Color.parseColor("#24B5FF"), false);
        }

        fitMapToPoints(points);
    }

    private int getPoiIcon(GuidePoiBean bean) {
        // Types 1 to 5 get the big pointer icon; every other type falls through to the small one.
        switch (bean.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return R.mipmap.map_line_pointer_big;
        }
        return R.mipmap.map_line_pointer_small;
    }

    private void showRouteWhileWaiting() {
        requestRoute();
    }

    private void refreshMap() {
        // Skips drawing when a route was already requested, there is no order, the order fails
        // isGenerOrder, or there is no map view.
        if (routeRequested || order == null || !order.isGenerOrder() || mapView == null) return;
        // A waiting order shows the server route from start to destination; any other order shows
        // its guide POIs.
        if (order.isWaiting()) {
            showRouteWhileWaiting();
        } else {
            showGuidePois();
        }
    }

    private void requestRoute() {
        // The request needs both coordinate strings; if either is empty, nothing is requested and
        // no route is drawn.
        if (TextUtils.isEmpty(order.getStartAddressPoi()) || TextUtils.isEmpty(order.getDestAddressPoi()))
            return;

        DirectionRequest request = new DirectionRequest(order.getStartAddressPoi(), order.getDestAddressPoi(), String.valueOf(order.getServiceCountryId()));
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // Responses of any other type are ignored, and nothing is drawn.
                if (response instanceof MapRoadBean) {
                    drawRoute((MapRoadBean) response);
                }
            }
        });
        // No progress dialog is shown; the request runs quietly behind the map.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Parses the order's start coordinate string, adjusts it and pins it with the start icon and
     * label. It returns the point so drawRoute can begin its line there.
     */
    private GeoPoint addStartMarker() {
        GeoPoint point = parsePoint(order.getStartAddressPoi());
        adjustPoint(point);
        if (point != null) {
            mapView.addMarker(R.mipmap.map_start_pointer, "出发", point).setObject(MARKER_BG_START);
        }
        return point;
    }

    private GeoPoint addEndMarker() {
        GeoPoint point = parsePoint(order.getDestAddressPoi());
        adjustPoint(point);
        if (point != null) {
            mapView.addMarker(R.mipmap.map_end_pointer, "送达", point).setObject(MARKER_BG_END);
        }
        return point;
    }

    /**
     * The polyline runs from the start pin, through the end coordinate of each route step in
     * order, to the end pin. For example, a reply with two steps gives four points, and the camera
     * is fitted to all four.
     */
    private void drawRoute(MapRoadBean bean) {
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

        points.add(addStartMarker());

        if (bean != null && bean.getSteps() != null && bean.getSteps().size() > 0) {
            for (MapRoadStepBean stepBean : bean.getSteps()) {
                double lat = Double.parseDouble(stepBean.getEndCoordinate().getLat());
                double lng = Double.parseDouble(stepBean.getEndCoordinate().getLng());
                GeoPoint p = new GeoPoint(lat, lng);
                adjustPoint(p);
                points.add(p);
            }
        }

        points.add(addEndMarker());

        mapView.drawPolyline(points, 12, Color.parseColor("#24B5FF"), false);

        fitMapToPoints(points);
    }

    /**
     * A null or empty list returns without moving the camera.
     */
    public void fitMapToPoints(List<GeoPoint> points) {
        if (points == null || points.size() == 0)
            return;

        mapView.zoomToPoints(points, 1000);
    }

    /**
     * Reads a "lat,lng" string with latitude first, so "31.2,121.4" gives GeoPoint(31.2, 121.4). A
     * null, empty or comma-less string gives null, and any fields after the second are ignored.
     */
    private GeoPoint parsePoint(String poi) {
        if (TextUtils.isEmpty(poi) || !poi.contains(",")) {
            return null;
        }
        String[] p = poi.split(",");
        return new GeoPoint(Double.valueOf(p[0]), Double.valueOf(p[1]));
    }

    private void adjustPoint(GeoPoint point) {
        // Only orders whose service city id equals one of these two ids send the point to
        // AmapUtils.convertToGps. Its return value is not used, so any change is made to the given
        // point. The same two city ids control fence conversion in OrderJourneyDetailActivity.
        if (order != null && ("1269".equals(order.getServiceCityId()) || "1270".equals(order.getServiceCityId()))) {
            AmapUtils.convertToGps(point);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Clears the static order so it does not outlive the page; a page recreated on rotation
        // is not finishing, and its new instance still reads the order.
        if (isFinishing()) {
            order = null;
        }
    }
}
