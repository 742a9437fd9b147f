/*
 * Presents a date picker sheet and returns a ChooseDateBean to the caller through setResult. The
 * typeKey extra selects the flow. The single-date types finish on the first tap, and
 * typeSingleReturn takes a date tap and then switches to the time picker. typeRange needs two
 * taps, one for the start and one for the end, while typeTime skips the calendar and opens
 * directly on the time picker. The date listener, switchMode and the confirm click share pickType,
 * rangeStep, rangeStart and pendingBean, so the order of taps decides which fields are filled when
 * the result is sent.
 */
package com.evnevex.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.TimePickerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CustomDayViewDecorator;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.squareup.timessquare.CalendarPickerView;

import app.util.DateHelper;
import app.util.DeviceInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.date_picker_layout)
public class DatePickerActivity extends Activity {
    /**
     * Flow codes carried in the typeKey extra; onCreate defaults to typeSingle when the extra is
     * absent. switchMode compares its mode argument with the literal 1, so passing typeSingle (1)
     * shows the calendar and any other value, such as typeRange (2), shows the time picker.
     */
    public static final int typeSingle = 1;
    public static final int typeRange = 2;
    public static final int typeSingleAlt = 3;
    public static final int typeSingleReturn = 4;
    public static final int typeTime = 5;

    public static final String typeKey = "type";
    public static final String chooseDateBeanKey = "chooseDateBean";
    public static final String titleKey = "title";

    /**
     * Holds the date picked in typeSingleReturn mode while the time picker is showing. The confirm
     * click adds serverTime to it and returns it.
     */
    private ChooseDateBean pendingBean;

    @ViewInject(R.id.date_picker_title_tv)
    TextView titleText;

    @ViewInject(R.id.date_picker_title_back)
    View titleBack;

    @ViewInject(R.id.week_layout)
    LinearLayout weekLayout;

    @ViewInject(R.id.date_picker_root_layout)
    LinearLayout rootLayout;

    @ViewInject(R.id.date_picker_guide_confirm_tv)
    TextView confirmText;

    @ViewInject(R.id.timepicker_view)
    TimePickerView timePicker;

    @ViewInject(R.id.calendar_view)
    CalendarPickerView calendarView;

    @ViewInject(R.id.show_tips)
    TextView tipsText;

    int pickType = typeSingle;
    /**
     * Reassigned in configureCalendar: SINGLE for the three single types and RANGE for
     * typeRange.
     */
    CalendarPickerView.SelectionMode selectionMode = CalendarPickerView.SelectionMode.SINGLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.getInstance().inject(this);
        // The sheet is 70% of the screen height and aligned to the parent's bottom. For example, a
        // 2000 px tall screen gives a 1400 px root layout.
        int screenHeight = (int) (DeviceInfo.getScreenHeight(this) * 0.7f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.setLayoutParams(layoutParams);

        pickType = getIntent().getIntExtra(typeKey, DatePickerActivity.typeSingle);
        startDateStr = getIntent().getStringExtra("startDate");
        titleStr = getIntent().getStringExtra(DatePickerActivity.titleKey);
        // initTitle reads pickType to show or hide the range tip, so pickType must be set before
        // this call.
        initTitle();
        // May be null; configureCalendar and switchMode both check for null before reading its
        // fields.
        chooseBean = (ChooseDateBean) getIntent().getSerializableExtra(chooseDateBeanKey);
        // Time-only mode never sets up the week header or the calendar range. Passing typeRange
        // (not 1) to switchMode hides the calendar and reveals the time picker with the confirm
        // button.
        if(pickType == typeTime){
            switchMode(typeRange, chooseBean);
        }else {
            initWeekTitles();
            // The selectable window runs from the current moment to the same day six months ahead.
            // Both bounds are passed to the calendar in configureCalendar.
            maxDate = Calendar.getInstance();
            maxDate.add(Calendar.MONTH, 6);

            minDate = Calendar.getInstance();

            dayView = new CustomDayViewDecorator();
            calendarView.setCustomDayView(dayView);
            configureCalendar();
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date serviceDate) {
                ChooseDateBean chooseDateBean = new ChooseDateBean();
                // Each tap builds a fresh bean, and what happens next depends on pickType.
                switch (pickType) {
                    case typeSingle:
                    case typeSingleAlt:
                    case typeSingleReturn:
                        chooseDateBean.type = pickType;
                        chooseDateBean.dayNums = 1;
                        chooseDateBean.isToday = DateHelper.isToday(serviceDate);
                        chooseDateBean.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日", serviceDate.getTime());
                        chooseDateBean.serviceDate = serviceDate;
                        if(pickType != typeRange){
                            // typeSingleReturn keeps the bean and flips to the time picker so that
                            // confirm can add a time to it. typeSingle and typeSingleAlt return
                            // the date straight away.
                            if(pickType == typeSingleReturn){
                                pendingBean = chooseDateBean;
                                switchMode(typeRange, chooseDateBean);
                            }else{
                                finishWithResult(chooseDateBean);
                            }
                        }else{
                            finishWithResult(chooseDateBean);
                        }
                        break;
                    case typeRange:
                        // rangeStep starts at 0. The first tap stores rangeStart and moves the
                        // step to 1, and the second tap either restarts from an earlier date or
                        // completes the range.
                        if (rangeStep == 1) {
                            // A second tap earlier than the stored start becomes the new start and
                            // the step stays at 1, so another tap is still needed. For example,
                            // after starting on the 10th, tapping the 5th makes the 5th the start.
                            if (calendarView.getSelectedDate().before(rangeStart)) {
                                rangeStart = calendarView.getSelectedDate();
                                rangeStep = 1;
                            } else {
                                // The first and last selected dates give the start and end.
                                // dayNums is DateHelper.daysBetween of those two dates, cast to
                                // int, and isToday is judged on the start date.
                                List<Date> range = calendarView.getSelectedDates();
                                chooseDateBean.type = pickType;
                                chooseDateBean.showStartDateStr = DateHelper.formatWithPattern("M月d日", range.get(0).getTime());
                                chooseDateBean.showEndDateStr = DateHelper.formatWithPattern("M月d日", range.get(range.size() - 1).getTime());
                                chooseDateBean.dayNums = (int) DateHelper.daysBetween(range.get(0), range.get(range.size() - 1));
                                chooseDateBean.isToday = DateHelper.isToday(range.get(0));
                                chooseDateBean.startDate = range.get(0);
                                chooseDateBean.endDate = range.get(range.size() - 1);
                                finishWithResult(chooseDateBean);
                            }
                        } else {
                            // First tap: record the start date and change the tip line to the
                            // prompt for the end date.
                            rangeStep++;
                            // The tapped date is already selected in the calendar and starts the range there.
                            rangeStart = calendarView.getSelectedDate();
                            tipsText.setText("请选择结束日期");
                        }
                        break;
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    int rangeStep = 0;
    String startDateStr = "";
    Date rangeStart;
    CustomDayViewDecorator dayView;
    Calendar maxDate, minDate;
    ChooseDateBean chooseBean;

    /**
     * mode 1 restores the calendar view with the intent title. Any other mode shows the time
     * picker, and in typeTime the back arrow is hidden because there is no calendar step to return
     * to.
     */
    public void switchMode(int mode, ChooseDateBean chooseDateBean) {
        if (mode == 1) {
            confirmText.setVisibility(View.GONE);
            titleBack.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            weekLayout.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            titleText.setText(titleStr);
        } else {
            if(pickType == typeTime){
                titleBack.setVisibility(View.GONE);
            }else {
                titleBack.setVisibility(View.VISIBLE);
            }
            confirmText.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            // The title shows the tapped date's display string when one is passed. Otherwise it
            // falls back to the intent title.
            if (chooseDateBean != null && !TextUtils.isEmpty(chooseDateBean.serviceDateStr)) {
                titleText.setText(chooseDateBean.serviceDateStr);
            } else {
                titleText.setText(titleStr);
            }
            // The time picker is seeded only on the first switch. Going back to the calendar and
            // picking another date keeps the hour and minute the user last set.
            if(needInitTime){
                Calendar calNow = Calendar.getInstance();
                // The seed starts from the current clock time, and a serverTime in chooseBean
                // replaces it. If that string fails to parse, the time becomes 09:00.
                if (chooseBean != null && !TextUtils.isEmpty(chooseBean.serverTime)) {
                    try {
                        Date date = DateHelper.hourMinuteFormat.parse(chooseBean.serverTime);
                        calNow.setTime(date);
                    } catch (ParseException ex) {
                        calNow.set(Calendar.HOUR_OF_DAY, 9);
                        calNow.set(Calendar.MINUTE, 0);
                    }
                }
                timePicker.setSelectedItem(calNow.get(Calendar.HOUR_OF_DAY), calNow.get(Calendar.MINUTE));
                needInitTime = false;
            }
        }
    }

    private boolean needInitTime = true;
    @Event({R.id.date_picker_out_side_view, R.id.date_picker_title_back, R.id.date_picker_guide_confirm_tv})
    private void onClick(View view) {
        // Tapping outside finishes without setting a result. The back arrow returns to the
        // calendar, and confirm sends the time.
        switch (view.getId()) {
            case R.id.date_picker_out_side_view:
                finish();
                break;
            case R.id.date_picker_title_back:
                switchMode(typeSingle, null);
                break;
            case R.id.date_picker_guide_confirm_tv:
                // Time mode returns a fresh bean that carries only serverTime. The date-and-time
                // path instead completes the bean saved at the date tap.
                if(pickType == typeTime){
                    ChooseDateBean chooseTime = new ChooseDateBean();
                    chooseTime.serverTime = timePicker.getSelectedHour() + ":" + timePicker.getSelectedMinute();
                    finishWithResult(chooseTime);
                }else {
                    pendingBean.serverTime = timePicker.getSelectedHour() + ":" + timePicker.getSelectedMinute();
                    finishWithResult(pendingBean);
                }
                break;
        }
    }

    /**
     * 设置日历控件最大最小可选日期等参数
     */
    public void configureCalendar() {
        // When an earlier selection was passed in, it is handed to the calendar along with the
        // window and mode so it appears preselected. If that call throws, the calendar is given
        // only the window and mode.
        if(chooseBean != null){
            switch (pickType) {
                case typeSingle:
                case typeSingleAlt:
                case typeSingleReturn:
                    selectionMode = CalendarPickerView.SelectionMode.SINGLE;
                    if(chooseBean.serviceDate == null){
                        calendarView.init(minDate.getTime(), maxDate.getTime())
                                .inMode(selectionMode);
                        return;
                    }
                    try {
                        calendarView.init(minDate.getTime(), maxDate.getTime())
                                .inMode(selectionMode).withSelectedDate(chooseBean.serviceDate);
                    } catch (Exception e) {
                        calendarView.init(minDate.getTime(), maxDate.getTime())
                                .inMode(selectionMode);
                    }
                    break;
                case typeRange:
                    selectionMode = CalendarPickerView.SelectionMode.RANGE;
                    // Preselecting a range needs both ends, and they are passed as a two-element
                    // list with the start first and the end second.
                    if(chooseBean.startDate != null && chooseBean.endDate != null){
                        try {
                            List<Date> range = new ArrayList<>();
                            range.add(chooseBean.startDate);
                            range.add(chooseBean.endDate);
                            calendarView.init(minDate.getTime(), maxDate.getTime())
                                    .inMode(selectionMode).withSelectedDates(range);
                        } catch (Exception e) {
                            e.printStackTrace();
                            calendarView.init(minDate.getTime(), maxDate.getTime())
                                    .inMode(selectionMode);
                        }
                    }else{
                        calendarView.init(minDate.getTime(), maxDate.getTime())
                                .inMode(selectionMode);
                    }
                    break;
            }
        }else{
            // No earlier selection exists, so only the min/max window and the selection mode are
            // passed.
            switch (pickType) {
                case typeSingle:
                case typeSingleAlt:
                case typeSingleReturn:
                    selectionMode = CalendarPickerView.SelectionMode.SINGLE;
                    calendarView.init(minDate.getTime(), maxDate.getTime())
                            .inMode(selectionMode);
                    break;
                case typeRange:
                    selectionMode = CalendarPickerView.SelectionMode.RANGE;
                    calendarView.init(minDate.getTime(), maxDate.getTime())
                            .inMode(selectionMode);
                    break;
            }
        }
    }

    public void finishWithResult(final ChooseDateBean chooseDateBean) {
        // The result is set and the activity finished 100 ms later through a Handler. The bean
        // travels as a Serializable extra under chooseDateBeanKey.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(chooseDateBeanKey, chooseDateBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, 100);
    }

    /**
     * 初始化 周 一栏
     */
    private void initWeekTitles() {
        // The week header starts on Sunday, and the first seven children of weekLayout must be
        // TextViews.
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < 7; i++) {
            TextView weekTv = (TextView) weekLayout.getChildAt(i);
            weekTv.setText(weeks[i]);
        }
    }

    String titleStr = null;
    /**
     * 初始化标题和提示
     */
    private void initTitle() {
        // A missing title extra shows the default pickup-time heading instead.
        titleStr = getIntent().getStringExtra(titleKey);
        if (titleStr == null) {
            titleStr = "上车时间";
        }
        titleText.setText(titleStr);

        // Only range mode shows the tip line, which the first range tap then changes to the
        // end-date prompt.
        if(pickType == typeRange){
            tipsText.setVisibility(View.VISIBLE);
        }else{
            tipsText.setVisibility(View.GONE);
        }
    }
}
