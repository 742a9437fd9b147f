/*
 * Shows a horizontal strip of goods and a vertically paged list of the user's journeys, both
 * filled by one paged journey-list request built from the user id and name given to newInstance.
 * request drives all loading: a page at offset 0 also brings the goods and a URL that is passed to
 * the host through FragmentCallback, while later pages only append journeys. Tapping a journey
 * makes it the only selection and enables the send button, which packs that journey into a chat
 * attachment, broadcasts it in-process and closes the host activity. The edit, copy, order and
 * create actions each ask the server for a URL and open it in DrpDetailActivity.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import com.evnevex.guide.adapter.SkuAdapter;
import com.evnevex.guide.adapter.TravelAdapter;
import com.evnevex.guide.data.bean.FxGoods;
import com.evnevex.guide.data.bean.FxTravel;
import com.evnevex.guide.data.entity.FxMyTravelEntity;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.custom.attachment.MsgTravelAttachment;

import app.request.BaseRequest;
import app.request.JourneyCarServiceRequest;
import app.request.JourneyEditCopyRequest;
import app.request.JourneyListRequest2;
import app.request.SendJourneyToCustomerRequest;

import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the click listener of both adapters, so every item action arrives in the overrides
 * below.
 */
public class ImTravelFragment extends Fragment implements SkuAdapter.SkuClickListener, TravelAdapter.TravelClickListener {

    @ViewInject(R.id.goods_recycler_view)
    RecyclerView goodsListView;

    @ViewInject(R.id.my_travel_recycler_view)
    RecyclerView travelRecyclerView;

    @ViewInject(R.id.empty_tip)
    View emptyView;

    @ViewInject(R.id.send_custom_btn)
    TextView sendTravelView;

    @ViewInject(R.id.travel_tip_view)
    View tipViewLayout;

    @ViewInject(R.id.select_travel_label)
    TextView selectTravelLabel;

    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout rereshLayout;

    private String userId;
    private String userName;

    /**
     * Journey count the server reports for the whole list (listCount); scrolling fetches more
     * pages only while fewer than this are held.
     */
    private int totalCount;
    /**
     * True from the moment a page request is sent until its response, failure or network error
     * arrives; it keeps the scroll listener from sending overlapping page requests.
     */
    private boolean loadingMore;

    SkuAdapter myGoodsAdapter;
    TravelAdapter myTravelAdapter;
    /**
     * These lists are handed to the adapters; this code only clears and appends to them in place
     * and then notifies, and never reassigns them.
     */
    private List<FxGoods> fxGoodsList = new ArrayList<FxGoods>();
    private List<FxTravel> fxTravelList = new ArrayList<FxTravel>();

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is checked for null before use
     * because a response can arrive after detach.
     */
    FragmentCallback fragmentCallback;

    public ImTravelFragment() {

    }

    /**
     * Both argument keys are read back in onCreateView before the first request, which sends both
     * values.
     */
    public static ImTravelFragment newInstance(String userId, String userName) {
        ImTravelFragment fragment = new ImTravelFragment();
        Bundle args = new Bundle();
        args.putString("userid", userId);
        args.putString("username", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement FragmentCallback fails at once with a RuntimeException.
        if (activity instanceof FragmentCallback) {
            fragmentCallback = (FragmentCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_travel_fragment, null);
        // Injection has to run before initRecycylerView, which uses the injected views.
        ViewInjector.getInstance().inject(this, view);
        initRecycylerView();
        // userId and userName must be read before request, since JourneyListRequest2 is built from
        // them; with no arguments both stay null.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userid");
            userName = args.getString("username");
        }
        request(false);
        return view;
    }

    private void initRecycylerView() {
        // Pull to refresh restarts paging at offset 0 and replaces both lists.
        rereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(true);
            }
        });
        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(getContext());
        goodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsListView.setLayoutManager(goodsLayoutManager);
        goodsListView.setHasFixedSize(true);
        goodsListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Goods cards get 8dp on either side and 10dp above, converted to pixels for the
                // device density; the journey rows below get 6dp above and below.
                outRect.set(DeviceInfo.dpToPx(HBCApplication.instance, 8), DeviceInfo.dpToPx(HBCApplication.instance, 10), DeviceInfo.dpToPx(HBCApplication.instance, 8), 0);
            }
        });
        myGoodsAdapter = new SkuAdapter(getActivity(), fxGoodsList);
        myGoodsAdapter.setListener(this);
        goodsListView.setAdapter(myGoodsAdapter);

        LinearLayoutManager travelLayoutManager = new LinearLayoutManager(getContext());
        travelRecyclerView.setLayoutManager(travelLayoutManager);
        travelRecyclerView.setHasFixedSize(true);
        travelRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DeviceInfo.dpToPx(HBCApplication.instance, 6), 0, DeviceInfo.dpToPx(HBCApplication.instance, 6));
            }
        });
        travelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll event once the bottom is reached; no further request is
                // sent while the previous one is still pending.
                if (!recyclerView.canScrollVertically(1)) {
                    // Example: with 20 journeys held and a listCount of 45, the next page is asked
                    // for at offset 20; once 45 are held, nothing more is requested.
                    if (!loadingMore && totalCount > fxTravelList.size()) {
                        request(false);
                    }
                }
            }
        });
        myTravelAdapter = new TravelAdapter(getActivity(), fxTravelList);
        myTravelAdapter.setListener(this);
        travelRecyclerView.setAdapter(myTravelAdapter);
    }

    /**
     * The offset is 0 on refresh and otherwise the number of journeys already held, so each
     * non-refresh call fetches the next page; requestStart keeps that offset for the callback.
     */
    private void request(final boolean isRefresh) {
        int startPos;
        if (isRefresh) {
            startPos = 0;
        } else {
            startPos = fxTravelList.size();
        }
        final int requestStart = startPos;
        JourneyListRequest2 request = new JourneyListRequest2(startPos, userId, userName);
        // Set before sending; each of the three callbacks below clears it again.
        loadingMore = true;
        ApiRequest apiRequest = new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object result) {
                loadingMore = false;
                rereshLayout.setRefreshing(false);
                // The response is cast to FxMyTravelEntity; when journeyList is null, totalCount
                // and the journey list keep their old values.
                FxMyTravelEntity entity = (FxMyTravelEntity) result;
                if (entity.journeyList != null) {
                    totalCount = entity.journeyList.listCount;
                }
                // Only a page at offset 0, whether the first load or a refresh, passes the URL to
                // the host and fills the goods; the goods are cleared first only on refresh, so
                // the first load appends to the empty list.
                if (requestStart == 0) {
                    if (fragmentCallback != null) {
                        fragmentCallback.onSetUrl(entity.newJourneyUrl);
                    }
                    if (isRefresh) {
                        fxGoodsList.clear();
                    }
                    if (entity.playList != null) {
                        fxGoodsList.addAll(entity.playList);
                        myGoodsAdapter.notifyDataSetChanged();
                    }

                }
                // On refresh the old journeys are dropped only here, after the new page has
                // arrived, so the list stays on screen while refreshing.
                if (isRefresh) {
                    fxTravelList.clear();
                }
                if (entity.journeyList != null) {
                    fxTravelList.addAll(entity.journeyList.listData);
                    myTravelAdapter.notifyDataSetChanged();
                }
                handlerGoodsViewVisible();
                handlerTravelViewVisible();
                // After a refresh or with no journeys there is no selection, so the label and send
                // button go back to the unselected, disabled state.
                if (isRefresh || fxTravelList.size() == 0) {
                    updateSelectLabelStatus(false, "");
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // On failure or a network error, only the loading and refreshing flags are reset
                // and visibility is recomputed; both lists keep their contents.
                super.onFailure(request, result);
                loadingMore = false;
                rereshLayout.setRefreshing(false);
                handlerTravelViewVisible();
                handlerGoodsViewVisible();
            }

            @Override
            public void onNetworkError(APIException apiException) {
                super.onNetworkError(apiException);
                loadingMore = false;
                rereshLayout.setRefreshing(false);
                handlerTravelViewVisible();
                handlerGoodsViewVisible();
            }
        });

        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private List<FxGoods> testGetFxGoods() {
        List<FxGoods> goodsList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            FxGoods fxGoods = new FxGoods();
            fxGoods.goodNo = "34343";
            fxGoods.depCityName = "东京";
            fxGoods.daysCount = 9;
            fxGoods.goodName = "误入奢华雪国 | 北海道顶级度假村星级…";
            fxGoods.poiDetailUrl = "https://www.baidu.com";
            fxGoods.pic = "http://b.hiphotos.baidu.com/image/h%3D300/sign=d318619769d0f703f9b293dc38fb5148/faf2b2119313b07e938b678807d7912397dd8c7f.jpg";
            goodsList.add(fxGoods);
        }
        return goodsList;
    }


    /**
     * The goods strip and its tip are shown together, and only when there is at least one goods
     * item.
     */
    private void handlerGoodsViewVisible() {
        if (fxGoodsList.size() == 0) {
            goodsListView.setVisibility(View.GONE);
            tipViewLayout.setVisibility(View.GONE);
        } else {
            goodsListView.setVisibility(View.VISIBLE);
            tipViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either the journey list or the empty tip is visible, never both.
     */
    private void handlerTravelViewVisible() {
        if (fxTravelList.size() == 0) {
            travelRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            travelRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * With isChoose true it shows the given journey title and enables the yellow send button; with
     * false it resets the label text and greys out and disables the button, so send cannot be
     * tapped while nothing is selected.
     */
    private void updateSelectLabelStatus(boolean isChoose, String text) {
        if (isChoose) {
            selectTravelLabel.setTextColor(Color.parseColor("#525252"));
            selectTravelLabel.setText("已选:" + text);
            sendTravelView.setBackgroundResource(R.drawable.common_btn_yellow);
            sendTravelView.setEnabled(true);
            sendTravelView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            selectTravelLabel.setTextColor(Color.parseColor("#B9BDC6"));
            sendTravelView.setBackgroundResource(R.drawable.common_btn_gray);
            sendTravelView.setEnabled(false);
            sendTravelView.setTextColor(Color.parseColor("#ADADAD"));

            selectTravelLabel.setText("未选择行程");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference lets late responses skip onSetUrl instead of calling a
        // detached activity.
        fragmentCallback = null;
    }

    @Override
    public void onCreateTravelClick(FxGoods goods) {
        createTravel(goods);
        StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "createdByGuidesInteresting", "以用户兴趣玩法创建");
    }

    @Override
    public void onItemClick(FxGoods goods) {
        startWebActivity(goods.poiDetailUrl);
    }

    @Override
    public void onEditorClick(FxTravel travel) {
        generateTravelRequest(1, travel);
        StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "editOwnOrder", "编辑我的行程");

    }

    @Override
    public void onCopyClick(FxTravel travel) {
        generateTravelRequest(2, travel);
        StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "createdByOwnOrder", "以我的行程创建新行程");

    }

    @Override
    public void onCreateOrderClick(FxTravel travel) {
        createOrder(travel);
        StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "bookingByOwnOrder", "以我的行程创建订单");
    }

    @Override
    public void onItemClickView(FxTravel fxTravel) {
        // Clicking the journey that is already selected does nothing; otherwise every check flag
        // is cleared before the clicked one is set, so at most one journey is selected at a time.
        if (fxTravel.check) {
            return;
        }
        if (fxTravelList == null) {
            return;
        }
        Iterator<FxTravel> it = fxTravelList.iterator();
        while (it.hasNext()) {
            it.next().check = false;
        }
        fxTravel.check = true;
        myTravelAdapter.notifyDataSetChanged();
        updateSelectLabelStatus(true, fxTravel.journeyTitle);
    }

    /**
     * Type 1 is used for edit and 2 for copy, and only the copy request also carries userName; the
     * server's answer is taken as the URL to open.
     */
    private void generateTravelRequest(int type, FxTravel travel) {
        JourneyEditCopyRequest request = null;
        if (type == 2) {
            request = new JourneyEditCopyRequest(type, travel.journeyNo, travel.journeyVersion, userName);
        } else {
            request = new JourneyEditCopyRequest(type, travel.journeyNo, travel.journeyVersion);
        }
        new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object result) {
                String url = (String) result;
                startWebActivity(url);

            }
        }).send();
    }

    private void createOrder(FxTravel travel) {
        JourneyCarServiceRequest request = new JourneyCarServiceRequest(travel.journeyNo, travel.journeyVersion);
        new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object result) {
                String url = (String) result;
                // An empty URL here gets its own long toast; a non-empty one goes through
                // startWebActivity.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(HBCApplication.instance, "暂不能提供用车服务，未找到可以服务此行程的司导及司机", Toast.LENGTH_LONG).show();
                } else {
                    startWebActivity(url);
                }
            }
        }).send();
    }

    private void createTravel(FxGoods goods) {
        // Asks the server to build a journey from the goods number for userName, then opens the
        // URL it returns.
        SendJourneyToCustomerRequest request = new SendJourneyToCustomerRequest(goods.goodNo, userName);
        new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object result) {
                String url = (String) result;
                startWebActivity(url);
            }
        }).send();
    }

    private void startWebActivity(String navigationUrl) {
        // A null or empty URL never opens a page; a short toast is shown instead.
        if (TextUtils.isEmpty(navigationUrl)) {
            Toast.makeText(HBCApplication.instance, "服务器返回数据异常，请联系城市经理", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), DrpDetailActivity.class);
        intent.putExtra("key_top", false);
        intent.putExtra("url", navigationUrl);
        startActivity(intent);
    }


    @Event(value = {R.id.send_custom_btn})
    private void onClick(View v) {
        if (v.getId() == R.id.send_custom_btn) {
            StatisticsTracker.getInstance().trackEventWithParam("choosePlan", "shareToGuestes", "发送行程给客人");
            sendTravelToCustom();
        }
    }

    /**
     * Sends the first journey whose check flag is set; if none is set, nothing happens.
     */
    private void sendTravelToCustom() {
        if (fxTravelList == null) {
            return;
        }
        FxTravel sendFxTravel = null;
        for (FxTravel fxTravel : fxTravelList) {
            if (fxTravel.check) {
                sendFxTravel = fxTravel;
                break;
            }
        }
        if (sendFxTravel != null) {
            // Copies the selected journey's URL, day count, start date, title, cities and cover
            // into the chat attachment.
            MsgTravelAttachment msgAttachment = new MsgTravelAttachment();
            msgAttachment.setUrl(sendFxTravel.journeyUrl);
            msgAttachment.setDays(sendFxTravel.journeyDays);
            msgAttachment.setDepartureDate(sendFxTravel.journeyStartDate);
            msgAttachment.setTitle(sendFxTravel.journeyTitle);
            msgAttachment.setStartCity(sendFxTravel.journeyCityNames);
            msgAttachment.setFrontCover(sendFxTravel.journeyCover);

            // Delivered in-process by LocalBroadcastManager under this action and extra key, so a
            // receiver registered for the same action gets it; the host activity is finished right
            // after.
            Intent customTravelIntent = new Intent("com.hbc.sendmsg.action");
            customTravelIntent.putExtra("key_custom_attachment", msgAttachment);
            LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(customTravelIntent);
            getActivity().finish();
        }
    }


    private void testSendCustomMsg() {
    }


    /**
     * Implemented by the host activity to receive newJourneyUrl from each offset-0 response.
     */
    public interface FragmentCallback {
        void onSetUrl(String url);
    }
}
