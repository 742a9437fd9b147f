/*
 * Shows a pull-to-refresh list of orders fetched with PkOrderListRequest and opens
 * OrderDetailActivity for a tapped row. onCreate sets up the toolbar and calls initRefresh, which
 * builds the list and starts the first load; every later load comes from the swipe gesture through
 * onRefresh. loadOrders sends the request, and its callback stops the spinner and then routes the
 * outcome to showOrders, or to clearOrders on failure or network error. Both routes share the
 * adapter and the emptyView field, so at most one "no orders" header sits on the list at a time.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ReceivedOrderAdapter;
import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.PkOrderListRequest;
import app.request.BaseRequest;
import app.util.DeviceInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_list_pking)
public class PKingOrderListActivity extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.toolbar)Toolbar toolbar;

    @ViewInject(R.id.swipe) SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.listview)RecyclerView recyclerView;

    /**
     * Created in setupList; clearOrders checks it for null, while showOrders and showEmptyView
     * assume setupList has already run.
     */
    BaseQuickAdapter adapter;
    /**
     * The empty-state header currently on the adapter, or null before the first one; kept so it
     * can be removed before a new one is added or before rows are shown.
     */
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the injected toolbar as the action bar, so the up arrow and the home item
        // handled in onOptionsItemSelected work.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        initRefresh();
    }

    private void initRefresh() {
        swipeRefresh.setOnRefreshListener(this);
        // The adapter has to exist before the first response arrives, so the list is built before
        // the load starts.
        setupList();
        // Setting refreshing from code does not call onRefresh, so the spinner is switched on by
        // hand for the first load; every callback in loadOrders switches it off.
        swipeRefresh.setRefreshing(true);
        loadOrders(true);
    }

    /**
     * Builds the list: layout manager, 10dp bottom gap under each row,
     * adapter and tap handling.
     */
    public void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PKingOrderListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DeviceInfo.dpToPx(HBCApplication.instance, 10));
            }
        });
        adapter = new ReceivedOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        // The listener is attached as a touch listener and reports the adapter position of the
        // tapped row.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adpt, View view, int position) {
                // Guards against an empty list or an out-of-range position; a row whose bean or
                // order type is null ignores the tap.
                if (adpt.getData() != null && adpt.getData().size() > 0) {
                    if (position < adpt.getData().size()) {
                        SimpleListOrderBean bean = (SimpleListOrderBean) adpt.getData().get(position);
                        if (bean != null && bean.getOrderType() != null) {
                            Intent intent = new Intent(PKingOrderListActivity.this, OrderDetailActivity.class);
                            intent.putExtra("order_no", bean.getOrderNo());
                            // The detail screen receives the order number and the code of the
                            // order type, not the enum itself.
                            intent.putExtra("order_type", bean.getOrderType().getCode());
                            PKingOrderListActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * isFreshen true replaces the adapter data with the response, and false appends to it; both
     * callers in this class pass true.
     */
    private void loadOrders(boolean isFreshen) {
        PkOrderListRequest request = new PkOrderListRequest();
        // The failure and network-error overrides call super first to keep the base error
        // handling, then stop the spinner and empty the list.
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this                ) {
            @Override
            public void onFailure(BaseRequest requestBase, RequestResult result) {
                super.onFailure(requestBase, result);
                swipeRefresh.setRefreshing(false);
                clearOrders();
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                swipeRefresh.setRefreshing(false);
                clearOrders();
            }

            @Override
            public void onResponse(Object resultObj) {
                swipeRefresh.setRefreshing(false);
                // A null response or one that is not a ListOrder only stops the spinner and leaves
                // the current rows in place.
                if (resultObj != null && resultObj instanceof ListOrder) {
                    showOrders((ListOrder) resultObj, isFreshen);
                }
            }
        });
        // With the dialog flag off, progress is shown only by the swipe spinner.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Empties the adapter's list in place and then shows the empty header, even when the data list
     * was null; with no adapter it does nothing.
     */
    private void clearOrders() {
        if (adapter != null) {
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            showEmptyView(R.layout.fragment_order_empty);
        }
    }

    private void showOrders(ListOrder listOrder, boolean isFreshen) {
        // A null result list is replaced with an empty one, so setNewData or addData always
        // receives a list.
        if (listOrder.getResultBean() == null) {
            listOrder.setResultBean(new ArrayList<SimpleListOrderBean>());
        }
        if (isFreshen) {
            adapter.setNewData(listOrder.getResultBean());
        } else {
            adapter.addData(listOrder.getResultBean());
        }
        // The old header is dropped before the check. For example, a refresh returning 3 orders
        // removes it and leaves 3 rows, while one returning none adds it back.
        if (emptyView != null)
            adapter.removeHeaderView(emptyView);
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            showEmptyView(R.layout.fragment_order_empty);
        }
    }

    /**
     * Removing the previous header first stops repeated failures or empty responses from stacking
     * headers; a new view is inflated on each call.
     */
    private void showEmptyView(int layoutId) {
        if (emptyView != null)
            adapter.removeHeaderView(emptyView);
        emptyView = View.inflate(this, layoutId, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.order_order_empty_f1);
        // The text is set here whatever layout is passed, so any layout used must contain
        // R.id.order_order_empty_f1.
        emptyText.setText("您还没有派单中的订单");
        adapter.addHeaderView(emptyView);
    }

    @Override
    public void onRefresh() {
        // A pull always reloads from scratch and replaces the list.
        loadOrders(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
