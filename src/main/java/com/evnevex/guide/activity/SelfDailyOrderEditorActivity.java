/*
 * Creates or edits a by-day charter order on top of BaseSelfOrderEditorActivity, collecting
 * service city, date range, optional start and end times and a start address. The save button is
 * enabled once both the date text and the city text are non-empty. onCreate prefills the city from
 * preferences for a new order, while parseOrderDetail fills the fields from an existing order.
 * sendOrder writes the request parameters, using whole-day defaults where a time is missing, and
 * then either updates or submits the order. After submission, onOrderSubmitted asks for calendar
 * permissions, and the WRITE_CALENDAR outcome decides whether the calendar is changed before the
 * screen finishes after DELAY_FINISH_MS.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.entity.WorldCity;

import preference.UserPreferences;

import app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_self_order_daily)
public class SelfDailyOrderEditorActivity extends BaseSelfOrderEditorActivity {

    @ViewInject(R.id.self_order_daily_date)
    TextView dateText;
    @ViewInject(R.id.self_order_daily_city)
    TextView cityText;

    @ViewInject(R.id.self_order_daily_time)
    TextView timeText;
    @ViewInject(R.id.self_order_daily_start_address)
    EditText startAddressEdit;
    @ViewInject(R.id.self_order_start_time_label)
    TextView startTimeLabel;
    @ViewInject(R.id.self_order_end_time_label)
    TextView endTimeLabel;

    /**
     * Set by prefillCity, fillServiceCity or the chooser result. sendOrder reads its id and name.
     */
    WorldCity serviceCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleForType(TYPE_DAILY_CHARTER);
        watchStartAddress();
        prefillCity();
    }

    @Override
    protected void onOrderSubmitted(int cmd, String orderNo) {
        // Kept in fields because syncCalendarAndFinish runs later, from the permission callback.
        this.orderMode = cmd;
        this.orderNo = orderNo;
        // Each callback receives a permission type. Only the WRITE_CALENDAR outcome acts, so the
        // READ_CALENDAR result changes nothing.
        PermissionUtils.getPermissions(
                this,
                this::onCalendarPermissionGranted,
                this::onCalendarPermissionDenied,
                new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
    }

    private void onCalendarPermissionGranted(String type, String description) {
        if (Manifest.permission.WRITE_CALENDAR.equals(type))
            syncCalendarAndFinish();
    }

    private void onCalendarPermissionDenied(String type, String description) {
        if (Manifest.permission.WRITE_CALENDAR.equals(type))
            finishWithoutCalendar();
    }

    /**
     * Mode 0 adds an event under the new orderNo. Mode 1 works on orderDetail.orderNo, the
     * existing order.
     */
    public void syncCalendarAndFinish() {
        // Modes 0 and 1 may write a calendar event, 2 only deletes it; any other value leaves the
        // screen open.
        switch (orderMode) {
            case 0:
                addCalendarEvent(orderNo, isWholeDay());
                finishDelayed(DELAY_FINISH_MS);
                break;
            case 1:
                // In update mode the order's event is deleted and added back only when
                // localCalendarSwitch is checked.
                deleteCalendarEvent(orderDetail.orderNo);
                if (localCalendarSwitch.isChecked())
                    addCalendarEvent(orderDetail.orderNo, isWholeDay());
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

    private void watchStartAddress() {
        startAddressEdit.addTextChangedListener(new TextWatcher() {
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
        });
    }

    private void prefillCity() {
        // City is prefilled from preferences only for a new order; an existing order gets its city
        // through fillServiceCity.
        if (orderDetail == null) { //如果已经有订单详情，直接走内的city
            // Both values are required; the -1 default marks a missing id. A stored name without
            // an id leaves the city empty.
            String cityName = UserPreferences.getInstance(this).getString("user_city_name", "");
            int cityId = UserPreferences.getInstance(this).getInt("user_city_id", -1);
            if (!TextUtils.isEmpty(cityName) && cityId != -1) {
                serviceCity = new WorldCity();
                serviceCity.setId(cityId);
                serviceCity.setCnName(cityName);
                cityText.setText(cityName);
                updateSaveButton();
            }
        }
    }

    @Override
    protected void parseOrderDetail() {
        super.parseOrderDetail();
        fillServiceCity();
        fillStartAddress();
    }

    private void fillServiceCity() {
        WorldCity worldCity = new WorldCity();
        // Assumes orderDetail is non-null whenever the order is parsed.
        worldCity.setId(orderDetail.serviceCityId);
        worldCity.setCnName(orderDetail.serviceCityName);
        setServiceCity(worldCity);
    }

    private void fillStartAddress() {
        // An empty stored address leaves the field as it is.
        if (!TextUtils.isEmpty(orderDetail.startAddress))
            startAddressEdit.setText(orderDetail.startAddress);
    }

    @Event(value = {R.id.self_order_daily_city_layout
            , R.id.self_order_daily_date_layout
            , R.id.self_order_daily_time_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_order_daily_city_layout:
                chooseCity();
                break;
            case R.id.self_order_daily_date_layout:
                startDatePicker("请选择包车日期", 2);
                break;
            case R.id.self_order_daily_time_layout:
                // The time picker needs a chosen start date first. Without one, a toast is shown
                // and nothing opens.
                if (serviceDateBean == null || serviceDateBean.startDate == null) {
                    Toast.makeText(HBCApplication.instance, "请先选择包车日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                startRentDatePicker("");
                break;
        }
    }

    private void chooseCity() {
        Intent intent = new Intent(this, WorldCityChooseActivity.class);
        // Every stored country id except 68 is passed to the chooser, including the -1 default
        // when none is stored. For example, a missing preference sends country_id -1.
        int countryId = UserPreferences.getInstance(this).getInt("user_country_id", -1);
        if (countryId != 68)
            intent.putExtra("country_id", countryId);
        // Request code 5 is the one onActivityResult checks for.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // A missing intent is ignored. A missing "worldcity" extra reaches setServiceCity as
            // null, which only refreshes the button.
            if (data == null) {
                return;
            }
            WorldCity worldCity = data.getParcelableExtra("worldcity");
            setServiceCity(worldCity);
        }
    }

    @Override
    public void onDateSelected(ChooseDateBean selectedDate) {
        // A null selection keeps the previous date and refreshes the labels from it.
        if (selectedDate != null)
            this.serviceDateBean = selectedDate;
        if (this.serviceDateBean != null) {
            // The labels use the month and day without zero padding, followed by the label text.
            startTimeLabel.setText(DateHelper.formatWithPattern("M月d日", this.serviceDateBean.startDate.getTime()) + "上车时间");
            endTimeLabel.setText(DateHelper.formatWithPattern("M月d日", this.serviceDateBean.endDate.getTime()) + "结束时间");

            if (this.serviceDateBean.startDate != null && this.serviceDateBean.endDate != null) {
                try {
                    String startDate = DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", this.serviceDateBean.startDate.getTime());
                    String endDate = DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", this.serviceDateBean.endDate.getTime());
                    // Builds "startDate:endDate" from the date-only forms for toDateRangeText,
                    // then appends the day count in parentheses. Any exception is swallowed, so
                    // dateText keeps its old value; on a first pick hasDate stays false.
                    String rentingDates = DateHelper.toDateOnly(startDate) + ":" + DateHelper.toDateOnly(endDate);
                    String dailyDate = DateHelper.toDateRangeText(rentingDates) + " (" + this.serviceDateBean.dayNums + "天)";
                    dateText.setText(dailyDate);
                    refreshStartDate();
                    refreshDailyEndTime();
                } catch (Exception e) {
                }
            }
        }
        updateSaveButton();
    }

    @Override
    protected void refreshStartDate() {
        // The start time shown here comes from serviceEndBean.serverTime.
        if (serviceEndBean != null && !TextUtils.isEmpty(serviceEndBean.serverTime)) {
            timeText.setText(serviceEndBean.serverTime);
        }
    }

    @Override
    protected void refreshDailyEndTime() {
        if (endDateBean != null) {
            endTimeView.setText(endDateBean.serverTime);
        }
    }

    private void setServiceCity(WorldCity worldCity) {
        // A null city keeps the current one, but the button state is still re-evaluated.
        if (worldCity != null) {
            this.serviceCity = worldCity;
            cityText.setText(serviceCity.getCnName());
        }
        updateSaveButton();
    }

    @Override
    protected void updateSaveButton() {
        // Both checks read the visible text views, so a prefilled or parsed city counts the same
        // as a chosen one.
        boolean isSatisfied = hasDate() && hasCity();
        if (isSatisfied)
            enableSaveButton();
        else
            disableSaveButton();
    }

    @Override
    protected void sendOrder(int cmd) {
        //基本
        requestParams.put("serviceCityId", serviceCity.getId());
        requestParams.put("serviceCityName", serviceCity.getCnName());
        requestParams.put("halfDaily", "0");
        requestParams.put("totalDays", serviceDateBean.dayNums);
        // 出发时间精确到 秒
        String serviceTime;
        // With a start time of 09:30, serviceTime becomes the start date plus " 09:30:00" and
        // departureTime is sent as "09:30:00". Without a start time, serviceTime defaults to
        // 08:00:00 and no departureTime is sent.
        if (serviceEndBean != null && !TextUtils.isEmpty(serviceEndBean.serverTime)) {
            serviceTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime()) + " "
                    + serviceEndBean.serverTime + ":00";
            requestParams.put("departureTime", serviceEndBean.serverTime + ":00");
        } else {
            serviceTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime()) + " 08:00:00";
        }

        requestParams.put("serviceTime", serviceTime);
        // A missing end time falls back to 23:59:59 on the end date.
        if (endDateBean != null) {
            String serviceEndTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " "
                    + endDateBean.serverTime + ":00";
            requestParams.put("serviceEndTime", serviceEndTime);
        } else {
            requestParams.put("serviceEndTime", DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " 23:59:59");
        }

        // The address is sent trimmed, or as an empty string when it is blank.
        if (hasStartAddress()) {
            requestParams.put("startAddress", startAddressEdit.getText().toString().trim());
        } else {
            requestParams.put("startAddress", "");
        }
        // cmd 1 updates the existing order under its orderNo; any other value submits a new order.
        if (cmd == 1) {
            requestParams.put("orderNo", orderDetail.orderNo);
            updateOrder(TYPE_DAILY_CHARTER);
        } else {
            submitOrder(TYPE_DAILY_CHARTER);
        }
    }

    @Override
    protected List<String> getEventTags() {

        // Builds four entries in order: a title tag, a description, the start time and the end
        // time.
        List<String> eventTags = new ArrayList<>();
        // 自定义
        String customName = customNameEdit.getText().toString().trim();
        // The title starts with the charter tag and appends the custom name when one is given. If
        // no start time is set, " 00:00" is added after the date.
        String tagSubmit = !TextUtils.isEmpty(customName) ? "[按天包车]" + "" + customName : "[按天包车]";
        tagSubmit = tagSubmit + " 出发日期/时间" + DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime());
        if (serviceEndBean != null && !TextUtils.isEmpty(serviceEndBean.serverTime)) {
            tagSubmit = tagSubmit + " " + serviceEndBean.serverTime;
        } else {
            tagSubmit = tagSubmit + " 00:00";
        }
        eventTags.add(tagSubmit);
        // 出发地和提交标签
        String startAddress = !TextUtils.isEmpty(startAddressEdit.getText().toString()) ? "出发地址:" + startAddressEdit.getText().toString() : "";
        eventTags.add(startAddress + buildSummary());
        //发送到日历标签,结束时间为空的时候，隐藏结束时间，做个全天事件处理
        if (!isWholeDay()) {
            eventTags.add(DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime()) + " " + serviceEndBean.serverTime + ":00");
            eventTags.add(DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " " + endDateBean.serverTime + ":00");
        } else {
            eventTags.add(DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime()) + " 00:00:00");
            eventTags.add(DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " 23:59:59");
        }
        return eventTags;
    }

    private boolean hasDate() {
        // dateText is only filled once onDateSelected formats the range successfully.
        if (TextUtils.isEmpty(dateText.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean hasCity() {
        if (TextUtils.isEmpty(cityText.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean hasStartAddress() {
        return !TextUtils.isEmpty(startAddressEdit.getText().toString().trim());
    }

    @Override
    protected boolean validateTimeRange() {
        // No date range fails validation. A range with either time missing passes.
        if (serviceDateBean == null) {
            return false;
        }
        if (serviceEndBean == null || endDateBean == null) {
            return true;
        }
        // 包车天数只有1天，选中时间不能小于开始时间
        if (serviceEndBean != null && endDateBean != null && serviceDateBean.dayNums == 1) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat formatYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
                // For a one-day charter both times are placed on the start date. For example, a
                // 10:00 start with a 09:00 end fails, and equal times also fail. A parse error is
                // treated as valid.
                Date startDate = simpleDateFormat.parse(formatYYMMDD.format(serviceDateBean.startDate) + " " + serviceEndBean.serverTime);
                Date endDate = simpleDateFormat.parse(formatYYMMDD.format(serviceDateBean.startDate) + " " + endDateBean.serverTime);
                if (startDate.before(endDate)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onCalendarToggled() {
        // Only warns; the calendar event will be whole-day, as isWholeDay decides.
        if (serviceEndBean == null || endDateBean == null) {
            showToast("未完整设置开始和结束时间，该行程将以全天事件在本机日历展示");
        }
    }

    @Override
    protected void showPrivilegeConfirm() {
        try {
            // Missing times fall back to 08:00:00 for the start and 23:59:00 for the end. Both are
            // converted to a 12-hour "MM-dd hh:mm a" form, so 14:30 shows as 02:30 with the
            // locale's PM marker.
            String startTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.startDate.getTime());
            if (serviceEndBean == null) {
                startTime = startTime + " 08:00:00";
            } else {
                startTime = startTime + " " + serviceEndBean.serverTime + ":00";
            }
            startTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", startTime);

            String endTime;
            if (endDateBean == null) {
                endTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " 23:59:00";
            } else {
                endTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.endDate.getTime()) + " " + endDateBean.serverTime + ":00";
            }
            endTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm a", endTime);

            String message = "为了防止订单冲突，保存后我们将不再为你派发以下时间内服务的订单"
                    + "\n\n"
                    + startTime + " - " + endTime;
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The order is saved only through the positive button. An exception
                            // while building the message skips the dialog altogether.
                            saveOrder();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event is whole-day when either the start time or the end time is missing.
     */
    private boolean isWholeDay() {
        return endDateBean == null || serviceEndBean == null;
    }

    @Override
    protected boolean isEndTimeSelectable() {
        return true;
    }
}
