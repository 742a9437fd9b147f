/*
 * Lists wallet trades of one kind, chosen by the "money_list_type" argument: 1 for the
 * withdrawable list and 2 for the frozen list, per its own comments. It creates a
 * MyWalletDetailPresenter for that type, registers it with the list base class and attaches itself
 * as the MoneyView. The first time the page becomes visible, it builds the adapter, starts loading
 * and shows the refresh spinner. Tapping a row opens the matching detail activity, and totals
 * reported by the presenter go to one static listener.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.ActiveMoneyDetailActivity;
import com.evnevex.guide.activity.FrozenMoneyDetailActivity;
import com.evnevex.guide.adapter.MyWalletDetailAdapter;
import com.evnevex.guide.data.entity.MyWalletTradeDetail;

import app.shareholder.presenter.MyWalletDetailPresenter;

import app.zalletro.view.MoneyView;

import inject.ViewInjector;

public class MyWalletDetailFragment extends BaseListFragment implements MoneyView {

    /**
     * List type, 1 unless the argument says otherwise. It drives the presenter, the empty text,
     * load-more and which detail screen a row opens.
     */
    int type = 1;
    /**
     * Keeps loadDataFromVisible from reloading on every visibility change; onDestroyView clears
     * it.
     */
    boolean hasLoadData = false;

    MyWalletDetailPresenter mPresenter;

    View emptyView;

    public static MyWalletDetailFragment newInstance(int type) {
        MyWalletDetailFragment fragment = new MyWalletDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("money_list_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read and the presenter is wired before super.onCreateView runs the
        // base view creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("money_list_type", 1);
        }
        mPresenter = new MyWalletDetailPresenter(type);
        setListMvpPresenter(mPresenter);
        mPresenter.attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.fragment_my_wallet_detail, container, false);
        ViewInjector.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void addEmptyHeaderView() {
        addEmptyHeaderView(R.layout.fragment_my_wallet_detail_empty);
    }

    private void addEmptyHeaderView(int layoutId) {
        // Any earlier empty header is removed first, so repeated empty results do not stack
        // headers.
        removeEmptyView(emptyView);
        emptyView = View.inflate(getActivity(), layoutId, null);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_money_list_text);
        // Types other than 1 and 2 keep the layout's default text.
        switch (type) {
            case 1:
                emptyTextView.setText(getString(R.string.empty_active_money_list));
                break;
            case 2:
                emptyTextView.setText(getString(R.string.empty_frozen_money_list));
                break;
            default:
                break;
        }
        adapter.addHeaderView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter and clears the flag, so a recreated view loads again when it next
        // becomes visible.
        mPresenter.detachView();
        hasLoadData = false;
    }

    @Override
    protected void loadDataFromVisible() {
        if (!hasLoadData) {
            initRequest();
            loadDatas();
            // Here the flag is always false, so this sets it to true.
            hasLoadData = !hasLoadData;
            // Starts the spinner only if it is not already refreshing.
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    private void initRequest() {
        if (type == 2) {//冻结金额列表不加载更多
            // Load-more is turned off before the adapter is set up, and only for type 2.
            setLoadMoreEnable(false);
        }
        setupRecyclerView(new MyWalletDetailAdapter(type), new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Zero offsets on every side, so rows have no spacing between them.
                outRect.set(0, 0, 0, 0);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap unless the data is non-empty, the position is in range and the
                // adapter is a MyWalletDetailAdapter.
                if (adapter.getData() != null && adapter.getData().size() > 0 && position < adapter.getData().size() && adapter instanceof MyWalletDetailAdapter) {
                    MyWalletTradeDetail item = (MyWalletTradeDetail) adapter.getData().get(position);
                    // Type 1 passes logNo and fxOrder. Any other type opens the frozen detail with
                    // orderNo, adding priceType only when it is non-empty.
                    if (type == 1) {//可提现详情
                        Intent intent = new Intent(getActivity(), ActiveMoneyDetailActivity.class);
                        intent.putExtra("key_trade_number", item.logNo);
                        intent.putExtra("key_fx_order", item.fxOrder);
                        startActivity(intent);
                    } else {//冻结金额详情
                        Intent intent = new Intent(getActivity(), FrozenMoneyDetailActivity.class);
                        if (!TextUtils.isEmpty(item.priceType)) {
                            intent.putExtra("key_price_type", item.priceType);
                        }
                        intent.putExtra("key_orderno", item.orderNo);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadDatas() {
        loadData(true);
    }

    // 具体金额返回
    @Override
    public void detailMoney(String active, String frozen) {
        // With no listener registered, the totals are dropped.
        if (null != mListener) {
            mListener.money(active, frozen);
        }
    }

    // 金额变化后监听
    public interface ChangeMoneyListener {
        void money(String active, String frozen);
    }

    /**
     * Static, so one listener is shared by every instance, and the latest setChangeMoneyListener
     * call replaces any earlier one.
     */
    private static ChangeMoneyListener mListener;

    public static void setChangeMoneyListener(ChangeMoneyListener listener) {
        mListener = listener;
    }
}
