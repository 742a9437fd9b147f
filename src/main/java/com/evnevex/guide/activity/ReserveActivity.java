/*
 * Lets the user book an exam slot for the kind given by the KEY_TYPE intent extra, on a month
 * calendar filled from the server. The first request names no month and moves the calendar to the
 * first bookable date. After that, the arrow buttons move currentMonth within the start and end
 * limits from the response and reload that month. Each response rebuilds the grid cells and a
 * date-keyed map of ReserveDateInfo. Tapping a future cell reads that map to fill the morning and
 * afternoon choices. Submitting sends the chosen slot's booking number; on success it opens
 * ReserveSuccessActivity and finishes with RESULT_OK.
 */
package com.evnevex.guide.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.ReserveDateInfo;
import com.evnevex.guide.data.entity.ReserveInfo;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.zcalendar.CalendarAdapter;
import com.evnevex.guide.widget.zcalendar.CalendarCell;
import com.evnevex.guide.widget.zcalendar.CalendarUtils;
import com.evnevex.tools.Logger;

import preference.ReserveType;

import app.request.BookingExamRequest;
import app.request.BookExamRequest;

import app.util.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reserve)
public class ReserveActivity extends BaseMessageHandlerActivity {

    /**
     * Intent extra holding the integer code passed to ReserveType.fromCode; a missing extra reads
     * as 0.
     */
    public static final String KEY_TYPE = "key_type";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.reserve_calendar_title)
    TextView calendarTitle;
    @ViewInject(R.id.reserve_calendar)
    RecyclerView calendarList;
    @ViewInject(R.id.reserve_calendar_prover)
    ImageView prevMonthButton;
    @ViewInject(R.id.reserve_calendar_next)
    ImageView nextMonthButton;

    @ViewInject(R.id.reserve_choose_date_layout)
    LinearLayout chooseDateLayout;
    @ViewInject(R.id.reserve_choose_date_str)
    TextView chooseDateText;
    @ViewInject(R.id.reserve_choose_date_str2)
    TextView dayPartText;
    @ViewInject(R.id.reserve_choose_day_layout1)
    LinearLayout amLayout;
    @ViewInject(R.id.reserve_choose_day_layout2)
    LinearLayout pmLayout;
    @ViewInject(R.id.reserve_choose_day_num1)
    TextView amNumText;
    @ViewInject(R.id.reserve_choose_day_num2)
    TextView pmNumText;
    @ViewInject(R.id.reserve_choose_day_label1)
    TextView amLabelText;
    @ViewInject(R.id.reserve_choose_day_label2)
    TextView pmLabelText;
    @ViewInject(R.id.reserve_submit_btn)
    Button submitButton;
    @ViewInject(R.id.guide_tips_tips)
    TextView tipsText;

    @ViewInject(R.id.reserve_nodata_layout)
    LinearLayout noDataLayout;
    @ViewInject(R.id.reserve_nodata_msg1)
    TextView noDataMsg1;
    @ViewInject(R.id.reserve_nodata_msg2)
    TextView noDataMsg2;

    /**
     * Set once in onCreate from KEY_TYPE and sent with every request, both the month loads and the
     * booking.
     */
    ReserveType reserveType;

    CalendarAdapter calendarAdapter;
    /**
     * Month shown by the grid, starting at today. The arrows and moveToFirstReserveDate change it,
     * and loadMonthData and CalendarUtils.buildMonthCells read it.
     */
    Calendar currentMonth = Calendar.getInstance();

    /**
     * Latest server response, replaced on every month load. It is read for the start and end
     * limits, the first booking date and the notice text.
     */
    ReserveInfo reserveInfo;

    /**
     * Counts month requests so that only the response to the latest one is applied.
     */
    int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getTitle());

        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        reserveType = ReserveType.fromCode(type);

        // The exam label fills the format slot of both the title and the tips text.
        setTitle(String.format(getString(R.string.mine_reserve_title), reserveType.getLabel()));
        tipsText.setText(String.format(getString(R.string.mine_reserve_top_tips), reserveType.getLabel()));
        // Gives the calendar a seven-column grid before the adapter gets any data.
        setupCalendarList();
        calendarAdapter = new CalendarAdapter(ReserveActivity.this);
        calendarList.setAdapter(calendarAdapter);

        calendarList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only future cells react. Past cells, and future cells with no entry in
                // mapDateInfo, are ignored and leave the previous choice as it was.
                CalendarCell cell = calendarAdapter.getData().get(position);
                if (cell.isFuture()) {
                    // Cell dates are formatted as yyyy-MM-dd to look up the map, so a match needs
                    // getBookingDateStr in exactly that form.
                    selectedDateInfo = mapDateInfo.get(new SimpleDateFormat("yyyy-MM-dd").format(cell.getDate().getTime()));
                    if (selectedDateInfo != null) {
                        chooseDateLayout.setVisibility(View.VISIBLE);
                        chooseDateText.setText(String.format(getString(R.string.mine_reserve_choose_date), selectedDateInfo.getBookingDateStr()));
                        calendarAdapter.setSelectedDate(selectedDateInfo.getBookingDateStr());
                        calendarAdapter.notifyDataSetChanged();

                        // Clears the previous morning/afternoon choice and disables submit before
                        // the new date's counts are shown.
                        resetSelection();
                        amNumText.setText(String.format(getString(R.string.mine_reserve_choose_daynum), String.valueOf(selectedDateInfo.getAmNum())));
                        // A count of zero or less greys out the morning option, and onClick
                        // ignores taps on it as well.
                        if (selectedDateInfo.getAmNum() <= 0) {
                            amLayout.setEnabled(false);
                            amLabelText.setEnabled(false);
                            amNumText.setEnabled(false);
                        } else {
                            amLayout.setEnabled(true);
                            amLabelText.setEnabled(true);
                            amNumText.setEnabled(true);
                        }
                        pmLayout.setSelected(false);
                        pmNumText.setText(String.format(getString(R.string.mine_reserve_choose_daynum), String.valueOf(selectedDateInfo.getPmNum())));
                        if (selectedDateInfo.getPmNum() <= 0) {
                            pmLayout.setEnabled(false);
                            pmLabelText.setEnabled(false);
                            pmNumText.setEnabled(false);
                        } else {
                            pmLayout.setEnabled(true);
                            pmLabelText.setEnabled(true);
                            pmNumText.setEnabled(true);
                        }
                        // Morning is picked by default when it has places, else afternoon; with
                        // neither, nothing is selected and submit stays disabled. Example: amNum 0
                        // and pmNum 3 selects afternoon.
                        if (selectedDateInfo.getAmNum() > 0) {
                            selectAmPeriod(true);
                        } else if (selectedDateInfo.getPmNum() > 0) {
                            selectPmPeriod(true);
                        }
                    }
                }
            }
        });
        initCalendar();
    }


    private void setupCalendarList() {
        // Calendar.DAY_OF_WEEK is the field constant 7, used here as the span count so each
        // weekday gets one column.
        calendarList.setLayoutManager(new GridLayoutManager(this, Calendar.DAY_OF_WEEK));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initCalendar() {
        // The first request passes no month, so the server picks it. The title shows today's month
        // until moveToFirstReserveDate replaces it.
        calendarTitle.setText(new SimpleDateFormat("yyyy年M月").format(currentMonth.getTime()));
        requestReserveInfo(new BookingExamRequest(reserveType, null), true);
    }

    private void loadMonthData() {
        calendarTitle.setText(new SimpleDateFormat("yyyy年M月").format(currentMonth.getTime()));
        // Asks for the month in currentMonth as a yyyy-MM string and keeps the calendar on that
        // month.
        requestReserveInfo(new BookingExamRequest(reserveType, new SimpleDateFormat("yyyy-MM").format(currentMonth.getTime())), false);
    }

    /**
     * Shared by the first load and by month changes. moveToFirst is true only for the first load,
     * so later loads never move the calendar.
     */
    private void requestReserveInfo(BookingExamRequest request, final boolean moveToFirst) {
        final int seq = ++requestSeq;
        new ApiRequest(ReserveActivity.this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                if (object instanceof ReserveInfo && seq == requestSeq) {
                    reserveInfo = (ReserveInfo) object;
                    try {
                        // Must run before buildMonthCells, because the cells are built from
                        // currentMonth and this call may move it.
                        if (moveToFirst) {
                            moveToFirstReserveDate();
                        }
                        if (calendarAdapter != null && calendarAdapter.getData() != null) {
                            // The size is read before replaceData so updateCalendarMargin can
                            // compare the old and new grid sizes.
                            int preSize = calendarAdapter.getData().size();
                            calendarAdapter.replaceData(CalendarUtils.buildMonthCells(currentMonth));
                            updateCalendarMargin(preSize);
                            // The map is rebuilt after the cells so the adapter marks the new
                            // month's dates. A ParseException from moveToFirstReserveDate skips
                            // this and the notice update.
                            mapDateInfo = buildDateMap();
                            calendarAdapter.setReserveInfoMap(mapDateInfo);
                        }
                        updateReserveMessage();
                    } catch (ParseException e) {
                        Logger.error(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }).send();
    }

    private void updateReserveMessage() {
        // The notice shows only when msg1 has text; msg2 is shown wrapped in full-width brackets.
        if (reserveInfo != null && reserveInfo.getMsg() != null && !TextUtils.isEmpty(reserveInfo.getMsg().getMsg1())) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataMsg1.setText(reserveInfo.getMsg().getMsg1());
            noDataMsg2.setText("（" + reserveInfo.getMsg().getMsg2() + "）");
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void moveToFirstReserveDate() throws ParseException {
        // With no reserve dates, the month and the arrow state stay unchanged.
        Date date = parseFirstBookingDate();
        if (date != null) {
            currentMonth.setTime(date);
            calendarTitle.setText(new SimpleDateFormat("yyyy年M月").format(currentMonth.getTime()));
            // Passes false so the arrow check does not start a second month request while the
            // first response is still being handled.
            updatePrevArrow(false);
        }
    }

    private Date parseFirstBookingDate() throws ParseException {
        if (reserveInfo != null && reserveInfo.getReserveDates() != null && reserveInfo.getReserveDates().size() > 0) {
            // Only the first list entry is used, so the server's order decides which month opens.
            return DateHelper.parseDate(reserveInfo.getReserveDates().get(0).getBookingDateStr());
        }
        return null;
    }

    // Shifts the date panel when the month grid grows past or shrinks back to 42 cells
    private void updateCalendarMargin(int preSize) {
        if (calendarAdapter != null && calendarAdapter.getData() != null) {
            // The params object is new each time, so both branches re-add the BELOW rule to keep
            // the panel under the calendar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (calendarAdapter.getData().size() > 42 && preSize <= 42) {
                params.setMargins(0, 8, 0, 0);
                params.addRule(RelativeLayout.BELOW, calendarList.getId());
                chooseDateLayout.setLayoutParams(params);
            } else if (calendarAdapter.getData().size() <= 42 && preSize > 42) {
                params.setMargins(0, -8, 0, 0);
                params.addRule(RelativeLayout.BELOW, calendarList.getId());
                chooseDateLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Keyed by getBookingDateStr. buildDateMap fills it on each response, and the cell click
     * handler reads it.
     */
    Map<String, ReserveDateInfo> mapDateInfo;

    /**
     * Builds a fresh map on each call. With duplicate date strings the later entry wins; an absent
     * or empty date list gives an empty map.
     */
    private Map<String, ReserveDateInfo> buildDateMap() {
        Map<String, ReserveDateInfo> map = new HashMap<>();
        if (reserveInfo != null && reserveInfo.getReserveDates() != null && reserveInfo.getReserveDates().size() > 0) {
            for (ReserveDateInfo dateInfo : reserveInfo.getReserveDates()) {
                map.put(dateInfo.getBookingDateStr(), dateInfo);
            }
        }
        return map;
    }

    /**
     * The last tapped date that had server data. Its counts drive the period buttons, and its
     * booking numbers and date go into the submit request.
     */
    ReserveDateInfo selectedDateInfo;

    /**
     * Empties the period label, which the submit check relies on, and disables submit until a
     * period is picked again.
     */
    private void resetSelection() {
        dayPartText.setText("");
        amLayout.setSelected(false);
        amLabelText.setSelected(false);
        amNumText.setSelected(false);
        pmLabelText.setSelected(false);
        pmNumText.setSelected(false);
        submitButton.setEnabled(false);
    }

    @Event(value = {R.id.reserve_choose_day_layout1, R.id.reserve_choose_day_layout2, R.id.reserve_calendar_prover, R.id.reserve_calendar_next, R.id.reserve_submit_btn})
    @SuppressLint("WrongConstant")
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.reserve_choose_day_layout1:
                // Tapping a selected period deselects it; a period with no places is ignored.
                if (selectedDateInfo != null && selectedDateInfo.getAmNum() > 0) {
                    selectAmPeriod(!amLayout.isSelected());
                }
                break;
            case R.id.reserve_choose_day_layout2:
                if (selectedDateInfo != null && selectedDateInfo.getPmNum() > 0) {
                    selectPmPeriod(!pmLayout.isSelected());
                }
                break;
            case R.id.reserve_calendar_prover:
                // The month is stepped first, and updatePrevArrow undoes the step if it passes the
                // start limit; the month is loaded only when the step stands.
                currentMonth.add(Calendar.MONTH, -1);
                updatePrevArrow(true);
                break;
            case R.id.reserve_calendar_next:
                currentMonth.add(Calendar.MONTH, +1);
                updateNextArrow(true);
                break;
            case R.id.reserve_submit_btn:
                // The period label decides the slot: the morning string sends the AM booking
                // number, and any other non-empty text sends the PM one.
                if (reserveType != null && selectedDateInfo != null && !TextUtils.isEmpty(dayPartText.getText())) {
                    submitReserve(dayPartText.getText().equals(getString(R.string.mine_reserve_choose_daypart1)) ? selectedDateInfo.getAmBookingDateNo() : selectedDateInfo.getPmBookingDateNo(), 0, "");

                }
                break;
        }
    }

    private void selectAmPeriod(boolean select) {
        amLayout.setSelected(select);
        // Deselecting sets the label to null, which makes the submit check fail. The other period
        // is always cleared, so at most one stays selected.
        dayPartText.setText(select ? getString(R.string.mine_reserve_choose_daypart1) : null);
        pmLayout.setSelected(false);
        submitButton.setEnabled(select);
    }

    private void selectPmPeriod(boolean select) {
        pmLayout.setSelected(select);
        dayPartText.setText(select ? getString(R.string.mine_reserve_choose_daypart2) : null);
        amLayout.setSelected(false);
        submitButton.setEnabled(select);
    }

    // Keeps the shown month from going before the start limit
    @SuppressLint("WrongConstant")
    private void updatePrevArrow(boolean request) {
        // Against the start limit, -1 adds back the month that was just taken off and loads
        // nothing. 0 hides the back arrow, and 1 shows both arrows. In the last two cases the
        // month is loaded only when request is true.
        switch (CalendarUtils.compareMonth(currentMonth, getStartLimitCalendar())) {
            case -1:
                currentMonth.add(Calendar.MONTH, 1);
                break;
            case 0:
                prevMonthButton.setVisibility(View.INVISIBLE);
                nextMonthButton.setVisibility(View.VISIBLE);
                if (request) {
                    loadMonthData();
                }
                break;
            case 1:
                prevMonthButton.setVisibility(View.VISIBLE);
                nextMonthButton.setVisibility(View.VISIBLE);
                if (request) {
                    loadMonthData();
                }
                break;
        }
    }

    // Keeps the shown month from going past the end limit
    @SuppressLint("WrongConstant")
    private void updateNextArrow(boolean request) {
        // Mirrors updatePrevArrow against the end limit: -1 takes back the forward step, 0 hides
        // the forward arrow, and 1 shows both.
        switch (CalendarUtils.compareMonthReverse(currentMonth, getEndLimitCalendar())) {
            case -1:
                currentMonth.add(Calendar.MONTH, -1);
                break;
            case 0:
                nextMonthButton.setVisibility(View.INVISIBLE);
                prevMonthButton.setVisibility(View.VISIBLE);
                if (request) {
                    loadMonthData();
                }
                break;
            case 1:
                nextMonthButton.setVisibility(View.VISIBLE);
                prevMonthButton.setVisibility(View.VISIBLE);
                if (request) {
                    loadMonthData();
                }
                break;
        }
    }

    private void submitReserve(String orderId, Integer longDistance, String remark) {
        // Sends an empty string in the second slot and the remark and distance passed in (always
        // "" and 0 from onClick). It also sends the selected date string and the slot's booking
        // number as orderId.
        BookExamRequest request = new BookExamRequest(reserveType, "", remark, longDistance, selectedDateInfo.getBookingDateStr(), orderId);
        new ApiRequest(ReserveActivity.this, request, new ErrorHandlingCallback(this) {

            @Override
            public void onResponse(Object object) {
                Logger.debug("==================预约【" + reserveType.getLabel() + "】成功");
                // The period label text is passed on as the time the success screen shows.
                // setResult runs before finish so the caller receives RESULT_OK.
                Intent intent = new Intent(ReserveActivity.this, ReserveSuccessActivity.class);
                intent.putExtra(ReserveSuccessActivity.KEY_TITLE, reserveType.getLabel());
                intent.putExtra(ReserveSuccessActivity.KEY_DATE, selectedDateInfo.getBookingDateStr());
                intent.putExtra(ReserveSuccessActivity.KEY_TIME, dayPartText.getText());
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        }).send();
    }

    @SuppressLint("WrongConstant")
    private Calendar getEndLimitCalendar() {
        // Falls back to six months from now when the limit is missing or cannot be parsed. For
        // example, opened in March with no limit, the forward arrow stops at September.
        Calendar calendar = Calendar.getInstance();
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getEndDateLimit())) {
            try {
                calendar.setTime(DateHelper.parseDate(reserveInfo.getEndDateLimit()));
            } catch (Exception e) {
                calendar.add(Calendar.MONTH, 6);
            }
        } else {
            calendar.add(Calendar.MONTH, 6);
        }
        return calendar;
    }

    private Calendar getStartLimitCalendar() {
        // Falls back to the current time when the limit is missing or cannot be parsed, so the
        // back arrow then stops at the current month.
        Calendar calendar = Calendar.getInstance();
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getStartDateLimit())) {
            try {
                calendar.setTime(DateHelper.parseDate(reserveInfo.getStartDateLimit()));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return calendar;
    }
}
