/*
 * Shows the guide's work orders in a paged list with pull-to-refresh and an empty-state panel. It
 * reloads the list on resume, on a local broadcast, on return from the new-order screen with
 * request code 202, and when a delayed handler message arrives. onViewCreated wires one
 * OrderListRequest, the adapter and the callbacks into the ZListPageView, which runs the request.
 * After each load, noticeViewTask refreshes the host's count info, resets the empty message and
 * hides the sort-switch overlay. The sort toggle changes the parameters of that same request
 * object and then reloads.
 */
package com.evnevex.guide.fragment;

import com.github.ybq.android.spinkit.style.DoubleBounce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.BaseOrderAdapter;
import adapter.OrderListAdapter;

import preference.UserPreferences;

import request.OrderListRequest;

import app.util.RequestThrottle;

import listener.ListItemClickHost;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.NewOrderActivity;
import com.evnevex.guide.activity.WebViewActivity;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.evnevex.tools.Logger;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WorkFragment extends BasicFragment implements BaseOrderAdapter.RefreshCallback, ListItemClickHost.OnItemClickListener, ZListPageView.RequestErrorListener {

    @ViewInject(R.id.listview)
    ZListPageView recyclerView;

    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.work_order_empty)
    RelativeLayout emptyLayout;

    /**
     * Created in onViewCreated and given to the list view; its refreshCallback points back at this
     * fragment's refreshFragment.
     */
    OrderListAdapter adapter;

    /**
     * The one request handed to recyclerView; the sequence toggle flips its sort type between 1
     * and 2.
     */
    OrderListRequest request;

    @ViewInject(R.id.order_empty_msg)
    TextView emptyMsg;

    @ViewInject(R.id.order_empty_btn)
    Button emptyBtn;

    @ViewInject(R.id.order_list_sequence_text)
    TextView sequenceTextView;

    @ViewInject(R.id.switch_order_loading_layout)
    ViewStub loadingViewStub;

    /**
     * Inflated from loadingViewStub on the first sort switch and nulled in onDestroyView, so a
     * rebuilt view hierarchy inflates its own overlay.
     */
    View loadingView;
    ProgressBar progressBar;

    /**
     * The list view runs this after a load: it updates the host's counts, recomputes the
     * empty-state text and hides the switch overlay.
     */
    ZListPageView.NoticeViewTask noticeViewTask = new ZListPageView.NoticeViewTask() {
        @Override
        public void notice(Object object) {
            flushFooterState();
            flushEmptyView();
            hideSwitchLoading();
        }
    };

    /**
     * Any message posted here reloads the list; onViewClick posts one 2000 ms after opening the
     * new-order screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadData();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the request code used by refreshFragment, so returning from that new-order screen
        // reloads the list.
        if (requestCode == 202) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        ViewInjector.getInstance().inject(this, view);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view does; any local broadcast with this action reloads the list.
        IntentFilter intentFilter = new IntentFilter("com.evnevex.guide.orderinfo.action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(broadcastReceiver, intentFilter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new OrderListAdapter(getActivity());
        adapter.refreshCallback = this;

        // The request takes first argument "1" and the stored user id, which falls back to an
        // empty string when none is saved.
        request = new OrderListRequest("1", UserPreferences.getInstance(getActivity()).getString("userid", ""), null);


        recyclerView.setAdapter(adapter);
        recyclerView.setzSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEmptyLayout(emptyLayout);
        recyclerView.setRequestData(request);
        recyclerView.setNoticeViewTask(noticeViewTask);
        recyclerView.setRequestErrorListener(this);


        recyclerView.setOnItemClickListener(this);


        if (request != null) {
            // Sort type 1 is the starting order, and the sequence toggle flips from it.
            request.setParams("1", UserPreferences.getInstance(getActivity()).getString("userid", ""), null, 1);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // signStatus may change while the fragment is away, so the empty-state text is recomputed
        // before each reload.
        flushEmptyView();
        loadData();
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(broadcastReceiver);
        loadingView = null;
    }


    @Event({R.id.fragment_order_top, R.id.network_error_reload, R.id.order_list_sequence, R.id.order_empty_btn})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_order_top:
                Logger.debug("进入新接订单列表");
                final Intent intent = new Intent(getActivity(), NewOrderActivity.class);
                intent.putExtra("search_type", NewOrderActivity.TYPE_NEW_ORDER);
                getActivity().startActivity(intent);
                // Reloads 2000 ms after the new-order screen opens, using handler rather than a
                // result code.
                handler.sendMessageDelayed(new Message(), 2000);
                break;
            case R.id.network_error_reload:
                loadData();
                break;
            case R.id.order_empty_btn:
                Intent intentWeb = new Intent(getActivity(), WebViewActivity.class);
                intentWeb.putExtra("key_title", getString(R.string.title_train_des));
                intentWeb.putExtra("key_url", "https://info.guide-portal.example/guide/train_des.html");
                startActivity(intentWeb);
                break;
            // Flips the sort. For example, current type 1 becomes 2 with label sequence1, and any
            // other value becomes 1 with label sequence2. The overlay shows before the reload, and
            // noticeViewTask or error() hides it.
            case R.id.order_list_sequence:
                if (request != null) {
                    if (request.getSortType() == 1) {
                        request.setParams("1", UserPreferences.getInstance(getActivity()).getString("userid", ""), null, 2);
                        sequenceTextView.setText(getString(R.string.order_list_sequence1));
                    } else {
                        request.setParams("1", UserPreferences.getInstance(getActivity()).getString("userid", ""), null, 1);
                        sequenceTextView.setText(getString(R.string.order_list_sequence2));
                    }
                    showSwitchLoading();
                    loadDatas(false);
                }
                break;
        }
    }

    /**
     * Acts only when MainActivity hosts the fragment. skipOnce is called on the shared
     * RequestThrottle just before refreshCountInfo.
     */
    private void flushFooterState() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            RequestThrottle.getInstance().skipOnce();
            ((MainActivity)getActivity()).refreshCountInfo();
        }
    }

    public void loadData() {
        loadDatas(false);
    }

    /**
     * isLoading goes to setShowLoading, and every caller here passes false. The method does
     * nothing while recyclerView is still null, and it also hides the adapter's top tip before
     * redrawing.
     */
    public void loadDatas(boolean isLoading) {
        if (recyclerView != null) {
            recyclerView.setShowLoading(isLoading);
            recyclerView.loadData();
            adapter.hideTopTip();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * signStatus "2" selects the alternate message and shows the button that opens the training
     * page. Any other value, including the empty default, shows the plain message and hides the
     * button.
     */
    private void flushEmptyView() {
        String signStatusStr = UserPreferences.getInstance(getActivity()).getString("signStatus", "");
        if (signStatusStr.equals("2")) {
            emptyMsg.setText(R.string.no_need_completed_order1);
            emptyBtn.setVisibility(View.VISIBLE);
        } else {
            emptyMsg.setText(R.string.no_need_completed_order);
            emptyBtn.setVisibility(View.GONE);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };


    @Override
    public void onItemClick(View view, int position) {
        // Handles only clicks whose parent is the list itself; position indexes the adapter's
        // items directly. Orders with no order type are ignored, and key_source tells the detail
        // screen which class opened it.
        if (view.getParent() == recyclerView) {
            Order order = adapter.getItems().get(position);
            if (order != null && order.getOrderType() != null) {
                Intent intentInfo = new Intent(getActivity(), WorkOrderInfoActivity.class);
                intentInfo.putExtra("order_no", order.getOrderNo());
                intentInfo.putExtra("order_type", order.getOrderType().getCode());
                intentInfo.putExtra("key_source", this.getClass().getSimpleName());
                startActivity(intentInfo);
            }
        }
    }


    /**
     * A failed request hides the sort-switch overlay, so it does not stay on screen after an
     * error.
     */
    @Override
    public void error() {
        hideSwitchLoading();
    }

    /**
     * msg is a resource id: a positive value shows that tip, and 0 or less hides it. Nothing
     * happens before onViewCreated creates the adapter.
     */
    public void showTopTip(int msg) {
        if (adapter != null && msg > 0) {
            adapter.showTopTip(msg);
        } else if (adapter != null) {
            adapter.hideTopTip();
        }
    }

    /**
     * The first call inflates the stub, which a ViewStub allows only once, and sets the loading
     * text. Later calls only make the existing view visible again.
     */
    private void showSwitchLoading() {
        if (loadingView == null) {
            loadingView = loadingViewStub.inflate();
            TextView textView = (TextView) loadingView.findViewById(R.id.loading_text);
            textView.setText("订单刷新中...");

            if (progressBar != null) {
                return;
            }

            initProressBar();
        }

        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Gives the overlay's progress bar a 30x30 black SpinKit DoubleBounce spinner as its
     * indeterminate drawable.
     */
    private void initProressBar() {
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
        DoubleBounce doubleCircleDrawable = new DoubleBounce();
        doubleCircleDrawable.setBounds(0, 0, 30, 30);
        doubleCircleDrawable.setColor(Color.BLACK);
        progressBar.setIndeterminateDrawable(doubleCircleDrawable);
    }

    /**
     * Returns quietly when the overlay was never inflated.
     */
    private void hideSwitchLoading() {
        if (loadingView == null) return;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The adapter's RefreshCallback. It opens the new-order list for result with code 202, so
     * onActivityResult reloads the list on return.
     */
    @Override
    public void refreshFragment() {
        Intent intent = new Intent(getActivity(), NewOrderActivity.class);
        intent.putExtra("search_type", NewOrderActivity.TYPE_NEW_ORDER);
        startActivityForResult(intent, 202);
    }
}
