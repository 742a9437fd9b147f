/*
 * Base screen that shows a paged list in a RecyclerView inside a SwipeRefreshLayout and hands the
 * loading to a ListPresenter. setPagingState must run before setAdapter or
 * setAdapterWithDecoration, because load-more is enabled and wired only from pagingState.hasMore
 * at that moment. Pull-to-refresh and load-more both go through requestData, which gives the
 * presenter an offset equal to the number of items already loaded. Results come back through
 * addListData and failures through postError.
 */
package com.evnevex.guide.activity;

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

import java.util.List;

import org.xutils.view.annotation.ViewInject;

import view.ListView2;

public class BaseListActivity<T> extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener, ListView2<T>{


    @ViewInject(R.id.swipe)
    SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.listview)
    public RecyclerView recyclerView;

    public BaseQuickAdapter adapter;

    /**
     * Stays null until setPagingState runs; every use checks for null, so without it nothing is
     * loaded and load-more is never ended.
     */
    ListPresenter pagingState;

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setPagingState(ListPresenter config) {
        this.pagingState = config;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        setAdapterWithDecoration(adapter,null);
    }

    /**
     * Only the flag changes here; an adapter that is already attached keeps the load-more state it
     * read when it was set.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (pagingState != null ) {
            pagingState.hasMore = enabled;
        }
    }

    public void setAdapterWithDecoration(BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        if (decoration == null) {
            // The default spacing is a 10dp gap below every item.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(rect, view, parent, state);
                    rect.set(0,0,0, DeviceInfo.dpToPx(HBCApplication.instance, 10));
                }
            });
        } else {
            recyclerView.addItemDecoration(decoration);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        if(pagingState!=null) {
            this.adapter.setEnableLoadMore(pagingState.hasMore);
        }
        if(pagingState!=null && pagingState.hasMore) {
            // Registered only when more pages exist at setup time; each trigger asks for the next
            // page without a reset.
            this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    requestData(false);
                }
            }, recyclerView);
        }

    }

    public void requestData(boolean reset) {

        // The offset is the current item count, so 20 loaded items give loadPage(false, 20); a
        // reset always starts at 0.
        int currentPage = 0;

        if (adapter != null && adapter.getData() != null && !reset) {
            currentPage = adapter.getData().size();
        }
        if (pagingState != null) {
            pagingState.loadPage(reset, currentPage);
        }
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void addListData(List<T> dataList, boolean reset) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if(adapter!=null) {
            // Ends the loading footer before the new items are added.
            adapter.loadMoreComplete();
        }
        if (reset) {
            // On a reset the old items are cleared and the list scrolls to the top before the new
            // page is inserted at position 0; adapter must already be set.
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(0);
            adapter.addData(0, dataList);
        } else {
            adapter.addData(dataList);
       }
       // A page shorter than pageSize is taken as the last one and ends load-more; this reads
       // pagingState only when one has been set.
       showCount(dataList.size());
        // The hooks run after the data is in the adapter, so the empty check sees the final count.
        onDataLoaded();
        showEmptyIfNoData();
    }

    //数据添加完成后调用，子类按需重写
    public void onDataLoaded(){

    }
    // 处理空数据请重写
    public void onEmpty(){

    }

    private void showEmptyIfNoData() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            onEmpty();
        }
    }

    @Override
    public void postError() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more is shown only when items already exist; a failed first load only
        // stops the refresh spinner.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.loadMoreFail();
        }
    }

    public void removeEmptyView(View emptyView){
        if(adapter.getData()!=null){
            // Clears the backing list without notifying the adapter.
            adapter.getData().clear();
        }
        if (emptyView != null) {
            adapter.removeHeaderView(emptyView);
        }
    }

    /**
     * For example, with pageSize 20, receiving 12 items ends load-more; exactly 20 keeps it open,
     * and a following empty page then ends it.
     */
    private void showCount(int size){
        if(pagingState != null && size<pagingState.pageSize && adapter != null) {
            adapter.loadMoreEnd();
        }
    }
}
