/*
 * Lists a user's hotel orders by building an order presenter, handing it to the base list
 * machinery and opening a detail screen for the tapped order. The optional user id travels through
 * the fragment arguments into initViews, which picks the presenter constructor from it. The
 * presenter is attached when the view is built and detached in onDestroyView. loadComplete
 * switches between the list and the empty view.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.adapter.HotelOrderAdapter;
import com.evnevex.guide.data.entity.HotelOrderListEntity;

import app.order.presenter.HotelOrderListPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class HotelOrderListFragment extends BaseListFragment {


    @ViewInject(R.id.hotel_order_empty)
    View emptyView;
    String userId;
    HotelOrderListPresenter prescenter;

    /**
     * A null or empty id is never written to the bundle, so initViews reads null and falls back to
     * the no-argument presenter.
     */
    public static HotelOrderListFragment newInstance(String userId) {
        HotelOrderListFragment fragment = new HotelOrderListFragment();
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(userId)){
            bundle.putString("userId",userId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.fragment_hotel_order_list, container, false);
        // Injection fills emptyView, which loadComplete reads, so it has to run before any load is
        // started.
        ViewInjector.getInstance().inject(this, view);

        Bundle bundle = getArguments();
        if(bundle != null){
            userId = bundle.getString("userId");
        }

        // An id that was left out of the bundle, or is empty, selects the no-argument presenter;
        // otherwise the id goes to the presenter.
        if(TextUtils.isEmpty(userId)){
            prescenter = new HotelOrderListPresenter();
        } else {
            prescenter = new HotelOrderListPresenter(userId);
        }
        // The attach here is paired with the detach in onDestroyView, so the presenter is bound
        // only while this view exists.
        prescenter.attachView(this);
        setListMvpPresenter(prescenter);

        initRequest();

        return view;
    }

    private void initRequest() {
        // The adapter is set up before the click listener is added and before the first
        // loadData(true) call.
        setupRecyclerView(new HotelOrderAdapter());

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Drops taps on an empty list or on a stale position, for example position 3 after
                // the list shrank to 3 items.
                if(adapter.getData() == null || adapter.getData().size() <= 0 || position >= adapter.getData().size()){
                    return;
                }
                if(!(adapter instanceof HotelOrderAdapter)){
                    return;
                }
                HotelOrderListEntity.HotelOrder entity = (HotelOrderListEntity.HotelOrder) ((HotelOrderAdapter) adapter).getData().get(position);
                // Orders without a jump URL do nothing when tapped.
                if(entity == null || TextUtils.isEmpty(entity.jumpUrl)){
                    return;
                }
                Intent intent = new Intent(getActivity(), DrpDetailActivity.class);
                intent.putExtra("url",entity.jumpUrl);
                startActivity(intent);
            }
        });

        loadData(true);
    }

    @Override
    public void loadComplete(boolean isRefresh) {
        // isRefresh is ignored; only the adapter's current item count decides which view shows.
        if(adapter != null && adapter.getData().size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initViews created the presenter.
        if (prescenter != null) {
            prescenter.detachView();
        }
    }
}
