/*
 * Shows a month calendar with a list of the selected day's items below it, and lets the user
 * change whether a day can be served. onCreate picks the start date from intent extras or today,
 * then sets up the list and the months. Each time stock data arrives or a day is clicked, the
 * matching GuideStockEntity is found by date string. Then either a header row is shown, or the
 * day's orders are fetched and written into the shared items list that CalendarAdapter2 renders. A
 * local broadcast either marks given dates as rest days in place or clears the cached months and
 * re-requests the whole loaded range.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CalendarAdapter2;
import com.evnevex.guide.data.bean.CalendarHeaderBean;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.data.bean.SelfOrder;
import com.evnevex.guide.data.bean.SimpleOrder;
import com.evnevex.guide.data.entity.CalendarOrderListEntity;
import com.evnevex.guide.data.entity.GuideStockEntity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.AddEventPanel;
import com.evnevex.guide.widget.calendar.CalendarListener;
import com.evnevex.guide.widget.calendar.CalendarUtils;
import com.evnevex.guide.widget.calendar.month.MonthView;

import preference.UserPreferences;

import app.request.GetDayOrderListRequest;
import app.request.ModifyCalendarRequest;

import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 日历的Actvity容器
 */
@ContentView(R.layout.fragment_calendar_conatiner)
public class CalendarContainerActivivity extends BaseCalendarContainerActivity implements CalendarAdapter2.OnOrderActionListener, CalendarListener {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.rvScheduleList)
    RecyclerView scheduleList;

    @ViewInject(R.id.event_panel_view)
    AddEventPanel eventPanel;

    /**
     * The current month's stock list, set only by updateStockEntities. handleStockClick returns
     * early while it is still null, so the header switch does nothing until stock data has loaded.
     */
    List<GuideStockEntity> stockEntities;


    CalendarAdapter2 adapter;
    /**
     * The adapter holds this same list instance. Every clear or add here must be followed by a
     * notify call, or the RecyclerView shows stale rows.
     */
    List<Object> items = new ArrayList<>();

    /**
     * Both drawables are loaded once in loadIcons, with bounds set to their intrinsic size.
     */
    private Drawable noServiceIcon;
    private Drawable serviceNoIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData calls setSelectedDate, which uses the injected eventPanel
        // and calendarView, so views must already be bound. The receiver is registered last and is
        // removed again in onDestroy.
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar on the line above
        // has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();

        setupScheduleList();
        reloadMonths();
        loadIcons();
        registerReceiver();
    }


    /**
     * 初始化本月日期
     */
    private void initData() {
        Intent intent = getIntent();
        Calendar calendar = Calendar.getInstance();
        if (intent != null) {
            // Extras default to 0, so a year of 0 means no target date was passed. The month is
            // 0-based, like Calendar.MONTH.
            int year = intent.getIntExtra("key_year", 0);
            int month = intent.getIntExtra("key_month", 0);
            int day = intent.getIntExtra("key_day", 0);
            if (year != 0) {
                //跳转到指定年月
                int position = CalendarUtils.monthsBetween(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), year, month);
                // The offset from monthsBetween is added to the pager's current item, so the
                // target page is counted from where the pager sits now.
                position += calendarView.getCurrentItem();
                calendarView.setCurrentItem(position);
                // The month view for the new page may not exist yet, so scrollToMonth retries
                // until it does.
                scrollToMonth(year, month, day, position);
                setSelectedDate(year, month, day);
            } else {
                //跳转到今年今月
                setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            //跳转到今年今月
            setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        limitMaxDate();
        updateListMargin(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

    }

    /**
     * Re-posts itself every 50 ms with the same arguments until getMonthViews returns a view for
     * the position. It then marks the day as selected on that MonthView.
     */
    private void scrollToMonth(int year, int month, int day, int position) {
        if (calendarView.getMonthViews().get(position) == null) {
            // the month view is not created yet, retry shortly
            calendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToMonth(year, month, day, position);
                }
            }, 50);
        } else {
            ((MonthView) calendarView.getMonthViews().get(position)).selectDay(true, year, month, day);
        }
    }

    private void setupScheduleList() {
        calendarView.setOnCalendarClickListener(this);
        // A vertical list built with the application context. The adapter is given the shared
        // items list and this activity, which also receives order actions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(HBCApplication.instance);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleList.setLayoutManager(layoutManager);
        scheduleList.setHasFixedSize(true);
        adapter = new CalendarAdapter2(items, this);
        adapter.setOnOrderActionListener(this);
        scheduleList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CalendarAdapter2.OnItemClickListener2() {
            @Override
            public void onClick(View v, int position) {
                // Items are indexed by adapter position. The list mixes CalendarHeaderBean,
                // SimpleOrder, SelfOrder and EventBean, and a click on a header matches no branch
                // and does nothing.
                Object bean = items.get(position);
                if (bean instanceof SimpleOrder) {
                    SimpleOrder order = (SimpleOrder) bean;
                    // Orders with isClaIndustry equal to 1 are not opened here. A dialog tells the
                    // user to view them in a different app instead.
                    if (order.isClaIndustry == 1) {
                        new AlertDialog.Builder(CalendarContainerActivivity.this)
                                .setTitle(R.string.tips)
                                .setMessage("请前往云地接司导端APP，查看此订单")
                                .setPositiveButton("我知道了",(dialog, whichButton)-> dismissDialog(dialog, whichButton))
                                .show();
                    } else {
                        Intent intent = new Intent(CalendarContainerActivivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_no", order.orderNo);
                        // orderType is sent as a String by joining it with an empty string,
                        // because orderTypeName and the detail screen use text codes.
                        intent.putExtra("order_type", "" + order.orderType);
                        startActivity(intent);
                        // The 1 selects the platform-order names, so orderType 2 is tracked as
                        // "送机".
                        StatisticsTracker.getInstance().trackEventWithParam("click_events_At_calenderModel", "HBCEvents", orderTypeName(1, "" + order.orderType));
                    }

                } else if (bean instanceof SelfOrder) {
                    SelfOrder order = (SelfOrder) bean;
                    Intent intent = new Intent(CalendarContainerActivivity.this, OwnOrderDetailActivity.class);
                    intent.putExtra("self_order_num", order.orderNo);

                    // The calendar starts at now. If parsing serviceTime fails, the stack trace is
                    // printed and the expiry check below uses today's date.
                    Calendar calendar = Calendar.getInstance();
                    try {
                        long date = DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", order.serviceTime);
                        calendar.setTime(new Date(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The expiry flag passed on is computed from the self order's service date.
                    intent.putExtra("is_expire_time", CalendarUtils.isExpired(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
                    startActivity(intent);
                    StatisticsTracker.getInstance().trackEventWithParam("click_events_At_calenderModel", "HBCEvents", orderTypeName(2, "" + order.orderType));
                } else if (bean instanceof EventBean) {
                    EventBean event = (EventBean) bean;
                    Intent intent = new Intent(CalendarContainerActivivity.this, EventDetailActivity.class);
                    intent.putExtra("key_event_no", event.eventNo);

                    Calendar calendar = Calendar.getInstance();
                    try {
                        // Same parsing as for self orders, but using the event's start time.
                        long date = DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", event.eventStartTime);
                        calendar.setTime(new Date(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("is_expire_time", CalendarUtils.isExpired(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
                    // This second flag comes from the activity's selected year, month and day, not
                    // from the event's own start time.
                    intent.putExtra("key_is_expire_time", CalendarUtils.isExpired(year, month, day));
                    startActivity(intent);
                    StatisticsTracker.getInstance().trackEventWithParam("click_events_At_calenderModel", "HBCEvents", "事件");
                }
            }

            private static void dismissDialog(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the selection in the inherited year, month and day fields and rebuilds the month. The
     * title adds 1 because month is 0-based, so m = 0 gives "1月".
     */
    private void setSelectedDate(int y, int m, int d) {
        this.year = y;
        this.month = m;
        this.day = d;
        buildCurrentMonth();
        setTitle(year + "年" + (month + 1) + "月");
        eventPanel.setSelectedDate(y, m, d);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setStatusBarTransparent() {
        // Only API 23 and higher get dark status-bar icons on a white bar with a full-screen
        // layout. API 21 and 22 return without any change, and any exception is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.WHITE);
                }
                return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDateClick(boolean isClick, int year, int month, int day) {
        // onMonthChanged runs before the day is selected, so month state is updated before the
        // stock list is looked up by currentMonth.
        onMonthChanged(year, month);
        setSelectedDate(year, month, day);
        updateStockEntities(GuideStockEntity.getCurrentMonthList(monthGroups, currentMonth));
    }

    @Override
    public void onMonthPageChanged(int currentYear, int currentMonth, int currentDay) {
        // Swiping to another page refreshes hints and the list margin but keeps the selected day.
        refreshHints();
        updateListMargin(currentYear, currentMonth);
    }


    private void updateListMargin(int year, int month) {
        // A month spanning fewer than six week rows gets a negative top margin of one 48 dp row,
        // which pulls the list up under the calendar. Six rows gives a margin of 0.
        int row = CalendarUtils.getWeekRows(year, month);
        if (scheduleList != null) {
            // The cast requires the list's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scheduleList.getLayoutParams();
            if (row == 6) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = -DeviceInfo.dpToPx(HBCApplication.instance, 48); //将第6行的高度减掉
            }
            scheduleList.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStockLoaded() {
        // Nothing can be shown until the month groups exist.
        if (monthGroups == null) {
            return;
        }
        updateStockEntities(GuideStockEntity.getCurrentMonthList(monthGroups, currentMonth));

        refreshHints();
    }

    private void updateStockEntities(List<GuideStockEntity> list) {
        // A null list is ignored, so the previous stockEntities and the rows already shown stay in
        // place.
        if (list == null) return;
        stockEntities = list;
        showDayDetail(list);
    }

    private void showDayDetail(List<GuideStockEntity> stockEntities) {
        if (stockEntities == null) {
            return;
        }

        // formatDate takes a 1-based month, so month + 1 is passed. The resulting string must
        // equal getServiceDate exactly to match.
        String dateStr = CalendarUtils.formatDate(year, month + 1, day);
        GuideStockEntity stockEntity = null;
        for (GuideStockEntity entity : stockEntities) {
            if (dateStr.equals(entity.getServiceDate())) {
                stockEntity = entity;
                break;
            }
        }
        // If there is no entity for the selected day, the list keeps its current rows.
        if (stockEntity == null) {
            return;
        }

        // The rows are cleared and redrawn before refilling, so old rows never remain while a
        // request is pending.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scheduleList.removeAllViews();
        // Statuses 201 and 102 are the ones addHeaderItem treats as having orders.
        if (stockEntity.getStockStatus() != 201
                && stockEntity.getStockStatus() != 102 && stockEntity.eventGuideCount <= 0) {//仅有状态为可服务时才显示头部
            addHeaderItem(stockEntity, true);
            return;
        }
        // showHeader is true only when the day has events and no orders. For example,
        // eventGuideCount 2 with hbcOrderCount 0 and otherOrderCount 0 gives true, and any order
        // makes it false.
        boolean showHeader = stockEntity.eventGuideCount > 0 && (stockEntity.hbcOrderCount + stockEntity.otherOrderCount == 0);
        loadDayOrders(stockEntity, showHeader);
    }

    private void updateHints() {
        if(calendarView != null) {
            // Pushes the shared notServiceDates and taskHintDates lists onto the visible month so
            // it can draw its markers.
            calendarView.getCurrentMonthView().setNotServiceHintList(notServiceDates);
            calendarView.getCurrentMonthView().setTaskHintList(taskHintDates);
        }
    }

    @Event(R.id.calendar_setting)
    private void onClick(View view){
        if (view.getId() == R.id.calendar_setting) {
            Intent intent = new Intent(this, CalendarSettingActivity.class);
            intent.putExtra("key_year", year);
            intent.putExtra("key_month", month);
            startActivity(intent);
            StatisticsTracker.getInstance().trackEvent("set_nonWork_date_At_calenderModel");
        }
    }

    @Override
    public void onRestSwitchClicked() {
        // Called by the adapter when the header's rest switch is toggled.
        handleStockClick();
    }

    @Override
    public void onSecondaryAction() {
        // Called by the adapter for its second action, which opens the menu for creating a self
        // order.
        showSelfOrderMenu();
    }

    //图标状态的点击
    private void handleStockClick() {
        // Without a loaded stock list or a current month there is no entity to change.
        if (stockEntities == null || TextUtils.isEmpty(currentMonth)) {
            return;
        }
        final String selectedDate = getSelectedDate();
        // Only the first entity whose service date equals the selected date is handled, because of
        // the break below.
        for (final GuideStockEntity entity : stockEntities) {
            if (selectedDate.equals(entity.getServiceDate())) {
                // Status 302 is the rest state here. A rest day is sent as 2, which sets it back
                // to servable, and any other day is sent as 1.
                final int status = entity.getStockStatus() == 302 ? 2 : 1;//不可服务：status＝2
                if (entity.getStockStatus() != 302) {
                    // Marking a day as rest needs confirmation. The dialog cannot be cancelled, so
                    // one of its two buttons always runs.
                    new AlertDialog.Builder(this)
                            .setTitle("提醒")
                            .setMessage("确认此日期不可服务吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    modifyRestDate(entity, selectedDate, status);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling turns the header's rest flag back to false and
                                    // redraws row 0, so the switch returns to its old position.
                                    // The header is always at index 0 when it exists.
                                    if (items.size() > 0) {
                                        Object object = items.get(0);
                                        if (object instanceof CalendarHeaderBean) {
                                            ((CalendarHeaderBean) object).rest = false;
                                            if (adapter != null) {
                                                adapter.notifyItemChanged(0);
                                            }
                                        }
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    // Setting a rest day back to servable is done at once, without a dialog.
                    modifyRestDate(entity, selectedDate, status);
                }
                break;
            }
        }
    }

    //预约修改接口，status(1:置为不可服务；2:置为可服务)
    private void modifyRestDate(final GuideStockEntity entity, final String selectedDate, final int status) {
        // Local state changes only inside onResponse. The page updates in place instead of
        // reloading the month.
        final ModifyCalendarRequest modifyCalendarRequest = new ModifyCalendarRequest(selectedDate, status);
        new ApiRequest(this, modifyCalendarRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                if (status == 1) {  //不可服务
                    // The contains checks keep each date in each hint list at most once.
                    if (!notServiceDates.contains(selectedDate)) {
                        notServiceDates.add(selectedDate);
                    }
                    if (taskHintDates.contains(selectedDate)) {
                        taskHintDates.remove(selectedDate);
                    }
                    entity.stockStatus = 302;
                    StatisticsTracker.getInstance().trackEventWithParam("set_rest_date", "date_edit_type", "单次添加");
                } else {    //可服务
                    if (notServiceDates.contains(selectedDate)) {
                        notServiceDates.remove(selectedDate);
                    }
                    // A servable day with events gets status 401 and a task hint. A day without
                    // events gets 101.
                    if (entity.eventGuideCount > 0) {   //当天有事件
                        entity.stockStatus = 401;
                        if (!taskHintDates.contains(selectedDate)) {
                            taskHintDates.add(selectedDate);
                        }
                    } else {
                        entity.stockStatus = 101;
                    }
                    StatisticsTracker.getInstance().trackEventWithParam("set_rest_date", "date_edit_type", "单次取消");
                }
                updateHints();
                // showHeader follows the same rule as in showDayDetail.
                boolean showHeader = (entity.eventGuideCount > 0 && entity.hbcOrderCount + entity.otherOrderCount == 0);
                // With no orders and no events, only the header row is rebuilt, and it is notified
                // at once. Otherwise the orders are fetched again.
                if (entity.hbcOrderCount + entity.otherOrderCount + entity.eventGuideCount == 0) {   //日期下无订单和事件
                    if(items != null){
                        items.clear();
                    }
                    addHeaderItem(entity,true);
                } else {
                    loadDayOrders(entity, showHeader);
                }
            }
        }).send();
    }

    private void loadIcons() {
        // Both drawables are loaded with the application context.
        noServiceIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.calendar_no_service);
        serviceNoIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.calendar_service_no);
        noServiceIcon.setBounds(0, 0, noServiceIcon.getIntrinsicWidth(), noServiceIcon.getIntrinsicHeight());
        serviceNoIcon.setBounds(0, 0, serviceNoIcon.getIntrinsicWidth(), serviceNoIcon.getIntrinsicHeight());
    }

    /**
     * 展示新建自营订单菜单
     */
    private void showSelfOrderMenu() {
        // The dialog's item order must match the order of the self_order_labels array.
        String[] labels = getResources().getStringArray(R.array.self_order_labels);
        new AlertDialog.Builder(this)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {//接机订单
                                Intent intent = new Intent(CalendarContainerActivivity.this, SelfPickupOrderEditorActivity.class);
                                // Menu index maps to order type as 0 to 1, 1 to 2, 2 to 4 and 3 to
                                // 3. These are the same codes orderTypeName uses for pickup,
                                // drop-off, single transfer and charter.
                                intent.putExtra("chooseDateBean", buildDateBean(1));
                                startActivity(intent);
                            }
                            break;

                            case 1: {//送机订单
                                Intent intent = new Intent(CalendarContainerActivivity.this, SelfTransferOrderEditorActivity.class);
                                intent.putExtra("chooseDateBean", buildDateBean(2));
                                startActivity(intent);
                            }
                            break;

                            case 2: {//单次接送
                                Intent intent = new Intent(CalendarContainerActivivity.this, SelfSingleOrderEditorActivity.class);
                                intent.putExtra("chooseDateBean", buildDateBean(4));
                                startActivity(intent);
                            }
                            break;
                            case 3: {//包车订单
                                Intent intent = new Intent(CalendarContainerActivivity.this, SelfDailyOrderEditorActivity.class);
                                intent.putExtra("chooseDateBean", buildDateBean(3));
                                startActivity(intent);
                            }
                            break;
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 构建选中的日期
     */
    private ChooseDateBean buildDateBean(int orderType) {
        ChooseDateBean bean = new ChooseDateBean();
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays at now.
        calendar.set(year, month, day);

        // A charter (type 3) starts and ends on the selected day. For month 0 and day 5 both
        // labels are "1月5日", and dayNums comes from daysBetween of the two equal dates.
        if (orderType == 3) {
            bean.startDate = calendar.getTime();
            bean.showStartDateStr = DateHelper.formatWithPattern("M月d日", bean.startDate.getTime());

            bean.endDate = calendar.getTime();
            bean.showEndDateStr = DateHelper.formatWithPattern("M月d日", bean.endDate.getTime());
            bean.dayNums = (int) DateHelper.daysBetween(bean.startDate, bean.endDate);
        } else {
            // All other types carry one service date, formatted with the year, for example
            // "2024年1月5日" style text.
            bean.serviceDate = calendar.getTime();
            bean.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日", bean.serviceDate.getTime());
        }
        bean.orderType = orderType;
        return bean;
    }

    //进行请求
    private void loadDayOrders(final GuideStockEntity entity, final boolean showHeader) {
        // The date is read when the request is made. The response is applied to the entity and
        // showHeader from that same call.
        final String selectedDate = getSelectedDate();
        GetDayOrderListRequest request = new GetDayOrderListRequest(selectedDate);
        new ApiRequest(this, request
                , new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                // Items are cleared on any response, and only a CalendarOrderListEntity refills
                // them.
                items.clear();
                if (result instanceof CalendarOrderListEntity) {
                    CalendarOrderListEntity orderListEntity = (CalendarOrderListEntity) result;
                    addOrderItems(entity, orderListEntity, showHeader);
                }
            }
        }).send();
    }

    private void addHeaderItem(GuideStockEntity entity, boolean notify){
        CalendarHeaderBean header = new CalendarHeaderBean();
        // rest is true for status 302. If parsing the service date fails, past keeps its default
        // value.
        header.rest = entity.stockStatus == 302;    //休息状态
        try {
            header.past = CalendarUtils.isPast(DateHelper.parseDate(entity.getServiceDate()));
        } catch (Exception e) {
        }
        // A header is added only when the day has no orders, meaning its status is neither 201 nor
        // 102. notify decides whether the adapter is refreshed here.
        header.hasOrder = entity.stockStatus == 201 || entity.stockStatus == 102;
        header.guideName = UserPreferences.getInstance(this).getString("username", "");
        if(!header.hasOrder) {
            items.add(header);
            if (notify && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void addOrderItems(GuideStockEntity entity, CalendarOrderListEntity orderListEntity, boolean showHeader){
        if (orderListEntity != null) {
            try {
                // The header is only added for days that are not in the past. If parsing fails,
                // the header is skipped but the orders are still added.
                if (!CalendarUtils.isPast(DateHelper.parseDate(entity.getServiceDate()))) {
                    if(showHeader) {
                        // Here the header always has hasOrder true and past false, and it is added
                        // before the orders so it sits at index 0.
                        CalendarHeaderBean header = new CalendarHeaderBean();
                        header.rest = entity.stockStatus == 302;
                        header.past = false;
                        header.hasOrder = true;
                        items.add(header);
                    }
                }
            } catch (Exception e) {}
            // A null sortedOrders leaves only the optional header, which is then notified.
            if(orderListEntity.sortedOrders != null) {
                items.addAll(orderListEntity.sortedOrders);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    BroadcastReceiver orderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Has two modes. A local update that carries a date set marks those dates as rest
                // days in place. Any other broadcast reloads the whole range.
                final boolean isLocalCalendarUpdate = intent.getBooleanExtra("key_order_data_update_with_local", false);
                final HashSet dateSet = (HashSet) intent.getSerializableExtra("key_order_data");
                if(isLocalCalendarUpdate && dateSet != null) {
                    markRestDates(dateSet);
                    return;
                }
                if (monthGroups != null && monthGroups.size() > 0) {
                    // The range runs from the first day of the first key yielded by the first
                    // month map to the last day of the first key yielded by the last month map.
                    // With three maps, these are indexes 0 and 2.
                    Set<String> firstMonthKeys = monthGroups.get(0).keySet();
                    String firstParam = "";
                    for (String firstKey : firstMonthKeys) {
                        firstParam = toFirstDay(firstKey);
                        break;
                    }
                    Set<String> lastMonthKeys = monthGroups.get(monthGroups.size() - 1).keySet();
                    String lastParam = "";
                    for (String lastKey : lastMonthKeys) {
                        lastParam = toLastDay(lastKey);
                        break;
                    }
                    // The cached lists are set to null before stock is requested again for that
                    // range. Any exception ends the reload with nothing done.
                    clearMonthGroups();
                    requestStockData(true, firstParam, lastParam);
                }
            }catch (Exception e){
                ;
            }
        }
    };

    private void registerReceiver() {
        // This is a local broadcast, so only senders inside the app reach it. It is removed again
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(orderUpdateReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(orderUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void clearMonthGroups(){
        // Keys are kept and their values set to null, so the month entries stay present.
        // markRestDates skips those null lists.
        for(HashMap<String, List<GuideStockEntity>> monthMap : monthGroups){
            for(String key : monthMap.keySet()){
                monthMap.put(key, null);
            }
        }
    }

    private void markRestDates(HashSet<String> dateSet){
        // Null or empty input, or no month groups, does nothing and does not refresh the page
        // either.
        if (dateSet != null && dateSet.size() > 0 && monthGroups != null && monthGroups.size() > 0) {
            for (String date : dateSet) {
                for (HashMap<String, List<GuideStockEntity>> monthMap : monthGroups) {
                    for (Map.Entry<String, List<GuideStockEntity>> dateEntry : monthMap.entrySet()) {
                        List<GuideStockEntity> monthList = dateEntry.getValue();
                        if (monthList != null && monthList.size() > 0) {
                            boolean find = false;
                            for (GuideStockEntity entity : monthList) {
                                // Sets 302 on the first matching entity. The break below then
                                // stops searching further entries of that month map.
                                if (date.equals(entity.getServiceDate())) {
                                    entity.stockStatus = 302;
                                    find = true;
                                    break;
                                }
                            }
                            if (find) {
                                break;
                            }
                        }
                    }
                }
            }
            // Shows the changes through onStockLoaded, with no network call.
            onStockLoaded();
        }
    }

    private String orderTypeName(int orderType, String orderTypeDetail) {
        // Type 1 gives platform names and type 2 gives self-order names, and any other type gives
        // "事件". Detail codes "1", "2" and "4" are named, and every other code is treated as a
        // charter, so (2, "4") gives "自营单次接送".
        switch (orderType) {
            case 1:
                switch (orderTypeDetail) {
                    case "1":
                        return "接机";
                    case "2":
                        return "送机";
                    case "4":
                        return "单次接送";
                    default:
                        return "包车";
                }

            case 2:
                switch (orderTypeDetail) {
                    case "1":
                        return "自营接机";
                    case "2":
                        return "自营送机";
                    case "4":
                        return "自营单次接送";
                    default:
                        return "自营包车";
                }

            default:
                return "事件";

        }
    }

}
