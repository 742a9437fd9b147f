/*
 * Loads a list from a BaseRequest in pages of PAGE_SIZE rows and fills either a PageAdapter or a
 * BaseQuickAdapter with them. load() writes offset and limit into the request's params, sends it
 * through RequestTask, and on success reads the total from page[0] and the rows from page[1],
 * replacing the rows for offset 0 and appending them otherwise. A scroll listener asks for the
 * next page at offset rows() once the list can't scroll further down and fewer than total rows are
 * shown, and the loading flag keeps a second request from starting meanwhile. Both setRequestData
 * and setAdapter must be called before anything loads.
 */
package com.evnevex.guide.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.zhzephi.recycler.widget.ZListRecyclerView;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import listener.ListItemClickHost;

/**
 * A list that loads its request page by page ("offset"/"limit" in the request's params) into a
 * PageAdapter. The request answers {total, list of the page, ...}; the next page loads when the
 * list is scrolled to its end and fewer than total rows are shown. The adapter is a PageAdapter or
 * a BaseQuickAdapter. Pull to refresh and
 * loadData() start again from the first page.
 */
public class ZListPageView extends ZListRecyclerView {

    /**
     * Sent as "limit"; the next offset is the row count, not a page number times this size.
     */
    public static final int PAGE_SIZE = 20;

    /** Told the whole answer of each page once it is shown. */
    public interface NoticeViewTask {
        void notice(Object data);
    }

    /** Told when a page can't be had. */
    public interface RequestErrorListener {
        void error();
    }

    /** Base of the adapters a ZListPageView fills. */
    public abstract static class PageAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Rows of every page loaded so far, in order; addPage with first set empties it before
         * adding.
         */
        protected final List<T> items = new ArrayList<>();

        public List<T> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Called by ZListPageView.addPage for non-BaseQuickAdapter adapters; a null page still
         * notifies, so a first page of null leaves the list empty.
         */
        void addPage(List<T> page, boolean first) {
            if (first) {
                items.clear();
            }
            if (page != null) {
                items.addAll(page);
            }
            notifyDataSetChanged();
        }
    }

    private BaseRequest request;
    private Adapter adapter;
    private ZSwipeRefreshLayout swipeRefreshLayout;
    private View emptyLayout;
    private View networkErrorLayout;
    private NoticeViewTask noticeViewTask;
    private RequestErrorListener requestErrorListener;
    private ListItemClickHost.OnItemClickListener onItemClickListener;
    private boolean showLoading;
    private boolean loading;
    /**
     * Row count the server reported with the last page; the scroll listener stops asking for pages
     * once rows() reaches it.
     */
    private int total;
    /**
     * Raised by each loadData(); every request remembers the value it was sent under, so answers
     * to older requests are dropped.
     */
    private int generation;

    public ZListPageView(Context context) {
        this(context, null);
    }

    public ZListPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With total 45, the first page shows 20 rows; reaching the end loads offset 20,
                // then 40, and at 45 rows nothing more is asked.
                if (!loading && adapter != null && rows() < total && !canScrollVertically(1)) {
                    load(rows());
                }
            }
        });
        // Clicks are set on each row view as it attaches, so adapters need no click code of their
        // own; the position is read at click time.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (onItemClickListener != null && position != NO_POSITION) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Kept so rows() and addPage can tell which adapter kind is in use.
        this.adapter = adapter;
    }

    public void setRequestData(BaseRequest request) {
        this.request = request;
    }

    public void setzSwipeRefreshLayout(ZSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // A pull to refresh runs the same path as loadData(), starting again from offset 0.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
    }

    public void setEmptyLayout(View emptyLayout) {
        this.emptyLayout = emptyLayout;
    }

    public void setNetworkErrorLayout(View networkErrorLayout) {
        this.networkErrorLayout = networkErrorLayout;
    }

    public void setNoticeViewTask(NoticeViewTask noticeViewTask) {
        this.noticeViewTask = noticeViewTask;
    }

    public void setRequestErrorListener(RequestErrorListener requestErrorListener) {
        this.requestErrorListener = requestErrorListener;
    }

    public void setOnItemClickListener(ListItemClickHost.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Whether a loading dialog shows while a page loads. */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /** Loads the first page again. */
    public void loadData() {
        // Raising the generation before loading makes any page still on its way for the old list
        // be ignored.
        generation++;
        load(0);
    }

    private void load(final int offset) {
        if (request == null || adapter == null) {
            return;
        }
        loading = true;
        // Captured for the callbacks below, which compare it with the current generation.
        final int gen = generation;
        // The same request object is reused for every page, so its params are overwritten on each
        // call.
        request.getParams().put("offset", offset);
        request.getParams().put("limit", PAGE_SIZE);
        RequestTask task = new RequestTask(getContext(), request, new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(Object data) {
                // A stale answer returns without calling finished, so loading stays set until the
                // newer request completes.
                if (gen != generation) {
                    return;
                }
                // The answer is read as an array whose first item is the total and whose second is
                // the page's list.
                Object[] page = (Object[]) data;
                // A null total counts as 0, which also stops any further page loads.
                total = page[0] == null ? 0 : ((Number) page[0]).intValue();
                // Only offset 0 replaces the rows; every other offset appends.
                addPage((List) page[1], offset == 0);
                finished(false);
                if (emptyLayout != null) {
                    // The empty view reflects all rows shown, not just this page.
                    emptyLayout.setVisibility(rows() == 0 ? View.VISIBLE : View.GONE);
                }
                if (noticeViewTask != null) {
                    noticeViewTask.notice(data);
                }
            }

            @Override
            public void onFailure(RequestResult result) {
                if (gen != generation) {
                    return;
                }
                finished(true);
                // finished runs first so the refresh spinner stops and the error listener is told
                // before the base callback's own handling.
                super.onFailure(result);
            }

            @Override
            public void onNetworkError(APIException exception) {
                if (gen != generation) {
                    return;
                }
                finished(true);
                super.onNetworkError(exception);
            }
        });
        task.setNetworkLayout(networkErrorLayout);
        task.setShowDialog(showLoading);
        task.send();
    }

    /**
     * A BaseQuickAdapter's item count can include extra rows besides its data, so its data size is
     * counted instead.
     */
    private int rows() {
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getData().size() : adapter.getItemCount();
    }

    /**
     * setNewData on the first page replaces the BaseQuickAdapter's rows; later null pages are
     * skipped rather than added.
     */
    private void addPage(List page, boolean first) {
        if (adapter instanceof BaseQuickAdapter) {
            if (first) {
                ((BaseQuickAdapter) adapter).setNewData(page);
            } else if (page != null) {
                ((BaseQuickAdapter) adapter).addData(page);
            }
        } else {
            ((PageAdapter) adapter).addPage(page, first);
        }
    }

    /**
     * Ends a load for success and failure alike; only a failure reaches the error listener.
     */
    private void finished(boolean failed) {
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (failed && requestErrorListener != null) {
            requestErrorListener.error();
        }
    }
}
