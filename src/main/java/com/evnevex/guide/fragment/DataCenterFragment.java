/*
 * Shows the dashboard list and a wallet header that opens the wallet screen. The presenter and
 * adapter are created inside initViews, and load-more is turned off, so the list is a single page.
 * Data is reloaded from scratch each time the base class reports the fragment as visible.
 * loadComplete then shows either the list or the empty view.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.MyWalletActivity;
import com.evnevex.guide.adapter.DataCenterAdapter;

import app.util.StatisticsTracker;

import app.income.DataCenterPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DataCenterFragment extends BaseListFragment {

    @ViewInject(R.id.data_center_empty)
    View emptyView;

    public static DataCenterFragment newInstance() {
        return new DataCenterFragment();
    }

    DataCenterPresenter prescenter;

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.data_center_fragment, container, false);
        ViewInjector.getInstance().inject(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // prescenter is set only once initViews has run, so it may still be null here.
        if (prescenter != null) {
            prescenter.detachView();
        }
    }

    private void setupViews() {
        prescenter = new DataCenterPresenter();
        prescenter.attachView(this);
        setListMvpPresenter(prescenter);
        // Disables paging, so only reset loads fill this list.
        setLoadMoreEnable(false);

        adapter = new DataCenterAdapter(getActivity());
        setupRecyclerView(adapter);
    }

    /**
     * Bound by annotation-based event injection to the wallet header view. The id check keeps the
     * handler limited to that view.
     */
    @Event({R.id.header_wallet_info})
    private void onClick(View view) {
        if (view.getId() == R.id.header_wallet_info) {
            startActivity(new Intent(getContext(), MyWalletActivity.class));
            // Records a tracking event for the wallet tap after starting the screen.
            StatisticsTracker.getInstance().trackEvent("Dashboard_wallet");
        }
    }

    @Override
    protected void loadDataFromVisible() {
        super.loadDataFromVisible();
        // Reloads with a reset after the base class's visibility handling, so every visible period
        // gets fresh data.
        loadData(true);
    }

    @Override
    public void loadComplete(boolean isReset) {
        super.loadComplete(isReset);
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
