/*
 * Shows an order's route on a Google map together with its start and end addresses. bindOrder sets
 * up the map and, when Google support is available, fills the address texts and calls refreshMap.
 * Waiting orders request a road route from the server; other orders have their guide points drawn
 * directly. Both drawing paths clear the map, add start and end markers, rebuild markerPoints and
 * draw a polyline through it. fitMapBounds then zooms to that same list, so markerPoints is the
 * state shared by drawing and zooming.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.evnevex.amap.view.CCGoogleMapView;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuidePoiBean;
import com.evnevex.guide.data.bean.MapRoadBean;
import com.evnevex.guide.data.bean.MapRoadStepBean;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.map.MapInfoBg;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.request.DirectionRequest;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderMapView extends BaseOrderView implements CCGoogleMapView.MapLoadCallback {

    /**
     * Passed as the extra marker data for the start and end markers; guide-point markers pass
     * their GuidePoiBean in that position.
     */
    public static final String MARKER_BG_START = "marker_bg1";
    public static final String MARKER_BG_END   = "marker_bg2";

    @ViewInject(R.id.order_map_info_layout)
    RelativeLayout mapInfoLayout;
    @ViewInject(R.id.order_map_address_start)
    TextView startAddressText;
    @ViewInject(R.id.order_map_address_end)
    TextView endAddressText;

    @ViewInject(R.id.map_view_map_layout)
    CCGoogleMapView mapView;
    private boolean mapPaused = false;
    /**
     * Points of the last drawn polyline, which fitMapBounds reuses; each draw replaces the list
     * instead of adding to it.
     */
    private List<GeoPoint> markerPoints = new ArrayList<GeoPoint>();

    public OrderMapView(Context context) {
        this(context, null);
    }

    public OrderMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.order_map_view, this);
        ViewInjector.getInstance().inject(this, view);

        // Even with a null listener, setOnClickListener marks the view clickable, so taps that
        // land on it are consumed here.
        this.setOnClickListener(null);


    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        initMap();
        try {
            // Without Google support the address block is hidden and no drawing is attempted;
            // exceptions thrown in this block are caught.
            if(HBCApplication.checkGoogleSupport()) {
                mapInfoLayout.setVisibility(VISIBLE);
                startAddressText.setText(order.getStartAddress());
                endAddressText.setText(order.getDestAddress());
                refreshMap();
            }else{
                mapInfoLayout.setVisibility(GONE);
            }
        }catch (Exception e){

        }
    }

    private void initMap(){
        try {
            // The context must be an AppCompatActivity. Otherwise the cast throws, the catch skips
            // setup, and the info-window generator is never installed.
            mapView.init((AppCompatActivity) this.getContext(), this);
            mapView.setGoogleMapInfoWindowGenerator(new CCGoogleMapView.InfoWindowGenerator() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Each call builds a new MapInfoBg from the marker's tag, so the window shows
                    // the data attached to that marker.
                    MapInfoBg mapInfoBg = new MapInfoBg(OrderMapView.this.activity);
                    mapInfoBg.setMarkerData(marker.getTag());
                    return mapInfoBg;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }catch (Exception e){

        }
    }

    private void drawGuidePois() {
        if(mapView!=null){
            mapView.clear();
        }
        addStartMarker();
        addEndMarker();

        markerPoints = new ArrayList<>();
        List<GuidePoiBean> guidePois = this.order.getGuidePoiList();
        GuidePoiBean poiBean;
        if (guidePois != null && guidePois.size() > 0) {
            for (int i = 0; i < guidePois.size(); i++) {
                poiBean = guidePois.get(i);
                GeoPoint poiPoint = new GeoPoint(Double.valueOf(poiBean.getLatitude()), Double.valueOf(poiBean.getLongitude()));
                mapView.addMarker(poiPoint, poiBean.getName(), BitmapDescriptorFactory.fromResource(this.getPoiIcon(poiBean)), 0.5f, 0.5f, poiBean);
                markerPoints.add(poiPoint);
            }
        }
        // Only the guide points are joined; the start and end markers are not added to
        // markerPoints, so fitMapBounds zooms to the guide points alone.
        mapView.drawPolyline(markerPoints, Color.parseColor("#24B5FF"), 12);
    }


    private int getPoiIcon(GuidePoiBean bean) {
        int iconId;
        // Types 1 to 5 get the large pointer and every other type gets the small one; for example,
        // type 3 is large and type 0 or 6 is small.
        switch (bean.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                iconId = R.mipmap.map_line_pointer_big;
                break;
            default:
                iconId = R.mipmap.map_line_pointer_small;
                break;
        }
        return iconId;
    }

    private void fetchRoute(){
        requestRoadRoute();
    }

    @Override
    public void refresh(){
        refreshMap();
    }


    private void refreshMap() {
        if (mapPaused || order == null || !order.isGenerOrder() || mapView == null) {
            return;
        }
        // Waiting orders go through the asynchronous route request, which draws and fits when the
        // response arrives; other orders are drawn and fitted at once.
        if (order.isWaiting()) {
            fetchRoute();
        } else {
            drawGuidePois();
            fitMapBounds();
        }
    }

    private void requestRoadRoute(){
        // Both endpoints are required; if either is empty, no request is sent and the map keeps
        // its current content.
        if(TextUtils.isEmpty(order.getStartAddressPoi()) || TextUtils.isEmpty(order.getDestAddressPoi())){
            return;
        }

        DirectionRequest directionRequest = new DirectionRequest(
                order.getStartAddressPoi(),
                order.getDestAddressPoi(),
                String.valueOf(order.getServiceCountryId())
        );
        ApiRequest apiRequest = new ApiRequest(activity, directionRequest, new ErrorHandlingCallback(activity) {
            @Override
            public void onResponse(Object obj) {
                // Only a MapRoadBean response is drawn; any other object is dropped.
                if (obj instanceof MapRoadBean) {
                    drawRoad((MapRoadBean)obj);
                }
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private GeoPoint addStartMarker() {
        GeoPoint startPoint = parseLatLng(this.order.getStartAddressPoi());
        if (startPoint != null) {
            mapView.addMarker(startPoint, "出发", BitmapDescriptorFactory.fromResource(R.mipmap.map_start_pointer), 0.5f, 0.9f, MARKER_BG_START);
        }
        return startPoint;
    }

    private GeoPoint addEndMarker() {
        GeoPoint endPoint = parseLatLng(this.order.getDestAddressPoi());
        if (endPoint != null) {
            mapView.addMarker(endPoint, "送达", BitmapDescriptorFactory.fromResource(R.mipmap.map_end_pointer), 0.5f, 0.9f, MARKER_BG_END);
        }
        return endPoint;
    }

    private void drawRoad(MapRoadBean roadBean) {
        if (!HBCApplication.checkGoogleSupport()) {
            return;
        }
        mapView.clear();
        markerPoints = new ArrayList<>();
        // The list runs from the start, through each step's end coordinate in order, to the end,
        // so the line follows the road from origin to destination.
        markerPoints.add(addStartMarker());
        if (roadBean != null && roadBean.getSteps() != null && roadBean.getSteps().size() > 0) {
            List<MapRoadStepBean> roadPoints = roadBean.getSteps();
            double lat, lng;
            for (MapRoadStepBean roadPoint : roadPoints) {
                lat = Double.parseDouble(roadPoint.getEndCoordinate().getLat());
                lng = Double.parseDouble(roadPoint.getEndCoordinate().getLng());
                GeoPoint startPoint = new GeoPoint(lat, lng);
                markerPoints.add(startPoint);
            }
        }
        markerPoints.add(addEndMarker());
        mapView.drawPolyline(markerPoints, Color.parseColor("#24B5FF"), 12);
        fitMapBounds();
    }

    public void fitMapBounds() {
        if(markerPoints==null || markerPoints.size()==0){
            return;
        }
        // Narrow displays get less padding: a width of 720 gives 120, and a width of 1080 gives
        // 450.
        int padding = ScreenUtil.getDisplayWidth() < 900 ? 120 : 450;
        mapView.zoomToPoints(markerPoints, padding);
    }

    private GeoPoint parseLatLng(String latLng) {
        // Expects "lat,lng", so "31.2,121.5" gives latitude 31.2 and longitude 121.5. An empty
        // string or one without a comma gives null, and a non-numeric part makes Double.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(latLng) && latLng.contains(",")) {
            String[] latLngs = latLng.split(",");
            return new GeoPoint(Double.valueOf(latLngs[0]), Double.valueOf(latLngs[1]));
        }
        return null;
    }

}
