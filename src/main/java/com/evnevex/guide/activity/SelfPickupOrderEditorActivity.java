/*
 * Edits a self-created airport pickup order that is tied to one flight. The user picks a date,
 * finds a flight through ActivitySearchFlightType under request code 2, and types a destination.
 * The save button turns on only while the date label, the airport label and the trimmed
 * destination are all non-empty. sendOrder fills requestParams from flightBean and then submits or
 * updates the order at once, or first shows a confirmation dialog when departure and arrival dates
 * differ. After saving, onOrderSubmitted asks for calendar permissions, and syncCalendarAndFinish
 * adds or removes a local event built from getEventTags before the screen closes.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.FlightBean;

import app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @desction: 自建单的接送单，带航班信息
 */

@ContentView(R.layout.activity_self_order_pickup)
public class SelfPickupOrderEditorActivity extends BaseSelfOrderEditorActivity {

    /**
     * The airport text below doubles as the "flight chosen" flag: updateSaveButton enables saving only
     * while it is non-empty.
     */
    @ViewInject(R.id.self_order_pickup_time)
    TextView pickupTimeText;
    /**
     * Shows the flight number followed by the city pair in a grey, smaller style, as built by
     * showFlightNumber.
     */
    @ViewInject(R.id.self_order_fight_num)
    TextView flightNumText;
    /**
     * Becomes visible when showFlightResult shows a flight and is hidden again by clearFlight.
     */
    @ViewInject(R.id.self_order_fight_result_layout)
    View flightResultLayout;
    @ViewInject(R.id.self_order_fight_result_airport)
    TextView flightAirportText;
    @ViewInject(R.id.self_order_fight_result_detail)
    TextView flightDetailText;
    @ViewInject(R.id.self_order_pickup_dest_address)
    EditText destAddressEdit;

    /**
     * The flight in use, or null until one comes from the loaded order or a search; clearFlight
     * sets it back to null. sendOrder, getEventTags and showPrivilegeConfirm read it directly.
     * They rely on the airport label being set only by showFlightResult, together with a non-null
     * flight, and being cleared by clearFlight in step with it.
     */
    private FlightBean flightBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TYPE_PICKUP must stay in step with submitOrder and updateOrder, which save this screen
        // as a pickup order.
        setTitleForType(TYPE_PICKUP);
        watchInputs();
    }

    /**
     * Without an end date, isWholeDay is true, so the calendar event would span the whole arrival
     * day; the toast says so when the calendar option is toggled.
     */
    @Override
    protected void onCalendarToggled() {
        if (endDateBean == null) {
            showToast("未设置预计结束时间，该行程将以全天事件在本机日历展示");
        }
    }

    private void watchInputs() {
        watchDestAddress();
    }

    @Override
    protected void onOrderSubmitted(int orderMode, String orderNo) {
        // The mode and title are stored before asking for permission because the callbacks read
        // them later in syncCalendarAndFinish.
        this.orderMode = orderMode;
        this.orderNo = orderNo;

        // Each permission's result reaches these handlers, but only the WRITE_CALENDAR result
        // leads to a calendar sync or a plain finish; READ_CALENDAR results are ignored by both.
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
     * Mode 0 adds a calendar event under the new order number, and mode 1 adds one under the order
     * number only if the switch is on. Mode 2 only deletes the event. Any other mode does nothing and leaves
     * the screen open.
     */
    public void syncCalendarAndFinish() {
        // In mode 1 the event stored under the old order number is always deleted first. Turning
        // the switch off therefore removes it, and leaving it on replaces it with one built from
        // the edited fields.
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

    /**
     * When calendar write access is refused, the screen still closes after the same delay, with no
     * change to the calendar.
     */
    public void finishWithoutCalendar() {
        finishDelayed(DELAY_FINISH_MS);
    }

    private void watchDestAddress() {
        // Every edit to the destination re-runs updateSaveButton, so the save button follows the address as
        // it is typed.
        destAddressEdit.addTextChangedListener(new TextWatcher() {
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

    /**
     * After the base class parses orderDetail, rebuilds the flight and the destination so that an
     * existing order opens with the save button already able to enable.
     */
    @Override
    protected void parseOrderDetail() {
        super.parseOrderDetail();
        fillFlightFromOrder();
        fillDestAddress();
    }

    /**
     * Reuses the current flightBean or creates one, then copies the stored flight fields into it.
     * Both timestamps arrive as "yyyy-MM-dd HH:mm:ss" and are split into a date part and an
     * "HH:mm" part, so a time part of 14:30:00 becomes 14:30.
     */
    private void fillFlightFromOrder() {
        if (flightBean == null) {
            flightBean = new FlightBean();
        }
        flightBean.flightNo = orderDetail.flightNo;
        flightBean.arrAirport = orderDetail.flightDestName;
        flightBean.depDate = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", orderDetail.flightFlyTime);
        flightBean.depTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.flightFlyTime);
        flightBean.arrAirportCode = orderDetail.flightDestCode;
        flightBean.arrCityName = orderDetail.flightDestCityName;
        flightBean.arrDate = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", orderDetail.flightArriveTime);
        flightBean.arrTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "HH:mm", orderDetail.flightArriveTime);
        flightBean.depAirport = orderDetail.flightAirportCode;
        flightBean.depCityName = orderDetail.flightAirportCityName;
        flightBean.depAirportCode = orderDetail.flightAirportCode;
        flightBean.arrCityId = orderDetail.flightDestCityId;
        flightBean.depCityId = orderDetail.flightAirportCityId;
        // Sets the flight labels from the rebuilt bean and reruns updateSaveButton.
        showFlightResult(flightBean);
    }

    /**
     * Builds "flightNo" plus two spaces and the "dep-arr" city pair. Both spans start at
     * flightNo.length(), so they cover the spaces and the cities. For flight "XY1" they start at
     * index 3, and a 40px text size gives the cities 30px.
     */
    private void showFlightNumber() {
        String numStr = flightBean.flightNo + " ";
        String cityStr = " " + flightBean.depCityName + "-" + flightBean.arrCityName;
        SpannableString stringBuilder = new SpannableString(numStr + cityStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF929292);
        // SPAN_EXCLUSIVE_INCLUSIVE also styles any text later inserted at the end of the span.
        stringBuilder.setSpan(foregroundColorSpan, flightBean.flightNo.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (flightNumText.getTextSize() * 3 / 4));
        stringBuilder.setSpan(sizeSpan, flightBean.flightNo.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        flightNumText.setText(stringBuilder);
    }

    private void fillDestAddress() {
        destAddressEdit.setText(orderDetail.destAddress);
    }

    /**
     * The date row opens the picker with mode 3. The flight row opens the flight search.
     */
    @Event({R.id.self_order_pickup_time_layout, R.id.self_order_search_fight_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_order_pickup_time_layout:
                startDatePicker("请选择航班起飞日期", 3);
                break;

            case R.id.self_order_search_fight_layout:
                Intent intent1 = new Intent(this, ActivitySearchFlightType.class);
                // The search screen receives the chosen service date as yyyy-MM-dd, and its answer
                // comes back to onActivityResult under request code 2.
                String departTime = DateHelper.formatWithPattern("yyyy-MM-dd", serviceDateBean.serviceDate.getTime());
                intent1.putExtra("key_flight_date_str", departTime);
                startActivityForResult(intent1, 2);
                break;
        }
    }

    /**
     * The label is refreshed from the current serviceDateBean first. A chosen date that differs
     * from it replaces it and clears the flight, because the flight was searched for the old date.
     * Picking the same date keeps the flight. While serviceDateBean is null, nothing is stored and
     * only the save button state is recomputed.
     */
    @Override
    public void onDateSelected(ChooseDateBean chooseDateBean) {
        if (serviceDateBean != null) {
            if (!TextUtils.isEmpty(serviceDateBean.serviceDateStr)) {
                pickupTimeText.setText(serviceDateBean.serviceDateStr);
            }
            if (chooseDateBean != null && !chooseDateBean.serviceDateStr.equals(this.serviceDateBean.serviceDateStr)) {
                this.serviceDateBean = chooseDateBean;
                if (!TextUtils.isEmpty(this.serviceDateBean.serviceDateStr)) {
                    pickupTimeText.setText(serviceDateBean.serviceDateStr);
                }
                clearFlight();
            }
        }
        updateSaveButton();
    }

    /**
     * This clears the flight and its labels. The empty airport text then makes updateSaveButton disable
     * saving until a flight is searched again.
     */
    private void clearFlight() {
        flightBean = null;
        flightAirportText.setText("");
        flightDetailText.setText("");
        if (!TextUtils.isEmpty(flightNumText.getText())) {
            flightNumText.setText("");
        }
        flightResultLayout.setVisibility(View.GONE);
        updateSaveButton();
    }

    /**
     * All three inputs must be present. Only the destination is trimmed, so an address of only
     * spaces does not count; the date and airport labels are checked as displayed.
     */
    @Override
    protected void updateSaveButton() {
        boolean isPickupDate = hasPickupDate();
        boolean isPickupAirport = !TextUtils.isEmpty(flightAirportText.getText().toString());
        boolean isDestText = !TextUtils.isEmpty(destAddressEdit.getText().toString().trim());
        if (isPickupDate && isPickupAirport && isDestText) {
            enableSaveButton();
        } else {
            disableSaveButton();
        }
    }

    private boolean hasPickupDate() {
        return !TextUtils.isEmpty(pickupTimeText.getText().toString());
    }

    /**
     * A cancelled search or a result with no data leaves the current flight in place;
     * showFlightResult also ignores a null extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    FlightBean flightResult = (FlightBean) data.getSerializableExtra("key_result_flight_bean");
                    showFlightResult(flightResult);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the field, so the field is set first: showFlightNumber reads
     * this.flightBean.
     */
    private void showFlightResult(FlightBean flightBean) {
        if (flightBean == null) {
            return;
        }
        this.flightBean = flightBean;
        flightResultLayout.setVisibility(View.VISIBLE);
        flightAirportText.setText("接机机场：" + flightBean.arrAirport);
        // Turns the "yyyy-MM-dd" arrival date into "yyyy年M月d日". It is then joined to the "HH:mm"
        // arrival time with no separator.
        String date = DateHelper.convertDatePattern("yyyy-MM-dd", "yyyy年M月d日", flightBean.arrDate);
        flightDetailText.setText("当地时间" + date + flightBean.arrTime + "降落");
        showFlightNumber();
        updateSaveButton();
    }

    /**
     * A deelType of 0 creates a new order; any other value updates orderDetail.orderNo. Times are
     * rebuilt by appending ":00" to "HH:mm" strings, so a departure at 08:05 is sent as the date
     * plus " 08:05:00".
     */
    @Override
    protected void sendOrder(int deelType) {
        requestParams.put("flightNo", flightBean.flightNo);
        requestParams.put("destAddress", destAddressEdit.getText().toString());
        requestParams.put("flightAirportCityName", flightBean.depCityName);
        requestParams.put("flightAirportName", flightBean.depAirport);
        requestParams.put("flightAirportCode", flightBean.depAirportCode);
        requestParams.put("flightFlyTime", flightBean.depDate + " " + flightBean.depTime + ":00");
        requestParams.put("flightArriveTime", flightBean.arrDate + " " + flightBean.arrTime + ":00");
        requestParams.put("flightDestCityName", flightBean.arrCityName);
        requestParams.put("flightDestName", flightBean.arrAirport);
        requestParams.put("flightDestCode", flightBean.arrAirportCode);
        // The service time sent is the flight's arrival time.
        String serviceTime = flightBean.arrDate + " " + flightBean.arrTime + ":00";
        requestParams.put("serviceTime", serviceTime);

        requestParams.put("flightAirportCityId", flightBean.depCityId);
        requestParams.put("flightDestCityId", flightBean.arrCityId);

        // serviceEndTime is sent only when an end time was chosen; otherwise the key is left out.
        if (endDateBean != null) {
            String departDate = DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime());
            String endTime = departDate + " " + endDateBean.serverTime + ":00";
            requestParams.put("serviceEndTime", endTime);
        }

        // Compares the date strings as they are, so a flight that lands on its departure date goes
        // straight to submit or update.
        if (flightBean.depDate.equals(flightBean.arrDate)) {
            if (deelType == 0) {
                submitOrder(TYPE_PICKUP);
            } else {
                requestParams.put("orderNo", orderDetail.orderNo);
                updateOrder(TYPE_PICKUP);
            }
        } else {
            // Departure and arrival fall on different days: ask the user to confirm the pickup date
            View dialogRootView = LayoutInflater.from(SelfPickupOrderEditorActivity.this).inflate(R.layout.self_pickup_dialog_layout, null);
            final AlertDialog dialog = new AlertDialog.Builder(SelfPickupOrderEditorActivity.this)
                    .setView(dialogRootView)
                    .create();
            dialog.show();

            TextView messageText = dialogRootView.findViewById(R.id.self_pickup_dialog_message);
            String date = DateHelper.convertDatePattern("yyyy-MM-dd", "yyyy年M月d日", flightBean.arrDate);
            String msgStr = "请核对接机日期是否正确\n" + flightBean.flightNo + "抵达日期为" + date + "（目的地时间）";
            messageText.setText(msgStr);

            Button okButton = dialogRootView.findViewById(R.id.self_pickup_dialog_ok);
            String okStr = "正确！我将于" + DateHelper.convertDatePattern("yyyy-MM-dd", "yyyy年M月d日", flightBean.arrDate) + "接机";
            okButton.setText(okStr);

            Button cancelButton = dialogRootView.findViewById(R.id.self_pickup_dialog_cancel);
            String cancelStr = "取消重新填写";
            cancelButton.setText(cancelStr);

            // Confirming takes the same submit-or-update path as a same-day flight.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (deelType == 0) {
                        submitOrder(TYPE_PICKUP);
                    } else {
                        requestParams.put("orderNo", orderDetail.orderNo);
                        updateOrder(TYPE_PICKUP);
                    }
                }
            });
            // Cancel only closes the dialog. requestParams keeps the values just added, and
            // nothing is sent.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds four entries in order. The first is a title: the tag, an optional custom name, the
     * arrival airport, date and time. The second is a description: flight number, destination and
     * buildSummary(). The last two are the start and end times.
     */
    @Override
    protected List<String> getEventTags() {
        List<String> params = new ArrayList<>();
        String tagPickupStr = "[接机]";
        String customName = customNameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(customName)) {
            tagPickupStr = "[接机] " + customName;
        }
        String arrTime = tagPickupStr + " " + flightBean.arrAirport + " "
                + flightBean.arrDate + " " + flightBean.arrTime;
        params.add(arrTime);
        String flightNoTag = "航班号：" + flightBean.flightNo + " ";
        String destTag = "送达地点：" + destAddressEdit.getText().toString();
        params.add(flightNoTag + destTag + buildSummary());
        // A whole-day event runs from 00:00:00 to 23:59:59 on the arrival date. Otherwise it runs
        // from the arrival time to the chosen end.
        if (isWholeDay()) {
            params.add(flightBean.arrDate + " 00:00:00");
            params.add(flightBean.arrDate + " 23:59:59");
        } else {
            params.add(flightBean.arrDate + " " + flightBean.arrTime + ":00");
            // endDateBean is non-null here, because isWholeDay returned false.
            String endDate = DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime());
            String endTime = endDate + " " + endDateBean.serverTime + ":00";
            params.add(endTime);
        }

        return params;
    }

    /**
     * Choosing an end time needs a flight first, because validation and the conflict dialog
     * measure from the arrival time.
     */
    @Override
    protected boolean isEndTimeSelectable() {
        if (flightBean == null) {
            showAlert("请先填写航班信息");
            return false;
        }
        return true;
    }

    /**
     * Returns false while the arrival date or time is missing, and true when no end time is set.
     * Otherwise the arrival must come strictly before the end, so an arrival of 10:00 and an end
     * of 10:00 on the same day fails. A parse failure also returns false.
     */
    @Override
    protected boolean validateTimeRange() {
        if (null == flightBean || null == flightBean.arrDate || null == flightBean.arrTime) {
            return false;
        }
        if (endDateBean == null) {
            return true;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date flightDate = simpleDateFormat.parse(flightBean.arrDate + " " + flightBean.arrTime);
            Date endDate = simpleDateFormat.parse(formatDateRange(endDateBean));
            return flightDate.before(endDate);
        } catch (Exception exp) {

        }
        return false;
    }

    /**
     * The window starts at arrival. With no end date it ends 2*60*60*1000 = 7,200,000 ms later, so
     * an arrival at 22:30 gives 00:30 the next day. Both ends use the 12-hour "MM-dd hh:mm aaa"
     * pattern. The order is saved only from the positive button; on an exception the trace is
     * printed and no dialog appears.
     */
    @Override
    protected void showPrivilegeConfirm() {
        try {
            String startDate = flightBean.arrDate + " " + flightBean.arrTime + ":00";
            String startTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm aaa", startDate);
            String endDate = endDateBean == null ? DateHelper.formatWithPattern("yyyy-MM-dd HH:mm:ss", DateHelper.parseWithPattern("yyyy-MM-dd HH:mm:ss", startDate) + 2 * 60 * 60 * 1000) : DateHelper.formatWithPattern("yyyy-MM-dd", endDateBean.serviceDate.getTime()) + " " + endDateBean.serverTime + ":00";
            String endTime = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM-dd hh:mm aaa", endDate);

            String msg = "为了防止订单冲突，保存后我们将不再为你派发以下时间内服务的订单" + "\n" + "\n" + startTime + " - " + endTime;
            new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveOrder();
                }
            }).show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Whole-day exactly when no end date is chosen. The calendar sync, the event tags and the
     * toggle warning all share this test.
     */
    private boolean isWholeDay() {
        return endDateBean == null;
    }
}
