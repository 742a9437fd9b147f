package com.evnevex.guide;

import android.widget.Toast;

import com.evnevex.guide.FinishOrderInfoActivity.OrderInfoFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The answer to an order step sent from the finished-order screen: accepted reloads the order, so
 * the status button offers the next step; refused shows the server's message and gives the button
 * back.
 */
public class OrderActionCallback extends RequestCallBack<String> {

    private final OrderInfoFragment fragment;

    public OrderActionCallback(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (fragment.getView() == null) {
            return;
        }
        String message = "操作失败";
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") == 200) {
                fragment.loadOrder(fragment.order.getOrderNo(), fragment.bundle.getString("orderType"));
                return;
            }
            message = answer.optString("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fail(message);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (fragment.getView() != null) {
            fail("网络连接失败");
        }
    }

    private void fail(String message) {
        fragment.getOrderButton.setEnabled(true);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
