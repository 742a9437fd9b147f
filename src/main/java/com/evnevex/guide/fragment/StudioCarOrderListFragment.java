/*
 * Lists studio car orders in BaseListFragment's recycler view, with a StudioCarOrderListPresenter
 * feeding a StudioCarOrderAdapter. Loading starts as soon as the views are built. After each
 * completed load, network error or logic error, the list or the empty view is shown depending on
 * the adapter's item count. The presenter is detached when the view is destroyed.
 */
package com.evnevex.guide.fragment;

import android.os.Bundle;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.StudioCarOrderAdapter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;

import app.request.ApiRequest;
import app.studio.presenter.StudioCarOrderListPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 工作室 車單列表
 */

public class StudioCarOrderListFragment extends BaseListFragment {

    @ViewInject(R.id.order_order_empty_f1)
    View emptyView;

    StudioCarOrderListPresenter prescenter;

    public StudioCarOrderListFragment() {
        // Required empty public constructor
    }

    public static StudioCarOrderListFragment newInstance() {
        StudioCarOrderListFragment fragment = new StudioCarOrderListFragment();
        return fragment;
    }

    @Override
    protected View initViews() {
        Bundle argus = getArguments();
        View view = inflater.inflate(R.layout.fragment_studio_car_order_list, container, false);
        ViewInjector.getInstance().inject(this, view);
        bindPrescenter();
        return view;
    }

    /**
     * Order matters: the presenter is attached and registered with the base class, and the adapter
     * is installed, before loadData(true) starts the first request.
     */
    private void bindPrescenter() {
        prescenter = new StudioCarOrderListPresenter();
        prescenter.attachView(this);
        setListMvpPresenter(prescenter);
        adapter = new StudioCarOrderAdapter(getActivity());
        setupRecyclerView(adapter);
        loadData(true);
    }


    @Override
    public void loadComplete(boolean refresh) {
        super.loadComplete(refresh);
        setEmptyViewShow();
    }

    /**
     * Shows the list only when the adapter has at least one item; a null adapter, null data or
     * zero items shows the empty view instead.
     */
    private void setEmptyViewShow() {
        if (adapter != null
                && adapter.getData() != null
                && adapter.getData().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetErrorToastMsg(APIException e) {
        super.showNetErrorToastMsg(e);
        setEmptyViewShow();
    }

    @Override
    public void showLogicExecption(ApiRequest apiRequest, RequestResult result) {
        super.showLogicExecption(apiRequest, result);
        setEmptyViewShow();
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter that bindPrescenter attached, tying its view to this view's
        // lifetime.
        super.onDestroyView();
        if (prescenter != null) {
            prescenter.detachView();
        }
    }
}
