/*
 * Shows the order's applied surcharge in the order detail screen, visible only while
 * order.isFinishing() is true. Tapping the row opens a read-only surcharge screen. Generic orders
 * go to OrderMoneyAdd2Activity. Other orders go to OrderMoneyAddActivity together with their
 * service start and end times. Both screens receive the order number, the type code, the
 * additional cost details serialized to JSON with Gson, and, when the host is
 * WorkOrderInfoActivity, its unit price.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.activity.OrderMoneyAddActivity;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.data.entity.Order;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@NBSInstrumented
public class OrderApplyPriceView extends BaseOrderView {

    @ViewInject(R.id.order_apply_price_price)
    TextView priceText;

    public OrderApplyPriceView(Context context) {
        this(context, null);
    }

    public OrderApplyPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.order_apply_price_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * After super.bindOrder the method reads this.order for the visibility test but uses the order
     * parameter for the fee. The fee is formatted with NumberFormatter.formatTwoDecimals and the
     * yuan suffix is appended.
     */
    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        if (this.order.isFinishing()) {
            setVisibility(VISIBLE);
            priceText.setText(NumberFormatter.formatTwoDecimals(order.getApplyFee())+"元");
        } else {
            setVisibility(GONE);
        }
    }

    @Event(value = {R.id.order_apply_price_root})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_apply_price_root:
                // Does nothing before an order has been bound.
                if (order != null) {
                    // A null order type shows a toast and opens no screen, since the type code is
                    // a required extra.
                    if (order.getOrderType() == null) {
                        Toast.makeText(HBCApplication.appContext, "订单类型为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        String orderType = order.getOrderType().getCode();
                        Intent intent = new Intent();
                        intent.putExtra("order_no", order.getOrderNo());
                        intent.putExtra("order_type", orderType);

                        // Only the non-generic branch adds start_time and end_time extras.
                        if (order.isGenerOrder()) {
                            intent.setClass(getContext(), OrderMoneyAdd2Activity.class);
                        } else {
                            intent.setClass(getContext(), OrderMoneyAddActivity.class);
                            intent.putExtra("start_time", order.getServiceTime());
                            intent.putExtra("end_time", order.getServiceEndTime());
                        }
                        // key_show_only is always set to true here, so both target screens are
                        // opened in show-only mode.
                        intent.putExtra("key_show_only", true);
                        Gson gson = new Gson();
                        // Gson serializes a null details list as the string "null", so the extra
                        // is always present.
                        String json = gson.toJson(order.getAdditionalCostDetails());
                        intent.putExtra("key_show_dayprice", json);
                        // Outside a WorkOrderInfoActivity host the key_unit_price extra is simply
                        // omitted.
                        if (getContext() != null && getContext() instanceof WorkOrderInfoActivity) {
                            intent.putExtra("key_unit_price", ((WorkOrderInfoActivity)getContext()).getUnitPrice());//加价单位单价
                        }
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }
}
