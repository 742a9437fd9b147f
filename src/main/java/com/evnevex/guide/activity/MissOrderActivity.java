/*
 * Shows a paged list of missed orders fetched from the server. onCreate sets up the RecyclerView
 * over the shared orders list and requests offset 0. Each successful response appends its orders
 * to that same list, which the adapter reads, and switches between the list and a tip view. A
 * scroll listener requests the next offset at the bottom edge. The loadingMore flag is set before
 * each request and cleared in every callback, so requests never overlap. On failure,
 * refreshEmptyState shows a tappable tip that retries the first page only while no response has
 * yet succeeded.
 */
package com.evnevex.guide.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MissOrderAdapter;
import com.evnevex.guide.data.entity.MissOrderEntity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.BaseRequest;
import app.request.MissedOrderListRequest;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_miss_order)
public class MissOrderActivity extends BaseMessageHandlerActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.no_missed_order_tip)
    TextView noMissedOrderTip;
    @ViewInject(R.id.listview)
    RecyclerView listView;

    /**
     * Built once in setupList over the orders list itself, so appending to orders and calling
     * notifyDataSetChanged is enough to show new rows; assigning a new list to orders would leave
     * the adapter showing the old one.
     */
    MissOrderAdapter adapter;
    /**
     * The most recent successful response, null until the first one arrives; load-more reads its
     * totalSize, and both the empty state and the retry tap check it for null.
     */
    MissOrderEntity missOrderEntity;
    List<Order> orders = new ArrayList<>();
    /**
     * True from the moment a request is built until one of its callbacks runs.
     */
    boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must become the support action bar before getSupportActionBar is used two
        // lines down, or that call has nothing to return.
        setSupportActionBar(toolbar);
        setTitle("已错过订单");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupList();
        setStatusBarTransparent();
        // setupList runs first so the adapter and the scroll listener exist before any response
        // can arrive.
        loadOrders(0);
        StatisticsTracker.getInstance().trackEvent("view_missing_order");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setHasFixedSize(true);
        this.listView.setLayoutManager(linearLayoutManager);
        adapter = new MissOrderAdapter(orders, this);
        this.listView.setAdapter(adapter);
        addLoadMoreListener();
    }

    /**
     * 加载错过订单列表
     *
     * @param page 起始位置（已加载的订单数）
     */
    private void loadOrders(int page) {
        MissedOrderListRequest request = new MissedOrderListRequest(page);
        // Set before sending, so scroll events during the request cannot start a second one for
        // the same offset.
        loadingMore = true;
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // Both failure paths clear the flag so scrolling can request again, then let
                // refreshEmptyState decide which view to show.
                super.onFailure(request, result);
                loadingMore = false;
                refreshEmptyState();
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                loadingMore = false;
                refreshEmptyState();
            }

            @Override
            public void onResponse(Object data) {
                loadingMore = false;
                if (data != null) {
                    MissOrderActivity.this.missOrderEntity = (MissOrderEntity) data;
                    // An empty page is handled in three ways: with nothing loaded yet and no
                    // missedInfo, the list hides and a transparent tip shows; with missedInfo
                    // present, the list stays visible with a white tip, since missedInfo is still
                    // handed to the adapter below; with orders already held, only the list stays.
                    if (MissOrderActivity.this.missOrderEntity.resultBean == null || MissOrderActivity.this.missOrderEntity.resultBean.size() == 0) {
                        if (orders.size() == 0) {
                            if (MissOrderActivity.this.missOrderEntity.missedInfo == null) {
                                listView.setVisibility(View.GONE);
                                noMissedOrderTip.setText("您还没有已错过的订单");
                                noMissedOrderTip.setBackgroundColor(0x00FFFFFF);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                noMissedOrderTip.setText("今天还没有已错过的订单哦～");
                                noMissedOrderTip.setBackgroundColor(Color.WHITE);
                            }
                            noMissedOrderTip.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            noMissedOrderTip.setVisibility(View.GONE);
                        }
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noMissedOrderTip.setVisibility(View.GONE);
                    }
                    // Replaced on every response, including with null.
                    adapter.setMissedInfo(MissOrderActivity.this.missOrderEntity.missedInfo);
                    if (MissOrderActivity.this.missOrderEntity.resultBean != null) {
                        // Pages accumulate here; orders is never cleared in this class, so the
                        // list only grows.
                        orders.addAll(MissOrderActivity.this.missOrderEntity.resultBean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    noMissedOrderTip.setVisibility(View.VISIBLE);
                    noMissedOrderTip.setText("您还没有已错过的订单");
                    noMissedOrderTip.setBackgroundColor(0x00FFFFFF);
                }
            }
        }).send();
    }

    /**
     * 刷新空视图
     */
    private void refreshEmptyState() {
        // The empty tip appears only when no response has ever succeeded and no orders are held;
        // otherwise the list stays visible.
        if (missOrderEntity == null && orders.size() == 0) {
            listView.setVisibility(View.GONE);
            noMissedOrderTip.setVisibility(View.VISIBLE);
            noMissedOrderTip.setText("您还没有已错过的订单");
            noMissedOrderTip.setBackgroundColor(0x00FFFFFF);
            // The check inside re-reads missOrderEntity when tapped, so a tap after a later
            // success sends nothing.
            noMissedOrderTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新获取
                    if (missOrderEntity == null) {
                        // A retry always restarts at offset 0, which is right here because no
                        // orders are held yet.
                        loadOrders(0);
                    }
                }
            });
        } else {
            listView.setVisibility(View.VISIBLE);
            noMissedOrderTip.setVisibility(View.GONE);
            // Drops the retry handler so the tip does nothing when a later response shows it
            // again.
            noMissedOrderTip.setOnClickListener(null);
        }
    }

    /**
     * 监听滑动
     * 上滑加载更多
     */
    private void addLoadMoreListener() {
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically with direction 1 is false once no further downward scroll is
                // possible, which also holds for a list shorter than the screen.
                boolean toBottom = !ViewCompat.canScrollVertically(recyclerView, 1);
                // Loads the next page only at the bottom edge, when the server reports more orders
                // than are held and at least ten are already shown. The offset is the current list
                // size, so 10 loaded orders ask for the page starting at 10. No further request
                // is sent while the previous one is still pending.
                if (toBottom && !loadingMore && missOrderEntity != null && missOrderEntity.totalSize > orders.size() && orders.size() > 9) {
                    loadOrders(orders.size());
                }
            }
        });
    }
}
