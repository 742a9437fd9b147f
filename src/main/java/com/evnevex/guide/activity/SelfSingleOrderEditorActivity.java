/*
 * Edits a self-created single transfer order with a service date, an optional start time held in
 * serviceEndBean, start and destination addresses, and an optional end time held in endDateBean.
 * One watcher on both address fields reruns updateSaveButton, which needs the date label and both
 * trimmed addresses, and onDestroy removes it. sendOrder turns the date and times into serviceTime
 * and serviceEndTime, falling back to day bounds, then submits or updates. After saving, the
 * calendar permission result drives syncCalendarAndFinish, whose event is whole-day unless both a
 * start and an end time are set.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;

import app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_self_order_single)
public class SelfSingleOrderEditorActivity extends BaseSelfOrderEditorActivity {

    /**
     * The date label doubles as the "date chosen" check in hasServiceDate.
     */
    @ViewInject(R.id.self_order_single_date)
    TextView serviceDateText;
    @ViewInject(R.id.self_order_single_start_address)
    EditText startAddressEdit;
    @ViewInject(R.id.self_order_single_dest_address)
    EditText destAddressEdit;
    /**
     * Shows the start time taken from serviceEndBean; only refreshStartDate writes it.
     */
    @ViewInject(R.id.self_order_single_time)
    TextView serverTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TYPE_SINGLE_TRANSFER must match submitOrder and updateOrder below.
        setTitleForType(TYPE_SINGLE_TRANSFER);
        watchAddresses();
    }

    /**
     * Stores the mode and order number for syncCalendarAndFinish before asking for permissions.
     * Only the WRITE_CALENDAR result then syncs the calendar or simply finishes.
     */
    @Override
    protected void onOrderSubmitted(int orderMode, String orderNo) {
        this.orderMode = orderMode;
        this.orderNo = orderNo;
        PermissionUtils.getPermissions(this, (permission, permissionResult) -> {
            onCalendarGranted(permission, permissionResult);
        }, (permission, permissionResult) -> {
            onCalendarDenied(permission, permissionResult);
        }, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
    }

    private void onCalendarGranted(String permission, String name) {
        if ("android.permission.WRITE_CALENDAR".equals(permission)) {
            syncCalendarAndFinish();
        }
    }

    private void onCalendarDenied(String permission, String name) {
        if ("android.permission.WRITE_CALENDAR".equals(permission)) {
            finishWithoutCalendar();
        }
    }

    /**
     * Mode 0 adds an event under the new number. Mode 1 deletes the event under
     * orderDetail.orderNo and adds it back only while the switch is on. Mode 2 deletes it. Other
     * modes leave the screen open.
     */
    public void syncCalendarAndFinish() {
        switch (orderMode) {
            case 0:
                addCalendarEvent(orderNo, isWholeDay());
                finishDelayed(DELAY_FINISH_MS);
                break;
            case 1:
                deleteCalendarEvent(orderDetail.orderNo);
                if (localCalendarSwitch.isChecked()) {
                    addCalendarEvent(orderDetail.orderNo, isWholeDay());
                }
                finishDelayed(DELAY_FINISH_MS);
                break;
            case 2:
                deleteCalendarEvent(orderNo);
                finishDelayed(DELAY_FINISH_MS);
                break;
        }
    }

    public void finishWithoutCalendar() {
        finishDelayed(DELAY_FINISH_MS);
    }

    @Override
    protected void parseOrderDetail() {
        super.parseOrderDetail();
        startAddressEdit.setText(orderDetail.startAddress);
        destAddressEdit.setText(orderDetail.destAddress);
    }

    private void watchAddresses() {
        startAddressEdit.addTextChangedListener(addressWatcher);
        destAddressEdit.addTextChangedListener(addressWatcher);
    }

    /**
     * One instance is shared by both address fields so that onDestroy can remove it by reference.
     */
    TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    };

    @Event({R.id.self_order_single_date_layout, R.id.self_order_single_time_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_order_single_date_layout:
                startDatePicker("上车时间", 1);
                break;
            // A start time can only be picked after a service date; otherwise the toast is shown
            // and no picker opens.
            case R.id.self_order_single_time_layout:
                if (serviceDateBean == null || serviceDateBean.serviceDate == null) {
                    Toast.makeText(HBCApplication.instance, "请先选择用车日期", Toast.LENGTH_SHORT).show();
                    break;
                }
                startRentDatePicker("");
                break;
        }
    }

    /**
     * Any non-null choice replaces the date without resetting anything else, and a null choice
     * keeps the previous date.
     */
    @Override
    public void onDateSelected(ChooseDateBean chooseDateBean) {
        if (null != chooseDateBean) {
            this.serviceDateBean = chooseDateBean;
        }
        if (serviceDateBean != null) {
            if (!TextUtils.isEmpty(serviceDateBean.serviceDateStr)) {
                serviceDateText.setText(serviceDateBean.serviceDateStr);
            }
        }
        updateSaveButton();
    }

    /**
     * The label changes only for a non-empty start time, so an earlier time stays shown otherwise.
     */
    @Override
    protected void refreshStartDate() {
        if (serviceEndBean != null && !TextUtils.isEmpty(serviceEndBean.serverTime)) {
            serverTimeText.setText(serviceEndBean.serverTime);
        }
    }

    /**
     * The start and end times are optional here; only the date and both addresses decide.
     */
    @Override
    protected void updateSaveButton() {
        boolean isPickupDate = hasServiceDate();
        boolean isPickupAirport = !TextUtils.isEmpty(startAddressEdit.getText().toString().trim());
        boolean isDestText = !TextUtils.isEmpty(destAddressEdit.getText().toString().trim());

        if (isPickupDate && isPickupAirport && isDestText) {
            enableSaveButton();
        } else {
            disableSaveButton();
        }

    }

    /**
     * The start is the service date plus the start time, or 00:00:00 when none is set. The end is
     * the end date and time, or 23:59:59 on the service date.
     */
    @Override
    protected void sendOrder(final int deelType) {
        requestParams.put("startAddress", startAddressEdit.getText().toString().trim());
        requestParams.put("destAddress", destAddressEdit.getText().toString().trim());

        // 用车起始时间
        String timeStartStr = "";
        if (serviceEndBean != null) {
            timeStartStr = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + serviceEndBean.serverTime + ":00";
        } else {
            timeStartStr = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + "00:00:00";
        }
        // 用车结束时间
        String timeEndStr = "";
        if (endDateBean != null) {
            timeEndStr = DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime + ":00";
        } else {
            timeEndStr = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + "23:59:59";
        }
        requestParams.put("serviceTime", timeStartStr);

        // serviceEndTime is left out only when a start time is set without an end. With neither
        // set, the sent range is 00:00:00 to 23:59:59 of the same day.
        if (serviceEndBean != null && endDateBean == null) {
            // 填单时间完整填写，但用车结束时间未设置情况下
        } else {
            requestParams.put("serviceEndTime", timeEndStr);
        }

        if (deelType == 0) {
            submitOrder(TYPE_SINGLE_TRANSFER);
        } else {
            requestParams.put("orderNo", orderDetail.orderNo);
            updateOrder(TYPE_SINGLE_TRANSFER);
        }
    }

    /**
     * The title joins the tag, an optional custom name, the start time when present, and the start
     * address. The description is two spaces plus buildSummary(). The last two entries are the
     * start and end times.
     */
    @Override
    protected List<String> getEventTags() {
        List<String> params = new ArrayList<>();
        String tagPickupStr = "[单次接送]";
        String customName = customNameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(customName)) {
            tagPickupStr = "[单次接送] " + customName;
        }
        String eventTag = tagPickupStr;

        eventTag += serviceEndBean != null && !TextUtils.isEmpty(serviceEndBean.serverTime) ? " " + serviceEndBean.serverTime : "";
        eventTag += " " + startAddressEdit.getText().toString();
        params.add(eventTag);

        String summaryTag = "  " + buildSummary();
        params.add(summaryTag);
        if (isWholeDay()) {
            // For whole-day events the start is the service date formatted with the full
            // time-of-day pattern, so it carries whatever time that Date holds.
            String startDate = DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", serviceDateBean.serviceDate.getTime());
            params.add(startDate);
            String endDate = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime())+ " " + "23:59:59";
            params.add(endDate);
        } else {
            // Both serviceEndBean and endDateBean are non-null here, because isWholeDay returned
            // false.
            String startDate = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime())+ " " + serviceEndBean.serverTime + ":00";
            params.add(startDate);
            String endDate = DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime())+ " " + endDateBean.serverTime + ":00";
            params.add(endDate);
        }
        return params;
    }

    /**
     * A timed event needs both a start time and an end date; missing either makes it whole-day.
     */
    private boolean isWholeDay() {
        return endDateBean == null || serviceEndBean == null;
    }

    private boolean hasServiceDate() {
        return !TextUtils.isEmpty(serviceDateText.getText().toString());
    }

    /**
     * Removing the shared watcher from both fields stops later text changes from calling
     * updateSaveButton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startAddressEdit.removeTextChangedListener(addressWatcher);
        destAddressEdit.removeTextChangedListener(addressWatcher);
    }

    /**
     * Returns false without a service date, and true unless both a start and an end time are set.
     * Otherwise the start must come strictly before the end, so a 09:00 start with a 08:30 end on
     * the same day fails. A parse failure returns false.
     */
    @Override
    protected boolean validateTimeRange() {
        if (null == serviceDateBean || null == serviceDateBean.serviceDate) {
            return false;
        }
        if (serviceEndBean == null || endDateBean == null) {
            return true;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = new SimpleDateFormat("yyyy-MM-dd").format(serviceDateBean.serviceDate);
            Date flightDate = simpleDateFormat.parse(date + " " + serviceEndBean.serverTime);
            Date endDate = simpleDateFormat.parse(formatDateRange(endDateBean));
            return flightDate.before(endDate);
        } catch (Exception exp) {

        }
        return false;
    }

    /**
     * The end is the chosen end time. Without one, it is 23:59:00 on the service date when no
     * start time is set, or two hours after the start otherwise, so 21:00 gives 23:00. An
     * exception is swallowed and no dialog appears.
     */
    @Override
    protected void showPrivilegeConfirm() {
        try {
            String date = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime());
            String startDate = "";
            if (serviceEndBean == null) {
                startDate = date + " 00:00:00";
            } else {
                startDate = date + " " + serviceEndBean.serverTime + ":00";
            }
            String startTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", startDate);
            String endDate = endDateBean == null ? (serviceEndBean == null ? DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " 23:59:00" : DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", startDate) + 2 * 60 * 60 * 1000)) : DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime + ":00";
            String endTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", endDate);
            String msg = "为了防止订单冲突，保存后我们将不再为你派发以下时间内服务的订单" + "\n" + "\n" + startTime + " - " + endTime;
            new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveOrder();
                }
            }).show();
        } catch (Exception exp) {

        }
    }

    @Override
    protected void onCalendarToggled() {
        if (endDateBean == null || serviceEndBean == null) {
            showToast("未完整设置开始和结束时间，该行程将以全天事件在本机日历展示");
        }
    }

    /**
     * Unlike the pickup editor, no earlier input is needed before choosing an end time.
     */
    @Override
    protected boolean isEndTimeSelectable() {
        return true;
    }
}
