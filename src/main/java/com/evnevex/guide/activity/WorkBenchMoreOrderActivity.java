/*
 * Shows one paged order list whose category comes from an int extra. The category chooses the
 * toolbar title and the empty-state text, and is passed as a string to UserOrderListPresenter,
 * which BaseListActivity uses for paging. onCreate attaches the presenter, registers a local
 * receiver, builds the adapter, then requests data and shows the refresh spinner. A broadcast
 * either patches one row in place (contact or track flag) or reloads the whole list. Refreshing
 * the cancelled list also sends a mark-read request. onDestroy unregisters the receiver and
 * detaches the presenter.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ServiceOrderAdapter;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.entity.OrderType;

import app.request.MarkReadRequest;

import app.order.presenter.UserOrderListPresenter;

import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_workbench_more_order)
public class WorkBenchMoreOrderActivity extends BaseListActivity {

    public static final String EXTRA_ORDER_LIST_TYPE = "order_list_type"; // 传入订单类型
    /**
     * These values reach the presenter as strings, e.g. TYPE_TO_BE_SETTLED becomes "8".
     */
    public static final int TYPE_INCOMPLETE = 1;  //待完成工作台待完成点进去查看的订单列表
    public static final int TYPE_COMPLETED = 2;   //已完成
    public static final int TYPE_CANCELLED = 3;   //已取消
    public static final int TYPE_TO_BE_SETTLED = 8; // 待结算

    @ViewInject(R.id.toolbar_workbench_more_order)
    Toolbar toolbar;

    UserOrderListPresenter orderListPresenter;

    View emptyView;
    int orderListType = TYPE_INCOMPLETE;
    boolean firstLoad = false; // 首次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();

        // An unlisted value, e.g. 5, sets no title here but is still handed to the presenter.
        orderListType = getIntent().getIntExtra(EXTRA_ORDER_LIST_TYPE, TYPE_INCOMPLETE);
        if (orderListType == TYPE_INCOMPLETE) {
            getSupportActionBar().setTitle("待完成订单");
        } else if (orderListType == TYPE_COMPLETED) {
            getSupportActionBar().setTitle("已完成订单");
        } else if (orderListType == TYPE_CANCELLED) {
            getSupportActionBar().setTitle("被取消订单");
        } else if(orderListType == TYPE_TO_BE_SETTLED) {
            getSupportActionBar().setTitle("待结算订单");
        }

        // The presenter is handed to the paging base class and given this activity as its view
        // before any request is made.
        orderListPresenter = new UserOrderListPresenter(String.valueOf(orderListType));
        setPagingState(orderListPresenter);
        orderListPresenter.attachView(this);

        registerRefreshReceiver();

        setupList();

        loadInitialOrders();
        firstLoad = true;
        // refreshLayout may be null, hence the check. The spinner is turned on by hand because
        // this first load does not come from a pull gesture.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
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
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
        // The receiver is removed before the presenter is detached, so a late broadcast cannot
        // start a refresh on a detached presenter.
        orderListPresenter.detachView();
    }


    public void loadInitialOrders() {
        loadOrders(false);
    }

    /**
     * The load flag is ignored: every call, including loadInitialOrders, becomes
     * requestData(true).
     */
    public void loadOrders(boolean load) {
        requestData(true);
    }


    @Override
    public void onEmpty() {
        // 无订单
        inflateEmptyView(R.layout.fragment_work_empty);
    }

    /**
     * Removes any earlier empty view first, so repeated empty results never stack headers. The new
     * view is added as an adapter header, not as the adapter's empty view. A type with no case
     * keeps the layout's own text.
     */
    private void inflateEmptyView(int layoutId) {
        removeEmptyView(emptyView);
        emptyView = View.inflate(this, layoutId, null);
        TextView textView = emptyView.findViewById(R.id.order_empty_msg);
        switch (orderListType) {
            case TYPE_INCOMPLETE:
                textView.setText(getString(R.string.no_need_completed_order));
                break;
            case TYPE_COMPLETED:
                textView.setText(getString(R.string.no_been_completed_order));
                break;
            case TYPE_CANCELLED:
                textView.setText(getString(R.string.no_cancel_order));
                break;
            case TYPE_TO_BE_SETTLED:
                textView.setText(getString(R.string.to_be_settled));
            default:
                break;
        }
        adapter.addHeaderView(emptyView);
    }

    private void setupList() {
        ServiceOrderAdapter adapter = new ServiceOrderAdapter(this);
        setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing when there is no data or when the position is at or past the
                // data size.
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                } else {
                    if (adapter instanceof ServiceOrderAdapter) {
                        SimpleListOrderBean orderBean = (SimpleListOrderBean) ((ServiceOrderAdapter) adapter).getData()
                                .get(position);
                        // Rows without an order type are skipped, because both the detail intent
                        // and the analytics label need that type.
                        if (orderBean == null || orderBean.getOrderType() == null) {
                            return;
                        }
                        Intent intent = new Intent(WorkBenchMoreOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_no", orderBean.getOrderNo());
                        intent.putExtra("order_type", orderBean.getOrderType().getCode());
                        // The source key is always "WorkBenchMoreOrderActivity", the simple class
                        // name.
                        intent.putExtra("key_source", WorkBenchMoreOrderActivity.this.getClass().getSimpleName());
                        startActivity(intent);
                        StatisticsTracker.getInstance().trackEventWithParam("click_events_At_allOrderPage","HBCEvents",getOrderTypeName(orderBean.getOrderType()));
                    }
                }
            }
        });
    }

    /**
     * 数据埋点上传后的订单类型
     *
     * @param orderType 订单类型
     * @return String
     */
    private String getOrderTypeName(OrderType orderType) {
        // Only PICKUP, SEND and RENT get their own labels; every other type falls into the default
        // label.
        switch (orderType) {
            case PICKUP:
                return "接机";
            case SEND:
                return "送机";
            case RENT:
                return "单次接送";
            default:
                return "包车游";
        }
    }

    /**
     * Broadcasts with key_from true are ignored. The contact flag wins over the track flag, and
     * both local patches need a non-empty order number. For example, key_update_contact true with
     * key_order_num "A1" calls updateOrderItem("A1", 0). If neither flag is set, the whole list is
     * reloaded. A flag set with an empty number does nothing.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra("key_from", false)) {
                try {
                    boolean isUpdateContact = intent.getBooleanExtra("key_update_contact", false);
                    boolean isUpdateTrack = intent.getBooleanExtra("key_update_track", false);
                    String orderNo = intent.getStringExtra("key_order_num");
                    if (isUpdateContact) {
                        //本地更新
                        if (!TextUtils.isEmpty(orderNo)) {
                            updateOrderItem(orderNo, 0);
                        }
                    } else {
                        if (isUpdateTrack) {
                            //本地更新
                            if (!TextUtils.isEmpty(orderNo)) {
                                updateOrderItem(orderNo, 1);
                            }
                        } else {
                            onRefresh();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in handling is printed instead of being rethrown out of
                    // onReceive.
                    e.printStackTrace();
                }
            }
        }
    };

    private void registerRefreshReceiver() {
        // Senders must broadcast locally with exactly this action string.
        IntentFilter intentFilter = new IntentFilter("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(refreshReceiver);
    }

    /**
     * Target 0 sets contract status to 1, and any other target clears the new-track flag. Only the
     * first row with a matching number is changed. Calling equals on the caller's non-empty
     * orderNo keeps rows whose number is null from throwing. The whole adapter is then notified.
     */
    private void updateOrderItem(String orderNo, int target) {
        if (adapter != null) {
            List<SimpleListOrderBean> list = adapter.getData();
            if (list == null) {
                return;
            }
            for (SimpleListOrderBean item : list) {
                if (orderNo.equals(item.getOrderNo())) {
                    // 更新类型
                    if (target == 0) {
                        item.setContractStatus(1);
                    } else {
                        item.setHasNewTrack(false);
                    }
                    // 刷新此项
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // 记录已读已经已取消的订单
        if (orderListType == TYPE_CANCELLED) {
            // The "3" type matches TYPE_CANCELLED's value; the request is passed to reportOrder
            // after super has started the reload.
            MarkReadRequest markReadRequest = new MarkReadRequest("3", "");
            reportOrder(markReadRequest);
        }
    }

}
