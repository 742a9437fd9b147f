/*
 * Shows the studio home as a pull-to-refresh list driven by a StudioPresenter, which calls back
 * into postStudioInfo, postForceMsgInfo and showNetErrorToastMsg. Studio info loads once on first
 * visibility, and after that only on pull-to-refresh or a tap on the empty view. The notice banner
 * is requested again on every resume. A network error swaps in an empty view inflated from a stub.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.adapter.StudioHomeAdapter;
import com.evnevex.guide.data.bean.ForceMsgBean;
import com.evnevex.guide.data.entity.GuideStudioEntity;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.tools.Logger;

import app.shareholder.view.PostInfoView;
import app.studio.presenter.StudioPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class StoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PostInfoView {

    @ViewInject(R.id.rv_fragment_store)
    RecyclerView rv_fragment_store;

    @ViewInject(R.id.store_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.stuido_notice_msg_view)
    TextView tvNoticeMsg;

    @ViewInject(R.id.store_view_stub)
    ViewStub mViewStub;
    private StudioHomeAdapter mHomeAdapter;
    View emptyView;

    /**
     * Guards loadDataFromVisible so the automatic load happens only the first time the fragment
     * becomes visible.
     */
    private boolean isLoadData = false;

    StudioPresenter presenter;

    public StoreFragment() {
        // Required empty public constructor
    }

    public static StoreFragment newInstance() {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        ViewInjector.getInstance().inject(this, view);
        // The presenter is attached here, before any load, because loadData and requestForceMsg
        // both call into it.
        presenter = new StudioPresenter();
        presenter.attachView(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_fragment_store.setLayoutManager(layoutManager);
        mHomeAdapter = new StudioHomeAdapter(getContext());
        rv_fragment_store.setAdapter(mHomeAdapter);

        return view;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestForceMsg();
    }

    @Override
    protected void loadDataFromVisible() {
        super.loadDataFromVisible();

        if (!isLoadData) {
            isLoadData = true;
            // Shows the spinner for the automatic load unless it is already showing; a pull
            // gesture shows it on its own.
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadData();
        }
    }

    private void loadData() {
        presenter.loadStudioInfo();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later calls just show
     * it again; tapping it retries loadData.
     */
    private void showEmpty() {
        if (emptyView == null) {
            emptyView = mViewStub.inflate();
            emptyView.setOnClickListener(view -> loadData());
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /*********************--------网络请求--------********************/
    public void requestForceMsg() {
        // Skipped while the presenter doesn't exist yet.
        if (presenter != null) {
            presenter.loadForceMsg();
        }
    }

    /*********************--------网络返回--------********************/
    @Override
    public void postStudioInfo(GuideStudioEntity studioEntity) {
        // Hides any empty view, stops the spinner and replaces the list contents with the single
        // returned entity instead of appending it.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
        mHomeAdapter.getData().clear();
        mHomeAdapter.addData(studioEntity);

    }

    @Override
    public void postForceMsgInfo(ForceMsgBean bean) {
        Logger.info("requset studio force msg success");
        // The banner shows only for a non-null bean with a title; otherwise it is hidden so an
        // older notice doesn't linger. A tap opens DrpDetailActivity with the bean's jump URL, and
        // the text is the title in brackets followed by the subtitle.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            tvNoticeMsg.setVisibility(View.VISIBLE);
            tvNoticeMsg.setOnClickListener(v -> {
                if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                    Intent intent = new Intent(StoreFragment.this.getContext(), DrpDetailActivity.class);
                    intent.putExtra("key_buried_entrance", "首页");
                    intent.putExtra("key_title", "详情");
                    intent.putExtra("key_buried_title", bean.getTitle());
                    intent.putExtra("url", bean.getJumpUrl());
                    StoreFragment.this.startActivity(intent);
                }
            });
            tvNoticeMsg.setText("【" + bean.getTitle() + "】" + bean.getSubTitle());
        } else {
            tvNoticeMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetErrorToastMsg(APIException e) {
        // After the base class reports the error, the empty view is shown so there is something to
        // tap to retry.
        super.showNetErrorToastMsg(e);
        swipeRefreshLayout.setRefreshing(false);
        showEmpty();
    }
}
