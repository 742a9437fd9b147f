/*
 * Parses the answer to the assessment screen's order request and writes it straight into that
 * screen's order field and networkLayout banner, then calls its initViewPrice to draw the price
 * rows.
 */
package com.evnevex.guide;

import android.view.View;

import com.evnevex.guide.data.entity.Order;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The order the assessment screen is about: {"status":200,"data":order} fills its price rows;
 * a refusal or a failed request shows the screen's network banner.
 */
public class LoadOrderCallback extends RequestCallBack<String> {

    private final AssessmentActivity activity;

    public LoadOrderCallback(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") != 200) {
                activity.networkLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The order is stored before initViewPrice runs, because that method reads it from the
            // activity.
            activity.order = new Gson().fromJson(answer.optString("data"), Order.class);
            activity.initViewPrice();
        } catch (Exception e) {
            activity.networkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.networkLayout.setVisibility(View.VISIBLE);
    }
}
