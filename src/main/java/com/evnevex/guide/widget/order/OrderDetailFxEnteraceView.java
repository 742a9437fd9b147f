/*
 * Card in the order detail that opens FxOrderCenterActivity with a recommendation tied to the
 * current order. bindOrder hides it when the order has no recommendation, has the industry tag, is
 * carpool (category 3), is tagged missed, or is in the INITSTATE or AGREE status. Otherwise it
 * fills the title and optional detail and sets a click listener. On a tap, the listener serializes
 * key order and contact fields to JSON for the activity and records a statistics event named after
 * the recommended order type.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.FxOrderCenterActivity;
import com.evnevex.guide.data.bean.ContractInfo;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.UserMobile;

import app.util.StatisticsTracker;

import java.util.List;

import inject.ViewInjector;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class OrderDetailFxEnteraceView extends BaseOrderView {

    @ViewInject(R.id.order_detail_fx_title)
    TextView titleView;

    @ViewInject(R.id.order_detail_fx_desc)
    TextView descView;

    public OrderDetailFxEnteraceView(Context context) {
        this(context, null);
    }

    public OrderDetailFxEnteraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_detail_fx_enterace, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, final Order order) {
        super.bindOrder(activity, order);

        Order.FxOrderRecommend fxOrderRecommend = order.getTradeOrderRecommend();
        if (fxOrderRecommend == null) {
            setVisibility(GONE);
            return;
        } else if ((order.getTags() != null && order.getTags().getIsClaIndustry() == 1) || order.getOrderCategory() == 3 || (order.getTags() != null && order.getTags().isMissed())) {
            setVisibility(GONE);
            return;
        } else if (order.getOrderStatus() == OrderState.INITSTATE || order.getOrderStatus() == OrderState.AGREE) {
            //待抢单、已确认，不显示该推荐入口
            setVisibility(GONE);
            return;
        }


        // Each bind replaces the listener, so only one is ever attached.
        setVisibility(VISIBLE);
        // Rechecks this.order on click because the order can be rebound after the listener is
        // set.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current this.order at click time, and skips the tap if it or its
                // recommendation is now null.
                if (OrderDetailFxEnteraceView.this.order != null && OrderDetailFxEnteraceView.this.order.getTradeOrderRecommend() != null){
                    Intent intent = new Intent(getContext(), FxOrderCenterActivity.class);
                    // The activity receives the order as a JSON string under this key.
                    intent.putExtra("default_order_info", buildOrderInfo());
                    getContext().startActivity(intent);

                    // The event attribute is a readable name derived from the recommendation's
                    // type by connectTypeName.
                    StatisticsTracker.getInstance().trackEventWithParam("event_click_DistributionSales_At_OrderInfo", "attr_suggestTrip", connectTypeName(OrderDetailFxEnteraceView.this.order.getTradeOrderRecommend().recommendOrderType));
                }
            }

        });
        titleView.setText(fxOrderRecommend.title);
        // A null or empty detail hides the description line.
        if (TextUtils.isEmpty(fxOrderRecommend.detail)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(fxOrderRecommend.detail);
        }
    }

    /**
     * orderNo, cityId and userId are always written. Then, only from the first user: name, WeChat
     * if non-empty, and the first mobile's area code and number. Putting a null value removes the
     * key. An exception stops filling but still returns the fields written so far.
     */
    private String buildOrderInfo() {
        JSONObject order = new JSONObject();
        try {
            order.put("orderNo", this.order.getOrderNo());
            order.put("cityId", this.order.getServiceCityId());
            order.put("userId", this.order.getUserId());

            ContractInfo contractInfo = this.order.getContractInfo();
            if (contractInfo != null) {
                List<Customer> users = contractInfo.getUsers();
                if (users != null && users.size() > 0) {
                    Customer customer = users.get(0);
                    order.put("contractName", customer.getName());
                    if (!TextUtils.isEmpty(customer.getWeChat())) {
                        order.put("wechat", customer.getWeChat());
                    }

                    List<UserMobile> userMobiles = customer.getContactMobiles();
                    if (userMobiles != null && userMobiles.size() > 0) {
                        UserMobile userMobile = userMobiles.get(0);
                        order.put("areaCode", userMobile.getUserAreaCode());
                        order.put("mobileNumber", userMobile.getUserMobile());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return order.toString();
    }

    //推荐订单类型转换为统计用名称
    private String connectTypeName(int connectType) {
        // Types 1, 2 and 4 get their own names; any other type, 3 included, falls back to the same
        // name as type 1.
        switch (connectType) {
            case 1:
                return "接机";
            case 2:
                return "送机";
            case 4:
                return "单次接送";
        }

        return "接机";
    }
}
