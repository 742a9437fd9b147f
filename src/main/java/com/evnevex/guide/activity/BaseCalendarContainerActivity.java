/*
 * Keeps a sliding three-month window of guide stock data around the month shown in a
 * MonthCalendarView, and marks task and no-service days on it. loadInitialMonths, called through
 * reloadMonths, seeds monthGroups with the previous, current and next month and fetches all three
 * in one request. onMonthChanged then shifts the window by one month: it drops the far end and
 * fetches only the newly added month. Each non-null response is merged into monthGroups and
 * reported through the abstract onStockLoaded, after which refreshHints can rebuild the hint sets
 * for currentMonth. Months are held 0-based in month and turned into "yyyy-MM" keys with month+1.
 */
package com.evnevex.guide.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideStockEntity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.calendar.CalendarUtils;
import com.evnevex.guide.widget.calendar.month.MonthCalendarView;

import app.request.GuideStockRequest;

import app.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * 排班日历封装Activity
 * 1.头部切换==>onMonthChanged
 * 2.数据请求==>requestStockData（如有需要请重写）
 */
public abstract class BaseCalendarContainerActivity extends BaseMessageHandlerActivity {

    /**
     * Shows the title built by updateTitle; for example, year 2024 and month 4 give 2024年5月.
     */
    @ViewInject(R.id.order_year_and_month)
    TextView yearMonthText; //头部时间文字显示

    /**
     * limitMaxDate sets this widget's upper bound, and markStockDates pushes the hint sets into
     * its current month view.
     */
    @ViewInject(R.id.mcvCalendar)
    MonthCalendarView calendarView;

    //当前显示年份
    int year;
    //当前显示月份
    int month;
    //当前确定的日期
    int day;
    //当前选中月份字符串格式(yyyy-MM)
    String currentMonth = "";

    // 任务日期
    HashSet<String> taskHintDates = new HashSet<>();
    // 不服务日期
    HashSet<String> notServiceDates = new HashSet<>();

    //切换保存的月份值{0:上一个月,1:当前月,2:下一个月}(注意字符串格式为(format:月=月+1))
    List<HashMap<String,List<GuideStockEntity>>> monthGroups = Collections.synchronizedList(new ArrayList<HashMap<String,List<GuideStockEntity>>>());

    /**
     * Rebuilds the month key, clears earlier groups in monthGroups and appends three fresh groups.
     */
    protected void reloadMonths() {
        // currentMonth must be rebuilt first, because loadInitialMonths stores it as the middle
        // key and derives both neighbour keys from the same year and month.
        buildCurrentMonth();
        // Clearing before appending keeps the list at three entries in previous, current, next
        // order.
        monthGroups.clear();
        loadInitialMonths();
    }


    //界面头部更新【注意向后台传值month+1】
    protected void updateTitle(int year, int month) {
        // month is 0-based, so 1 is added for display.
        yearMonthText.setText(year + "年" + (month + 1) + "月");
    }


    //通过year和month构造currentMonth
    protected void buildCurrentMonth() {
        // For example, year 2024 and month 4 give "2024-05", and month 10 gives "2024-11"; for
        // months 0 to 11 the key always has a two-digit month.
        currentMonth = year + "-";
        if (month + 1 > 9) {
            currentMonth = currentMonth + (month + 1);
        } else {
            currentMonth = currentMonth + "0" + (month + 1);
        }
    }

    //MonthCalendarView切换月份监听
    protected void onMonthChanged(int targetYear, int targetMonth) {

        // Only year and month change here; currentMonth keeps its old value until
        // buildCurrentMonth runs. A later year counts as moving forward and an earlier year as
        // moving back, whatever the months are; the same year and month changes nothing.
        if (this.year > targetYear) {
            this.year = targetYear;
            this.month = targetMonth;
            loadPreviousMonth();
            return;
        }
        if (this.year < targetYear) {
            this.year = targetYear;
            this.month = targetMonth;
            loadNextMonth();
            return;
        }
        // 同一年
        if (targetMonth > this.month) {
            this.year = targetYear;
            this.month = targetMonth;
            loadNextMonth();
        } else if (targetMonth < this.month) {
            this.year = targetYear;
            this.month = targetMonth;
            loadPreviousMonth();
        }

    }

    /**
     * 加载初始三个月的数据
     */
    protected void loadInitialMonths(){
        //加载上一个月
        HashMap<String,List<GuideStockEntity>> preMap = new HashMap<>();
        // Each group is a one-entry map from month key to a list that stays null until a response
        // fills it; refreshHints skips null lists.
        preMap.put(previousMonthKey(),null);
        monthGroups.add(preMap);
        //加载当前月
        HashMap<String,List<GuideStockEntity>> currentMap = new HashMap<>();
        currentMap.put(currentMonth,null);
        monthGroups.add(currentMap);
        //加载下一个月
        HashMap<String,List<GuideStockEntity>> nextMap = new HashMap<>();
        nextMap.put(nextMonthKey(),null);
        monthGroups.add(nextMap);
        // One request spans the whole window; for month 4 of 2024 it runs from "2024-04-01" to the
        // last day of "2024-06". isFirst=true shows a dialog and makes the response be split by
        // month.
        requestStockData(true,toFirstDay(previousMonthKey()),toLastDay(nextMonthKey()));
    }

    /**
     * 加载上一个月份
     */
    protected void loadPreviousMonth(){
        // The key comes from the already-updated month, so it is the month before the new current
        // one; for example, moving back to month 3 adds "yyyy-03".
        String key = previousMonthKey();
        if(monthGroups != null){
            // When the window is full, the entry at index 2 is dropped so the new month can go in
            // front, which keeps the previous, current, next order.
            if(monthGroups.size() == 3){
                monthGroups.remove(2);
            }
            HashMap<String,List<GuideStockEntity>> preMap = new HashMap<>();
            preMap.put(key,null);
            monthGroups.add(0,preMap);
        }
        // Only the new month is fetched, and no dialog is shown.
        requestStockData(false,toFirstDay(key),toLastDay(key));
    }

    /**
     * 设置最大可预约时间
     */
    protected void limitMaxDate(){
        // For example, on a day in May 2024 this gives year 2024 and month 11, with the month
        // passed 0-based.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH,7);
        calendarView.setMaxDateYear(calendar.get(Calendar.YEAR));
        calendarView.setMaxDateMonth(calendar.get(Calendar.MONTH));
    }

    /**
     * 加载下一个月份
     */
    protected void loadNextMonth(){
        String key = nextMonthKey();
        if(monthGroups != null){
            // This mirrors loadPreviousMonth: the oldest entry at index 0 is removed and the new
            // month is appended at the end.
            if(monthGroups.size() == 3){
                monthGroups.remove(0);
            }
            HashMap<String,List<GuideStockEntity>> preMap = new HashMap<>();
            preMap.put(key,null);
            monthGroups.add(preMap);
        }
        requestStockData(false,toFirstDay(key),toLastDay(key));
    }

    //取出选中日期
    protected String getSelectedDate() {
        // For example, currentMonth "2024-05" and day 7 give "2024-05-07".
        String str = currentMonth;
        if (day < 10) {
            str += "-" + "0" + day;
        } else {
            str += "-" + day;
        }
        return str;
    }

    //获取上一个月的key
    private String previousMonthKey(){
        // month is 0-based, so month itself is the 1-based number of the previous month: month 4
        // gives "yyyy-04", month 10 gives "yyyy-10", and month 0 wraps to "-12" of the previous
        // year.
        if(month + 1 == 1){
            return (year - 1) + "-12";
        }else if(month > 9){
            return year + "-" + month;
        }else{
            return year + "-" + "0" + month;
        }
    }

    //获取下一个月的key
    private String nextMonthKey(){
        // month+2 is the 1-based number of the following month: month 8 gives "yyyy-10", month 4
        // gives "yyyy-06", and month 11 wraps to "-01" of the next year.
        if(month + 1 > 11){
            return (year + 1) + "-01";
        }else if(month + 1 > 8){//月份从0开始所以需要month+1
            return year + "-" + (month + 2);
        }else{
            return year + "-" + "0" + (month + 2);
        }
    }

    //封装接口请求action
    protected void requestStockData(boolean isFirst, String startDay, String endDay) {
        GuideStockRequest request = new GuideStockRequest(startDay,endDay);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(final Object data) {
                 // A null result leaves monthGroups unchanged, and onStockLoaded is not called.
                 if(data != null){
                     ArrayList<GuideStockEntity> guideStockEntities = (ArrayList) data;
                     if(isFirst){//首次请求包含三个月的数据，需要按月分组
                         // The initial response covers three months and is split into the matching
                         // groups; later responses each hold a single month.
                         GuideStockEntity.groupGuideStockByMonth(monthGroups,guideStockEntities);
                     }else{
                         GuideStockEntity.putMonthDataToMonthGroup(monthGroups,guideStockEntities);
                     }
                     onStockLoaded();
                 }
            }
        });
        apiRequest.setShowDialog(isFirst);
        apiRequest.send();
    }


    /**
     * 刷新界面上的提示语 只给日历容器追加或者比存在的日子提示（界面中数据一直存在）
     */
    protected void refreshHints() {
        // There is nothing to mark until buildCurrentMonth has produced a key.
        if (TextUtils.isEmpty(currentMonth)) {
            return;
        }
        try {
            if (calendarView != null) {
                // The hints are rebuilt from scratch, and only the group keyed by currentMonth
                // contributes; the neighbouring months in the window are ignored here.
                taskHintDates.clear();
                notServiceDates.clear();
                Set<String> monthGroupKeys = null;
                for(HashMap<String,List<GuideStockEntity>> monthGroup : monthGroups){
                    monthGroupKeys = monthGroup.keySet();
                    if(monthGroupKeys != null && monthGroupKeys.contains(currentMonth)){
                        List<GuideStockEntity> stockDatas = null;
                        for(String key : monthGroupKeys){
                            stockDatas = monthGroup.get(key);
                            // Skips groups whose data has not arrived yet.
                            if(TextUtils.isEmpty(key) || stockDatas == null){
                                continue;
                            }
                            markStockDates(stockDatas);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //设置不服务和预约状态显示
    protected void markStockDates(List<GuideStockEntity> stockDatas){
        String schedulDate;
        for (GuideStockEntity guideStockEntity : stockDatas) {
            schedulDate = guideStockEntity.getServiceDate();
            int workStatus = guideStockEntity.getStockStatus();
            // Statuses 201, 102 and 401 add a task hint when shouldMarkDate allows it, status 302
            // adds a no-service day, and other statuses add nothing.
            if(workStatus == 201 || workStatus == 102 || workStatus == 401){
                if(shouldMarkDate(guideStockEntity)){
                    taskHintDates.add(schedulDate);
                }
            }
            if (workStatus == 302) {
                notServiceDates.add(schedulDate);
            }
        }
        // Both sets go to the month view after each list, so the view receives the dates
        // accumulated so far for the current month.
        calendarView.getCurrentMonthView().setTaskHintList(taskHintDates);
        calendarView.getCurrentMonthView().setNotServiceHintList(notServiceDates);
    }

    /**
     * Converts a "yyyy-MM-dd" date into the "yyyy-MM" key form through DateHelper.
     */
    private String formatMonth(String dateStr) {
        return DateHelper.convertDatePattern("yyyy-MM-dd", "yyyy-MM", dateStr);
    }


    protected String toFirstDay(String formatn){
        // For example, "2024-05" becomes "2024-05-01".
        String firstDay = formatn + "-01";
        return firstDay;
    }

    protected String toLastDay(String formatn){
        // The day number comes from CalendarUtils.getLastDayOfMonth for the same "yyyy-MM" key.
        String lastDay = formatn + "-" + CalendarUtils.getLastDayOfMonth(formatn);
        return lastDay;
    }

    //是否需要添加数据到模型
    protected boolean shouldMarkDate(GuideStockEntity schedulBean){
        // Subclasses can override this hook to filter task hints; by default every entry with a
        // matching status is marked.
        return true;
    }

    /**
     * Called after each non-null stock response has been merged into monthGroups.
     */
    abstract protected void onStockLoaded();

}
