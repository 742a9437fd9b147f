/*
 * Edits a single calendar event for the signed-in guide. If the launching intent carries an
 * EventBean under "key_event_bean", the form is filled from it and saving updates that event;
 * otherwise a new event is started from an optional ChooseDateBean and saving adds one. Dates and
 * times come back from DatePickerActivity into startBean and endBean. Both the displayed text and
 * the strings sent to the server are rebuilt from those two beans and the all-day switch. After a
 * successful add, update or delete, the action is stored in pendingAction and pendingEventNo and
 * calendar permissions are requested; each of the three then ends in finishDelayed, which
 * broadcasts a calendar-changed action before closing.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import preference.UserPreferences;

import app.request.AddGuideEventRequest;
import app.request.DeleteEventRequest;
import app.request.UpdateEventRequest;

import app.util.CalendarHelper;
import app.util.DateHelper;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_event_layout)
public class EventEditorActivity extends BaseMessageHandlerActivity {

    /**
     * Request code for the start picker; onActivityResult uses it to route the returned bean into
     * startBean.
     */
    public static final int REQUEST_START_DATE = 1;
    /**
     * Request code for the end picker. Only the clock time of the returned bean is used, because
     * the end day always comes from startBean.
     */
    public static final int REQUEST_END_DATE = 4;
    /**
     * Milliseconds that finishDelayed waits before broadcasting and finishing.
     */
    public static final int RESULT_FINISH_DELAY = 200;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.event_save)
    TextView saveButton;
    @ViewInject(R.id.event_title)
    EditText titleEdit;
    @ViewInject(R.id.event_palce)
    EditText placeEdit;
    @ViewInject(R.id.event_all_day)
    Switch allDaySwitch;
    @ViewInject(R.id.event_start_date)
    TextView startDateText;
    @ViewInject(R.id.event_start_time)
    TextView startTimeText;
    @ViewInject(R.id.event_end_date)
    TextView endDateText;
    @ViewInject(R.id.event_end_time)
    TextView endTimeText;
    @ViewInject(R.id.event_add_local_calendar)
    Switch localCalendarSwitch;
    @ViewInject(R.id.event_remark)
    EditText remarkEdit;
    /**
     * Non-null only when editing an existing event; onClick uses it to choose update over add.
     */
    EventBean event;
    /**
     * Holds the event day in serviceDate and, for timed events, the start time as "HH:mm" in
     * serverTime.
     */
    ChooseDateBean startBean;
    /**
     * Stays null until an end time is known. Every reader then falls back to the start time, so a
     * new timed event with no end chosen ends at its start.
     */
    ChooseDateBean endBean;
    /**
     * Server action waiting for calendar permission: 0 after add, 1 after update, 2 after delete.
     * runPendingAction switches on it.
     */
    protected int pendingAction = 0;
    /**
     * Event number for the pending calendar action; it is set together with pendingAction.
     */
    protected String pendingEventNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The form is filled before the listeners are bound, so setting the title and the all-day
        // switch here triggers neither updateSaveState nor the switch listener.
        readIntentData();
        bindListeners();
    }

    private void bindListeners() {
        // Enables or disables saving whenever the title text changes.
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateSaveState();

            }
        });
        // Redraws both the start and end text in the new all-day or timed format. This assumes
        // startBean already has a serviceDate.
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateStartDisplay(startBean, allDaySwitch.isChecked());
                updateEndDisplay(startBean, endBean, allDaySwitch.isChecked());
            }
        });
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // An event bean here selects edit mode; without one the activity is in add mode.
            event = intent.getParcelableExtra("key_event_bean");
            if (event != null) {
                fillEventForm();
                setTitle("事件详情");
            } else {
                // The caller may pass a preset start day under "chooseDateBean"; if it is absent,
                // initNewEvent leaves the date views untouched.
                startBean = (ChooseDateBean) intent.getSerializableExtra("chooseDateBean");
                initNewEvent();
                setTitle("添加事件");
            }
        }
    }

    private void fillEventForm() {
        // Copies the stored event into the form. A missing remark or place leaves that field as it
        // is instead of setting empty text.
        titleEdit.setText(event.eventTitle);
        if (!TextUtils.isEmpty(event.eventContent)) {
            remarkEdit.setText(event.eventContent);
        }
        if (!TextUtils.isEmpty(event.location)) {
            placeEdit.setText(event.location);
        }
        startBean = new ChooseDateBean();
        // Any exception while parsing the stored times is swallowed. The fields set so far are
        // kept, and the steps after the try block still run.
        try {
            // eventAllDay 1 means all-day; any other value is treated as a timed event.
            if (event.eventAllDay == 1) {
                allDaySwitch.setChecked(true);
                startBean.serviceDate = DateHelper.parseDate(event.eventStartTime);
                updateStartDisplay(startBean, allDaySwitch.isChecked());
                updateEndDisplay(startBean, null, allDaySwitch.isChecked());
            } else {
                allDaySwitch.setChecked(false);
                startBean.serviceDate = DateHelper.parseDate(event.eventStartTime);
                // Extracts "HH:mm" from the server's "yyyy-MM-dd HH:mm:ss" start; for example a
                // start ending in " 09:30:00" gives "09:30".
                startBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", event.eventStartTime);
                // Only the clock time of the end is kept. Its day is dropped because end times are
                // always rebuilt on the start day.
                String endServerTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", event.eventEndTime);
                if (endBean == null) {
                    endBean = new ChooseDateBean();
                }
                endBean.serverTime = endServerTime;
                updateStartDisplay(startBean, allDaySwitch.isChecked());
                updateEndDisplay(startBean, endBean, allDaySwitch.isChecked());
            }

        } catch (Exception e) {

        }
        // This must run before the local calendar switch is set below. updateSaveState also sets
        // that switch, and the stored state has to win.
        updateSaveState();
        // A nonzero long under "event_" plus the event number means the event is already in the
        // device calendar. The same "event_" plus number string is the tag passed to
        // CalendarHelper when adding or deleting.
        boolean isAdd =
                PrefsStore.getInstance(this).getLongValue("event_" + event.eventNo, 0L) != 0;
        if (isAdd) {
            localCalendarSwitch.setChecked(true);
        } else {
            localCalendarSwitch.setChecked(false);
        }
    }

    private void initNewEvent() {
        // With no preset start, the date views keep their layout text until the user picks a
        // start.
        if (startBean != null) {
            updateStartDisplay(startBean, allDaySwitch.isChecked());
            updateEndDisplay(startBean, null, allDaySwitch.isChecked());
        }
        updateSaveState();
    }

    /**
     * In all-day mode the day is split across both views: the year goes in the date view, and
     * month, day and weekday in the time view. Timed mode shows the full date and a 12-hour clock.
     */
    private void updateStartDisplay(ChooseDateBean bean, boolean allSwitch) {
        if (allSwitch) {
            startDateText.setText(DateHelper.formatWithPattern("yyyy年", bean.serviceDate.getTime()));
            startTimeText.setText(DateHelper.formatWithPattern("M月d日 EEE", bean.serviceDate.getTime()));
        } else {
            String datePattern = "yyyy年M月d日 EEE";
            String startDate = DateHelper.formatWithPattern(datePattern, bean.serviceDate.getTime());
            startDateText.setText(startDate);
            // Writes the "00:00" default back into the bean, so buildStartTime and
            // isTimeRangeValid later see the same midnight start.
            if (TextUtils.isEmpty(bean.serverTime)) {
                bean.serverTime = "00:00";
            }
            // Appends the 24-hour time so the string can be parsed with the date pattern plus "
            // HH:mm" and reformatted. For example, "14:05" is shown as "02:05" followed by the
            // afternoon marker.
            startDate += " " + bean.serverTime;
            try {
                long startTimeLong = DateHelper.parseWithPattern(datePattern + " HH:mm", startDate);
                startTimeText.setText(DateHelper.formatWithPattern("hh:mm a", startTimeLong));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the day from bean, which is the start bean, and the clock time from end, falling back
     * to the start time when end is null. In all-day mode the end shows the start day.
     */
    private void updateEndDisplay(ChooseDateBean bean, ChooseDateBean end, boolean allSwitch) {
        if (allSwitch) {
            endDateText.setText(DateHelper.formatWithPattern("yyyy年", bean.serviceDate.getTime()));
            endTimeText.setText(DateHelper.formatWithPattern("M月d日 EE", bean.serviceDate.getTime()));
        } else {
            // The end date text always repeats the start day.
            endDateText.setText(DateHelper.formatWithPattern("yyyy年M月d日 EE", bean.serviceDate.getTime()));
            String datePattern = "yyyy年M月d日 EE";
            String startDate = DateHelper.formatWithPattern(datePattern, bean.serviceDate.getTime());
            startDateText.setText(startDate);
            if (end == null) {
                startDate += " " + bean.serverTime;
            } else {
                startDate += " " + end.serverTime;
            }
            try {
                long startTimeLong = DateHelper.parseWithPattern(datePattern + " HH:mm", startDate);
                endTimeText.setText(DateHelper.formatWithPattern("hh:mm a", startTimeLong));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A non-empty title enables saving and switches on adding to the local calendar. An empty
     * title disables both, overriding any earlier choice on that switch.
     */
    private void updateSaveState() {
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            enableSave();
            localCalendarSwitch.setChecked(true);
        } else {
            disableSave();
            localCalendarSwitch.setChecked(false);
        }
    }

    public void enableSave() {
        saveButton.setEnabled(true);
        // Opaque near-black marks the enabled state; disableSave uses an opaque light grey.
        saveButton.setTextColor(0xff111111);
    }

    public void disableSave() {
        saveButton.setEnabled(false);
        saveButton.setTextColor(0xffadadad);
    }

    @Event({R.id.event_start_date_layout, R.id.event_end_date_layout, R.id.event_save,
            R.id.event_delete})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_start_date_layout:
                // The picker type differs between all-day and timed events and is passed unchanged
                // to DatePickerActivity.
                if (allDaySwitch.isChecked()) {
                    openStartDatePicker("事件开始时间", 3);
                } else {
                    openStartDatePicker("事件开始时间", 4);
                }
                break;
            case R.id.event_end_date_layout:
                // In all-day mode the end equals the start day, so the end picker is not opened.
                if (allDaySwitch.isChecked()) {
                    return;
                }
                openEndDatePicker("事件结束时间");
                break;
            case R.id.event_save:
                if (event == null) {
                    submitNewEvent();
                } else {
                    submitEventUpdate();
                }
                break;
            case R.id.event_delete:
                confirmDelete();
                break;
        }

    }

    private void confirmDelete() {
        hideKeyboard(saveButton);
        // The server delete is sent only after the user confirms. On success, the calendar entry
        // is removed through pendingAction 2.
        new AlertDialog.Builder(this).setMessage("确定要删除此事件吗？").setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteEventRequest request = new DeleteEventRequest(event.eventNo);
                ApiRequest apiRequest = new ApiRequest(EventEditorActivity.this, request, new ErrorHandlingCallback(EventEditorActivity.this) {
                    @Override
                    public void onResponse(Object response) {
                        requestCalendarPermission(2, EventEditorActivity.this.event.eventNo);
                    }
                });
                apiRequest.send();
            }
        }).show();
    }

    private void submitNewEvent() {
        // Blocks the request when a timed event does not end strictly after it starts; all-day
        // events always pass.
        if (!isTimeRangeValid()) {
            Toast.makeText(HBCApplication.instance, "开始时间必须早于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // guideId comes from the stored "userid" and is empty if none is stored.
        params.put("guideId", UserPreferences.getInstance(this).getString("userid", ""));
        // eventSwitch is 1 for an all-day event and 0 for a timed one.
        params.put("eventSwitch", allDaySwitch.isChecked() ? 1 : 0);
        params.put("startTime", buildStartTime());
        params.put("endTime", buildEndTime());
        params.put("title", titleEdit.getText().toString());
        // A blank remark or place is sent as an empty string, so both keys are always present.
        if (!TextUtils.isEmpty(remarkEdit.getText())) {
            params.put("content", remarkEdit.getText().toString());
        } else {
            params.put("content", "");
        }
        if (!TextUtils.isEmpty(placeEdit.getText())) {
            params.put("location", placeEdit.getText().toString());
        } else {
            params.put("location", "");
        }

        AddGuideEventRequest addGuideEventRequest = new AddGuideEventRequest(params);
        ApiRequest apiRequest = new ApiRequest(this, addGuideEventRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // A String response is taken as the new event number. Any other response type is
                // ignored and the screen stays open.
                if (response instanceof String) {
                    // Turns off the "key_add_event_tip" flag once an event has been added.
                    PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_add_event_tip", false);
                    // The permission flow starts only when adding to the local calendar; otherwise
                    // the screen closes directly.
                    if (localCalendarSwitch.isChecked()) {
                        requestCalendarPermission(0, response.toString());
                    } else {
                        finishDelayed(RESULT_FINISH_DELAY);
                    }
                    Logger.debug("事件编号:" + response.toString());
                    trackAddEvent(remarkEdit.getText().toString(), localCalendarSwitch.isChecked() ? "添加" : "未添加");
                }
            }
        });
        apiRequest.send();
    }

    /**
     * Sends the "add_order_own" statistic. is_remark carries the remark text itself and is left
     * out when that text is empty or the literal "null".
     */
    public void trackAddEvent(String isRemarkOrNot, String isOrNotAddLocalCalendar) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_type", "事件");
        if (!TextUtils.isEmpty(isRemarkOrNot) && !"null".equals(isRemarkOrNot)) {
            paramsMap.put("is_remark", isRemarkOrNot);
        }
        paramsMap.put("is_local_calender", isOrNotAddLocalCalendar);
        StatisticsTracker.getInstance().trackEventWithMap("add_order_own", paramsMap);
    }

    private void submitEventUpdate() {
        if (!isTimeRangeValid()) {
            Toast.makeText(HBCApplication.instance, "开始时间必须早于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String guideId = UserPreferences.getInstance(this).getString("userid", "");
        // Sends the same fields as submitNewEvent, plus eventNo to identify the event being
        // changed.
        params.put("eventNo", event.eventNo);
        params.put("guideId", guideId);
        params.put("eventSwitch", allDaySwitch.isChecked() ? 1 : 0);
        params.put("startTime", buildStartTime());
        params.put("endTime", buildEndTime());
        params.put("title", titleEdit.getText().toString());
        if (!TextUtils.isEmpty(remarkEdit.getText())) {
            params.put("content", remarkEdit.getText().toString());
        } else {
            params.put("content", "");
        }
        if (!TextUtils.isEmpty(placeEdit.getText())) {
            params.put("location", placeEdit.getText().toString());
        } else {
            params.put("location", "");
        }

        UpdateEventRequest updateEventRequest = new UpdateEventRequest(params);
        ApiRequest apiRequest = new ApiRequest(this, updateEventRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // Always goes through the permission flow with action 1. That action removes the
                // old calendar entry and re-adds it only if the switch is on.
                requestCalendarPermission(1, EventEditorActivity.this.event.eventNo);
            }
        });
        apiRequest.send();
    }

    /**
     * An all-day event returns only "yyyy-MM-dd". A timed event returns "yyyy-MM-dd HH:mm:00"; for
     * example, a start time of "09:30" gives the day followed by " 09:30:00".
     */
    private String buildStartTime() {
        if (allDaySwitch.isChecked()) {
            return DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime());
        }
        return DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + startBean.serverTime
                + ":00";
    }

    /**
     * Always uses the start day. The all-day end equals the start string, and with no endBean the
     * end repeats the start time.
     */
    private String buildEndTime() {
        if (allDaySwitch.isChecked()) {
            return DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime());
        }
        if (endBean == null) {
            return DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + startBean.serverTime
                    + ":00";
        }
        return DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + endBean.serverTime + ":00";

    }

    protected void openStartDatePicker(String title, int type) {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // The current start bean goes to the picker, and the picked bean replaces startBean in
        // onActivityResult.
        intent.putExtra("chooseDateBean", startBean);
        startActivityForResult(intent, REQUEST_START_DATE);
    }

    protected void openEndDatePicker(String title) {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 5);
        // This may be null for a new event with no end chosen yet.
        intent.putExtra("chooseDateBean", endBean);
        startActivityForResult(intent, REQUEST_END_DATE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_START_DATE:
                // A cancelled pick or missing data leaves the beans and the display unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    startBean = (ChooseDateBean) data.getSerializableExtra("chooseDateBean");
                    updateStartDisplay(startBean, allDaySwitch.isChecked());
                    // The end display is redrawn too, because it takes its day from startBean.
                    updateEndDisplay(startBean, endBean, allDaySwitch.isChecked());
                }
                break;

            case REQUEST_END_DATE:
                if (resultCode == RESULT_OK && data != null) {
                    endBean = (ChooseDateBean) data.getSerializableExtra("chooseDateBean");
                    updateEndDisplay(startBean, endBean, allDaySwitch.isChecked());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void addLocalCalendarEvent(String eventNo) {
        List<String> list = buildCalendarFields();
        // Reads title, remark, start and end by index from buildCalendarFields. The entry is
        // tagged "event_" plus the event number, the same tag deleteLocalCalendarEvent uses to
        // remove it.
        CalendarHelper.addCalendarEvent(this, list.get(0), list.get(1), list.get(2), list.get(3), allDaySwitch.isChecked(), placeEdit.getText().toString(), "event_" + eventNo);
    }

    protected void deleteLocalCalendarEvent(String eventNo) {
        CalendarHelper.deleteCalendarEvent(this, "event_" + eventNo);
    }

    /**
     * Compares start and end as times on the start day. For example, 09:00 to 10:30 is valid,
     * while equal times or 10:30 to 09:00 are not. Any parse failure, such as a null serverTime
     * turning into the text "null", makes the range invalid.
     */
    private boolean isTimeRangeValid() {
        if (allDaySwitch.isChecked()) {
            return true;
        }
        try {
            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date sTime = yyyyMMddHHmm.parse(yyyyMMdd.format(startBean.serviceDate) + " " + startBean.serverTime);
            String endTimeString;
            if (endBean == null) {
                endTimeString = startBean.serverTime;
            } else {
                endTimeString = endBean.serverTime;
            }
            Date eTime = yyyyMMddHHmm.parse(yyyyMMdd.format(startBean.serviceDate) + " " + endTimeString);
            return sTime.before(eTime);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        hideKeyboard(saveButton);
        super.onDestroy();
    }

    /**
     * Returns four strings in the order addLocalCalendarEvent reads them: the title with an "[事件]"
     * prefix, the remark, the start and the end.
     */
    protected List<String> buildCalendarFields() {
        List<String> list = new ArrayList<>();
        list.add("[事件]" + titleEdit.getText().toString());
        list.add(remarkEdit.getText().toString());
        if (allDaySwitch.isChecked()) {
            // An all-day entry runs from the time held in serviceDate to 23:59:59 of the same day.
            list.add(DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", startBean.serviceDate.getTime()));
            list.add(DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " 23:59:59");
        } else {
            list.add(DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + startBean.serverTime + ":00");
            if (endBean == null) {
                list.add(DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + startBean.serverTime + ":00");
            } else {
                list.add(DateHelper.formatWithPattern("yyyy-MM-dd", startBean.serviceDate.getTime()) + " " + endBean.serverTime + ":00");
            }
        }
        return list;
    }

    /**
     * The action is stored first because the permission result arrives later, through callbacks
     * that read these fields.
     */
    protected void requestCalendarPermission(int pendingAction, String pendingEventNo) {
        this.pendingAction = pendingAction;
        this.pendingEventNo = pendingEventNo;
        PermissionUtils.getPermissions(this, this::onCalendarPermissionGranted, this::onCalendarPermissionDenied,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    /**
     * The callbacks fire once per permission. Only the WRITE_CALENDAR result runs the action, so a
     * READ_CALENDAR result alone does nothing.
     */
    private void onCalendarPermissionGranted(String permission, String permissionName) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            runPendingAction();
        }
    }

    /**
     * A denied WRITE_CALENDAR skips the calendar change but still closes the screen.
     */
    private void onCalendarPermissionDenied(String permission, String permissionName) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            onCalendarSkipped();
        }
    }

    /**
     * Action 0 adds the new event; 1 removes the old entry and re-adds it if the switch is on; 2
     * removes it. Each branch then closes the screen.
     */
    public void runPendingAction() {
        switch (pendingAction) {
            case 0:
                addLocalCalendarEvent(pendingEventNo);
                finishDelayed(RESULT_FINISH_DELAY);
                break;
            case 1:
                deleteLocalCalendarEvent(event.eventNo);
                if (localCalendarSwitch.isChecked()) {
                    addLocalCalendarEvent(event.eventNo);
                }
                finishDelayed(RESULT_FINISH_DELAY);
                break;
            case 2:
                deleteLocalCalendarEvent(pendingEventNo);
                finishDelayed(RESULT_FINISH_DELAY);
                break;
        }
    }

    public void onCalendarSkipped() {
        finishDelayed(RESULT_FINISH_DELAY);
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this app's process
     * get it.
     */
    private void sendCalendarChangedBroadcast() {
        Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
    }

    /**
     * Posting on saveButton runs the broadcast and finish on the main thread after delay
     * milliseconds.
     */
    protected void finishDelayed(int delay) {
        saveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCalendarChangedBroadcast();
                finish();
            }
        }, delay);
    }

    /**
     * If the InputMethodManager is null, the keyboard is simply not hidden.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
