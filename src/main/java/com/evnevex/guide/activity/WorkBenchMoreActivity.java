/*
 * Shows a "more" menu of order categories, where each tapped row opens a matching order screen and
 * logs analytics. Badges for new and cancelled orders and a to-be-settled count come from one
 * count request. That request runs on every resume and again whenever a local broadcast with
 * action "STATE" arrives. The receiver is registered in onCreate and unregistered in onDestroy on
 * the application-wide LocalBroadcastManager. A positive STATE extra hides the "doing" and "miss"
 * rows.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CountInfo;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GetOrderCountRequest;

import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_workbench_more)
public class WorkBenchMoreActivity extends BaseMessageHandlerActivity {

    /**
     * Has two roles: it is the int extra read in onCreate, and it is also the action of the local
     * broadcast that triggers a count reload.
     */
    public static final String EXTRA_STATE = "STATE";

    @ViewInject(R.id.toolbar_workbench_more)
    Toolbar toolbar;
    @ViewInject(R.id.iv_workbench_more_new)
    ImageView newOrderBadge;
    @ViewInject(R.id.iv_workbench_more_cannel)
    ImageView cancelledBadge;
    @ViewInject(R.id.tv_work_bench_more_wait)
    TextView toBeSettledText;
    @ViewInject(R.id.v_workbench_more_doing)
    View doingView;
    @ViewInject(R.id.ll_workbench_more_doing)
    LinearLayout doingLayout;
    @ViewInject(R.id.v_workbench_more_miss)
    View missView;
    @ViewInject(R.id.ll_workbench_more_miss)
    LinearLayout missLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getSupportActionBar, which would otherwise return null here and the
        // title calls would throw.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();

        // Registered here rather than in onResume, so broadcasts still reload the counts while
        // this screen sits paused under another one.
        registerRefreshReceiver();

        // A missing extra gives 0, which keeps every row; any positive value, e.g. 1, sets all
        // four doing/miss views to GONE, while a negative value hides nothing.
        int state = getIntent().getIntExtra(EXTRA_STATE, 0);
        if (state > 0) {
            doingLayout.setVisibility(View.GONE);
            missLayout.setVisibility(View.GONE);
            doingView.setVisibility(View.GONE);
            missView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here means badges are fresh again after returning from any order screen opened
        // from this menu.
        loadOrderCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    /**
     * Builds a GetOrderCountRequest and, in onResponse, casts the result to CountInfo. Each badge
     * is shown only for a count above zero; zero or a negative count hides it.
     */
    private void loadOrderCounts() {
        final GetOrderCountRequest request = new GetOrderCountRequest();
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // 没有新订单可以不显示提示
                CountInfo countInfo = (CountInfo) object;
                if (countInfo.getNewOrderCount() > 0) {
                    newOrderBadge.setVisibility(View.VISIBLE);
                } else {
                    newOrderBadge.setVisibility(View.GONE);
                }

                if (countInfo.getCancelledOrderCount() > 0) {
                    cancelledBadge.setVisibility(View.VISIBLE);
                } else {
                    cancelledBadge.setVisibility(View.GONE);
                }
                if (countInfo.getToBeSettledOrderCount() > 0) {
                    // For example, a to-be-settled count of 3 produces the text "3个待结算订单" and
                    // makes the label visible.
                    toBeSettledText.setText(countInfo.getToBeSettledOrderCount() + "个待结算订单");
                    toBeSettledText.setVisibility(View.VISIBLE);
                }else {
                    toBeSettledText.setVisibility(View.GONE);
                }
            }
        });
        // This request runs on every resume and broadcast, so it is sent with the dialog option
        // off.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    @Event(value = {R.id.ll_workbench_more_new, R.id.ll_workbench_more_cannel
            , R.id.ll_workbench_more_complete, R.id.ll_workbench_more_miss
            , R.id.ll_workbench_more_doing, R.id.ll_workbench_more_nocomplete, R.id.ll_workbench_more_wait})
    private void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_workbench_more_new:
                // 新接订单
                intent = new Intent(this, NewOrderActivity.class);
                // NewOrderActivity is opened with search_type 0.
                intent.putExtra("search_type", 0);
                StatisticsTracker.getInstance().trackEvent("enter_view_NewOrderList_At_serviceSchedulePage");
                startActivity(intent);
                reportClick("更多 - 新接订单");
                break;
            case R.id.ll_workbench_more_cannel:
                // 被取消订单
                intent = new Intent(this, WorkBenchMoreOrderActivity.class);
                // The cancelled, completed, incomplete and to-be-settled rows all open
                // WorkBenchMoreOrderActivity, differing only in this list type extra.
                intent.putExtra(WorkBenchMoreOrderActivity.EXTRA_ORDER_LIST_TYPE, WorkBenchMoreOrderActivity.TYPE_CANCELLED);
                startActivity(intent);
                reportClick("更多 - 被取消订单");
                break;
            case R.id.ll_workbench_more_complete:
                // 已完成订单
                intent = new Intent(this, WorkBenchMoreOrderActivity.class);
                intent.putExtra(WorkBenchMoreOrderActivity.EXTRA_ORDER_LIST_TYPE, WorkBenchMoreOrderActivity.TYPE_COMPLETED);
                startActivity(intent);
                reportClick("更多 - 已完成订单");
                break;
            case R.id.ll_workbench_more_nocomplete:
                // 待完成订单
                intent = new Intent(this, WorkBenchMoreOrderActivity.class);
                intent.putExtra(WorkBenchMoreOrderActivity.EXTRA_ORDER_LIST_TYPE, WorkBenchMoreOrderActivity.TYPE_INCOMPLETE);
                startActivity(intent);
                reportClick("更多 - 待完成订单");
                break;
            case R.id.ll_workbench_more_miss:
                // 已错过订单
                intent = new Intent(this, MissOrderActivity.class);
                startActivity(intent);
                reportClick("更多 - 已错过订单");
                break;
            case R.id.ll_workbench_more_doing:
                // 派单中订单
                intent = new Intent(this, PKingOrderListActivity.class);
                startActivity(intent);
                reportClick("更多 - 派单中订单");
                StatisticsTracker.getInstance().trackEvent("view_underPK_orders");
                break;
            case R.id.ll_workbench_more_wait:
                // 待结算订单
                intent = new Intent(this, WorkBenchMoreOrderActivity.class);
                intent.putExtra(WorkBenchMoreOrderActivity.EXTRA_ORDER_LIST_TYPE, WorkBenchMoreOrderActivity.TYPE_TO_BE_SETTLED);
                startActivity(intent);
                reportClick("更多 - 待结算订单");
                break;
        }
    }

    /**
     * Wraps the label in a one-entry map under "clickType" and sends it as an "AppClick" event.
     */
    private void reportClick(String clickType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("clickType", clickType);
        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", properties);
    }

    /**
     * Ignores the broadcast's contents and simply refetches all counts.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrderCounts();
        }
    };

    private void registerRefreshReceiver() {
        // Senders must use the action string held in EXTRA_STATE and broadcast through
        // LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter(EXTRA_STATE);
        // The application context gives the process-wide manager, so unregistering must go through
        // the same getInstance call.
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(refreshReceiver);
    }
}
