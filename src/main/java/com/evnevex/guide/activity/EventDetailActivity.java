/*
 * Shows one calendar event and lets the user edit or delete it. The event comes either as a
 * parcelable extra or from a detail request by event number. Deleting asks for confirmation, sends
 * a server delete, and only when that succeeds requests calendar permissions. A granted
 * WRITE_CALENDAR removes the local reminder keyed "event_" plus the event number. Granted and
 * denied both send the calendar-changed local broadcast and finish. The activity also listens for
 * that same action and finishes when it arrives.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.BaseRequest;
import app.request.DeleteEventRequest;
import app.request.EventDetailRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CalendarHelper;
import app.util.DateHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_event_detail)
public class EventDetailActivity extends BaseMessageHandlerActivity {

    /**
     * When this extra is true, the event is treated as past and no edit menu is built.
     */
    public static final String KEY_IS_EXPIRE_TIME = "key_is_expire_time";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.event_title)
    TextView titleView;

    @ViewInject(R.id.event_place)
    TextView placeView;

    @ViewInject(R.id.event_allday_label)
    TextView allDayLabel;

    @ViewInject(R.id.event_start_time)
    TextView startTimeView;

    @ViewInject(R.id.event_end_time)
    TextView endTimeView;

    @ViewInject(R.id.event_had_add_local_label)
    TextView addedLabel;

    @ViewInject(R.id.event_remark)
    TextView remarkView;

    /**
     * Stays null until it comes from the intent or from a successful detail response.
     */
    EventBean eventBean;
    boolean expired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        eventBean = intent.getParcelableExtra("key_event_bean");
        expired = intent.getBooleanExtra(KEY_IS_EXPIRE_TIME, false);

        // A parcelable bean in the intent takes precedence, so the network request runs only when
        // none was passed.
        if (eventBean != null) {
            showEvent();
        } else {
            String eventNo = intent.getStringExtra("key_event_no");
            loadEvent(eventNo);
        }

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver();
    }

    private void loadEvent(String eventNo) {
        // Failures and network errors only show a toast through the application context; the
        // screen stays unfilled and open.
        new ApiRequest(this, new EventDetailRequest(eventNo), new ErrorHandlingCallback(this) {

            @Override
            public void onFailure(final BaseRequest request, RequestResult requestResult) {
                super.onFailure(request, requestResult);
                Toast.makeText(HBCApplication.instance, "请求事件详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkError(final APIException e) {
                super.onNetworkError(e);
                Toast.makeText(HBCApplication.instance, "请求事件详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final Object o) {
                // Responses of any other type are ignored, leaving the views empty.
                if (o != null && o instanceof EventBean) {
                    eventBean = (EventBean) o;
                    showEvent();
                }
            }
        }).send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Event(R.id.event_delete)
    private void onClick(View view) {
        if (view.getId() == R.id.event_delete) {
            confirmDelete();
        }
    }

    private void showEvent() {
        if (eventBean != null) {
            titleView.setText(eventBean.eventTitle);
            if (!TextUtils.isEmpty(eventBean.location)) {
                placeView.setText(eventBean.location);
                placeView.setVisibility(View.VISIBLE);
            } else {
                placeView.setVisibility(View.GONE);
            }

            // An eventAllDay of 1 shows only the date and weekday; any other value also shows
            // 12-hour time, so 14:30:00 appears as 02:30 with the locale's afternoon marker.
            if (eventBean.eventAllDay == 1) {
                allDayLabel.setVisibility(View.VISIBLE);
                String date = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EE", eventBean.eventStartTime);
                startTimeView.setText("开始： " + date);

                date = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EE", eventBean.eventEndTime);
                endTimeView.setText("结束： " + date);
            } else {
                allDayLabel.setVisibility(View.GONE);
                String date = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EE hh:mm a", eventBean.eventStartTime);
                startTimeView.setText("开始： " + date);

                date = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EE hh:mm a", eventBean.eventEndTime);
                endTimeView.setText("结束： " + date);
            }
            // An empty description shows a fixed placeholder instead of a blank line.
            if (TextUtils.isEmpty(eventBean.eventContent)) {
                remarkView.setText("无");
            } else {
                remarkView.setText(eventBean.eventContent);
            }
        }
        // The lookup key matches the one removeReminder deletes, so after a successful delete this
        // label would read as not added.
        if (!CalendarHelper.isEventDeleted(this, "event_" + eventBean.eventNo)) {
            addedLabel.setText("已添加到日历提醒");
        } else {
            addedLabel.setText("未添加到日历提醒");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Expired events get no menu, so the menu item does not exist for them.
        if (!expired) {
            getMenuInflater().inflate(R.menu.menu_layout, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The same expiry check is needed here, because findItem returns null when the menu was
        // never inflated.
        if (!expired) {
            MenuItem addItem = menu.findItem(R.id.common_menu);
            addItem.setTitle("编辑");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.common_menu) {
            if (eventBean != null) {
                // The editor receives the bean as currently shown, whether it came from the intent
                // or from the detail request.
                Intent intent = new Intent(this, EventEditorActivity.class);
                intent.putExtra("key_event_bean", eventBean);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes on the calendar-changed action, including the broadcast this activity sends itself
     * after a delete.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void registerReceiver() {
        // Must match the action string in sendChangedBroadcast.
        IntentFilter filter = new IntentFilter("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(finishReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(finishReceiver);
    }

    /**
     * Cancel only closes the dialog; OK sends the server delete, and calendar cleanup follows only
     * from its success response.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除此事件吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        if (eventBean == null) {
                            return;
                        }
                        DeleteEventRequest deleteRequest = new DeleteEventRequest(eventBean.eventNo);
                        new ApiRequest(EventDetailActivity.this, deleteRequest, new ErrorHandlingCallback(EventDetailActivity.this) {

                            @Override
                            public void onResponse(Object o) {
                                // Reached only after the server confirms the delete; failures go
                                // to the default handling and the screen stays open.
                                requestCalendarPermission(eventBean.eventNo);
                            }
                        }).send();
                    }
                }).show();
    }


    /**
     * Asks for read and write calendar access, and the callbacks receive a permission name as
     * their first argument.
     */
    protected void requestCalendarPermission(final String eventNo) {
        PermissionUtils.getPermissions(this,
                (s, s1) -> onCalendarPermissionGranted(s, s1),
                (s, s1) -> onCalendarPermissionDenied(s, s1),
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    private void onCalendarPermissionGranted(String s, String s1) {
        // Only the WRITE_CALENDAR outcome acts, so the READ_CALENDAR result alone neither deletes
        // nor finishes.
        if (Manifest.permission.WRITE_CALENDAR.equals(s)) {
            deleteEvent();
        }
    }

    private void onCalendarPermissionDenied(String s, String s1) {
        if (Manifest.permission.WRITE_CALENDAR.equals(s)) {
            // Without write access the local reminder stays, but listeners are still notified and
            // the screen closes, since the server delete already succeeded.
            finishWithoutDelete();
        }
    }

    public void deleteEvent() {
        if (eventBean == null) {
            return;
        }
        removeReminder(eventBean.eventNo);
        notifyChangedAndFinish();
    }

    protected void removeReminder(final String eventNo) {
        CalendarHelper.deleteCalendarEvent(this, "event_" + eventNo);
    }

    public void finishWithoutDelete() {
        notifyChangedAndFinish();
    }

    private void sendChangedBroadcast() {
        Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
    }

    /**
     * The broadcast goes out before finish so other registered screens can refresh or close.
     */
    protected void notifyChangedAndFinish() {
        sendChangedBroadcast();
        finish();
    }

}
