/*
 * Shows a paged list of the user's uncontacted orders, fetched thirty at a time by offset for the
 * user id kept in preferences. onResume and pull-to-refresh reload from offset 0 and replace the
 * list. Stopping a scroll at the last row loads the next page at an offset equal to the current
 * row count, until that count reaches the server's totalSize. loadingMore prevents overlapping
 * page loads and is reset by every callback. Tapping a row opens OrderDetailActivity with the
 * order number, the order type code and this class's simple name as the source.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.UnconnectedOrderAdapter;
import com.evnevex.guide.adapter.CalendarAdapter2;
import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.recycler.HbcLinearLayoutManager;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.UncontactedOrderListRequest;

import app.util.CustomerServiceHelper;
import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The implemented interfaces are served by onRefresh and by onClick(View, int).
 */
@ContentView(R.layout.activity_unconnected_order)
public class UnconnectedOrderActivity extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener, CalendarAdapter2.OnItemClickListener2 {

    @ViewInject(R.id.main_toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.listview)
    RecyclerView recyclerView;

    /**
     * totalSize holds the count from the latest response and bounds paging; lastVisiblePosition is
     * refreshed in onScrolled and checked when scrolling stops.
     */
    UnconnectedOrderAdapter adapter;
    LinearLayoutManager layoutManager;
    String userId;
    UncontactedOrderListRequest orderRequest;
    List<Order> orders = new ArrayList<>();
    long totalSize;
    int lastVisiblePosition = 0;
    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called before the toolbar is installed as the action bar.
        setStatusBarTransparent();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("未联系订单");

        // The id defaults to an empty string when absent and is sent with every page request.
        userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");

        setupRecyclerView();

        setupScrollListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen, including back from an order's detail, reloads the first
        // page.
        loadOrders(true, 0);
    }

    private void setupRecyclerView() {

        adapter = new UnconnectedOrderAdapter(UnconnectedOrderActivity.this);
        layoutManager = new HbcLinearLayoutManager(HBCApplication.instance);
        layoutManager.setOrientation(HbcLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // itemDecoration is a field initializer, so it is set before onCreate; removing it before
        // adding keeps the 5dp gap from stacking if setup runs again.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The instanceof check guards the cast that reads the tapped row from the
                // adapter's data.
                if (adapter instanceof UnconnectedOrderAdapter) {
                    SimpleListOrderBean orderInfo = ((UnconnectedOrderAdapter) adapter).getData().get(position);
                    // Rows without an order type are skipped because the detail screen receives
                    // the type code.
                    if (orderInfo == null || orderInfo.getOrderType() == null) {
                        return;
                    }
                    Intent intent = new Intent(UnconnectedOrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_no", orderInfo.getOrderNo());
                    intent.putExtra("order_type", orderInfo.getOrderType().getCode());
                    // The detail screen receives this activity's simple class name as its source.
                    intent.putExtra("key_source", UnconnectedOrderActivity.this.getClass().getSimpleName());
                    UnconnectedOrderActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with totalSize 75, the first page gives 30 rows; stopping at row 29
                // makes 29 + 1 equal 30 and 30 < 75, so offset 30 loads, then offset 60, and at 75
                // rows the bound check ends paging.
                super.onScrollStateChanged(recyclerView, newState);
                // The non-empty test reads the adapter's rows, since orders is only ever
                // cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount() && !loadingMore && adapter.getItemCount() > 0 && adapter.getItemCount() < totalSize) {
                    Log.i("onScrollStateChanged", "onScrollStateChanged: 加载更多");
                    // The flag is set before the request so later idle events cannot send the same
                    // page twice.
                    loadingMore = true;
                    // The current row count is used as the offset, so the next page starts right
                    // after the last shown row.
                    loadOrders(true, adapter.getItemCount());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Pull-to-refresh works only while the first row is at the top; an empty list
                // gives NO_POSITION (-1), which keeps it enabled.
                swipeRefresh.setEnabled(firstVisibleItem > 0 ? false : true);
                // The last visible row is stored here for the paging check in
                // onScrollStateChanged.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void loadOrders(final boolean goTopOnSuccess, final int offset) {
        // Each request asks for 30 orders starting at offset; the callback is built on the
        // application context.
        ApiRequest apiRequest = new ApiRequest(this, new UncontactedOrderListRequest(userId, 30, offset), new ErrorHandlingCallback(HBCApplication.instance) {
            @Override
            public void onResponse(Object object) {
                // Cleared first so the next page can load regardless of the payload.
                loadingMore = false;
                if (object != null) {
                    ListOrder listOrder = (ListOrder) object;
                    listOrder.getResultBean();
                    // totalSize is updated on every response, so a changed server count moves the
                    // paging bound.
                    totalSize = listOrder.getTotalSize();
                    // Offset 0 replaces the rows and scrolls to the top; any other offset appends
                    // the page.
                    if (offset == 0) {
                        orders.clear();
                        adapter.setNewData(listOrder.getResultBean());
                        recyclerView.scrollToPosition(0);
                    } else {
                        adapter.addData(listOrder.getResultBean());
                    }
                }
                // The refresh spinner is stopped on success here, and on both failure paths below.
                swipeRefresh.setRefreshing(false);
            }


            @Override
            public void onFailure(BaseRequest apiRequest, RequestResult emsg) {
                // After the base error handling, the paging flag and spinner are reset so the user
                // can retry.
                super.onFailure(apiRequest, emsg);
                loadingMore = false;
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onNetworkError(APIException error) {
                super.onNetworkError(error);
                loadingMore = false;
                swipeRefresh.setRefreshing(false);
            }
        });
        // No progress dialog is shown; the swipe indicator is the only loading feedback.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull reloads from offset 0, replacing the list.
        loadOrders(true, 0);
    }

    @Override
    public void onClick(View view, int position) {
        // Only views whose direct parent is this RecyclerView are handled; others are ignored.
        if (view.getParent() != recyclerView) {
            return;
        }
        Order orderInfo = orders.get(position);
        if (orderInfo == null || orderInfo.getOrderType() == null) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_no", orderInfo.getOrderNo());
        intent.putExtra("order_type", orderInfo.getOrderType().getCode());
        intent.putExtra("key_source", getClass().getSimpleName());
        startActivity(intent);
    }

    /***********************
     * 点击事件
     ***********************/
    @Event({R.id.connect_custorm, R.id.travel_assistant})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_custorm:
                // This button opens DrpDetailActivity with a fixed article URL passed as the "url"
                // extra.
                String url = "https://info.tripservice.example/guide/messageNew.html?articleId=53";
                Intent intent1 = new Intent(this, DrpDetailActivity.class);
                intent1.putExtra("url", url);
                startActivity(intent1);
                break;
            case R.id.travel_assistant:
                // The other button leaves the call dialog to CustomerServiceHelper.
                CustomerServiceHelper.getInstance().showCallDialog(this);
                break;
        }
    }

    /**
     * Every row gets a 5dp top gap, converted to pixels for the current screen.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, DeviceInfo.dpToPx(UnconnectedOrderActivity.this, 5), 0, 0);
        }
    };
}
