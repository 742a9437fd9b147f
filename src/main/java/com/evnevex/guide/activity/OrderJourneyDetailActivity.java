/*
 * Shows one day of an order's itinerary: a title, label tags, range and recommended-place texts,
 * and the start and end city fences drawn as polygons on a map. The day entity and date come from
 * the Intent or, after recreation, from the saved instance state. loadDailyRoute sends them to the
 * server, and showDailyInfo fills the texts from the reply. The fence lists are kept in fields. A
 * worker thread then asks the server which city the first point of each fence lies in, and it may
 * convert that fence's coordinates in place. When both checks are done, a message to the
 * main-thread handler hides the placeholder view and draws the fences.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapsInitializer;
import com.google.gson.Gson;
import com.evnevex.amap.view.AmapUtils;
import com.evnevex.amap.view.CCMapView;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderDailyEntity;
import com.evnevex.guide.data.entity.CityVo;
import com.evnevex.guide.data.entity.JourneyDetailPOAImpl;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.evnevex.tools.Logger;

import app.request.DailyRangeRequest;

import geo.GeoPoint;

import preference.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单-行程页面-每日页面
 *
 */
@ContentView(R.layout.activity_order_journey_detail)
public class OrderJourneyDetailActivity extends BaseMessageHandlerActivity {

    /**
     * These keys are used both for the Intent extras that open this page and for the saved
     * instance state, so restoreArguments reads either source the same way.
     */
    public static final String KEY_DETAIL_ENTITY = "key_order_detail_entity";
    public static final String KEY_DATE_STR = "key_order_date_str";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.order_journey_detail_title)
    TextView titleText;
    @ViewInject(R.id.order_journey_detail_tags)
    AutoNextLineLinearlayout tagsLayout;
    @ViewInject(R.id.order_journey_detail_sub_sinpet_1)
    TextView routeScopeText;
    @ViewInject(R.id.order_journey_detail_sub_sinpet_2)
    TextView routePlacesText;

    @ViewInject(R.id.hbc_mapview)
    CCMapView mapView;
    @ViewInject(R.id.holder_view)
    View holderView;

    /**
     * The day entity and date text. restoreArguments sets them and onSaveInstanceState writes them
     * back.
     */
    JourneyDetailPOAImpl journeyDetail;
    String dateStr;
    /**
     * Fence polygons from the day reply. loadCityFences sets them on the main thread, verifyCity
     * may convert them on the worker thread, and they are drawn on the main thread once the
     * handler message arrives.
     */
    List<GeoPoint> startFence;
    List<GeoPoint> endFence;

    /**
     * The handler is created as a field on the main thread, so handleMessage runs there. The
     * worker thread posts to it once both city checks are finished, and the message code is never
     * read.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker may send its message after onDestroy cleared the queue; the map view is
            // destroyed by then, so nothing is drawn.
            if (isDestroyed()) {
                return;
            }
            // The placeholder view is hidden just before the fences are drawn.
            if (holderView != null) {
                holderView.setVisibility(View.GONE);
            }
            drawCityFences();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MapsInitializer.loadWorldGridMap(true);

        mapView.onCreate(savedInstanceState);

        // restoreArguments has to run before loadDailyRoute and showTitle, because both
        // read journeyDetail and dateStr.
        restoreArguments(savedInstanceState);

        loadDailyRoute();

        showTitle();
    }

    private void showTitle() {
        // Passes the day's date string to the action bar; it is null if neither the Intent nor the
        // saved state held one.
        getSupportActionBar().setTitle(dateStr);
    }

    private void restoreArguments(Bundle savedInstanceState) {
        // Saved state comes before the Intent: after recreation, the values from
        // onSaveInstanceState are used; on first launch, the Intent extras.
        if (savedInstanceState != null) {
            journeyDetail = (JourneyDetailPOAImpl) savedInstanceState.getSerializable(KEY_DETAIL_ENTITY);
            dateStr = savedInstanceState.getString(KEY_DATE_STR);
        } else {
            Intent intent = getIntent();
            journeyDetail = (JourneyDetailPOAImpl) intent.getSerializableExtra(KEY_DETAIL_ENTITY);
            dateStr = intent.getStringExtra(KEY_DATE_STR);
        }
    }

    private void loadDailyRoute() {
        // The request is built from the day entity's start city, city, type, description and label
        // string, together with the date text.
        DailyRangeRequest request = new DailyRangeRequest(journeyDetail.startCityId, journeyDetail.cityId, journeyDetail.type, dateStr, journeyDetail.description, journeyDetail.labelsStr);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // The reply is cast directly to OrderDailyEntity, so a reply of another type
                // throws ClassCastException here.
                OrderDailyEntity orderDailyEntity = (OrderDailyEntity) response;
                showDailyInfo(orderDailyEntity);
            }
        });
        apiRequest.send();
    }

    private void showDailyInfo(OrderDailyEntity orderDailyEntity) {
        // 标题
        if (journeyDetail != null) {
            // For example, description "A" with stayCityInfo "B" gives the title "A,B"; an empty
            // stayCityInfo leaves the description alone.
            String title = journeyDetail.description;
            if (!TextUtils.isEmpty(journeyDetail.stayCityInfo)) {
                title = title + "," + journeyDetail.stayCityInfo;
            }
            titleText.setText(title);
        }
        // 副标题
        if (!TextUtils.isEmpty(orderDailyEntity.getRouteScope())) {
            String scope;
            // The prefix depends on the reply's type: 0 or 1 gets the in-city range prefix, 2 the
            // plain range prefix, and any other type the popular-cities prefix. For example, type
            // 2 with scope "X" shows "范围:X".
            if (orderDailyEntity.getType() == 1 || orderDailyEntity.getType() == 0) {
                scope = "市内范围:" + orderDailyEntity.getRouteScope();
            } else if (orderDailyEntity.getType() == 2) {
                scope = "范围:" + orderDailyEntity.getRouteScope();
            } else {
                scope = "热门城市:" + orderDailyEntity.getRouteScope();
            }
            routeScopeText.setText(scope);
            routeScopeText.setVisibility(View.VISIBLE);
        } else {
            // An empty scope hides the line instead of showing a prefix with nothing after it.
            routeScopeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDailyEntity.getRoutePlaces())) {
            String place = "推荐景点:" + orderDailyEntity.getRoutePlaces();
            routePlacesText.setText(place);
            routePlacesText.setVisibility(View.VISIBLE);
        } else {
            routePlacesText.setVisibility(View.GONE);
        }
        showTags();

        loadCityFences(orderDailyEntity);
    }

    private void showTags() {
        // With no labels list, the tag row is left as it is, neither filled nor hidden; an empty
        // list hides it.
        if (journeyDetail == null || journeyDetail.labels == null) return;
        List<JourneyDetailPOAImpl.JourneyDetailLabel> labels = journeyDetail.labels;
        if (labels.size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            // Old tags are removed first, so a second call does not add them twice.
            tagsLayout.removeAllViews();
            for (int i = 0; i < labels.size(); i++) {
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.order_detail_tag_bg);
                // Padding and margins are in raw pixels, while the text size is in sp.
                textView.setPadding(25, 8, 25, 8);
                textView.setText(labels.get(i).name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(0xfff49f1f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every tag except the first gets a 15-pixel gap on its left, so the row starts
                // flush with its container.
                if (i != 0) {
                    params.leftMargin = 15;
                } else {
                    params.leftMargin = 0;
                }
                tagsLayout.addView(textView, params);
            }
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
    }

    private void loadCityFences(OrderDailyEntity orderDailyEntity) {
        startFence = orderDailyEntity.getStartCityFence();
        endFence = orderDailyEntity.getEndCityFence();
        // Only the first vertex of each fence is sent for the city lookup. A null or empty fence
        // gives null, which verifyCity skips.
        GeoPoint start = (startFence == null || startFence.size() <= 0) ? null : startFence.get(0);
        GeoPoint end = (endFence == null || endFence.size() <= 0) ? null : endFence.get(0);

        verifyCitiesAsync(start, end);
    }

    private void drawCityFences() {
        boolean hasStartFence = false;
        boolean hasEndFence = false;
        // Each non-empty fence is drawn with the same green stroke and translucent fill.
        if (startFence != null && startFence.size() > 0) {
            mapView.drawPolygon(startFence, Color.argb(150, 125, 211, 32), 8, Color.argb(90, 125, 211, 32));
            hasStartFence = true;
        }
        if (endFence != null && endFence.size() > 0) {
            mapView.drawPolygon(endFence, Color.argb(150, 125, 211, 32), 8, Color.argb(90, 125, 211, 32));
            hasEndFence = true;
        }

        // With both fences, the camera fits bounds that cover both, and city names are drawn
        // inside the fences only for type 3. With one fence, it fits that fence alone. With no
        // fences, the camera does not move.
        if (hasEndFence && hasStartFence) {
            mapView.getaMap().moveCamera(CameraUpdateFactory.newLatLngBounds(AmapUtils.getBounds(startFence, endFence), 0));

            if (journeyDetail != null) {
                if (!TextUtils.isEmpty(journeyDetail.startCityName) && journeyDetail.type == 3) {
                    mapView.drawText(journeyDetail.startCityName, 100, Color.argb(125, 30, 55, 1), startFence);
                }
                if (!TextUtils.isEmpty(journeyDetail.cityName) && journeyDetail.type == 3) {
                    mapView.drawText(journeyDetail.cityName, 100, Color.argb(125, 30, 55, 1), endFence);
                }
            }
        } else if (hasStartFence) {
            mapView.getaMap().moveCamera(CameraUpdateFactory.newLatLngBounds(AmapUtils.getBounds(startFence), 0));
        } else if (hasEndFence) {
            mapView.getaMap().moveCamera(CameraUpdateFactory.newLatLngBounds(AmapUtils.getBounds(endFence), 0));
        }
    }

    private void verifyCitiesAsync(final GeoPoint startPoint, final GeoPoint endPoint) {
        // The city lookup blocks on a network reply, so it runs on a new thread instead of the
        // main thread.
        new Thread(() -> verifyCities(startPoint, endPoint)).start();
    }

    private void verifyCities(GeoPoint startPoint, GeoPoint endPoint) {
        // Start and end are checked one after the other on the same thread, and the message is
        // sent only after both return, so drawing sees any conversion. If both points are null,
        // the message is still sent and the fences are drawn unconverted.
        verifyCity(startPoint, 0);
        verifyCity(endPoint, 1);
        handler.sendEmptyMessage(1);
    }

    private void verifyCity(GeoPoint point, int type) {
        if (point == null) return;
        try {
            // Any failure here, such as bad JSON or a missing data object making data.toString()
            // throw, is caught and logged, and the fence stays unconverted.
            String result = fetchCityInfo(point);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                Gson gson = new Gson();
                CityVo city = gson.fromJson(data.toString(), CityVo.class);
                if (city != null) {
                    String log = "cityId:" + city
                            .getCityId() + " countryId:" + city.getCountryId() + " cityName:" + city.getCityName() + " countryName:" + city.getCountryName();
                    // Converts the fence chosen by type (0 for start, otherwise end) when the
                    // reply has one of two fixed country and city id pairs. The same city ids
                    // trigger point conversion in OrderDetailMapActvity.
                    if (city.getCountryId() == 77 && city.getCityId() == 1269) {
                        if (type == 0) {
                            AmapUtils.convertAllToGps(startFence);
                        } else {
                            AmapUtils.convertAllToGps(endFence);
                        }
                    }
                    if (city.getCountryId() == 78 && city.getCityId() == 1270) {
                        if (type == 0) {
                            AmapUtils.convertAllToGps(startFence);
                        } else {
                            AmapUtils.convertAllToGps(endFence);
                        }
                    }
                    // The resolved city is only logged, never shown.
                    Logger.debug(log);

                }
            }
        } catch (Throwable throwable) {
            Logger.error("error", throwable);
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
        // Only non-null values are saved; a missing key reads back as null in restoreArguments.
        if (journeyDetail != null) {
            outState.putSerializable(KEY_DETAIL_ENTITY, journeyDetail);
        }
        if (dateStr != null) {
            outState.putString(KEY_DATE_STR, dateStr);
        }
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
        // Removes pending handler messages so that drawCityFences does not run for a message
        // queued before destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Waits for the server reply and returns it as a string, so it is called only from the worker
     * thread started in verifyCitiesAsync. It sends the point's latitude and longitude as strings,
     * plus the stored user id, or an empty string if none is saved.
     */
    public String fetchCityInfo(GeoPoint point) {
        String url = "https://api-gw.travel-guide.example/gapp/poi/v1.0/g/city";
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("latitude", String.valueOf(point.latitude));
        params.put("longitude", String.valueOf(point.longitude));
        params.put("userId", UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));

        // This ApiRequest gets no request object and no callback; it is used only for its
        // executeSync call.
        ApiRequest postRequest = new ApiRequest(this, null, null);

        String result = postRequest.executeSync(url, params);
        return result;
    }
}
