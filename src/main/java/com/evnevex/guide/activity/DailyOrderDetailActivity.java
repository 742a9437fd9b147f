/*
 * Shows the itinerary summary of a single order. Callers go through start(), which puts the order
 * number in the intent and also keeps the Order object in a static field. onCreate binds that
 * cached order directly when it has an order number, and otherwise fetches the order by number
 * from the server. The order number survives recreation through saved state, and the static cache
 * is cleared when the activity is destroyed.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.order.OrderStrokeView;

import app.request.OrderDetailRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_daily_orderdetail)
public class DailyOrderDetailActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.order_info_stroke_layout)
    OrderStrokeView orderStrokeView; //行程概要View

    public static final String EXTRA_ORDER_NO = "key_order_no";
    String orderNo;
    /**
     * Shared by every instance. start() fills it, and the fetch callback fills it too.
     */
    static Order currentOrder;

    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, DailyOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, order.getOrderNo());
        context.startActivity(intent);
        // Set after startActivity returns; the new activity's onCreate runs later, so it sees this
        // value.
        currentOrder = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the order number comes from saved state rather than the intent.
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString(EXTRA_ORDER_NO);
        } else {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        // Uses the cached order when it carries an order number. After the cache has been cleared,
        // or on a fresh process, the order is fetched again.
        if (currentOrder != null && !TextUtils.isEmpty(currentOrder.getOrderNo())) {
            orderStrokeView.bindOrder(this, currentOrder);
        } else {
            loadOrder();
        }
    }

    private void loadOrder() {
        OrderDetailRequest request = new OrderDetailRequest(orderNo);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                // The fetched order is stored in the shared cache as well as being bound to the
                // view.
                currentOrder = (Order) result;
                orderStrokeView.bindOrder(DailyOrderDetailActivity.this, currentOrder);
            }
        });
        apiRequest.send();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the order number so a recreated activity can refetch without the static cache.
            outState.putString(EXTRA_ORDER_NO, orderNo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cache so that a later launch does not bind a stale order.
        currentOrder = null;
    }
}
