/*
 * Shows a paged list of recommended goods and lets the user send one of them to a chat user as a
 * journey. loadData fetches a page at an offset equal to the number of items already loaded.
 * Scrolling to the bottom appends the next page, while a swipe refresh restarts at offset 0 and
 * replaces the list. State shared across the callbacks is fxGoodsList, which backs the adapter,
 * the server's totalCount, and the loadingMore flag that blocks duplicate page requests. A plain
 * item tap opens the item's detail URL. The item button asks the server for a link for the named
 * user and opens that link.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.adapter.RecommendSkuAdapter;
import com.evnevex.guide.data.bean.FxGoods;
import com.evnevex.guide.data.entity.FxRecommondGoods;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.BaseRequest;
import app.request.RecommendGoodsRequest;
import app.request.SendJourneyToCustomerRequest;

import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ImRecommondFragment extends Fragment implements RecommendSkuAdapter.OnSkuClickListener {


    @ViewInject(R.id.empty_tip)
    View emptyView;

    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.recommond_recycler_view)
    RecyclerView recyclerView;
    /**
     * The same list is handed to the adapter and changed in place, followed by
     * notifyDataSetChanged, rather than being replaced.
     */
    List<FxGoods> fxGoodsList = new ArrayList<>();
    RecommendSkuAdapter recommendTravelAdapter;
    /**
     * Holds the server's listCount; it starts at 0, so scrolling cannot request a page before the
     * first response arrives.
     */
    int totalCount = 0;
    boolean loadingMore;
    private String userName;

    /**
     * onCreateView reads back only "username"; it is the name sent with the journey request.
     */
    public static ImRecommondFragment newInstance(String userId, String userName) {
        ImRecommondFragment imRecommondFragment = new ImRecommondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putString("username", userName);
        imRecommondFragment.setArguments(bundle);
        return imRecommondFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommond_travel_fragment, null);
        ViewInjector.getInstance().inject(this, view);
        // initRecyclerView uses the injected views, so it must run after inject.
        initRecyclerView();
        recommendTravelAdapter = new RecommendSkuAdapter(getActivity(), fxGoodsList);
        recommendTravelAdapter.setListener(this);
        recyclerView.setAdapter(recommendTravelAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("username");
        }

        // The first load passes false; with an empty list the offset is 0 anyway, so the result is
        // the same as a refresh.
        loadData(false);

        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Eight dp above and below each item gives 16 dp between neighbours.
                outRect.set(0, DeviceInfo.dpToPx(HBCApplication.instance, 8), 0, DeviceInfo.dpToPx(HBCApplication.instance, 8));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step at the bottom; no further request is sent while a load
                // is in flight.
                if (!recyclerView.canScrollVertically(1)) {
                    // With totalCount 25 and 20 items loaded, a request is sent; at 25 loaded, no
                    // more requests are made.
                    if (!loadingMore && totalCount > fxGoodsList.size()) {
                        loadData(false);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    public void loadData(final boolean loadNew) {
        // A refresh asks from offset 0; a page load asks from the current size, for example 20, so
        // items continue after those shown.
        int size = loadNew ? 0 : fxGoodsList.size();
        RecommendGoodsRequest recommendGoodsRequest = new RecommendGoodsRequest(size);
        // Set before sending so that scroll events during the request do not start a second one;
        // every callback path clears it again.
        loadingMore = true;
        ApiRequest apiRequest = new ApiRequest(getActivity(), recommendGoodsRequest, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onFailure(BaseRequest request, RequestResult data) {
                super.onFailure(request, data);
                loadingMore = false;
                // The spinner is stopped on every outcome, so a failed refresh does not leave it
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
                handlerGoodsListVisible();
            }

            @Override
            public void onResponse(Object data) {
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                FxRecommondGoods goods = (FxRecommondGoods) data;
                totalCount = goods.listCount;
                // The list is cleared only once the refresh response has arrived, so old items
                // stay visible while the request runs.
                if (loadNew) {
                    fxGoodsList.clear();
                }
                fxGoodsList.addAll(goods.listData);
                recommendTravelAdapter.notifyDataSetChanged();
                handlerGoodsListVisible();
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                handlerGoodsListVisible();
            }
        });
        // List loads run without a dialog; the journey request below makes no such call.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewItemBtnClick(FxGoods goods) {
        StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "createdBySysOrder", "以系统行程创建新行程");
        // userName comes from the arguments and is null if the fragment was built without them.
        SendJourneyToCustomerRequest request = new SendJourneyToCustomerRequest(goods.goodNo, userName);
        ApiRequest apiRequest = new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object data) {
                String linkUrl = (String) data;
                // An empty link shows a short toast and stops; no screen is opened.
                if (TextUtils.isEmpty(linkUrl)) {
                    Toast.makeText(HBCApplication.instance, "服务器返回数据异常，请联系城市经理", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), DrpDetailActivity.class);
                intent.putExtra("url", linkUrl);
                // This launch also passes key_top as false; the item-tap launch below passes only
                // the URL.
                intent.putExtra("key_top", false);
                startActivity(intent);
            }
        });
        apiRequest.send();
    }

    private void handlerGoodsListVisible() {
        // Called from every load outcome, so the empty tip also appears after a failed first load.
        if (fxGoodsList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(FxGoods fxGoods) {
        Intent intent = new Intent(getActivity(), DrpDetailActivity.class);
        intent.putExtra("url", fxGoods.poiDetailUrl);
        startActivity(intent);
    }
}
