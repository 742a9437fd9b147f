/*
 * Inflates the order list layout and fills its annotated fields, then in onViewCreated connects a
 * paged list to an order-list adapter, the pull-to-refresh layout, the empty-state layout and a
 * request for this user's cancelled orders. Each onResume reloads the list through loadData, which
 * also hides the top tip until showTopTip puts a count in it. The fields are only set once
 * onCreateView has run, so loadData and showTopTip check a field for null first and do nothing
 * before the view exists.
 */
package com.evnevex.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import org.xutils.view.annotation.ViewInject;

import adapter.OrderListAdapter;
import inject.ViewInjector;
import preference.UserPreferences;
import request.OrderListRequest;

/**
 * Third page of ServerFragment: the guide's cancelled orders (order list searchType "3").
 */
public class OrderCancelFragment extends BasicFragment {

    @ViewInject(R.id.finish_order_empty)
    RelativeLayout emptyLayout;
    @ViewInject(R.id.order_empty_msg)
    TextView emptyMsg;
    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.listview)
    ZListPageView recyclerView;
    @ViewInject(R.id.fragment_order_top)
    TextView topTipTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_finish, container, false);
        // ViewInjector fills the @ViewInject fields from this view; every later method reads them,
        // so this must happen before onViewCreated.
        ViewInjector.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout's empty message is replaced here with the cancelled-order text.
        emptyMsg.setText(R.string.no_cancelled_order);
        recyclerView.setAdapter(new OrderListAdapter(getActivity()));
        recyclerView.setzSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEmptyLayout(emptyLayout);
        // The user id is read from preferences under "userid"; if none is stored, an empty string
        // is sent with the request.
        recyclerView.setRequestData(new OrderListRequest("3", UserPreferences.getInstance(getActivity()).getString("userid", ""), null));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reloading on every resume fetches the list again each time the page comes back into
        // view.
        loadData();
        super.onResume();
    }

    public void loadData() {
        if (recyclerView != null) {
            // The tip is hidden before each load, and only showTopTip makes it visible again.
            topTipTextView.setVisibility(View.GONE);
            recyclerView.loadData();
        }
    }

    public void showTopTip(int num) {
        if (topTipTextView != null) {
            // For example, num 2 puts "2" into the tip's text and shows it, while num 0 sets the
            // text but keeps the tip hidden.
            topTipTextView.setText(getString(R.string.top_tip_cancel_order, String.valueOf(num)));
            topTipTextView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
