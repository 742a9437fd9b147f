/*
 * Serves as the shared editor screen for a guide's self-created orders of four service types, with
 * subclasses supplying type-specific dates, validation and submission. On creation it reads either
 * an existing order detail (edit) or a chosen-date bean (add) from the intent, fills dates and
 * contact fields, and lets subclasses redraw through onDateSelected, refreshStartDate and
 * refreshDailyEndTime. Date pickers and the country chooser report back through onActivityResult,
 * keyed by request codes 1, 4, REQUEST_END_TIME and 10010. Saving runs validateTimeRange, an
 * optional privilege confirmation, then saveOrder, which calls the subclass sendOrder with 0 or 1.
 * The protected submitOrder and updateOrder build requestParams through collectParams, send an
 * ApiRequest, and then call onOrderSubmitted or finishDelayed.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.SelfOrderDetail;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import preference.UserPreferences;

import app.request.UpdateOwnOrderRequest;
import app.request.OrderAddRequest;

import app.util.PrefsStore;
import app.util.StatisticsTracker;
import app.util.CalendarHelper;
import app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 自建单编辑基类，抽取各接送类型的通用逻辑
 */
public abstract class BaseSelfOrderEditorActivity extends BaseMessageHandlerActivity {

    /**
     * Delay in milliseconds that submitOrder hands to finishDelayed after a successful add with
     * the calendar switch off.
     */
    public static final int DELAY_FINISH_MS = 200;

    /**
     * Starts at 0, which matches neither MODE_ADD nor MODE_EDIT.
     */
    protected int orderMode = 0;

    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    protected String orderNo = "";

    // 接送类型常量
    public static final int TYPE_NONE = 0;
    /**
     * Type codes are compared with orderDetail.orderType and passed to setTitleForType and
     * collectParams. Some are also sent as the DatePickerActivity "type" extra. TYPE_DATE_RANGE is
     * used only as a picker type and never matches an order type in the switches here.
     */
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_SEND = 2;
    public static final int TYPE_DAILY_CHARTER = 3;
    public static final int TYPE_SINGLE_TRANSFER = 4;
    public static final int TYPE_DATE_RANGE = 5;

    /**
     * Request code for the end-time picker. The other codes (1 start date, 4 service-time bean,
     * 10010 country) are written as literals in both the starter methods and onActivityResult, so
     * each pair must change together.
     */
    public static final int REQUEST_END_TIME = 6;

    /**
     * Holds the start time of day as "HH:mm" for single-transfer and daily-charter orders. The
     * parse methods create it lazily, and a request-4 result replaces it as a whole.
     */
    ChooseDateBean serviceEndBean;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.self_order_save)
    TextView saveButton;
    @ViewInject(R.id.self_order_cn_code)
    TextView countryCodeView;
    @ViewInject(R.id.self_order_phone_num)
    EditText phoneEdit;
    @ViewInject(R.id.self_order_custom_name)
    EditText customNameEdit;
    @ViewInject(R.id.self_order_add_local_calendar)
    Switch localCalendarSwitch;
    @ViewInject(R.id.self_order_remark)
    EditText remarkEdit;
    @ViewInject(R.id.modify_order_title_layout)
    View titleLayout;
    @ViewInject(R.id.modify_order_title)
    TextView titleView;
    @ViewInject(R.id.modify_order_title_underline)
    View titleUnderline;
    @ViewInject(R.id.self_order_end_time)
    TextView endTimeView;

    /**
     * A non-null value means edit mode. It selects the header in setTitleForType, mode 1 in
     * saveOrder, the clearing rules in collectParams and the restored calendar switch state.
     */
    SelfOrderDetail orderDetail;
    /**
     * One map reused across calls, and collectParams only puts keys and never removes them, so a
     * key set by an earlier call stays in the map until overwritten.
     */
    HashMap<String, Object> requestParams = new HashMap<>();

    /**
     * Carries the start date, or for daily charter the start/end dates and dayNums, and is what
     * startDatePicker sends. endDateBean holds the chosen end date plus "HH:mm" clock and stays
     * null in add mode until the end-time picker returns.
     */
    ChooseDateBean serviceDateBean;
    ChooseDateBean endDateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        setSupportActionBar(toolbar);
        // Intent data is read before the action bar is set up. loadIntentData calls
        // parseOrderDetail and onDateSelected, so subclass views must already be bound when
        // onCreate reaches it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * In edit mode the dates come from the parcelable detail; otherwise the caller's date bean is
     * taken as-is and may be null. onDateSelected(null) runs in both cases, so subclasses redraw
     * from the fields rather than from a picker result.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderDetail = intent.getParcelableExtra("self_order_detail");
            if (orderDetail != null) {
                parseOrderDetail();
            } else {
                serviceDateBean = (ChooseDateBean) intent.getSerializableExtra("chooseDateBean");
            }
            onDateSelected(null);
        }
        if (orderDetail != null) {
            // A stored non-zero value under "event_" plus the order number marks that a calendar
            // event was added for this order. addCalendarEvent and deleteCalendarEvent use the same key
            // format, so the three must stay in step.
            if (PrefsStore.getInstance(this).getLongValue("event_" + orderDetail.orderNo, 0L) != 0L) {
                localCalendarSwitch.setChecked(true);
            } else {
                localCalendarSwitch.setChecked(false);
            }
        }
        // The listener is attached after setChecked, so restoring the stored state does not call
        // onCalendarToggled. Only switching on reaches the subclass; switching off does nothing
        // here.
        localCalendarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onCalendarToggled();
                }
            }
        });
    }

    /**
     * Uses the application instance as the toast context rather than this activity.
     */
    protected void showToast(String text) {
        Toast.makeText(HBCApplication.instance, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Add mode hides the custom header and puts a text title on the toolbar. Edit mode blanks the
     * toolbar title and shows the type label over a coloured underline. An unknown type still sets
     * the header visibility but leaves the title text unchanged.
     */
    protected void setTitleForType(int orderType) {
        if (orderDetail == null) {
            titleLayout.setVisibility(View.GONE);
            switch (orderType) {
                case TYPE_PICKUP:
                    setTitle("添加接机");
                    break;
                case TYPE_SEND:
                    setTitle("添加送机");
                    break;
                case TYPE_DAILY_CHARTER:
                    setTitle("添加按天包车");
                    break;
                case TYPE_SINGLE_TRANSFER:
                    setTitle("添加单次接送");
                    break;
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            setTitle("");
            switch (orderType) {
                case TYPE_PICKUP:
                    titleView.setText(R.string.pickup);
                    titleUnderline.setBackgroundResource(R.color.order_info_toolbar_label_pickup);
                    break;
                case TYPE_SEND:
                    titleView.setText(R.string.transfer_send);
                    titleUnderline.setBackgroundResource(R.color.order_info_toolbar_label_send);
                    break;
                case TYPE_DAILY_CHARTER:
                    titleView.setText("按天包车");
                    titleUnderline.setBackgroundResource(R.color.order_info_toolbar_label_daily);
                    break;
                case TYPE_SINGLE_TRANSFER:
                    titleView.setText(R.string.rent);
                    titleUnderline.setBackgroundResource(R.color.order_info_toolbar_label_rent);
                    break;
            }
        }
    }

    /**
     * Dates are parsed first, then contact fields. Both write into views (refreshEndTime,
     * refreshStartDate, the EditTexts), so this must run only after the views are bound.
     */
    protected void parseOrderDetail() {
        parseOrderDates();
        fillContactInfo();
    }

    /**
     * Both beans are replaced on each call. An orderType outside 1 to 4 leaves them with default
     * fields, and the subclass then sees those in onDateSelected(null).
     */
    private void parseOrderDates() {
        serviceDateBean = new ChooseDateBean();
        endDateBean = new ChooseDateBean();
        switch (orderDetail.orderType) {
            case TYPE_PICKUP:
                parseFlightOrder();
                break;
            case TYPE_SEND:
                parseTransferOrder();
                break;
            case TYPE_DAILY_CHARTER:
                parseDailyOrder();
                break;
            case TYPE_SINGLE_TRANSFER:
                parseRentOrder();
                break;
        }
    }

    // 入境接机：航班时间 = 服务开始时间
    private void parseFlightOrder() {
        // Pickup takes the flight time as the start date but sets no clock on the start bean, only
        // the date text. The end bean needs both serviceDate and serverTime, because
        // refreshEndTime formats the first and appends the second.
        if (!TextUtils.isEmpty(orderDetail.flightFlyTime)) {
            try {
                serviceDateBean.serviceDate = DateHelper.parseDate(orderDetail.flightFlyTime);
                // The pattern drops leading zeros, so a time in month 3 on day 7 shows as
                // "…年3月7日".
                serviceDateBean.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日", serviceDateBean.serviceDate.getTime());
                if (!TextUtils.isEmpty(orderDetail.serviceEndTime)) {
                    endDateBean.serviceDate = DateHelper.parseDate(orderDetail.serviceEndTime);
                    // Only hour and minute survive: a value ending in "09:30:00" becomes "09:30".
                    endDateBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceEndTime);
                    refreshEndTime();
                }
            } catch (Exception e) {
                // A parse failure is printed, and any bean fields after the failing step stay
                // unset; the screen still opens.
                e.printStackTrace();
            }
        }
    }

    // 出境送机：出发时间 = 服务开始日期
    private void parseTransferOrder() {
        // Unlike pickup, the start bean here gets both the date text and the "HH:mm" clock from
        // serviceTime.
        if (!TextUtils.isEmpty(orderDetail.serviceTime)) {
            try {
                serviceDateBean.serviceDate = DateHelper.parseDate(orderDetail.serviceTime);
                serviceDateBean.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日", serviceDateBean.serviceDate.getTime());
                serviceDateBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceTime);
                if (!TextUtils.isEmpty(orderDetail.serviceEndTime)) {
                    endDateBean.serviceDate = DateHelper.parseDate(orderDetail.serviceEndTime);
                    endDateBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceEndTime);
                    refreshEndTime();
                }
            } catch (Exception e) {
            }
        }
    }

    // 单次接送
    private void parseRentOrder() {
        if (!TextUtils.isEmpty(orderDetail.serviceTime)) {
            try {
                serviceDateBean.serviceDate = DateHelper.parseDate(orderDetail.serviceTime);
                // The date label adds the weekday (EE). The start clock goes to serviceEndBean
                // rather than serviceDateBean, because serviceEndBean is the bean
                // startRentDatePicker sends.
                serviceDateBean.serviceDateStr = DateHelper.formatWithPattern("yyyy年M月d日 EE", serviceDateBean.serviceDate.getTime());
                String serviceTimeStr = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceTime);
                // An existing bean is reused, so only its serverTime is overwritten and its other
                // fields are kept.
                if (serviceEndBean == null) {
                    serviceEndBean = new ChooseDateBean();
                }
                serviceEndBean.serverTime = serviceTimeStr;
                if (!TextUtils.isEmpty(orderDetail.serviceEndTime)) {
                    endDateBean.serviceDate = DateHelper.parseDate(orderDetail.serviceEndTime);
                    endDateBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceEndTime);
                    refreshEndTime();
                }
                // Runs last so the subclass sees both beans filled before redrawing.
                refreshStartDate();
            } catch (Exception e) {
            }
        }
    }

    // 按天包车
    private void parseDailyOrder() {
        // Start and end dates go to serviceDateBean.startDate/endDate with "M月d日" labels. The
        // start clock goes to serviceEndBean and the end clock to endDateBean.serverTime;
        // endDateBean.serviceDate is not set on this path.
        try {
            if (!TextUtils.isEmpty(orderDetail.serviceTime)) {
                serviceDateBean.startDate = DateHelper.parseDate(orderDetail.serviceTime);
                serviceDateBean.showStartDateStr = DateHelper.formatWithPattern("M月d日", serviceDateBean.startDate.getTime());
                if (serviceEndBean == null) {
                    serviceEndBean = new ChooseDateBean();
                }
                serviceEndBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceTime);
                refreshStartDate();
            }
            if (!TextUtils.isEmpty(orderDetail.serviceEndTime)) {
                serviceDateBean.endDate = DateHelper.parseDate(orderDetail.serviceEndTime);
                serviceDateBean.showEndDateStr = DateHelper.formatWithPattern("M月d日", serviceDateBean.endDate.getTime());
                endDateBean.serverTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.serviceEndTime);
                refreshEndTime();
            }
            // Inside the same try, so a parse failure above skips copying totalDays; with both
            // times empty it is still copied.
            serviceDateBean.dayNums = orderDetail.totalDays;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void fillContactInfo() {
        // An empty area code shows "+86". Otherwise exactly one leading "+" is ensured: "44" shows
        // as "+44" and "+44" is left unchanged.
        if (TextUtils.isEmpty(orderDetail.userAreaCode)) {
            countryCodeView.setText("+86");
        } else if (!TextUtils.isEmpty(orderDetail.userAreaCode)) {
            if (orderDetail.userAreaCode.startsWith("+")) {
                countryCodeView.setText(orderDetail.userAreaCode);
            } else {
                countryCodeView.setText("+" + orderDetail.userAreaCode);
            }
        }
        // Empty mobile, remark and name leave their fields as the layout set them.
        if (!TextUtils.isEmpty(orderDetail.userMobile)) {
            phoneEdit.setText(orderDetail.userMobile);
        }
        if (!TextUtils.isEmpty(orderDetail.userRemark)) {
            remarkEdit.setText(orderDetail.userRemark);
        }
        if (!TextUtils.isEmpty(orderDetail.userName)) {
            customNameEdit.setText(orderDetail.userName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up takes the same path as Back: saveAndExit finishes the activity, and the item is still
        // passed to super.
        if (item.getItemId() == android.R.id.home) {
            saveAndExit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * xUtils binds these view ids to this handler by annotation.
     */
    @Event({R.id.self_order_cn_code, R.id.self_order_end_time, R.id.self_order_date,
            R.id.self_order_day_time, R.id.self_order_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_order_cn_code:
                startCountryChoose();
                break;
            case R.id.self_order_end_time:
                // The subclass decides whether an end time may be picked yet; when it says no, the
                // tap does nothing.
                if (isEndTimeSelectable()) {
                    startEndTimePicker();
                }
                break;
            case R.id.self_order_save:
                if (validateTimeRange()) {
                    // Only the exact string "true" routes through the subclass confirmation; the
                    // default "0" or any other value saves directly.
                    if ("true".equals(UserPreferences.getInstance(this).getString("user_show_privilege", "0"))) {
                        showPrivilegeConfirm();
                    } else {
                        saveOrder();
                    }
                } else {
                    Toast.makeText(HBCApplication.instance, "结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Uses request code 1, whose result goes to onDateSelected. The current serviceDateBean is
     * passed so the picker can open at the existing choice; it may be null.
     */
    protected void startDatePicker(String title, int type) {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("chooseDateBean", serviceDateBean);
        startActivityForResult(intent, 1);
    }

    /**
     * Sends serviceEndBean, which holds the start clock for rent and daily orders, with the range
     * type. The result under request 4 replaces that bean and triggers refreshStartDate.
     */
    protected void startRentDatePicker(String title) {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", TYPE_DATE_RANGE);
        intent.putExtra("chooseDateBean", serviceEndBean);
        startActivityForResult(intent, 4);
    }

    /**
     * key_from 1 is passed to the chooser; its result under 10010 carries a Country under
     * "key_country".
     */
    protected void startCountryChoose() {
        Intent intent = new Intent(this, CountryChooseActivity.class);
        intent.putExtra("key_from", 1);
        startActivityForResult(intent, 10010);
    }

    protected void startEndTimePicker() {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", "预计结束时间");
        // The daily editor picks with the range type (5); every other editor uses type 4.
        if (this instanceof SelfDailyOrderEditorActivity) {
            intent.putExtra("type", TYPE_DATE_RANGE);
        } else {
            intent.putExtra("type", TYPE_SINGLE_TRANSFER);
        }
        // With no end time chosen yet, the picker opens from the start bean. endDateBean keeps
        // its previous value after an invalid choice, so the next open starts from that.
        if (endDateBean == null) {
            if (serviceDateBean != null) {
                intent.putExtra("chooseDateBean", serviceDateBean);
            }
        } else {
            intent.putExtra("chooseDateBean", endDateBean);
        }
        startActivityForResult(intent, REQUEST_END_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and non-null data, so cancelling a picker leaves all
        // beans as they were.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    ChooseDateBean datePickerBean = (ChooseDateBean) data.getSerializableExtra("chooseDateBean");
                    onDateSelected(datePickerBean);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // If the extra is absent, serviceEndBean becomes null here, whereas the
                    // end-time branch ignores a null bean.
                    serviceEndBean = (ChooseDateBean) data.getSerializableExtra("chooseDateBean");
                    refreshStartDate();
                }
                break;
            case REQUEST_END_TIME:
                if (resultCode == RESULT_OK && data != null) {
                    ChooseDateBean datePickerBean = (ChooseDateBean) data.getSerializableExtra("chooseDateBean");
                    if (datePickerBean != null) {
                        // The new end time is put in place before validating, because
                        // validateTimeRange reads the fields. On failure the previous value is
                        // restored.
                        ChooseDateBean previousEndBean = endDateBean;
                        endDateBean = datePickerBean;
                        if (validateTimeRange()) {
                            refreshEndTime();
                        } else {
                            Toast.makeText(HBCApplication.instance, "预计结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
                            endDateBean = previousEndBean;
                        }
                    }
                }
                break;
            case 10010:
                if (resultCode == RESULT_OK && data != null) {
                    Country country = (Country) data.getSerializableExtra("key_country");
                    if (country != null) {
                        showCountryCode(country);
                    }
                }
                break;
        }
    }

    /**
     * For non-daily editors the label is the end date with weekday, a space, then serverTime, such
     * as "…年3月7日 <weekday> 18:00". This path needs endDateBean.serviceDate to be non-null.
     */
    private void refreshEndTime() {
        if (this instanceof SelfDailyOrderEditorActivity) {
            refreshDailyEndTime();
        } else {
            endTimeView.setText(DateHelper.formatWithPattern("yyyy年M月d日 EE", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime);
        }
    }

    protected void refreshStartDate() {
        // 默认空实现，子类按需覆盖
    }

    /**
     * Enabled state and text colour always change together; these two colour values are set only
     * in this pair of methods.
     */
    public void enableSaveButton() {
        saveButton.setEnabled(true);
        saveButton.setTextColor(-15658735);
    }

    public void disableSaveButton() {
        saveButton.setEnabled(false);
        saveButton.setTextColor(-5395027);
    }

    /**
     * The code is always shown with a leading "+"; collectParams reads this text and strips the
     * "+" only in edit mode.
     */
    public void showCountryCode(Country country) {
        countryCodeView.setText("+" + country.getCode());
    }

    /**
     * 0 means add and 1 means edit, chosen solely by whether orderDetail is present.
     */
    protected void saveOrder() {
        if (orderDetail == null) {
            sendOrder(0);
        } else {
            sendOrder(1);
        }
    }

    // 日期+时间拼接（yyyy-MM-dd HH:mm）
    protected String formatDateRange(ChooseDateBean dateBean) {
        if (dateBean != null && dateBean.serviceDate != null && dateBean.serverTime != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                return formatter.format(dateBean.serviceDate) + " " + dateBean.serverTime;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    // 组装请求参数
    private void collectParams(int orderType) {
        requestParams.put("guideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
        requestParams.put("guideName", UserPreferences.getInstance(HBCApplication.instance).getString("username", ""));
        requestParams.put("orderType", orderType);
        String mobileNumber = phoneEdit.getText().toString().trim();
        String customName = customNameEdit.getText().toString().trim();
        String userRemark = remarkEdit.getText().toString().trim();
        if (orderDetail == null) {
            if (!TextUtils.isEmpty(mobileNumber)) {
                String country = countryCodeView.getText().toString();
                requestParams.put("userAreaCode", country);
                requestParams.put("userMobile", mobileNumber);
            }
            if (!TextUtils.isEmpty(customName)) {
                requestParams.put("userName", customName);
            }
            if (!TextUtils.isEmpty(userRemark)) {
                requestParams.put("userRemark", userRemark);
            }
        } else {
            if (TextUtils.isEmpty(mobileNumber)) {
                requestParams.put("userAreaCode", "");
                requestParams.put("userMobile", "");
            } else {
                String country = countryCodeView.getText().toString().replace("+", "");
                requestParams.put("userAreaCode", country);
                requestParams.put("userMobile", mobileNumber);
            }
            if (TextUtils.isEmpty(customName)) {
                requestParams.put("userName", "");
            } else {
                requestParams.put("userName", customName);
            }
            if (TextUtils.isEmpty(userRemark)) {
                requestParams.put("userRemark", "");
            } else {
                requestParams.put("userRemark", userRemark);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 收集参数并退出页面
    private void saveAndExit() {
        if (serviceDateBean != null) {
            collectParams(serviceDateBean.orderType);
        }
        finish();
    }

    // 提交新增订单
    protected void submitOrder(final int orderType) {
        // The name field's window token is used to close the keyboard, whichever field has focus.
        hideKeyboard(customNameEdit);
        collectParams(orderType);

        OrderAddRequest request = new OrderAddRequest(requestParams);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                // Only a String result counts as success. The returned string becomes the id for
                // onOrderSubmitted(0, …) when the calendar switch is on; otherwise the screen
                // closes after DELAY_FINISH_MS.
                if (result instanceof String) {
                    PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_add_event_tip", false);
                    if (localCalendarSwitch.isChecked()) {
                        onOrderSubmitted(0, result.toString());
                    } else {
                        finishDelayed(DELAY_FINISH_MS);
                    }
                    // Values are read with String.valueOf, so keys that add mode left out arrive
                    // as "null", which trackOrderAdd filters out.
                    trackOrderAdd(orderTypeName(orderType),
                            String.valueOf(requestParams.get("userAreaCode")),
                            String.valueOf(requestParams.get("userMobile")),
                            String.valueOf(requestParams.get("userRemark")),
                            localCalendarSwitch.isChecked() ? "添加" : "未添加");
                }
            }
        }).send();
    }

    // 提交更新订单
    protected void updateOrder(int orderType) {
        hideKeyboard(customNameEdit);
        collectParams(orderType);

        UpdateOwnOrderRequest request = new UpdateOwnOrderRequest(requestParams);
        // The callback overrides only onResponse, so any response calls onOrderSubmitted(1, …)
        // with the existing order number, whatever the calendar switch shows.
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                onOrderSubmitted(1, orderDetail.orderNo);
            }
        }).send();
    }

    // 拼接客人姓名、手机、备注摘要
    String buildSummary() {
        // Each non-empty field adds a leading space and a label, so the result starts with a space
        // or is "" when all three fields are empty. The phone part joins the shown code and
        // number, e.g. "+86" and "123" give "+86123".
        String desc = "";
        if (!TextUtils.isEmpty(customNameEdit.getText())) {
            desc = " 客人姓名:" + customNameEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            desc = desc + " 手机:" + countryCodeView.getText().toString() + phoneEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(remarkEdit.getText())) {
            desc = desc + " 备注:" + remarkEdit.getText().toString();
        }
        return desc;
    }

    // 添加日历事件
    protected void addCalendarEvent(String orderNo, boolean allDay) {
        // getEventTags must return at least four entries. The first four are passed in order,
        // along with the key "event_" + orderNo.
        List<String> tags = getEventTags();
        CalendarHelper.addCalendarEvent(this, tags.get(0), tags.get(1), tags.get(2), tags.get(3), allDay, "", "event_" + orderNo);
    }

    // 删除日历事件
    protected void deleteCalendarEvent(String orderNo) {
        CalendarHelper.deleteCalendarEvent(this, "event_" + orderNo);
    }

    // 通知日历变更
    private void sendCalendarChanged() {
        // Sent through the app-local broadcast manager, and reached in this class only from
        // finishDelayed.
        Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On a press-down outside the focused EditText the keyboard closes before normal
            // dispatch. Other actions go to the window first, then to onTouchEvent, and any
            // exception falls back to default dispatch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View focused = getCurrentFocus();
                if (isTouchOutsideEditText(focused, ev)) {
                    hideKeyboard(focused);
                }
                return super.dispatchTouchEvent(ev);
            }
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } catch (Exception e) {
            return super.dispatchTouchEvent(ev);
        }
    }

    // 收起键盘
    protected void hideKeyboard(View focused) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    // 判断触点是否落在当前输入框之外
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // Compares the touch point with the view's rectangle in window coordinates. The tests are
        // strict, so a point exactly on an edge counts as outside. A null or non-EditText focus
        // returns false, so the keyboard stays open.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    // 延迟关闭并通知日历变更
    protected void finishDelayed(int delayMs) {
        // Posted on the save button so it runs on the UI thread after delayMs; the change
        // broadcast is sent before finish.
        saveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCalendarChanged();
                finish();
            }
        }, delayMs);
    }

    // 统计订单添加事件
    public void trackOrderAdd(String type, String areaCode, String mobile, String remark, String calendar) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_type", type);
        // The phone key is added only when both parts are non-empty and not the text "null", e.g.
        // "+86" and "123" give "+86123". The remark follows the same rule.
        if (!TextUtils.isEmpty(areaCode) && !"null".equals(areaCode) && !TextUtils.isEmpty(mobile) && !"null".equals(mobile)) {
            map.put("is_phonenNO", areaCode + mobile);
        }
        if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
            map.put("is_remark", remark);
        }
        // Always recorded; submitOrder passes "添加" when the calendar switch is on and "未添加"
        // otherwise.
        map.put("is_local_calender", calendar);
        StatisticsTracker.getInstance().trackEventWithMap("add_order_own", map);
    }

    // 弹出提示框
    public void showAlert(String message) {
        // A single button with no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("好的", null)
                .show();
    }

    // 根据类型取中文
    private String orderTypeName(int orderType) {
        // Labels used for tracking; an unknown type gives "".
        switch (orderType) {
            case TYPE_PICKUP:
                return "接机";
            case TYPE_SEND:
                return "送机";
            case TYPE_DAILY_CHARTER:
                return "按天包车游";
            case TYPE_SINGLE_TRANSFER:
                return "单次接送";
        }
        return "";
    }

    // 以下为子类需实现/覆盖的方法
    protected void refreshDailyEndTime() { }
    protected abstract void updateSaveButton();
    protected abstract List<String> getEventTags();
    /**
     * Receives null from loadIntentData and the picker's bean, possibly null, from request 1.
     */
    protected abstract void onDateSelected(ChooseDateBean dateBean);
    /**
     * Receives 0 for add or 1 for edit from saveOrder.
     */
    protected abstract void sendOrder(int mode);
    /**
     * Mode 0 comes with the id string from the add response; mode 1 comes with
     * orderDetail.orderNo.
     */
    protected abstract void onOrderSubmitted(int mode, String id);
    protected abstract void onCalendarToggled();
    protected abstract void showPrivilegeConfirm();
    protected abstract boolean isEndTimeSelectable();
    /**
     * Reads the current bean fields. It is called on save and again after the end-time picker,
     * with the new end bean already in place.
     */
    protected abstract boolean validateTimeRange();
}
