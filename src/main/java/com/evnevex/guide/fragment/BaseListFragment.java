/*
 * Base for list screens: a RecyclerView with pull-to-refresh and load-more, filled page by page by
 * a ListPresenter. Subclasses set the presenter with setListMvpPresenter before calling
 * setupRecyclerView, because the load-more listener is only registered when a presenter with
 * hasMore already exists. Refresh and load-more both go through loadData, and results come back
 * through addListData or postError. prepareLoad, loadComplete and addEmptyHeaderView are empty
 * hooks that subclasses override around each load.
 */
package com.evnevex.guide.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import app.base.presenter.ListPresenter;

import app.util.DeviceInfo;

import view.ListView2;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListView2<T> {

    @ViewInject(R.id.listview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    public BaseQuickAdapter adapter;
    ListPresenter listMvpPresenter;

    public void setRefreshing(boolean b) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(b);
        }
    }

    public void setListMvpPresenter(ListPresenter listPresenter) {
        this.listMvpPresenter = listPresenter;
    }

    public void setupRecyclerView(BaseQuickAdapter adapter) {
        setupRecyclerView(adapter, null);
    }

    /**
     * Changes only the presenter flag. The adapter's load-more state, fixed in setupRecyclerView,
     * is not touched here.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (listMvpPresenter != null) {
            listMvpPresenter.hasMore = enable;
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * RecyclerView初始化
     */
    public void setupRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to its items never change its own size, so item updates
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);

        // With no decoration given, each item gets a 10dp gap below it, converted to pixels for
        // the device density.
        if (itemDecoration == null) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, 0, DeviceInfo.dpToPx(HBCApplication.instance, 10));
                }
            });
        } else {
            recyclerView.addItemDecoration(itemDecoration);
        }

        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        if (listMvpPresenter != null) {
            this.adapter.setEnableLoadMore(listMvpPresenter.hasMore);
        }

        if (listMvpPresenter != null && listMvpPresenter.hasMore) {
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadData(false);
                }
            }, recyclerView);
        }

    }

    /**
     * The offset passed to the presenter is the number of items already shown, not a page index.
     * For example, with 20 items loaded a load-more sends 20, while a refresh or an empty list
     * sends 0.
     */
    public void loadData(boolean isRefresh) {
        this.prepareLoad();
        int currentPage = adapter != null && !adapter.getData().isEmpty()
                && !isRefresh
                && adapter != null && adapter.getData() != null ? adapter.getData().size() : 0;
        if (listMvpPresenter != null) {
            listMvpPresenter.loadPage(isRefresh, currentPage);
        }
    }

    /**
     * Called after every addListData. The empty header is added only when the adapter ends up
     * holding no items.
     */
    private void addEmptyView() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            addEmptyHeaderView();
        }
    }



    /**
     * 列表移除空View
     */
    public void removeEmptyView(View emptyView) {
        // Empties the adapter's backing list in place before taking the given header away.
        if (adapter.getData() != null) {
            adapter.getData().clear();
        }
        if (emptyView != null) {
            adapter.removeHeaderView(emptyView);
        }
    }


    @Override
    public void postError() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // loadMoreFail is used only when items already exist, meaning a later page failed. A
        // failed first load just stops the refresh spinner.
        if (adapter != null && adapter.getData() != null
                && adapter.getData().size() > 0) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void addListData(List<T> listData, boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        // A refresh clears and notifies first, then scrolls to the top before inserting the new
        // page at position 0, so the list shows it from its start.
        if (isRefresh) {
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(0);
            adapter.addData(0, listData);
        } else {
            adapter.addData(listData);
        }
        // listData must be non-null here. A page shorter than pageSize ends load-more: with
        // pageSize 20, a page of 7 items calls loadMoreEnd.
        setLoadMoreEnd(listData.size());
        loadComplete(isRefresh);
        addEmptyView();
    }

    public void loadComplete(boolean isRefresh) {

    }

    public void addEmptyHeaderView() {

    }

    public void prepareLoad() {

    }

    /**
     * Reads pageSize from listMvpPresenter without a null check, so a presenter must be set before
     * any data is added.
     */
    private void setLoadMoreEnd(int count) {
        if (count < listMvpPresenter.pageSize && adapter != null) {
            adapter.loadMoreEnd();
        }
    }
}
