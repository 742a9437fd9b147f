/*
 * Turns the order request's answer into the finished-order screen's state. The parsed order goes
 * into fragment.order, which the other listeners and callbacks read later, so it must be set
 * before showOrderInfo. The loading layout is hidden on every path that still has a view.
 */
package com.evnevex.guide;

import android.view.View;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;
import com.evnevex.guide.adapter.JourneyAdapter;
import com.evnevex.guide.data.entity.Journey;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.utils.ListViewHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.List;

/**
 * The order a finished-order screen shows: {"status":200,"data":order} fills the screen (the order
 * type picks its rows) and its journey list, shown from the last journey; a refusal or a failed
 * request shows the error layout with its reload button.
 */
public class OrderInfoCallback extends RequestCallBack<String> {

    private final OrderInfoFragment fragment;
    /**
     * Kept from the request so that showOrderInfo lays out the rows for the type that was asked
     * for.
     */
    private final String orderType;

    public OrderInfoCallback(OrderInfoFragment fragment, String orderType) {
        this.fragment = fragment;
        this.orderType = orderType;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The fragment's view is gone, for example after the user left the screen, so no layout is
        // touched.
        if (fragment.getView() == null) {
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") != 200) {
                fragment.errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            Order order = new Gson().fromJson(answer.optString("data"), Order.class);
            // Set before the journey list and showOrderInfo, so that actions started from those
            // rows read the new order.
            fragment.order = order;
            fragment.errorLayout.setVisibility(View.GONE);
            List<Journey> journeys = order.getJourneys();
            // A null or empty journey list hides the whole journey section instead of showing an
            // empty list.
            if (journeys == null || journeys.isEmpty()) {
                fragment.journeyLayout.setVisibility(View.GONE);
            } else {
                fragment.journeyAdapter = new JourneyAdapter(fragment.getActivity(), fragment.getLastJourney(journeys));
                fragment.journeyList.setAdapter(fragment.journeyAdapter);
                // Runs after the adapter is set, so the height is worked out from the new rows.
                ListViewHelper.setListViewHeight(fragment.journeyList);
                fragment.journeyLayout.setVisibility(View.VISIBLE);
            }
            fragment.showOrderInfo(order, orderType);
        } catch (Exception e) {
            // This covers JSON and Gson errors and also exceptions from showOrderInfo. The loading
            // layout is already hidden, so only the error layout is left showing.
            e.printStackTrace();
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
