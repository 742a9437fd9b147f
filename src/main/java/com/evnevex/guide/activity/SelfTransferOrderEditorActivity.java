/*
 * Records a drop-off order (TYPE_SEND) from a pickup time chosen in a date picker, an airport
 * returned by ChooseAirPortActivity and a typed start address, and keeps the save button enabled
 * only while all three labels are non-empty. sendOrder copies these values into requestParams and
 * either updates the loaded orderDetail or submits a new order. Once the base class reports the
 * order as sent, calendar permissions are requested, and the WRITE_CALENDAR outcome decides
 * whether the local calendar entry is synced before the screen closes. getEventTags builds the
 * calendar text and start and end strings, and the event is all-day whenever no end time was
 * chosen.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.AirPort;
import com.evnevex.guide.data.bean.ChooseDateBean;

import app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登记接送机订单
 */
@ContentView(R.layout.activity_self_order_transfer)
public class SelfTransferOrderEditorActivity extends BaseSelfOrderEditorActivity {

    @ViewInject(R.id.self_order_transfer_time)
    TextView timeView;
    @ViewInject(R.id.self_order_transfer_airport)
    TextView airportView;
    @ViewInject(R.id.self_order_transfer_start_address)
    EditText addressInput;

    /**
     * Stays null until setAirport runs; sendOrder reads it directly, relying on the save button,
     * which needs a non-empty airport label, and in this class that label is set only in
     * setAirport.
     */
    AirPort selectedAirport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same TYPE_SEND value is what sendOrder passes to submitOrder and updateOrder.
        setTitleForType(TYPE_SEND);
        watchAddress();
    }

    @Override
    protected void onOrderSubmitted(int updateMode, String orderNo) {
        // Both values are stored because the permission callbacks run later and
        // syncCalendarAndFinish reads these fields, not parameters.
        this.orderMode = updateMode;
        this.orderNo = orderNo;
        // Each callback is given the name of one permission, and only a WRITE_CALENDAR result
        // acts, so a READ_CALENDAR result on its own neither syncs nor closes the screen.
        PermissionUtils.getPermissions(this, (permission, permissionName) -> onCalendarPermissionGranted(permission, permissionName)
                , (permission, permissionName) -> onCalendarPermissionDenied(permission, permissionName)
                , new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    private void onCalendarPermissionGranted(String permission, String permissionName) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            syncCalendarAndFinish();
        }
    }

    private void onCalendarPermissionDenied(String permission, String permissionName) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            finishWithoutCalendar();
        }
    }

    /**
     * Mode 0 adds the new entry, mode 1 deletes the order's entry and adds one only when
     * the local calendar switch is on, and mode 2 only deletes the entry; every mode closes
     * the screen after 200 ms.
     */
    public void syncCalendarAndFinish() {
        // A mode other than 0, 1 or 2 matches no case, so nothing is synced and the screen stays
        // open.
        switch (orderMode) {
            case 0:
                // isWholeDay() is true when no end time was chosen, which marks the event
                // as all-day.
                addCalendarEvent(orderNo, isWholeDay());
                finishDelayed(DELAY_FINISH_MS);
                break;
            case 1:
                // Mode 1 reads the number from orderDetail, not from the orderNo field, so an
                // order must have been loaded; deleting first keeps one entry per order when it is
                // added again.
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

    private void watchAddress() {
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit to the address re-runs updateSaveButton(), so the save button follows whether
                // the trimmed address is empty.
                updateSaveButton();
            }
        });
    }

    /**
     * Parsing the order fills the airport and the start address back in from orderDetail.
     */
    @Override
    protected void parseOrderDetail() {
        super.parseOrderDetail();
        fillAirportFromOrder();
        fillStartAddress();
    }

    private void fillAirportFromOrder() {
        // The order stores the airport as three flat fields, so they are rebuilt into an AirPort;
        // setAirport then refreshes the label and the save button.
        AirPort airPort = new AirPort();
        airPort.cityName = orderDetail.flightAirportCityName;
        airPort.airportName = orderDetail.flightAirportName;
        airPort.airportCode = orderDetail.flightAirportCode;
        setAirport(airPort);
    }

    private void fillStartAddress() {
        // setText fires afterTextChanged, so the save button is re-evaluated here as well.
        addressInput.setText(orderDetail.startAddress);
    }

    @Event(value = {R.id.self_order_transfer_time_layout, R.id.self_order_transfer_airport_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_order_transfer_time_layout:
                // The picked value returns through onDateSelected, which fills serviceDateBean and
                // the time label.
                startDatePicker("上车时间", 4);
                break;
            case R.id.self_order_transfer_airport_layout:
                chooseAirport();
                break;
        }
    }

    private void chooseAirport() {
        Intent intent = new Intent(this, ChooseAirPortActivity.class);
        // Request code 3 is what onActivityResult checks for.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the one used in chooseAirport(); a cancelled pick or a null
        // intent leaves the current airport as it is.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                setAirport((AirPort) data.getSerializableExtra("key_airport"));
            }
        }
    }

    public void setAirport(AirPort airPort) {
        selectedAirport = airPort;
        // The label reads cityName, then a dash, then airportName; a city "Osaka" and airport
        // "Kansai" show as "Osaka-Kansai".
        airportView.setText(selectedAirport.cityName + "-" + selectedAirport.airportName);
        updateSaveButton();
    }

    @Override
    public void onDateSelected(ChooseDateBean dateBean) {
        // A null bean keeps the start time that was already chosen.
        if (dateBean != null) {
            serviceDateBean = dateBean;
        }
        // When editing a loaded order, the label is redrawn from any stored bean even if none was
        // passed; for a new order it is redrawn only when a fresh bean arrived.
        if (orderDetail != null) {
            if (serviceDateBean != null) {
                showStartTime();
            }
        } else {
            if (serviceDateBean != null && dateBean != null) {
                showStartTime();
            }
        }
        updateSaveButton();
    }

    private void showStartTime() {
        if (serviceDateBean.serviceDate != null) {
            timeView.setText(DateHelper.formatWithPattern("yyyy年M月d日 EE", serviceDateBean.serviceDate.getTime()) + " " + serviceDateBean.serverTime);
            // A new start may now lie after the chosen end, so the end is dropped in that case.
            clearEndTimeIfEarlier();
        }
    }

    @Override
    protected void updateSaveButton() {
        // hasStartTime() only checks that the time label is not empty. The airport is checked
        // through its label text, not through selectedAirport.
        boolean isFlightOk = hasStartTime();
        boolean isAiportOk = !TextUtils.isEmpty(airportView.getText().toString());
        // The address is trimmed, so input made only of spaces counts as empty.
        boolean isAddressOk = !TextUtils.isEmpty(addressInput.getText().toString().trim());
        if (isFlightOk && isAiportOk && isAddressOk) {
            enableSaveButton();
        } else {
            disableSaveButton();
        }
    }

    @Override
    protected void sendOrder(int updateMode) {
        requestParams.put("flightAirportCityName", selectedAirport.cityName);
        requestParams.put("flightAirportName", selectedAirport.airportName);
        requestParams.put("flightAirportCode", selectedAirport.airportCode);
        requestParams.put("startAddress", addressInput.getText().toString().trim());
        // The start goes out as date plus serverTime plus ":00"; a serverTime of "09:30" gives
        // "yyyy-MM-dd 09:30:00".
        String startTime = (DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + serviceDateBean.serverTime) + ":00";
        requestParams.put("serviceTime", startTime);
        // With no end time chosen, this method adds no serviceEndTime key.
        if (endDateBean != null) {
            String endTime = (DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime) + ":00";
            requestParams.put("serviceEndTime", endTime);
        }
        // Mode 1 edits the loaded order under its own number; any other mode submits a new order.
        if (updateMode == 1) {
            requestParams.put("orderNo", orderDetail.orderNo);
            updateOrder(TYPE_SEND);
        } else {
            submitOrder(TYPE_SEND);
        }
    }

    @Override
    protected List<String> getEventTags() {
        List<String> tagList = new ArrayList<>();
        // The first entry is the event title: "[送机]", then the custom name if one was typed, then
        // the date text, the time and the address as typed (untrimmed).
        String tag0 = customNameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(tag0)) {
            tag0 = "[送机] " + tag0;
        } else {
            tag0 = "[送机]";
        }
        tag0 = tag0 + " " + serviceDateBean.serviceDateStr + " " + serviceDateBean.serverTime + " " + addressInput.getText().toString();
        tagList.add(tag0);

        // The second entry holds the airport label followed by the base class summary text.
        String tag1 = " 送达机场：" + airportView.getText().toString();
        tag1 += buildSummary();
        tagList.add(tag1);

        // The third and fourth entries are the start and end strings; with an end time both use
        // date plus serverTime plus ":00".
        if (!isWholeDay()) {
            String tag3 = (DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + serviceDateBean.serverTime) + ":00";
            tagList.add(tag3);
            String tag4 = (DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime) + ":00";
            tagList.add(tag4);
        } else {
            // For an all-day event the start takes the time of day held in serviceDate itself, not
            // serverTime, and the end is 23:59:59 on the same date.
            String tag3 = DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", serviceDateBean.serviceDate.getTime());
            tagList.add(tag3);
            String tag4 = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " 23:59:59";
            tagList.add(tag4);
        }

        return tagList;
    }

    /**
     * 是否已设置上车时间
     */
    private boolean hasStartTime() {
        if (TextUtils.isEmpty(timeView.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 结束时间是否可以选择
     */
    @Override
    protected boolean isEndTimeSelectable() {
        // Picking an end is refused until a start exists, so the end can always be compared with a
        // start.
        if (TextUtils.isEmpty(timeView.getText().toString())) {
            showAlert("请先设置出发时间");
            return false;
        }
        return true;
    }

    /**
     * 判断开始结束时间是否合理
     */
    @Override
    protected boolean validateTimeRange() {
        // A missing start date or time makes the range invalid even when no end was picked.
        if (serviceDateBean == null || serviceDateBean.serviceDate == null || serviceDateBean.serverTime == null) {
            return false;
        }
        if (endDateBean == null) {
            return true;
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date_1 = sdf.parse(formatDateRange(serviceDateBean));
                Date date_2 = sdf.parse(formatDateRange(endDateBean));
                // The check is strict: a start of 09:30 and an end of 09:30 return false.
                return date_1.before(date_2);
            } catch (Exception ex) {
            }
        }
        // Reached only when parsing threw, so an unparsable range is treated as invalid.
        return false;
    }

    /**
     * 开始时间晚于结束时间时自动清空结束时间
     */
    protected void clearEndTimeIfEarlier() {
        if (serviceDateBean == null || endDateBean == null) {
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date_1 = sdf.parse(formatDateRange(serviceDateBean));
            Date date_2 = sdf.parse(formatDateRange(endDateBean));
            // after is strict, so an end equal to the start is kept here, although
            // validateTimeRange rejects that same pair.
            if (date_1.after(date_2)) {
                endDateBean = null;
                endTimeView.setText("");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 日历事件提示
     */
    @Override
    protected void onCalendarToggled() {
        // Only shows a notice; the all-day choice itself comes from isWholeDay when the event is
        // written.
        if (endDateBean == null) {
            showToast("未设置预计结束时间，该行程将以全天事件在本机日历展示");
        }
    }

    @Override
    protected void showPrivilegeConfirm() {
        try {
            String startTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime()) + " " + serviceDateBean.serverTime + ":00";
            // "hh" is the 12-hour clock and "a" the AM/PM marker, so 14:30 on the start date shows
            // as "02:30" followed by the PM marker.
            String beginTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", startTime);
            String endTime;
            if (endDateBean == null) {
                // 未设置结束时间时按开始后两小时计算
                long startDate = DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", startTime);
                // 7,200,000 ms is 2 × 3600 × 1000, so a 10:00:00 start gives 12:00:00.
                endTime = DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", startDate + 7200000L);
            } else {
                endTime = DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime + ":00";
            }
            // Applies to both branches. Both give the end in "yyyy-MM-dd HH:mm:ss" form, matching
            // the parse pattern; any exception is swallowed and no dialog
            // appears.
            endTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", endTime);
            String message = "为了防止订单冲突，保存后我们将不再为你派发以下时间内服务的订单";
            message += "\n\n";
            message += beginTime + " - " + endTime;
            // saveOrder runs only from the positive button; cancel closes the dialog and nothing
            // is saved.
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveOrder();
                        }
                    }).show();
        } catch (Exception e) {
        }
    }

    private boolean isWholeDay() {
        // No end time means an all-day event, which drives the calendar entry, the event tags and
        // the calendar toast.
        if (endDateBean == null) {
            return true;
        }
        return false;
    }

}
