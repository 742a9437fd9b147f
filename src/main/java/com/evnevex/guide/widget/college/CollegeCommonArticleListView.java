/*
 * Shows CollegeListItem entries in a vertical RecyclerView through CollegeListAdapter, or a
 * default view when there is nothing to list. Data comes either straight into showArticles or
 * through loadSubViews, which fetches a view by id and passes its subViews to showArticles. For
 * view type 3, loadSubViews first puts the fetched article itself at the front of those sub-items.
 * Both adapter click callbacks go unchanged to one OpenNextNodeListener, which a parent such as
 * CollegeArticleContainer uses to open the next node.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.GetCollegeViewRequest;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CollegeListAdapter;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CollegeCommonArticleListView extends FrameLayout implements CollegeListAdapter.OnCollegeItemClickListener {

    Context context;
    CollegeListAdapter adapter;
    OpenNextNodeListener listener;

    /**
     * Decides what an empty list shows: true shows the default view, false hides both views so the
     * widget shows nothing. showArticles reads it, so it must be set before that call.
     */
    private boolean showDefaultPage = true;

    public void setShowDefaultPage(boolean showDefaultPage) {
        this.showDefaultPage = showDefaultPage;
    }

    @ViewInject(R.id.college_common_list)
    RecyclerView recyclerView;

    @ViewInject(R.id.college_defalut_view)
    View defaultView;

    public CollegeCommonArticleListView(Context context) {
        this(context, null);
    }
    public CollegeCommonArticleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.college_article_common_list_view, this);
        ViewInjector.getInstance().inject(this, view);

        initRecyclerView();
    }

    public void setOpenNextNodeListener(OpenNextNodeListener listener) {
        this.listener = listener;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, an enclosing scroll container handles the scroll gestures.
        // setHasFixedSize tells the recycler that changes to the adapter's content do not change
        // its own size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Each non-empty call builds a new adapter, so the list is replaced rather than appended to,
     * and viewType is passed on to that adapter.
     */
    public void showArticles(List<CollegeListItem> articles, int viewType) {
        if (articles == null || articles.size() == 0) {

            if (showDefaultPage) {
                defaultView.setVisibility(VISIBLE);
            } else {
                defaultView.setVisibility(GONE);
            }
            recyclerView.setVisibility(GONE);
            return;
        }

        defaultView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        adapter = new CollegeListAdapter(articles, context);
        adapter.setViewType(viewType);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs without a progress dialog. The passed item's viewType, not the response's, decides both
     * the self-insertion and the type given to showArticles.
     */
    public void loadSubViews(CollegeListItem item) {
        GetCollegeViewRequest request = new GetCollegeViewRequest(item.viewId);
        ApiRequest apiRequest = new ApiRequest(context, request, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
                if(data != null && data instanceof CollegeListItem) {
                    CollegeListItem response = (CollegeListItem)data;
                    // Example: a response with article A and subViews [B, C] shows [A', B, C],
                    // where A' is a new item carrying only A's article. With null subViews and no
                    // article, it shows an empty list.
                    if(item.viewType == 3) {
                        // 文章视图要把自己加到列表中
                        if(response.subViews == null) {
                            response.subViews = new ArrayList<>();
                        }
                        if(response.article != null) {
                            CollegeListItem selfItem = new CollegeListItem();
                            selfItem.article = response.article;
                            response.subViews.add(0, selfItem);
                        }
                    }
                    showArticles(response.subViews, item.viewType);
                }
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Item and sub-item clicks are both forwarded the same way; while no listener is set, they are
     * ignored.
     */
    @Override
    public void onItemClick(CollegeListItem item) {
        if(listener != null) {
            listener.onOpenNextNode(item);
        }
    }

    @Override
    public void onSubItemClick(CollegeListItem item) {
        if(listener != null) {
            listener.onOpenNextNode(item);
        }
    }

    public interface OpenNextNodeListener {
        void onOpenNextNode(CollegeListItem item);
    }
}
