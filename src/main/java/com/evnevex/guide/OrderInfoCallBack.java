package com.evnevex.guide;

import android.view.View;

import com.evnevex.guide.data.entity.Order;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The missed order the lost-order screen shows: {"status":200,"data":order} fills its rows for the
 * order type; a refusal or a failed request shows the screen's error page.
 */
public class OrderInfoCallBack extends RequestCallBack<String> {

    private final LostOrderInfoActivity activity;
    private final String orderType;

    public OrderInfoCallBack(LostOrderInfoActivity activity, String orderType) {
        this.activity = activity;
        this.orderType = orderType;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingLayout.setVisibility(View.GONE);
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") != 200) {
                activity.networkErrorLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.networkErrorLayout.setVisibility(View.GONE);
            activity.order = new Gson().fromJson(answer.optString("data"), Order.class);
            activity.setInitData(activity.order, orderType);
        } catch (Exception e) {
            activity.networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.networkErrorLayout.setVisibility(View.VISIBLE);
    }
}
