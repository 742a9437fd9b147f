/*
 * Lists order income for the date given to the factory and reports order and other income totals
 * to the host activity. Its flow matches the other-income list: the date is read in initViews, an
 * OrderIncomePresenter is built with it, and a reset load starts right away. The empty view is
 * recomputed after loads and after both kinds of error. It also declares the Callback interface
 * that both income fragments require their host to implement.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.DataOrderIncomAdapter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;

import app.request.ApiRequest;

import app.income.OrderIncomePresenter;

import app.income.view.IncomeView;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class DataOrderIncomeFragment extends BaseListFragment implements IncomeView {

    @ViewInject(R.id.order_order_empty_f1)
    View emptyView;

    public static DataOrderIncomeFragment newInstance(String date) {
        DataOrderIncomeFragment fragment = new DataOrderIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews() {
        // Read before bindPrescenter because the presenter is built with the date. A bundle
        // without "key_date" leaves date null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = bundle.getString("key_date");
        }
        View view = inflater.inflate(R.layout.fragment_data_order_income, container, false);
        ViewInjector.getInstance().inject(this, view);
        bindPrescenter();
        return view;
    }

    /**
     * Initialized at construction, so it is "" if the fragment was created without arguments.
     */
    String date = "";
    OrderIncomePresenter prescenter;

    private void bindPrescenter() {
        prescenter = new OrderIncomePresenter(date);
        prescenter.attachView(this);

        setListMvpPresenter(prescenter);
        adapter = new DataOrderIncomAdapter(getActivity());
        setupRecyclerView(adapter);
        // Starts the first reset load during initViews. The presenter and adapter must be set
        // first, which is why they come before this call.
        loadData(true);
    }

    @Override
    public void loadComplete(boolean isReset) {
        super.loadComplete(isReset);
        setEmptyViewShow();
    }

    /**
     * The list shows only when the adapter holds at least one row. Otherwise the list is hidden
     * and the empty view is shown.
     */
    private void setEmptyViewShow() {
        if (adapter != null && adapter.getData() != null  && adapter.getData().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetErrorToastMsg(APIException apiException) {
        super.showNetErrorToastMsg(apiException);
        // Recomputed after a network error so a failed first load shows the empty view instead of
        // a blank area.
        setEmptyViewShow();
    }

    @Override
    public void showLogicExecption(ApiRequest request, RequestResult entityData) {
        super.showLogicExecption(request, entityData);
        setEmptyViewShow();
    }

    Callback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host without Callback gets a RuntimeException naming the context.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so later presenter results cannot reach a detached activity.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (prescenter != null) {
            prescenter.detachView();
        }
    }

    @Override
    public void setOrderIncomeValue(int money) {
        if (callback != null) {
            callback.postOrderIncomeValue(money);
        }
    }

    @Override
    public void setOtherIncomeValue(int money) {
        if (callback != null) {
            callback.postOtherIncomeValue(money);
        }
    }

    /**
     * Host contract used by both income fragments. Each method receives an integer total forwarded
     * by a fragment from its presenter.
     */
    public interface Callback {

        public void postOrderIncomeValue(int money);

        public void postOtherIncomeValue(int money);

    }
}
