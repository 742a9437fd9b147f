/*
 * Shows a guide's service schedule as a pull-to-refresh, paged timeline of orders, self-operated
 * orders and events, with a fixed header that links to the prepared-items page. Loading goes
 * through TravelTimeLinePresenter, which is created and attached in initViews. loadData sends it
 * the current row count and the last row's currentOrderDate, and the presenter answers through the
 * TimeLineView callbacks near the end (addTravelInfo, addEmptyView, loadComplete, postError,
 * setLoadMoreEnd). Two local broadcast receivers are registered in initViews and removed in
 * onDestroyView; they either reload the list or patch a single row in place. Tapping a row opens
 * the detail screen for its journeyType and logs an analytics event.
 */
package com.evnevex.guide.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.EventDetailActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.activity.OwnOrderDetailActivity;
import com.evnevex.guide.activity.PreArticlesActivity;
import com.evnevex.guide.adapter.TravelListAdapter;
import com.evnevex.guide.data.bean.TimeLineListOrderBean;
import com.evnevex.guide.widget.AddEventPanel;
import com.evnevex.guide.widget.calendar.CalendarUtils;

import app.order.presenter.TravelTimeLinePresenter;

import app.order.view.TimeLineView;

import app.util.StatisticsTracker;
import app.util.DateHelper;
import app.util.DeviceInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class TravelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TimeLineView {

    /**
     * Extra keys read by orderChangedReceiver: KEY_ORDER_NUM names the row to patch, and the two
     * boolean flags choose which field of that row changes.
     */
    public static final String KEY_ORDER_NUM = "key_order_num";
    public static final String KEY_UPDATE_CONTACT = "key_update_contact";
    public static final String KEY_UPDATE_TRACK = "key_update_track";

    @ViewInject(R.id.listview)
    public RecyclerView recyclerView;

    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.event_panel_view)
    AddEventPanel addEventPanel;

    /**
     * Created in onViewCreated; every load, header change and presenter callback works on its data
     * list.
     */
    public TravelListAdapter adapter;

    /**
     * headView is the single prepared-items header. emptyView is the placeholder header added when
     * the list is empty, kept so it can be removed when rows arrive.
     */
    View emptyView, headView;

    TextView headText;

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.travel_fragment, container, false);
        // Injection must come before anything that touches the injected views.
        ViewInjector.getInstance().inject(this, view);
        // Paired with unRegisterBrocastReceiver in onDestroyView, so each created view registers
        // and unregisters once.
        registerBrocastReceiver();
        // Created here so that loadData, first called from onViewCreated, has a presenter to call.
        travelPresenter = new TravelTimeLinePresenter();
        travelPresenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the next calls, which attach it to the list, add a header
        // to it and read its data.
        adapter = new TravelListAdapter(getActivity());
        // Passing a decoration that zeroes every offset means the 10dp default gap in
        // setupRecyclerView is not used for this list.
        setupRecyclerView(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 0);
            }
        });
        addHeadView();
        setEventPanelDate();
        loadData(true);
        addEventPanel.setDefalut_show_tip(true);
    }

    @Override
    protected void loadDataFromVisible() {
        super.loadDataFromVisible();
    }

    /**
     * Builds the label sent with the row-click analytics event. journeyType 1 maps serviceType "1"
     * to airport pickup, "2" to airport drop-off, "4" to single transfer and anything else to
     * charter. Type 2 gives the same labels with the self-operated prefix, and any other type
     * keeps the generic 事件. Example: (2, "4") returns 自营单次接送. serviceType must not be null for
     * types 1 and 2, because a switch on a null String throws; the caller sends "" instead.
     */
    private String getEventAttrValue(int type, String serviceType) {
        String eventName = "事件";
        switch (type) {
            case 1:
                switch (serviceType) {
                    case "1":
                        eventName = "接机";
                        break;
                    case "2":
                        eventName = "送机";
                        break;
                    case "4":
                        eventName = "单次接送";
                        break;
                    default:
                        eventName = "包车";
                        break;
                }
                break;
            case 2:
                switch (serviceType) {
                    case "1":
                        eventName = "自营接机";
                        break;
                    case "2":
                        eventName = "自营送机";
                        break;
                    case "4":
                        eventName = "自营单次接送";
                        break;
                    default:
                        eventName = "自营包车";
                        break;
                }
                break;
        }
        return eventName;
    }


    @Override
    public void onResume() {
        super.onResume();
        StatisticsTracker.getInstance().trackEvent("enter_At_serviceSchedulePage");
    }

    /**
     * 设置添加事件默认时间
     */
    private void setEventPanelDate() {
        // Presets the add-event panel to today in the device's default time zone; the zero-based
        // Calendar.MONTH is passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        addEventPanel.setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void addHeadView() {
        // This guard stops a second header being added while the view exists. onDestroyView resets
        // headView, so a recreated view gets its header again.
        if (headView != null) return;
        headView = getLayoutInflater().inflate(R.layout.work_bench_header, null);
        headText = headView.findViewById(R.id.service_prepare_tip);
        headText.setText("查看未来7日内服务所需物品");
        headText.setVisibility(View.VISIBLE);
        headText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> pro = new HashMap<>();
                pro.put("screen_name", "待服务");
                pro.put("element_content", "查看未来7日内服务所需物品");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", pro);
                Intent intent = new Intent(getContext(), PreArticlesActivity.class);
                getContext().startActivity(intent);
                StatisticsTracker.getInstance().trackEvent("viewPrepareList");

            }
        });
        adapter.addHeaderView(headView);
    }

    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void onRefresh() {
        // onRefresh is also called directly from orderChangedReceiver, where no swipe gesture has
        // turned the spinner on. Setting it here also makes onLoadMoreRequested skip while this
        // load runs.
        swipeRefreshLayout.setRefreshing(true);
        loadData(true);
    }

    /**
     * 设置RecyclerView
     */
    public void setupRecyclerView(RecyclerView.ItemDecoration itemDecoration) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //设置为垂直布局，这也是默认的
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        //添加分割线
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
        //设置适配器
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is skipped during a pull refresh, so the two loads never start
                // together. It also runs only when the list already holds at least 5 rows, or when
                // the adapter or its data is null. Shorter lists are topped up through
                // isEnoughOnePage instead.
                if (swipeRefreshLayout.isRefreshing()) return;
                if (adapter == null || adapter.getData() == null || adapter.getData().size() >= 5)
                    loadData(false);
            }
        }, recyclerView);



        // Routes a tapped row by journeyType. Type 1 opens order detail with the order number, the
        // type code and this class's simple name as source. Type 2 opens self-operated order
        // detail, and type 3 opens event detail; both also pass whether the service date is
        // expired.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rejects empty data, out-of-range positions and any other adapter type before the
                // cast below.
                if (adapter.getData() == null || adapter.getData().size() <= 0 || position >= adapter.getData().size() || !(adapter instanceof TravelListAdapter)) {
                    return;
                }
                TimeLineListOrderBean model = ((TravelListAdapter) adapter).getData().get(position);
                switch (model.journeyType) {
                    case 1:  //订单
                        // An order row without an order type opens nothing, but the analytics
                        // event after the switch still fires.
                        if (model != null && model.getOrderType() != null) {
                            Map<String, Object> pro = new HashMap<>();
                            pro.put("screen_name", "待服务");
                            pro.put("element_content", "查看订单详情");
                            StatisticsTracker.getInstance().trackSensorsEvent("AppClick", pro);
                            Intent orderDetail = new Intent(getActivity(), OrderDetailActivity.class);
                            orderDetail.putExtra("order_no", model.getOrderNo());
                            orderDetail.putExtra("order_type", model.getOrderType().getCode());
                            orderDetail.putExtra("key_source", TravelFragment.this.getClass().getSimpleName());
                            startActivity(orderDetail);
                        }
                        break;
                    case 2:  //自营
                        Intent intent = new Intent(getActivity(), OwnOrderDetailActivity.class);
                        intent.putExtra("self_order_num", model.getOrderNo());
                        Calendar calendar = Calendar.getInstance();
                        // If parsing throws, the exception is only printed and calendar keeps the
                        // current time, so expiry is then judged on today's date.
                        try {
                            long serviceTimeMillis = DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", model.getServiceTime());
                            calendar.setTime(new Date(serviceTimeMillis));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean hasExpire = CalendarUtils.isExpired(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        intent.putExtra("is_expire_time", hasExpire);
                        startActivity(intent);
                        break;
                    case 3:  //事件
                        Calendar calendarTemp = Calendar.getInstance();
                        // Same fallback as above: a parse failure leaves calendarTemp at the
                        // current time.
                        try {
                            long serviceTimeMillis = DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", model.getServiceTime());
                            calendarTemp.setTime(new Date(serviceTimeMillis));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent eventDetail = new Intent(getActivity(), EventDetailActivity.class);
                        eventDetail.putExtra("key_event_no", model.getOrderNo());
                        eventDetail.putExtra("key_is_expire_time", CalendarUtils.isExpired(calendarTemp.get(Calendar.YEAR), calendarTemp.get(Calendar.MONTH), calendarTemp.get(Calendar.DAY_OF_MONTH)));
                        startActivity(eventDetail);
                        break;
                }
                // This runs for every journeyType, not just the three handled cases. A null
                // getOrderType() is sent as an empty service type.
                StatisticsTracker.getInstance().trackEventWithParam("click_events_At_serviceSchedulePage", "HBCEvents", getEventAttrValue(model.journeyType, model.getOrderType() == null ? "" : model.getOrderType().getCode()));
            }
        });


    }

    /**
     * Builds the paging cursor. rows is the number of loaded items and lastId is the
     * currentOrderDate of the last one; with 12 rows loaded this calls loadTimeLine(isRefresh, 12,
     * row 12's date). An empty list sends 0 and "". A refresh sends the current values too,
     * together with isRefresh set to true.
     */
    public void loadData(boolean isRefresh) {
        int rows = 0;
        if (adapter.getData() != null) {
            rows = adapter.getData().size();
        }
        String lastId = "";
        if (rows != 0) {
            lastId = adapter.getData().get(adapter.getData().size() - 1).currentOrderDate;
        }
        travelPresenter.loadTimeLine(isRefresh, rows, lastId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and attachment done in initViews, keeping them paired with the
        // view's lifecycle.
        unRegisterBrocastReceiver();
        if (travelPresenter != null) {
            travelPresenter.detachView();
        }
        // Cleared so addHeadView's guard lets the next view add a fresh header.
        headView = null;
    }

    /**
     * Any local broadcast with action "STATE" triggers a refresh load.
     */
    BroadcastReceiver redPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(true);
        }
    };

    private void registerBrocastReceiver() {
        IntentFilter orderFilter = new IntentFilter("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(orderChangedReceiver, orderFilter);

        IntentFilter redPointFilter = new IntentFilter("STATE");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(redPointReceiver, redPointFilter);

    }

    private void unRegisterBrocastReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(orderChangedReceiver);
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(redPointReceiver);
    }

    BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When key_from is true, only MainActivity's counters are refreshed, which needs the
            // host to be MainActivity. Otherwise, a contact or track flag with a non-empty order
            // number patches that one row, and contact wins when both flags are set. Any other
            // broadcast runs a full pull refresh.
            if (intent.getBooleanExtra("key_from", false)) {
                ((MainActivity) getActivity()).refreshCountInfo();
            } else {
                try {
                    boolean isUpdateContact = intent.getBooleanExtra(KEY_UPDATE_CONTACT, false);
                    boolean isUpdateTrack = intent.getBooleanExtra(KEY_UPDATE_TRACK, false);
                    String orderNum = intent.getStringExtra(KEY_ORDER_NUM);
                    if (isUpdateContact) {
                        if (!TextUtils.isEmpty(orderNum)) {
                            updateSingleOrderInfo(orderNum, 0);
                        }
                    } else if (isUpdateTrack) {
                        if (!TextUtils.isEmpty(orderNum)) {
                            updateSingleOrderInfo(orderNum, 1);
                        }
                    } else {
                        onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Patches only the first row whose order number equals orderNum. Type 0 sets its contract
     * status to 1, and any other type clears its new-track flag; then the whole list is redrawn.
     * When no row matches, nothing changes.
     */
    private void updateSingleOrderInfo(String orderNum, int type) {
        if (adapter != null) {
            List<TimeLineListOrderBean> list = adapter.getData();
            if (list != null) {
                for (TimeLineListOrderBean bean : list) {
                    if (orderNum.equals(bean.getOrderNo())) {
                        if (type == 0) {
                            bean.setContractStatus(1);
                        } else {
                            bean.setHasNewTrack(false);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    TravelTimeLinePresenter travelPresenter;

    @Override
    public void setCurrDate(String dateStr, long dateTimesp) {
        if (adapter != null) {
            adapter.setBaseDate(dateStr, dateTimesp);
        }
    }

    @Override
    public void updateSelectDate() {

    }

    @Override
    public void isEnoughOnePage() {
        // Fetches another page right away when fewer than 5 rows are loaded, covering the
        // short-list case that onLoadMoreRequested skips.
        if (adapter.getData() != null && adapter.getData().size() < 5) {
            loadData(false);
        }
    }

    @Override
    public void addEmptyView(int resId) {
        // Acts only on an empty list. Any earlier placeholder is removed first, so at most one
        // empty header exists; it then sits alongside the prepared-items header.
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            removeEmptyView(emptyView);
            emptyView = View.inflate(getActivity(), resId, null);
            ((TextView) emptyView.findViewById(R.id.order_empty_msg)).setText("暂无相关订单");
            emptyView.findViewById(R.id.order_empty_detail).setVisibility(View.VISIBLE);
            adapter.addHeaderView(emptyView);
        }
    }

    @Override
    public void addTravelInfo(List<TimeLineListOrderBean> travelInfoList, boolean isRefresh) {
        // Incoming rows always replace the placeholder.
        if (emptyView != null) {
            adapter.removeHeaderView(emptyView);
        }
        // A refresh clears the old rows, scrolls to the top and inserts the new rows at index 0. A
        // load-more appends them after the existing rows instead.
        if (isRefresh) {  // 首次请求 或 列表第一页的刷新
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(0);
            adapter.addData(0, travelInfoList);
        } else {  // 列表加载更多
            adapter.addData(travelInfoList);
        }
    }

    @Override
    public void postError() {
        // Stops the spinner in every case. The adapter's load-more failure state is shown only
        // when rows already exist.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadComplete() {
        // Ends both the pull-refresh spinner and the current load-more, whichever of the two
        // started the load.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void setLoadMoreEnd() {
        // Marks load-more as finished in the adapter once the presenter reports there are no
        // further rows.
        if (adapter != null)
            adapter.loadMoreEnd();
    }

    @Override
    public void removeEmptyView(View view) {
        // This also empties the row list, so calling it with rows loaded drops them; addEmptyView
        // calls it only when the list is already empty.
        if (adapter.getData() != null)
            adapter.getData().clear();
        if (view != null)
            adapter.removeHeaderView(view);
    }
}
