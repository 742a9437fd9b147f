/*
 * Shows the flights that match a search passed in as a SearchFlightBean and returns the one the
 * user picks to the caller as an activity result. onCreate restores the search, from saved state
 * first and then from the launching intent. It builds the list and its footer, and loadFlights
 * then sends a by-number or a by-city request depending on flightType. A successful response
 * replaces the flights field, which both the adapter and onItemClick read. Picking a flight with
 * full arrival data returns it at once, while a city-search entry without it is fetched again by
 * number before returning.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.FlightAdapter;
import com.evnevex.guide.data.bean.FlightBean;
import com.evnevex.guide.data.bean.SearchFlightBean;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import app.request.BaseRequest;
import app.request.FlightByNumberRequest;
import app.request.FlightsByCityRequest;

import app.util.DateHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fg_pick_flight_list)
public class PickFlightListActivity extends BaseMessageHandlerActivity implements AdapterView.OnItemClickListener {

    public static final int TYPE_FLIGHT_SEARCH_REQUEST = 1;
    public static final int TYPE_FLIGHT_RESULT_REQUEST = 2;

    /**
     * Serves as both the intent extra and the saved-state key for the search, so restoreSearchBean
     * can read either source with one name.
     */
    public static final String KEY_SEARCH_FLIGHT_BEAN = "key_search_flight_bean";
    /**
     * Extra under which the chosen FlightBean is handed back with RESULT_OK.
     */
    public static final String KEY_RESULT_FLIGHT_BEAN = "key_result_flight_bean";

    @ViewInject(R.id.flight_info)
    TextView flightInfoText;
    @ViewInject(R.id.fromto)
    TextView fromToText;
    @ViewInject(R.id.number_flite)
    TextView flightNumberText;

    @ViewInject(R.id.flight_empty_layout)
    View emptyFlightLayout;
    @ViewInject(R.id.empty_wifi_layout)
    View emptyWifiLayout;
    @ViewInject(R.id.view)
    View flightView;

    @ViewInject(R.id.flight_list)
    ListView flightList;

    private LinearLayout showAllLayout;
    private FlightAdapter flightAdapter;
    /**
     * Null until the first successful response. It is handed to the adapter on each refresh, and
     * onItemClick indexes into it by list position.
     */
    private ArrayList<FlightBean> flights;
    private SearchFlightBean searchBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is nothing to query or show without a search. Finishing before initViews matters
        // because initViews and loadFlights both dereference searchBean.
        restoreSearchBean(savedInstanceState);
        if (searchBean == null) {
            finish();
            return;
        }
        initViews();
        loadFlights();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing the search into the bundle lets a recreated activity read it from saved state
        // rather than from the intent.
        if (searchBean == null) {
            return;
        }
        if (outState != null) {
            outState.putSerializable(KEY_SEARCH_FLIGHT_BEAN, searchBean);
        }
    }

    /**
     * Saved state wins over the intent whenever a bundle exists. Either source may yield null,
     * which onCreate treats as a reason to finish.
     */
    private void restoreSearchBean(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            searchBean = (SearchFlightBean) savedInstanceState.getSerializable(KEY_SEARCH_FLIGHT_BEAN);
        } else {
            Intent intentData = getIntent();
            if (intentData != null) {
                searchBean = (SearchFlightBean) intentData.getSerializableExtra(KEY_SEARCH_FLIGHT_BEAN);
            }
        }
    }

    public void initViews() {
        flightAdapter = new FlightAdapter(this);
        flightList.setAdapter(flightAdapter);
        // ListView itself toggles this layout as the adapter becomes empty or not. It starts
        // hidden here until the adapter is refreshed.
        flightList.setEmptyView(emptyFlightLayout);
        showAllLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.flight_show_all, null);
        showAllLayout.setVisibility(View.GONE);
        // The footer is added as not selectable, so a tap on it never reaches onItemClick with a
        // position past the end of flights. It stays hidden until a response has at least one
        // flight.
        flightList.addFooterView(showAllLayout, null, false);
        flightList.setOnItemClickListener(this);
        emptyFlightLayout.setVisibility(View.GONE);
        // Type 2 shows the route as "from-to", so cities A and B give "A-B". Any other type shows
        // the flight number.
        if (searchBean.flightType == 2) {
            fromToText.setText(searchBean.flightFromCity + "-" + searchBean.flightToCity);
        } else {
            fromToText.setText(searchBean.flightNo);
        }
        flightView.setOnClickListener(view -> onBackClicked(view));
        emptyWifiLayout.setOnClickListener(view -> onWifiRetryClicked((View) view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Hides the offline layout and repeats the same request. showLoadFailed shows the layout again
     * if the network is still down.
     */
    private void onWifiRetryClicked(View view) {
        emptyWifiLayout.setVisibility(View.GONE);
        loadFlights();
    }

    private void loadFlights() {
        try {
            // Reformats the stored yyyy-MM-dd date into the header's display pattern. A parse
            // failure is only logged, and the request below still goes out.
            String flightDate = DateHelper.convertDatePattern("yyyy-MM-dd", "yyyy年M月d日 EE", searchBean.flightDate);
            flightInfoText.setVisibility(View.VISIBLE);
            flightInfoText.setText(flightDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseRequest apiRequest;
        // Type 1 queries by flight number, date and order type. Every other type queries by the
        // from and to city ids.
        if (searchBean.flightType == 1) {
            apiRequest = new FlightByNumberRequest(searchBean.flightNo, searchBean.flightDate, String.valueOf(searchBean.orderType));
        } else {
            apiRequest = new FlightsByCityRequest(String.valueOf(searchBean.flightFromCityId), String.valueOf(searchBean.flightToCityId), searchBean.flightDate);
        }
        ApiRequest request = new ApiRequest(this, apiRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult data) {
                super.onFailure(request, data);
                showLoadFailed();
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                showLoadFailed();
            }

            @Override
            public void onResponse(Object obj) {
                // A response that is not an ArrayList is ignored, leaving the list and header as
                // they were.
                if (obj instanceof ArrayList) {
                    flights = (ArrayList<FlightBean>) obj;
                    int count = 0;
                    if (flights != null) {
                        count = flights.size();
                    }
                    // With no flights only the count is hidden, and the footer keeps its earlier
                    // visibility. With 3 flights, for example, the count text is built around 3
                    // and the footer is shown.
                    if (count == 0) {
                        flightNumberText.setVisibility(View.GONE);
                    } else {
                        flightNumberText.setVisibility(View.VISIBLE);
                        flightNumberText.setText("共" + count + "趟 " + "请确认您的接机航班");
                        if (showAllLayout != null) {
                            showAllLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    refreshAdapter();
                }
            }
        });
        request.send();
    }

    /**
     * Used by the failure paths of both requests. The count and footer are always hidden, but the
     * retry layout appears only when NetworkUtil reports no connection, so a server error on a
     * working network shows no retry prompt.
     */
    private void showLoadFailed() {
        flightNumberText.setVisibility(View.GONE);
        showAllLayout.setVisibility(View.GONE);
        if (!NetworkUtil.isNetAvailable(this)) {
            emptyWifiLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes the current flights to the adapter and redraws. It is called only after a response
     * has replaced flights.
     */
    protected void refreshAdapter() {
        flightAdapter.setFlights(flights);
        flightAdapter.notifyDataSetChanged();
    }

    @Event(R.id.flight_empty_service_tv)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.flight_empty_service_tv) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into flights because the list has no header and its footer
        // cannot be clicked.
        FlightBean flight = flights.get(position);
        // A flight that already carries arrival date, time and airport is returned unchanged.
        if (!TextUtils.isEmpty(flight.arrDate) && !TextUtils.isEmpty(flight.arrTime)
                && !TextUtils.isEmpty(flight.arrAirport)) {
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT_FLIGHT_BEAN, flight);
            setResult(RESULT_OK, intent);
            finish();
        } else if (!TextUtils.isEmpty(flight.flightNo) && searchBean.flightType == 2) {
            FlightByNumberRequest flightByNumberRequest = new FlightByNumberRequest(flight.flightNo, searchBean.flightDate, String.valueOf(searchBean.orderType));
            // The request is built with the application context, but the callbacks still call
            // setResult and finish on this activity.
            new ApiRequest(HBCApplication.instance, flightByNumberRequest, new ApiListener() {
                @Override
                public void onResponse(Object obj) {
                    if (obj instanceof ArrayList) {
                        ArrayList<FlightBean> flightBeanList = (ArrayList<FlightBean>) obj;
                        if (flightBeanList != null && flightBeanList.size() > 0) {
                            for (FlightBean bean : flightBeanList) {
                                // The by-number result may hold several entries, and only the one
                                // whose arrival airport code matches the tapped flight is
                                // returned. If none matches, or the tapped flight has no code, the
                                // screen stays open with no message.
                                if (!TextUtils.isEmpty(flight.arrAirportCode) && flight.arrAirportCode.equals(bean.arrAirportCode)) {
                                    Intent intent = new Intent();
                                    intent.putExtra(KEY_RESULT_FLIGHT_BEAN, bean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    break;
                                }
                            }
                        } else {
                            // The toast appears only for an empty re-query result.
                            Toast.makeText(HBCApplication.instance, "航班查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(BaseRequest request, RequestResult data) {
                    // Reuses the list's failure display, which hides the count and footer that the
                    // earlier search had shown.
                    showLoadFailed();
                }

                @Override
                public void onNetworkError(APIException e) {
                    showLoadFailed();
                }
            }).send();
        }
    }
}
