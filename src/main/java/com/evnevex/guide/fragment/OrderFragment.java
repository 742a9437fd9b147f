/*
 * Shows a driver's received-order list and the banners that sit above it. The list comes from
 * DriverOrderListPresenter. It calls back through the OrderListView methods to fill the list, swap
 * in an empty, training, interview or privilege header, or toggle the host menu. A reload runs
 * through requestOrderInfo, which calls presenter.checkOrderStatus(). Several things trigger it:
 * the view being created, the new-order tip, the network reload button, SwitchObservable
 * notifications and returning from the new-order or uncontacted-order screens. A forced notice is
 * fetched on every onResume, and the uncontacted-order reminder is fetched in loadDataFromVisible.
 */
package com.evnevex.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.activity.PrivilegeActivity;
import com.evnevex.guide.activity.UnconnectedOrderActivity;
import com.evnevex.guide.adapter.ReceivedOrderAdapter;
import com.evnevex.guide.data.bean.ForceMsgBean;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.bean.UncontactedReminderCountInfo;
import com.evnevex.guide.data.entity.CountInfo;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.ForceMessageRequest;
import app.request.BaseRequest;
import app.request.UncontactedCountRequest;
import app.request.GetOrderCountRequest;

import app.order.presenter.DriverOrderListPresenter;

import app.order.view.OrderListView;

import app.util.RequestThrottle;
import app.util.StatisticsTracker;

import preference.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderFragment extends BaseListFragment implements OrderListView, Observer {

    /**
     * Request code handled in onActivityResult by reloading order info.
     */
    public static final int REQUEST_CODE_NEWORDER = 202;
    /**
     * Request code for the order detail screen; a RESULT_OK reply carrying order_no removes that
     * row locally.
     */
    private static final int REQUEST_CODE_REFEUSE = 1230;

    @ViewInject(R.id.notice_msg_view)
    TextView tvNoticeMsg;

    /**
     * Created and attached in initViews, then detached in onDestroyView.
     */
    DriverOrderListPresenter presenter;
    /**
     * The single status header currently shown (empty, authority or level). Each add method
     * removes the previous one first, so at most one is attached at a time.
     */
    View cantReceiveOrderHeaderView;
    /**
     * Last notice returned by flushForceMsg; null until the first response arrives.
     */
    ForceMsgBean forceMsgBean;
    public static final String ORDER_ACTION = "com.hbc.guide.order_action";
    interface BackControlListener {
        void setVisibility(int visibility);
    }

    // 设置返回控制
    public static BackControlListener backControlListener;

    public static void setListener(BackControlListener backControlListener) {
        OrderFragment.backControlListener = backControlListener;
    }


    @Override
    protected View initViews() {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        ViewInjector.getInstance().inject(this, rootView);
        presenter = new DriverOrderListPresenter();
        presenter.attachView(this);
        // The presenter must exist before it is handed to the base list class, which drives paging
        // through it.
        setListMvpPresenter(presenter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The observer is registered with each view and removed in onDestroyView.
        SwitchObservable.getInstance().addObserver(this);
        ReceivedOrderAdapter adapter = new ReceivedOrderAdapter(getActivity());
        setupRecyclerView(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click on an empty list or a position past the data. For
                // example, a header-offset position of 3 with 3 items is ignored.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    if (position < adapter.getData().size()) {
                        if (adapter instanceof ReceivedOrderAdapter) {
                            SimpleListOrderBean simpleListOrderBean = ((ReceivedOrderAdapter) adapter).getData().get(position);
                            // Rows without an order type are skipped because their type code is
                            // needed for the detail intent.
                            if (simpleListOrderBean == null || simpleListOrderBean.getOrderType() == null) {
                                return;
                            }
                            // Marks the row read locally before opening it, so it redraws as read
                            // without a reload.
                            if (!(simpleListOrderBean.getIsRead() == 1)) {
                                simpleListOrderBean.setIsRead(1);
                                adapter.notifyDataSetChanged();
                            }

                            Map<String, Object> additional = new HashMap<>();
                            additional.put("screen_name", "待表态");
                            additional.put("element_content", "查看订单详情");
                            StatisticsTracker.getInstance().trackSensorsEvent("AppClick", additional);

                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("order_no", simpleListOrderBean.getOrderNo());
                            intent.putExtra("order_type", simpleListOrderBean.getOrderType().getCode());
                            // Started for a result so that a row acted on in the detail screen can
                            // be removed in onActivityResult.
                            startActivityForResult(intent, REQUEST_CODE_REFEUSE);
                        }
                    }
                }
            }
        });
        addHeadView();
        requestOrderInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the options-menu flag is set before the base fragment
        // initialises.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    /**
     * The header tip views are null until addHeadView runs; setVisableOrNot and showTopTip check
     * for that.
     */
    TextView tvNoContactOrderInfo;
    TextView tvNewOrderTip;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsTracker.getInstance().trackEvent("view_home_orderlist");
        // The forced notice is refetched on every resume, so a changed or withdrawn notice shows
        // up on return.
        flushForceMsg();
    }

    /**
     * 增加headView
     */
    private void addHeadView() {
        View topView = getLayoutInflater().inflate(R.layout.work_bench_header, null);
        tvNoContactOrderInfo = (TextView) topView.findViewById(R.id.service_prepare_tip);
        tvNoContactOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UnconnectedOrderActivity.class);
                // 2000 is the request code that onActivityResult uses to reload both the orders
                // and the uncontacted count.
                startActivityForResult(intent, 2000);
                StatisticsTracker.getInstance().trackEventWithParam("contactTourist", "viewDetail", "点击提示");
            }
        });
        tvNewOrderTip = (TextView) topView.findViewById(R.id.new_order_tip);
        tvNewOrderTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderInfo();
            }
        });
        adapter.addHeaderView(topView);
    }

    public void requestOrderInfo() {
        presenter.checkOrderStatus();
    }

    TextView authorityTxt1;
    TextView authorityTxt2;
    TextView authorityBtn;

    private void addEmptyHeaderView(int layoutId) {
        // Drops any earlier status header and clears the list rows, so the new header is the only
        // content shown.
        removeEmptyView(cantReceiveOrderHeaderView);
        cantReceiveOrderHeaderView = View.inflate(getActivity(), layoutId, null);
        List<SimpleListOrderBean> listData = new ArrayList<SimpleListOrderBean>();
        adapter.replaceData(listData);
        adapter.addHeaderView(cantReceiveOrderHeaderView);
    }

    private void flushFooterState() {
        if (getActivity() != null && (getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).refreshCountInfo();
        }
    }

    /**
     * Bound by the view injector to the notice bar and the network-error reload button.
     */
    @Event({R.id.notice_msg_view, R.id.network_error_reload})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_msg_view:
                // The notice bar only opens details when a notice with a title has loaded;
                // otherwise a click does nothing.
                if (forceMsgBean != null && !TextUtils.isEmpty(forceMsgBean.getTitle())) {
                    Intent intent = new Intent(getContext(), DrpDetailActivity.class);
                    intent.putExtra("key_buried_entrance", "首页");
                    intent.putExtra("key_title", "详情");
                    intent.putExtra("key_buried_title", forceMsgBean.getTitle());
                    intent.putExtra("url", forceMsgBean.getJumpUrl());
                    startActivity(intent);
                    StatisticsTracker.getInstance().trackEventWithParam("into_annoucement_from_index", "attr_title", forceMsgBean.getTitle());
                }
                break;
            case R.id.network_error_reload:
                requestOrderInfo();
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // SwitchObservable is expected to pass a Boolean; true triggers a reload, false is
        // ignored.
        boolean needFlush = (Boolean) arg;
        if (needFlush) {
            requestOrderInfo();
        }
    }

    /**
     * The lock is on the hosting activity, so nothing is done if the fragment is detached. A count
     * of 0 or less hides the tip.
     */
    public void showTopTip(int count) {
        Object lock = getActivity();
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            if (tvNewOrderTip != null) {
                if (count > 0) {
                    tvNewOrderTip.setVisibility(View.VISIBLE);
                    tvNewOrderTip.setText(count + "个新订单");
                } else {
                    tvNewOrderTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REFEUSE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String orderNo = data.getStringExtra("order_no");
                    if (!TextUtils.isEmpty(orderNo)) {
                        removeItemRefreshOrderList(orderNo);
                    }
                }
                break;
            case REQUEST_CODE_NEWORDER:
                requestOrderInfo();
                break;
            case 2000:
                requestOrderInfo();
                // Coming back from the uncontacted-order list reloads the orders and also
                // refetches the reminder count.
                loadDataFromVisible();
                break;
        }
    }

    /**
     * 刷新强制通知
     */
    public void flushForceMsg() {
        ForceMessageRequest forceMessageRequest = new ForceMessageRequest(ForceMsgBean.WORKBENCH_FORCE_MSG);
        ApiRequest request = new ApiRequest(getContext(), forceMessageRequest, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof ForceMsgBean) {
                    forceMsgBean = (ForceMsgBean) data;
                    showForceWin();
                }
            }
        });
        // Sent with setShowDialog(false), since this runs on every resume as a background refresh.
        request.setShowDialog(false);
        request.send();
    }

    /**
     * 显示工作台强制通知
     */
    public void showForceWin() {
        // A missing notice or an empty title hides the bar. Otherwise it shows as the title in
        // brackets followed by the subtitle.
        if (forceMsgBean != null && !TextUtils.isEmpty(forceMsgBean.getTitle())) {
            tvNoticeMsg.setVisibility(View.VISIBLE);
            tvNoticeMsg.setText("【" + forceMsgBean.getTitle() + "】" + forceMsgBean.getSubTitle());
        } else {
            tvNoticeMsg.setVisibility(View.GONE);
        }
    }

    public void setVisableOrNot(String tip) {
        if (tvNoContactOrderInfo != null) {
            // A null or empty tip hides the reminder; the text is set in either case.
            if (TextUtils.isEmpty(tip)) {
                tvNoContactOrderInfo.setVisibility(View.GONE);
            } else {
                tvNoContactOrderInfo.setVisibility(View.VISIBLE);
            }
            tvNoContactOrderInfo.setText(tip);
        }
    }

    @Override
    protected void loadDataFromVisible() {

        // The driver id comes from stored preferences and falls back to an empty string.
        String driverId = UserPreferences.getInstance(HBCApplication.appContext).getString("userid", "");
        ApiRequest request = new ApiRequest(HBCApplication.appContext, new UncontactedCountRequest(driverId), new ErrorHandlingCallback(HBCApplication.appContext) {
            @Override
            public void onResponse(Object data) {
                if (data != null) {
                    UncontactedReminderCountInfo bean = (UncontactedReminderCountInfo) data;
                    // A count of 0 or less hides the reminder. A count of 2 shows the tip with 2
                    // inserted into the sentence.
                    if (bean.getCount() <= 0) {
                        setVisableOrNot("");
                    } else {
                        String tips = "你有" + bean.getCount() + "个即将服务且还未联系客人的订单";
                        setVisableOrNot(tips);
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // On failure or a network error the reminder is hidden rather than left stale.
                setVisableOrNot("");
            }

            @Override
            public void onNetworkError(APIException e) {
                setVisableOrNot("");
            }
        });
        request.send();
    }

    @Override
    public void onRefresh() {
        requestOrderInfo();
    }

    @Override
    public void prepareLoad() {
        // Passes the allocateGid of the last loaded row to the presenter as the paging position
        // for the next page. An empty list passes an empty string, so loading starts from the
        // beginning.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            SimpleListOrderBean orderBean = (SimpleListOrderBean) adapter.getData().get(adapter.getData().size() - 1);
            presenter.setAllocateGid(orderBean.allocateGid);
        } else {
            presenter.setAllocateGid("");
        }
    }



    @Override
    public void loadComplete(boolean isAll) {
        // Only when every page has loaded does the host MainActivity refresh its count info.
        if (isAll) {//需要刷新footer
            flushFooterState();
        }
    }

    @Override
    public void addEmptyHeaderView() {
        // Unlike the overload taking a layout id, this keeps the current rows and only swaps the
        // header.
        removeEmptyView(cantReceiveOrderHeaderView);
        cantReceiveOrderHeaderView = View.inflate(getActivity(), R.layout.fragment_order_empty, null);
        adapter.addHeaderView(cantReceiveOrderHeaderView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        // Unregistering here stops a destroyed view from receiving reload calls.
        SwitchObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void requestOrderList() {
        // Removes any status header before a fresh load, so the new orders are not shown below it.
        if (cantReceiveOrderHeaderView != null) {
            adapter.removeHeaderView(cantReceiveOrderHeaderView);
        }
        requestNewOrderList();
    }

    private void removeItemRefreshOrderList(String orderNo) {
        if (adapter != null && adapter.getData() != null) {
            boolean isRemovedItem = false;
            List<SimpleListOrderBean> simpleListOrderBeans = adapter.getData();
            // The loop breaks right after the removal, so the list is never iterated again after
            // being changed.
            for (SimpleListOrderBean simpleListOrderBean : simpleListOrderBeans) {
                if (orderNo.equals(simpleListOrderBean.getOrderNo())) {
                    isRemovedItem = true;
                    simpleListOrderBeans.remove(simpleListOrderBean);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // After a removal, the server order count decides whether to reload, show the empty
            // header or fetch more.
            if (isRemovedItem) {//更新订单列表数据
                final GetOrderCountRequest getOrderCountRequest = new GetOrderCountRequest();
                ApiRequest request = new ApiRequest(getActivity(), getOrderCountRequest, new ErrorHandlingCallback(getActivity()) {
                    @Override
                    public void onResponse(Object data) {
                        CountInfo countInfo = (CountInfo) data;
                        // The read interval from the count response is passed to the global
                        // RequestThrottle before the list is updated.
                        RequestThrottle.getInstance().setIntervalSeconds(countInfo.getReadInterval());
                        updateOrderList(countInfo.getDeliverCount());
                    }

                    @Override
                    public void onNetworkError(APIException error) {
                        super.onNetworkError(error);
                        // Failure and network error are both treated as a count of 0. With an
                        // empty list, that shows the empty header.
                        updateOrderList(0);
                    }

                    @Override
                    public void onFailure(BaseRequest request, RequestResult result) {
                        super.onFailure(request, result);
                        updateOrderList(0);
                    }
                });
                request.setShowDialog(false);
                request.send();
            }
        }
    }

    private void updateOrderList(int orderCount) {
        if (adapter == null) return;
        // With no rows left, a positive server count loads a new first page and a zero count shows
        // the empty header.
        if (adapter.getData().size() == 0) {
            if (orderCount > 0) {
                requestNewOrderList();
            } else {
                addEmptyHeaderView();
            }
        } else {
            // When only a few rows remain and the server still holds more, the next page is
            // loaded. For example, 4 rows left with total 25, page size 10 and 20 loaded: 25 > 10
            // and 25 > 20, so loadData(false) runs.
            if (adapter.getData().size() <= 5 && (presenter.getTotalCount() > presenter.getPageSize() && presenter.getTotalCount() > presenter.getLoadedCount())) {
                loadData(false);
            }
        }
    }

    private void requestNewOrderList() {
        StatisticsTracker.getInstance().trackEvent("view_orderlist");
        // Hides the new-order tip, because its count is covered by this load.
        showTopTip(0);
        swipeRefreshLayout.setRefreshing(true);
        loadData(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoOrderList() {
        swipeRefreshLayout.setRefreshing(false);
        addEmptyHeaderView();
    }

    @Override
    public void showStatusView() {
        // Fills the authority fields used by setTrainView and setInterViewView. These methods only
        // work after this method has run.
        addEmptyHeaderView(R.layout.order_list_authority);
        setRefreshing(false);
        authorityTxt1 = cantReceiveOrderHeaderView.findViewById(R.id.order_list_authority_txt1);
        authorityTxt2 = cantReceiveOrderHeaderView.findViewById(R.id.order_list_authority_txt2);
        authorityBtn = cantReceiveOrderHeaderView.findViewById(R.id.order_list_authority_btn);
        authorityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CollegeActivity.class));
            }
        });
    }

    @Override
    public void setTrainView() {
        authorityTxt1.setText(R.string.authority_tip1);
        authorityTxt2.setText(R.string.authority_tip2);
        authorityBtn.setText(R.string.authority_btn1);
    }

    @Override
    public void setInterViewView() {
        authorityTxt1.setText(R.string.authority_tip1);
        authorityTxt2.setText(R.string.authority_tip3);
        authorityBtn.setText(R.string.authority_btn2);
    }

    @Override
    public void showPrivilegeView() {
        // Replaces the list with the level header, whose button opens the privilege screen.
        addEmptyHeaderView(R.layout.fragment_order_level);
        setRefreshing(false);
        cantReceiveOrderHeaderView.findViewById(R.id.order_level_empty_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PrivilegeActivity.class));
            }
        });
    }

    @Override
    public void hideMenuView() {
        if (backControlListener != null) {
            backControlListener.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMenuView() {
        if (backControlListener != null) {
            backControlListener.setVisibility(View.VISIBLE);
        }
    }

}
