/*
 * Shows a paged list of orders inside a ZListPageView, fetched with an OrderListRequest built from
 * "2" and the stored userid, with a swipe-refresh layout and an empty layout attached.
 * onViewCreated wires the list, and onResume and the tap handlers start a reload through loadData.
 * Each notice from the list asks MainActivity to recount orders and re-applies the empty-view text
 * from the stored signStatus. Tapping a row opens WorkOrderInfoActivity for that order, while
 * showTopTip is driven from outside with a count.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.OrderListAdapter;

import preference.UserPreferences;

import request.OrderListRequest;

import app.util.RequestThrottle;

import listener.ListItemClickHost;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.WebViewActivity;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderFinishFragment extends BasicFragment implements ListItemClickHost.OnItemClickListener {

    @ViewInject(R.id.finish_order_empty)
    RelativeLayout emptyLayout;
    @ViewInject(R.id.order_empty_msg)
    TextView emptyMsg;
    @ViewInject(R.id.order_empty_btn)
    Button emptyBtn;
    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.listview)
    ZListPageView recyclerView;
    @ViewInject(R.id.fragment_order_top)
    TextView topTipTextView;
    
    private OrderListAdapter adapter;
    /**
     * Passed to the list view in onViewCreated. Its argument is ignored, and each call both
     * refreshes the host's counts and re-applies the empty-view text.
     */
    ZListPageView.NoticeViewTask noticeViewTask = new ZListPageView.NoticeViewTask() {
        @Override
        public void notice(Object object) {
            flushFooterState();
            flushEmptyView();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here, so every selection falls through to the superclass.
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_finish, container, false);
        // Binds the @ViewInject fields and @Event handler to the inflated views; onViewCreated and
        // every later method rely on these fields being set.
        ViewInjector.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new OrderListAdapter(getActivity());
        // The userid is read once per view creation and becomes an empty string when none is
        // stored, so a later change of user only takes effect after the view is rebuilt.
        OrderListRequest orderListRequest
                = new OrderListRequest("2", UserPreferences.getInstance(getActivity()).getString("userid", ""), null);
        recyclerView.setAdapter(adapter);
        recyclerView.setzSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEmptyLayout(emptyLayout);
        recyclerView.setRequestData(orderListRequest);
        recyclerView.setNoticeViewTask(noticeViewTask);
        recyclerView.setOnItemClickListener(this);
        // The superclass is called only after the list is fully wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // signStatus is re-read on every resume, so the empty-view text follows any change made
        // while the screen was hidden.
        flushEmptyView();
        loadData();
        super.onResume();
    }

    /**
     * 加载缺省布局
     */
    private void flushEmptyView() {
        String signStatus = UserPreferences.getInstance(getActivity()).getString("signStatus","");
        // Only the exact value "2" shows the extra button; any other value, including the empty
        // default, takes the else branch and hides it.
        if (signStatus.equals("2")) {
            emptyMsg.setText(R.string.no_need_completed_order1);
            emptyBtn.setVisibility(View.VISIBLE);
        }else {
            emptyMsg.setText(R.string.no_been_completed_order);
            emptyBtn.setVisibility(View.GONE);
        }
    }

    @Event({R.id.network_error_reload, R.id.fragment_order_top, R.id.order_empty_btn})
    private void onViewClick(View v) {
        switch (v.getId()) {
            // Tapping the top tip and tapping the network-error reload both trigger the same
            // reload.
            case R.id.fragment_order_top:
            case R.id.network_error_reload:
                loadData();
                break;
            case R.id.order_empty_btn:
                // The empty-view button opens a web view with a fixed title resource and a fixed
                // page address.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title", getString(R.string.title_train_des));
                intent.putExtra("key_url", "https://info.example/guide/train_des.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新父容器显示的订单数量
     */
    private void flushFooterState() {
        // Nothing happens unless the host activity is a MainActivity.
        if (null != getActivity() && getActivity() instanceof MainActivity) {
            // skipOnce is called on the shared throttle immediately before the count refresh; the
            // count refresh in ServerFragment does not make this call.
            RequestThrottle.getInstance().skipOnce();
            ((MainActivity)getActivity()).refreshCountInfo();
        }
    }

    public void loadData() {
        // The guard covers calls that arrive before onCreateView has bound the views. Starting a
        // reload always hides the top tip, so the tip only returns on the next showTopTip call
        // with a positive count.
        if (recyclerView != null) {
            topTipTextView.setVisibility(View.GONE);
            recyclerView.loadData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks whose view is not a direct child of this list are ignored.
        if (view.getParent() != recyclerView) {
            return;
        }
        // The position indexes the adapter's item list directly, and orders without an order type
        // open nothing.
        Order order = adapter.getItems().get(position);
        if (order == null || order.getOrderType() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WorkOrderInfoActivity.class);
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_type", order.getOrderType().getCode());
        // key_source carries the simple class name, here "OrderFinishFragment".
        String source = getClass().getSimpleName();
        intent.putExtra("key_source", source);
        startActivity(intent);
    }

    /**
     * top显示几笔已完成订单
     * @param num
     */
    public void showTopTip(int num) {
        // The method does nothing before the view is bound. A count of 0 or less hides the tip,
        // and for example 3 is substituted as the string "3" into the format resource.
        if (topTipTextView != null) {
            if (num > 0) {
                topTipTextView.setText(String.format(getString(R.string.top_tip_finish_order), String.valueOf(num)));
                topTipTextView.setVisibility(View.VISIBLE);
            }else {
                topTipTextView.setVisibility(View.GONE);
            }
        }
    }
}
