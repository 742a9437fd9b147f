/*
 * Lets the user pick rest days on a paged month calendar and save them. Taps on future dates that
 * are not excluded toggle a short-date string in selectedDates, and the current month view is
 * redrawn from that set. Saving joins the set into one comma-separated string for
 * ModifyCalendarRequest. On success it sends a local broadcast carrying the set and then finishes.
 * Back and up ask whether to save whenever the set is not empty, and the submitting flag stops a
 * second request while one is in flight.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideStockEntity;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.calendar.CalendarListener;
import com.evnevex.guide.widget.calendar.CalendarUtils;
import com.evnevex.guide.widget.calendar.month.MonthView;

import app.request.BaseRequest;
import app.request.ModifyCalendarRequest;

import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_calendar_setting)
public class CalendarSettingActivity extends BaseCalendarContainerActivity implements CalendarListener{

    /**
     * Local broadcast action sent after a successful save; the two keys below are the extras it
     * may carry.
     */
    public final static String CHANGED_ACTION = "com.evnevex.guide.order.calendar.changed_action";
    public final static String KEY_ORDER_DATA_UPDATE_WITH_LOCAL = "key_order_data_update_with_local";
    public final static String KEY_ORDER_DATA = "key_order_data";//本地数据
    /**
     * KEY_YEAR and KEY_MONTH are read in initData; the month is compared with Calendar.MONTH, so
     * it is zero-based.
     */
    public final static String KEY_YEAR = "key_year";
    public final static String KEY_MONTH = "key_month";
    public final static String KEY_DAY = "key_day";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.order_calendar_prev)
    View prevButton;
    @ViewInject(R.id.order_calendar_setting_save)
    TextView saveButton;
    /**
     * Dates in the format returned by CalendarUtils.formatShortDate; as a set, a second tap on the
     * same date removes it.
     */
    HashSet<String> selectedDates = new HashSet<>();
    /**
     * True from the moment a save request is sent until its callback reports success, failure or a
     * network error.
     */
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        setTitle("设置休息日");
        // initData runs first so year, month, day and the starting page are set before the click
        // listener is attached and reloadMonths is called.
        initData();
        bindCalendarListener();
        reloadMonths();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // With nothing selected there is nothing to lose, so leave without asking.
            if(selectedDates == null || selectedDates.size() == 0) {
                finish();
                return super.onOptionsItemSelected(item);
            }

            // Choosing save does not finish here; the activity closes only after a successful
            // response, through sendChangedBroadcast. Choosing discard closes at once.
            new AlertDialog.Builder(this)
                    .setMessage("您是否保存已设置的日期")
                    .setPositiveButton("保存并返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitRestDates();
                        }
                    })
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the up button: an empty selection exits straight away, otherwise the
        // save-or-discard dialog is shown.
        if(selectedDates == null || selectedDates.size() == 0) {
            super.onBackPressed();
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage("您是否保存已设置的日期")
                .setPositiveButton("保存并返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitRestDates();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Opens on the month given in the intent, selecting its first day, or on today when no year is
     * passed; afterwards the latest allowed date is applied through limitMaxDate.
     */
    private void initData() {
        Intent intent = getIntent();
        Calendar calendar = Calendar.getInstance();
        if(intent == null) {
            setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            int year = intent.getIntExtra(KEY_YEAR, 0);
            int month = intent.getIntExtra(KEY_MONTH, 0);
            // getIntExtra returns 0 when the extra is missing, so a year of 0 means "not given".
            if(year != 0) {
                // The offset from monthsBetween, measured from the current month, is added to the
                // current page index to find the target page.
                int count = CalendarUtils.monthsBetween(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), year, month);
                int position = calendarView.getCurrentItem() + count;
                calendarView.setCurrentItem(position);
                scrollToMonth(year, month, 1, position);
                setSelectedDate(year, month, 1);
            } else {
                setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        limitMaxDate();
    }

    /**
     * The month view for a page may not exist yet right after setCurrentItem, so this method tries
     * again every 50 ms until it is present and then marks the day as selected.
     */
    private void scrollToMonth(final int year, final int month, final int day, final int position) {
        if (calendarView.getMonthViews().get(position) == null) {
            calendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToMonth(year, month, day, position);
                }
            }, 50);
            return;
        }
        ((MonthView)calendarView.getMonthViews().get(position)).selectDay(true, year, month, day);
    }

    private void bindCalendarListener() {
        calendarView.setOnCalendarClickListener(this);
    }

    /**
     * Stores the date in the base-class year, month and day fields, rebuilds the current month and
     * updates the title to match.
     */
    private void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        buildCurrentMonth();
        // 更新标题
        updateTitle(year, month);
    }

    /**
     * The tapped date is toggled first; the month change, the new selection and the
     * previous-button state then follow the tapped year and month.
     */
    @Override
    public void onDateClick(boolean isPrePost, int year, int month, int day) {
        toggleDate(isPrePost, year, month, day);
        onMonthChanged(year, month);
        setSelectedDate(year, month, day);
        updatePrevButton(year, month);
    }

    @Override
    public void onMonthPageChanged(int year, int month, int day) {
        refreshHints();
    }

    @Override
    public void onStockLoaded() {
        // Stock may arrive before the month groups are built; hints are refreshed later, through
        // onMonthPageChanged.
        if (monthGroups == null) {
            return;
        }
        refreshHints();
    }

    /**
     * Returns false only when the stock status is 401, the two order counts sum to 0 and
     * eventGuideCount is above 0. For example, status 401 with 0 + 0 orders and eventGuideCount 2
     * gives false, while the same entry with one order gives true.
     */
    @Override
    protected boolean shouldMarkDate(GuideStockEntity guideStockEntity) {
        if(guideStockEntity.getStockStatus() != 401) {
            return true;
        }
        if (guideStockEntity.otherOrderCount + guideStockEntity.hbcOrderCount != 0) {
            return true;
        }
        // 401 且无订单时，有任务则不标记
        if(guideStockEntity.eventGuideCount > 0) {
            return false;
        }
        return true;
    }

    /**
     * 到2014年12月时隐藏上一月按钮
     */
    protected void updatePrevButton(int year, int month) {
        // month is zero-based, so 11 is December; the button is hidden only when that exact month
        // is shown.
        if (year == 2014 && month == 11) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    private void toggleDate(boolean isPrePost, int year, int month, int day) {
        // month is zero-based here, so 1 is added before formatting; for example, month 0
        // (January) is passed as 1.
        String shortDate = CalendarUtils.formatShortDate(year, month + 1, day);
        // 以下几种日期不响应点击
        if(isPrePost) {
            return;
        }
        if(CalendarUtils.isBeforeToday(year, month, day)) {
            return;
        }
        // The not-service and task-hint sets may be null before they load, so each one is checked
        // before it is used.
        if(notServiceDates != null && notServiceDates.contains(shortDate)) {
            return;
        }
        if(taskHintDates != null && taskHintDates.contains(shortDate)) {
            return;
        }
        if(selectedDates.contains(shortDate)) {
            selectedDates.remove(shortDate);
        } else {
            selectedDates.add(shortDate);
        }
        // The whole set is handed to the current month view so that it can draw every local
        // selection.
        calendarView.getCurrentMonthView().setmLocalEventList(selectedDates);
        updateSaveButton();
    }

    private void updateSaveButton() {
        if (hasSelectedDates()) {
            // A dark enabled label while dates are selected, and a grey disabled one when the set
            // is empty.
            saveButton.setTextColor(0xFF111111);
            saveButton.setEnabled(true);
        } else {
            saveButton.setTextColor(0xFFADADAD);
            saveButton.setEnabled(false);
        }
    }

    private boolean hasSelectedDates() {
        return selectedDates.size() > 0;
    }

    @Event({R.id.order_calendar_setting_save, R.id.order_calendar_next, R.id.order_calendar_prev})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_calendar_next:
                showNextMonth();
                break;

            case R.id.order_calendar_prev:
                showPreviousMonth();
                break;

            case R.id.order_calendar_setting_save:
                if(selectedDates == null || selectedDates.size() == 0) {
                    return;
                }
                // The confirm message includes the number of dates that will be submitted.
                new AlertDialog.Builder(this)
                        .setTitle("提醒")
                        .setMessage("是否确认保存" + selectedDates.size() + "个不可服务日期？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitRestDates();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    private void submitRestDates() {
        // Both the save confirmation and the back/up dialogs call this method, so the flag stops a
        // repeat tap from sending a second request.
        if(submitting) {
            return;
        }
        submitting = true;
        //提交设置
        ApiRequest apiRequest = new ApiRequest(this, new ModifyCalendarRequest(joinSelectedDates(), 1), new ErrorHandlingCallback(CalendarSettingActivity.this) {

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // The flag is reset after the base callback runs, so the user can try again after
                // a failure.
                super.onFailure(request, result);
                submitting = false;
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                submitting = false;
            }

            @Override
            public void onResponse(Object obj) {
                // On success the flag is cleared only after the delayed broadcast and finish have
                // been scheduled.
                StatisticsTracker.getInstance().trackEventWithParam("set_rest_date", "date_edit_type", "批量添加");
                sendChangedBroadcast();
                submitting = false;
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();

    }

    /**
     * Appends each date followed by a comma, then deletes the last character. For example, {a, b}
     * becomes "a,b," and then "a,b"; an empty set gives "". The order follows HashSet iteration.
     */
    private String joinSelectedDates() {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> it = selectedDates.iterator();
        while (it.hasNext()) {
            stringBuffer.append(it.next());
            stringBuffer.append(",");
        }
        if(stringBuffer.length() > 0) {
            stringBuffer = stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    private void sendChangedBroadcast() {
        // Waits 100 ms on the save button, then broadcasts and finishes. The set is attached,
        // together with the update-with-local flag, only when it is not empty.
        saveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CHANGED_ACTION);
                try{
                    if(selectedDates != null && selectedDates.size() > 0) {
                        intent.putExtra(KEY_ORDER_DATA_UPDATE_WITH_LOCAL, true);
                        intent.putExtra(KEY_ORDER_DATA, selectedDates);
                    }
                }catch(Exception e){
                }
                // The application instance is used as the context for the local broadcast manager.
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
                finish();
            }
        }, 100);
    }

    /**
     * 往前翻页
     */
    public void showNextMonth() {
        // Moves the pager one page forward, to the next month.
        calendarView.setCurrentItem(calendarView.getCurrentItem() + 1);
    }

    /**
     * 往后翻页
     */
    public void showPreviousMonth() {
        // Moves the pager one page back, to the previous month.
        calendarView.setCurrentItem(calendarView.getCurrentItem() - 1);
    }

}
