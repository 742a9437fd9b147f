/*
 * Lists non-order income for the date given to the factory and passes income totals up to the host
 * activity. initViews reads the date before creating an OtherIncomePresenter with it, then sets up
 * the adapter and starts a reset load. Successful loads, network errors and logic errors all end
 * in showEmptyView, so a failed load still shows the empty state. The host must implement
 * DataOrderIncomeFragment.Callback, or attaching fails.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.DataOtherIncomeAdapter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;

import app.request.ApiRequest;

import app.income.OtherIncomePresenter;

import app.income.view.IncomeView;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class DataIncomeOtherFragment extends BaseListFragment implements IncomeView {

    @ViewInject(R.id.order_order_empty_f1)
    View emptyView;

    public static DataIncomeOtherFragment newInstance(String date) {
        DataIncomeOtherFragment fragment = new DataIncomeOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews() {
        // The date must be read before bindPrescenter, because the presenter takes it at
        // construction. If the key is missing from the bundle, date becomes null rather than "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = bundle.getString("key_date");
        }
        View view = inflater.inflate(R.layout.fragment_data_other_income, container, false);
        ViewInjector.getInstance().inject(this, view);
        bindPrescenter();
        return view;
    }

    /**
     * Starts as "" at construction, before initViews runs. It stays "" when the fragment has no
     * arguments.
     */
    String date = "";
    OtherIncomePresenter prescenter;

    private void bindPrescenter() {
        prescenter = new OtherIncomePresenter(date);
        prescenter.attachView(this);

        setListMvpPresenter(prescenter);
        adapter = new DataOtherIncomeAdapter();
        setupRecyclerView(adapter);
        loadData(true);
    }

    @Override
    public void loadComplete(boolean isReset) {
        super.loadComplete(isReset);
        showEmptyView();
    }

    @Override
    public void showNetErrorToastMsg(APIException apiException) {
        super.showNetErrorToastMsg(apiException);
        showEmptyView();
    }

    @Override
    public void showLogicExecption(ApiRequest request, RequestResult entityData) {
        super.showLogicExecption(request, entityData);
        showEmptyView();
    }

    /**
     * Decides visibility from the adapter's data alone. On an error it keeps showing rows from an
     * earlier load if any are present.
     */
    private void showEmptyView() {
        if (adapter != null && adapter.getData() != null  && adapter.getData().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    DataOrderIncomeFragment.Callback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host activity cannot receive income totals.
        if (context instanceof DataOrderIncomeFragment.Callback) {
            callback = (DataOrderIncomeFragment.Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so totals that arrive after detach are dropped instead of reaching the old
        // activity.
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
}
