/*
 * Shows the signed-in user's received evaluations, with the average score, completed and total
 * order counts and tags, loaded page by page from a comments request. onResume and pull-to-refresh
 * reload from the start, and scrolling to the bottom appends the next page. The offset sent is the
 * number of evaluations the adapter already holds. A single loading flag lets only one request run
 * at a time and is cleared in every callback path. Tapping a row opens that evaluation's order
 * details.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.EvaluateAdapter2;
import com.evnevex.guide.data.entity.Evaluate;
import com.evnevex.guide.data.entity.EvaluateRoot;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.GetCommentsRequest;

import app.util.StatisticsTracker;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseMessageHandlerActivity implements EvaluateAdapter2.EvaluateItemClickListener {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeRefresh;

    @ViewInject(R.id.listview)
    RecyclerView recyclerView;

    @ViewInject(R.id.evaluate_star_value)
    private TextView starValue;

    @ViewInject(R.id.evaluate_empty)
    private TextView emptyView;

    @ViewInject(R.id.order_serviced_count)
    private TextView serviceCountView;

    @ViewInject(R.id.evaluate_count_lay)
    private LinearLayout countLayout;

    EvaluateAdapter2 adapter;
    /**
     * Set by loadEvaluates and reset by onResponse, onFailure and onNetworkError, so any later
     * load is dropped while a request is pending.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_evaluate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();

        adapter = new EvaluateAdapter2(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        swipeRefresh.setOnRefreshListener(refreshListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // load the next page once the list can no longer scroll down
                if (!ViewCompat.canScrollVertically(view, 1)) {
                    // onScrolled keeps firing while the list sits at the bottom, so the loading
                    // flag drops these repeated calls until the current page returns.
                    loadEvaluates(true);
                }
            }
        });
    }

    /**
     * loadMore false starts over from offset 0, while true keeps the current items and asks for
     * the page after them; with 20 evaluations held, the request offset is 20.
     */
    private void loadEvaluates(final boolean loadMore) {
        if(loading) {
            return;
        }
        loading = true;
        emptyView.setVisibility(View.GONE);

        if (!loadMore) {
            // Clearing before the request is built makes size() return 0, so a refresh always asks
            // for the first page.
            adapter.getEvaluates().clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // The second argument is the paging offset, taken from how many evaluations are already
        // shown.
        GetCommentsRequest commentsRequest = new GetCommentsRequest(UserPreferences.getInstance(this).getString("userid", ""),
                adapter.getEvaluates().size());
        ApiRequest apiRequest = new ApiRequest(this, commentsRequest, new ErrorHandlingCallback(this) {

            @Override
            public void onResponse(Object responseObj) {
                swipeRefresh.setRefreshing(false);
                loading = false;
                // A response of any other type skips the list and header update but still reaches
                // the empty-hint check below.
                if (responseObj != null && responseObj instanceof EvaluateRoot) {
                    EvaluateRoot root = (EvaluateRoot) responseObj;
                    List<Evaluate> datas = root.getComments();

                    if(!loadMore) {
                        adapter.getEvaluates().clear();
                    }
                    adapter.addEvaluates(datas);
                    adapter.setTags(root.getCommentAndNums());

                    starValue.setText(root.getAverageScore());
                    // A total of zero hides the counts row; otherwise, with 8 completed of 10
                    // total, the format string receives "8" and "10".
                    if (root.getTotalCount() != 0) {
                        countLayout.setVisibility(View.VISIBLE);
                        serviceCountView.setText(String.format(getString(R.string.order_serviced_count), String.valueOf(root.getCompleteOrderNum()), String.valueOf(root.getTotalCount())));
                    } else {
                        countLayout.setVisibility(View.GONE);
                    }
                }

                // the empty hint shows only when there are neither tags nor evaluations
                emptyView.setVisibility((adapter.getTags() == null || adapter.getTags().size() <= 0) && adapter.getEvaluates().size() <= 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                // The list is left as it is, so a failed refresh leaves it cleared and the empty
                // hint hidden, since loadEvaluates hid it before sending.
                super.onFailure(request, requestResult);
                swipeRefresh.setRefreshing(false);
                loading = false;

            }

            @Override
            public void onNetworkError(APIException apiException) {
                super.onNetworkError(apiException);
                swipeRefresh.setRefreshing(false);
                loading = false;

            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Each return to the foreground, such as coming back from order details, reloads from the
        // first page.
        loadEvaluates(false);
        super.onResume();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadEvaluates(false);
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Adapter position 0 does not map to an evaluation, so positions are shifted by one;
        // tapping position 3 opens the evaluation at index 2.
        if (position > 0 && adapter.getEvaluates() != null && adapter.getEvaluates().size() > 0) {
            Evaluate evaluate = adapter.getEvaluates().get(position - 1);
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order_no", evaluate.getOrderNo());
            intent.putExtra("order_type", evaluate.getOrderType());
            startActivity(intent);
            StatisticsTracker.getInstance().trackEvent("service_review");
        }
    }

}
