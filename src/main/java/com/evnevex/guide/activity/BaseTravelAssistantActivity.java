/*
 * Base for calendar schedule screens that mark days by guide stock status. It keeps a sliding
 * window of up to three month groups (previous, current, next) in monthGroups, requests stock for
 * each month that enters the window, and calls the subclass hook onStockLoaded after each non-null
 * response. refreshHints then rebuilds two shared date sets from the groups for the shown month
 * and hands them to the week view or the month view, depending on the schedule layout's state.
 * Subclasses set year, month and day, with month 0-based, and then call initCalendar to fill the
 * window.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.request.GuideStockRequest;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideStockEntity;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.calendar.CalendarUtils;
import com.evnevex.guide.widget.calendar.schedule.ScheduleLayout;
import com.evnevex.guide.widget.calendar.schedule.ScheduleState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.xutils.view.annotation.ViewInject;

/**
 * 日历排班基类
 *
 */
public abstract class BaseTravelAssistantActivity extends BasicActivity{

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.order_year_and_month)
    TextView yearMonthText;
    @ViewInject(R.id.order_schedule)
    ScheduleLayout scheduleLayout;

    @ViewInject(R.id.order_calendar_prev)
    View prevMonthButton;

    /**
     * 年月日
     */
    int year, month, day;

    /**
     * 当前指定的年月
     */
    String yearMonth = "";

    /**
     * Dates with status 201 or 102, and dates with status 302; both sets are cleared at the start
     * of refreshHints, filled across every matching group, and handed whole to the visible
     * calendar view.
     */
    HashSet<String> taskHintDates = new HashSet<>();
    HashSet<String> notServiceDates = new HashSet<>();

    /**
     * 月分组日历数据
     */
    List<HashMap<String, List<GuideStockEntity>>> monthGroups = Collections.synchronizedList(new ArrayList<HashMap<String, List<GuideStockEntity>>>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void initCalendar() {
        // yearMonth must be built first, because loadInitialMonths uses it as the current month's
        // key.
        updateYearMonth();
        loadInitialMonths();
    }

    protected void showYearMonth(int year, int month ) {
        yearMonthText.setText(year + "年" + (month+1) + "月");
    }

    protected void updateYearMonth() {
        yearMonth = year + "-";
        // Pads the 1-based month to two digits: month 2 gives year-03 and month 10 gives year-11.
        yearMonth += month + 1 > 9 ? (month + 1) : ("0" + (month + 1));
    }

    /**
     * 当日期发生变化时
     * @param year
     * @param month
     */
    protected void onDateChanged(int year, int month) {
        // 年比较
        if (this.year > year) {
            // Fields are updated before loading, since loadPrevMonth and loadNextMonth derive the
            // new month from this.year and this.month. Going from month 11 of one year to month 0
            // of the next takes the year branch, and the month check that follows then sees equal
            // months and loads nothing more.
            this.year = year;
            this.month = month;
            loadPrevMonth();
        } else if (this.year < year) {
            this.year = year;
            this.month = month;
            loadNextMonth();
        }
        // 月比较
        if (month > this.month) {
            this.year = year;
            this.month = month;
            loadNextMonth();
        } else if (month < this.month) {
            this.year = year;
            this.month = month;
            loadPrevMonth();
        }
    }

    /**
     * 加载初始月份数据，当前月和上下月
     */
    protected void loadInitialMonths() {
        // Seeds three empty groups in previous, current, next order, then fetches all three months
        // in one request running from the first day of the previous month to the last day of the
        // next month.
        HashMap<String, List<GuideStockEntity>> prevMonthMap = new HashMap<>();
        prevMonthMap.put(getPrevMonthString(), null);
        monthGroups.add(prevMonthMap);
        HashMap<String, List<GuideStockEntity>> currMonthMap = new HashMap<>();
        currMonthMap.put(this.yearMonth, null);
        monthGroups.add(currMonthMap);
        HashMap<String, List<GuideStockEntity>> nextMonthMap = new HashMap<>();
        nextMonthMap.put(getNextMonthString(), null);
        monthGroups.add(nextMonthMap);
        requestStock(true, firstDayOf(getPrevMonthString()), lastDayOf(getNextMonthString()));
    }

    protected void loadPrevMonth() {
        // this.month already points at the new current month, so this is the month before it. A
        // full window drops its last group and takes the new one at index 0, which keeps the
        // previous, current, next order.
        String yearMonth = getPrevMonthString();
        if (monthGroups != null) {
            if (monthGroups.size() == 3) {
                monthGroups.remove(2);
            }
            HashMap<String, List<GuideStockEntity>> prevMonthMap = new HashMap<>();
            prevMonthMap.put(yearMonth, null);
            monthGroups.add(0, prevMonthMap);
        }
        requestStock(false, firstDayOf(yearMonth), lastDayOf(yearMonth));
    }

    protected void setMaxDate() {
        // The limit is seven months after today; Calendar.add carries into the next year, and the
        // month handed on stays 0-based.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 7);
        scheduleLayout.setMaxDateYear(c.get(Calendar.YEAR));
        scheduleLayout.setMaxDateMonth(c.get(Calendar.MONTH));
    }

    protected void loadNextMonth() {
        // Mirror of loadPrevMonth: a full window drops its first group and appends the new next
        // month at the end.
        String yearMonth = getNextMonthString();
        if (monthGroups != null) {
            if (monthGroups.size() == 3) {
                monthGroups.remove(0);
            }
            HashMap<String, List<GuideStockEntity>> nextMonthMap = new HashMap<>();
            nextMonthMap.put(yearMonth, null);
            monthGroups.add(nextMonthMap);
        }
        requestStock(false, firstDayOf(yearMonth), lastDayOf(yearMonth));
    }

    protected String getSelectedDate() {
        // Builds yyyy-MM-dd from yearMonth and day, zero-padding days below 10, so day 5 gives
        // yearMonth plus -05.
        String date = yearMonth;
        if (day < 10) {
            date += "-0" + day;
        } else {
            date += "-" + day;
        }
        return date;
    }

    private String getPrevMonthString() {
        String yearMonthString = "";
        // Because month is 0-based, the previous month's 1-based number equals month itself: month
        // 4 gives year-04, and month 0 wraps to year-1 and month 12.
        if (month + 1 == 1) {
            yearMonthString = (year - 1) + "-12";
        } else {
            yearMonthString = month > 9 ? year + "-" + month : year + "-0" + month;
        }
        return yearMonthString;
    }

    private String getNextMonthString() {
        String yearMonthString = "";
        // The next month's 1-based number is month + 2: month 11 wraps to January of the next
        // year, month 8 or more needs no padding (month 8 gives year-10), and month 3 gives
        // year-05.
        if (month + 1 > 11) {
            yearMonthString = (year + 1) + "-01";
        } else {
            yearMonthString = month + 1 > 8 ? year + "-" + (month + 2) : year + "-0" + (month + 2);
        }
        return yearMonthString;
    }

    protected void requestStock(final boolean isInit, final String startDate, final String endDate) {
        // One request covers the inclusive date range; a null response is dropped without calling
        // onStockLoaded.
        GuideStockRequest request = new GuideStockRequest(startDate, endDate);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onResponse(Object obj) {
                if (obj != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<GuideStockEntity> stockList = (ArrayList<GuideStockEntity>) obj;
                    // The first combined response goes through groupGuideStockByMonth and later
                    // single-month responses go through putMonthDataToMonthGroup; both are given
                    // the shared monthGroups list.
                    if (isInit) {
                        GuideStockEntity.groupGuideStockByMonth(monthGroups, stockList);
                    } else {
                        GuideStockEntity.putMonthDataToMonthGroup(monthGroups, stockList);
                    }
                    onStockLoaded();
                }
            }
        });
        task.send();
    }

    /**
     * Subclass hook, run only after a non-null stock response has been passed into monthGroups.
     */
    protected abstract void onStockLoaded();

    protected void refreshHints(boolean isMainThread) {
        // With no month set, no group can match, so the existing hints are left uncleared.
        if (TextUtils.isEmpty(yearMonth))   {
            return;
        }
        // Any exception inside this block is caught and dropped, leaving the sets as they stood
        // when it was thrown.
        try {
            if (null == scheduleLayout) {
                return;
            }
            taskHintDates.clear();
            notServiceDates.clear();
            List<GuideStockEntity> stockList = null;
            Set<String> keys = null;
            for (HashMap<String, List<GuideStockEntity>> monthMap : monthGroups) {
                keys = monthMap.keySet();
                // Only groups whose key set holds the current yearMonth contribute; each of their
                // keys with loaded data is applied in turn.
                if (keys == null || !keys.contains(yearMonth)) {
                    continue;
                }

                for (String key : keys) {
                    stockList = monthMap.get(key);
                    // 初始化时无数据,则跳过
                    if (TextUtils.isEmpty(key) || null == stockList) {
                        continue;
                    }

                    // The CLOSE state of the schedule layout selects week hints; any other state
                    // uses month hints.
                    if (scheduleLayout.getmState() == ScheduleState.CLOSE) {// 周
                        applyWeekHints(stockList, isMainThread);
                    }else {// 月
                        applyMonthHints(stockList, isMainThread);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sorts every entry's service date into the task set or the not-serviceable set by status,
     * then pushes both sets to the current month view.
     */
    protected void applyMonthHints(List<GuideStockEntity> stockList, boolean isMainThread) {
        String date = null;
        int stockStatus;
        // 月模式
        for (GuideStockEntity stock : stockList) {
            date = stock.getServiceDate();
            stockStatus = stock.getStockStatus();
            if (stockStatus == 201 || stockStatus == 102) {
                taskHintDates.add(date);
            }
            if (stockStatus == 302) {
                notServiceDates.add(date);
            }
        }
        scheduleLayout.getMonthCalendar().getCurrentMonthView().setTaskHintList(taskHintDates);
        scheduleLayout.getMonthCalendar().getCurrentMonthView().setNotServiceHintList(notServiceDates);
    }

    /**
     * 设置星期Tips
     * @param isMainThread
     */
    protected void applyWeekHints(List<GuideStockEntity> stockList, boolean isMainThread) {
        //上个月日 + ~  + 下个月自然数 == 7
        DateTime startTime = scheduleLayout.getWeekCalendar().getCurrentWeekView().getStartDate();
        // Gathers the seven stock entries of the visible week, starting at the week view's start
        // date formatted as yyyy-MM-dd, then marks them the same way applyMonthHints does.
        int month = startTime.getMonthOfYear();
        String startDay = CalendarUtils.formatDate(startTime.getYear(), month,startTime.getDayOfMonth());
        List<GuideStockEntity> guideStockList = new ArrayList<>();
        for (int i = 0; i < stockList.size(); i++) {
            String date = stockList.get(i).getServiceDate();
            if (startDay.equals(date)) {
                // With at least seven entries from i, exactly seven are taken. Otherwise the tail
                // is taken and the rest borrowed from the last group's next-month list: with 3
                // entries left, 4 come from its start, but only if that list has more than 4.
                if (stockList.size() - i > 6) {
                    guideStockList.addAll(stockList.subList(i, i + 7));
                } else {
                    guideStockList.addAll(stockList.subList(i, stockList.size()));
                    int leaveCount = guideStockList.size();
                    if (leaveCount < 7 && monthGroups.size() > 2) {
                        HashMap<String, List<GuideStockEntity>> nextMonthMap = monthGroups.get(monthGroups.size() - 1);
                        if (null != nextMonthMap) {
                            List<GuideStockEntity> nextMonthList = nextMonthMap.get(getNextMonthString());
                            if (null != nextMonthList && nextMonthList.size() > 7 - leaveCount) {
                                guideStockList.addAll(nextMonthList.subList(0, 7 - leaveCount));
                            }
                        }
                    }
                }
                break;
            }
        }

        // 没找到对应日期月的日期
        if (guideStockList.size() == 0) {
            // The start date is not in this month's list, so the week began in the previous month:
            // entries are taken from the start of the list up to the sixth day after the start, or
            // the whole list if that day is absent.
            String endDay = startTime.plusDays(6).toString("yyyy-MM-dd");
            for (int i = 0; i < stockList.size(); i++) {
                String date = stockList.get(i).getServiceDate();
                guideStockList.add(stockList.get(i));
                if (date.equals(endDay)) {
                    break;
                }
            }

            // 从上个月末尾补齐
            if (monthGroups.size() > 0 && guideStockList.size() < 8) {
                HashMap<String, List<GuideStockEntity>> prevMonthMap = monthGroups.get(0);
                if (null != prevMonthMap) {
                    List<GuideStockEntity> prevMonthList = prevMonthMap.get(getPrevMonthString());
                    if (null != prevMonthList &&  prevMonthList.size() > 7 - guideStockList.size()) {
                        // Appends the last 7 - n entries of the previous month; with n = 3 already
                        // collected and a list of size s, it takes indexes s - 4 up to s.
                        guideStockList.addAll(prevMonthList.subList(prevMonthList.size() - 7 + guideStockList.size(), prevMonthList.size()));
                    }
                }
            }
        }

        // 构建周日数据
        String date = null;
        int stockStatus;
        for (GuideStockEntity stock : guideStockList) {
            date = stock.getServiceDate();
            stockStatus = stock.getStockStatus();
            if (stockStatus == 201 || stockStatus == 102) {
                taskHintDates.add(date);
            }
            if (stockStatus == 302) {
                notServiceDates.add(date);
            }
        }
        // By now the sets hold dates from every matching group handled so far in refreshHints.
        scheduleLayout.getWeekCalendar().getCurrentWeekView().setTaskHintList(taskHintDates);
        scheduleLayout.getWeekCalendar().getCurrentWeekView().setmUnableServiceList(notServiceDates);
    }

    private String formatYearMonth(String date) {
        // Parses an ISO yyyy-MM-dd string with Joda-Time and keeps only the yyyy-MM part.
        return LocalDate.parse(date).toString("yyyy-MM");
    }

    public void expandCalendar() {
        scheduleLayout.expand();
    }

    public void collapseCalendar() {
        scheduleLayout.collapse();
    }

    /**
     * 判断是否2014-12开始
     */
    protected void updatePrevVisibility(int year, int month) {
        // month is 0-based here, so 11 is the twelfth month; only that single year and month hides
        // the previous button.
        if (year == 2014 && month == 11) {
            prevMonthButton.setVisibility(View.GONE);
        } else {
            prevMonthButton.setVisibility(View.VISIBLE);
        }
    }


    protected String firstDayOf(String yearMonth) {
        // Plain string join, so yyyy-MM becomes yyyy-MM-01, the same date form that requestStock
        // sends.
        return yearMonth+ "-01";
    }

    protected String lastDayOf(String yearMonth) {
        // The last day number comes from CalendarUtils.getLastDayOfMonth for the given yyyy-MM.
        return yearMonth + "-" +  CalendarUtils.getLastDayOfMonth(yearMonth);
    }
}
