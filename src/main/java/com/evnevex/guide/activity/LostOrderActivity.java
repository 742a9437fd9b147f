/*
 * Shows a paged, pull-to-refresh list of the user's lost orders, using the user id stored in
 * preferences. loadList wires the adapter, swipe layout, empty and error layouts, request and
 * click listener into the list view. Only after that does onCreate trigger the first load. Tapping
 * an order opens WaitOrderInfoActivity with the order number, type code and a lost-order marker.
 * Toolbar buttons go back or open the customer-service call dialog.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import com.evnevex.guide.adapter.LostOrderAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import preference.UserPreferences;

import request.LostOrderRequest;

import app.util.CustomerServiceHelper;

public class LostOrderActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_call)
    RelativeLayout toolbarCall;
    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.listview)
    ZListPageView listView;
    @ViewInject(R.id.order_empty)
    RelativeLayout emptyLayout;
    @ViewInject(R.id.order_error_layout)
    private RelativeLayout networkErrorLayout;

    private LostOrderAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_order);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarCall.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        // Must run before loadData, because loading needs the request and adapter that loadList
        // attaches to the list view.
        loadList();
        listView.loadData();
    }

    //加载内容
    private void loadList() {
        adapter = new LostOrderAdapter(this);
        // The user id is read once here. If nothing is stored, an empty string is sent, and the
        // request object is kept for every later reload.
        LostOrderRequest lostOrderRequest = new LostOrderRequest(this, UserPreferences.getInstance(this).getString("userid",""));
        listView.setAdapter(adapter);
        listView.setzSwipeRefreshLayout(swipeRefresh);
        listView.setEmptyLayout(emptyLayout);
        listView.setRequestData(lostOrderRequest);

        listView.setOnItemClickListener(this);
        listView.setNetworkErrorLayout(networkErrorLayout);

    }

    @OnClick({R.id.main_toolbar_back, R.id.network_layout, R.id.network_error_reload, R.id.main_toolbar_call})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.network_layout: {

                // Opens the system settings screen so the user can turn on networking, then return
                // and reload.
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            }
            case R.id.main_toolbar_back:
                finish();
                break;
            case R.id.main_toolbar_call:
                CustomerServiceHelper.getInstance().showCallDialog(this);
                break;
            case R.id.network_error_reload: {
                // Repeats the load with the request object attached in loadList.
                listView.loadData();
                break;
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        Order order = (Order) adapter.getData().get(position);

        // Orders without a type are ignored, because the detail screen needs the type code and
        // getOrderType().getCode() would otherwise fail.
        if (order == null || order.getOrderType() == null) {
            return;
        }

        Intent intent = new Intent(this, WaitOrderInfoActivity.class);
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_type", order.getOrderType().getCode());
        // Passed as the string "true", not a boolean, so the receiving screen has to read it as a
        // string extra.
        intent.putExtra("lost_order", "true");

        startActivity(intent);
    }

}
