/*
 * Shows one self-entered order, found by an order number from the launching intent, and reloads it
 * from the server on every resume. Each response is stored in orderDetail and then shown as the
 * header, customer block, content for its type, remark and service tip. The click handlers, the
 * editor launch and the delete flow all read that stored object. Deleting asks for confirmation,
 * sends a removal request, then asks for calendar permissions; when write access is granted or
 * denied, it broadcasts a calendar-changed action and finishes. Each instance listens for that
 * same local action from onCreate to onDestroy and finishes when it arrives.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.SelfOrderDetail;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.RemoveOwnOrderRequest;
import app.request.SelfOrderDetailRequest;

import app.util.CalendarHelper;
import app.util.DateHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_own_order_detail)
public class OwnOrderDetailActivity extends BaseMessageHandlerActivity {

    /**
     * Extra key for the order number. An empty or missing value means onResume never sends a
     * detail request.
     */
    public static final String ORDER_NUM_KEY = "self_order_num";
    /**
     * Extra key for a flag. When it is true, the options menu is not inflated, so the edit action
     * is not offered.
     */
    public static final String EXPIRE_TIME_KEY = "is_expire_time";
    /**
     * Extra key under which openOrderEditor passes the whole loaded detail object to the editor
     * screens.
     */
    public static final String ORDER_DETAIL_KEY = "self_order_detail";
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.own_order_title)
    TextView orderTypeTitle;
    @ViewInject(R.id.own_order_title_underline)
    View orderTypeUnderline;
    @ViewInject(R.id.own_order_custom_layout)
    View customLayout;
    @ViewInject(R.id.own_order_custom_name)
    TextView customName;
    @ViewInject(R.id.own_order_detail_contact_type_layout)
    View contactTypeLayout;
    @ViewInject(R.id.own_order_detail_content)
    ViewGroup detailContent;
    @ViewInject(R.id.own_order_detail_remark_layout)
    View remarkLayout;
    @ViewInject(R.id.own_order_detail_remark)
    TextView remarkText;
    @ViewInject(R.id.own_order_detail_order_num)
    TextView orderNumText;
    @ViewInject(R.id.service_tip)
    TextView serviceTipText;

    /**
     * Null until the first detail response arrives; every show method and the phone and message
     * actions read it without a null check, so only the delete and edit paths are guarded.
     */
    SelfOrderDetail orderDetail;
    /**
     * This starts empty, but readIntentExtras overwrites it with getStringExtra, which can return
     * null. The isEmpty check in onResume covers both cases.
     */
    String orderNum = "";
    boolean isExpireTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before anything else uses orderNum or isExpireTime, such as onResume and
        // the options menu callbacks.
        readIntentExtras();
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers on the application-wide LocalBroadcastManager. The matching unregister in
        // onDestroy keeps the receiver from outliving this activity.
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra(ORDER_NUM_KEY);
            isExpireTime = intent.getBooleanExtra(EXPIRE_TIME_KEY, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means that coming back from an editor screen
        // fetches and shows the detail again.
        if (!TextUtils.isEmpty(orderNum)) {
            loadOrderDetail();
        }
    }

    private void loadOrderDetail() {
        SelfOrderDetailRequest request = new SelfOrderDetailRequest(orderNum);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // A response of any other type is ignored, so the previous detail and the views
                // stay as they were.
                if (response instanceof SelfOrderDetail) {
                    orderDetail = (SelfOrderDetail) response;
                    bindOrderDetail();
                }
            }
        }).send();
    }

    private void bindOrderDetail() {
        showOrderType();
        showUserInfo();
        showContentByType();
        showOrderRemark();
        showServiceTip();
    }

    private void showServiceTip() {
        // The whole body is wrapped in a try, so a failure in the preference lookup or in date
        // conversion is only logged.
        try {
            // No tip is shown unless both the start and the end time are present.
            if (TextUtils.isEmpty(orderDetail.serviceEndTime) || TextUtils.isEmpty(orderDetail.serviceTime)) {
                return;
            }
            String show = UserPreferences.getInstance(this).getString("user_show_privilege", "0");
            // The preference is compared with the string "true". The default "0", and any other
            // value, shows the fixed notice instead of the blocked time range.
            if (!"true".equals(show)) {
                serviceTipText.setVisibility(View.VISIBLE);
                serviceTipText.setText("请注意：我们不会对该订单所在的时间段进行服务时间冲突检查，你依然会持续接到该时间段派发的订单，请注意安排服务人员和车辆");
                return;
            }
            String serviceTime = "注意：为了防止订单冲突，我们将不再为你派发以下时间内服务的订单：";
            // Both times arrive as "yyyy-MM-dd HH:mm:ss" and are reformatted to month, day, hour
            // and minute with an AM/PM marker before being joined with " - ".
            serviceTime += DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm a", orderDetail.serviceTime);
            serviceTime += " - ";
            serviceTime += DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm a", orderDetail.serviceEndTime);
            serviceTipText.setVisibility(View.VISIBLE);
            serviceTipText.setText(serviceTime);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When isExpireTime is true, no menu is inflated, so onPrepareOptionsMenu skips the
        // common_menu lookup, which would otherwise find nothing.
        if (!isExpireTime) {
            getMenuInflater().inflate(R.menu.menu_layout, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!isExpireTime) {
            MenuItem commonMenuItem = menu.findItem(R.id.common_menu);
            commonMenuItem.setTitle("编辑");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no return after finish, so the same call still reaches the common_menu check
        // and the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.common_menu) {
            openOrderEditor();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOrderType() {
        orderTypeTitle.setText(orderDetail.orderTypeName);
        // Type codes 1 to 4 choose the underline color. Any other code leaves the underline's
        // current background unchanged.
        switch (orderDetail.orderType) {
            case 1:
                orderTypeUnderline.setBackgroundResource(R.color.order_info_toolbar_label_pickup);
                break;
            case 2:
                orderTypeUnderline.setBackgroundResource(R.color.order_info_toolbar_label_send);
                break;
            case 3:
                orderTypeUnderline.setBackgroundResource(R.color.order_info_toolbar_label_daily);
                break;
            case 4:
                orderTypeUnderline.setBackgroundResource(R.color.order_info_toolbar_label_rent);
                break;
        }
    }

    private void showContentByType() {
        // Types 1, 2 and 4 share the common layout and type 3 uses the daily layout. Any other
        // code leaves detailContent as it was.
        switch (orderDetail.orderType) {
            case 1:
            case 2:
            case 4:
                showCommonContent(orderDetail.orderType);
                break;
            case 3:
                showDailyContent();
                break;
        }
    }

    private void showDailyContent() {
        // Clearing first stops repeated loads from onResume from stacking one content view on top
        // of another.
        detailContent.removeAllViews();
        View contentView = LayoutInflater.from(this).inflate(R.layout.own_order_detail_daily_content, null);
        detailContent.addView(contentView);

        TextView daysView = (TextView) contentView.findViewById(R.id.daily_order_detail_days);
        TextView cityView = (TextView) contentView.findViewById(R.id.daily_order_detail_city);
        TextView startAddressView = (TextView) contentView.findViewById(R.id.daily_order_detail_start_address);
        TextView orderTimeView = (TextView) contentView.findViewById(R.id.daily_order_detail_order_time);
        TextView orderEndTimeView = (TextView) contentView.findViewById(R.id.daily_order_detail_order_end_time);

        cityView.setText(orderDetail.serviceCityName);
        // The start address row is hidden when the field is empty; otherwise it is filled and
        // shown again.
        if (TextUtils.isEmpty(orderDetail.startAddress)) {
            startAddressView.setVisibility(View.GONE);
        } else {
            startAddressView.setText(orderDetail.startAddress);
            startAddressView.setVisibility(View.VISIBLE);
        }
        String startText = "开始：" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EEE HH:mm a", orderDetail.serviceTime);
        String endText = "结束：" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EEE HH:mm a", orderDetail.serviceEndTime);
        orderTimeView.setText(startText);
        orderEndTimeView.setText(endText);

        // The two date-only strings are joined with ":" and passed as one string to
        // getDateWithoutYear. The day count beside it comes from the server's totalDays field, not
        // from this range.
        String daysStr = DateHelper.getDateWithoutYear(DateHelper.toDateOnly(orderDetail.serviceTime) + ":" +
                DateHelper.toDateOnly(orderDetail.serviceEndTime));
        daysView.setText(daysStr + " (" + orderDetail.totalDays + "天)");
    }

    private void showCommonContent(int orderType) {
        // Cleared for the same reason as the daily layout, so that each reload replaces the
        // content view.
        detailContent.removeAllViews();
        View contentView = LayoutInflater.from(this).inflate(R.layout.own_order_detail_common_layout, null);
        detailContent.addView(contentView);

        TextView timeView = (TextView) contentView.findViewById(R.id.common_order_detail_time);
        TextView endTimeView = (TextView) contentView.findViewById(R.id.common_order_detail_end_time);
        TextView startAddressView = (TextView) contentView.findViewById(R.id.common_order_detail_start_address);
        TextView destAddressView = (TextView) contentView.findViewById(R.id.common_order_detail_dest_address);
        View pickupLayout = contentView.findViewById(R.id.common_order_detail_pickup_layout);
        TextView flightNoView = (TextView) contentView.findViewById(R.id.common_order_detail_pickup_flight_no);
        TextView flightTimeView = (TextView) contentView.findViewById(R.id.common_order_detail_pickup_flight_time);

        // For pickup (type 1), the start is the flight destination city plus its name, and the
        // flight number and expected arrival time are shown. Type 2 ends at the airport city and
        // name. Type 4 uses the plain start and destination addresses.
        if (orderType == 1) {//接机
            pickupLayout.setVisibility(View.VISIBLE);
            startAddressView.setText(orderDetail.flightDestCityName + orderDetail.flightDestName);
            destAddressView.setText(orderDetail.destAddress);
            flightNoView.setText("接机航班：" + orderDetail.flightNo);
            // The arrival time uses "M月d日 HH:mm", which has no leading zeros and no AM/PM marker,
            // unlike the start and end lines.
            String flightTimeStr = "预计" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "M月d日 HH:mm", orderDetail.flightArriveTime) + "到达";
            flightTimeView.setText(flightTimeStr);
        } else {
            pickupLayout.setVisibility(View.GONE);
            startAddressView.setText(orderDetail.startAddress);
            if (orderType == 2) {
                destAddressView.setText(orderDetail.flightAirportCityName + orderDetail.flightAirportName);
            } else {
                destAddressView.setText(orderDetail.destAddress);
            }
        }
        String startText = "开始：" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EEE HH:mm a", orderDetail.serviceTime);
        String endText = "结束：" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 EEE HH:mm a", orderDetail.serviceEndTime);
        timeView.setText(startText);
        endTimeView.setText(endText);
    }

    private void showUserInfo() {
        // The customer block is hidden only when both name and mobile are empty. The phone/message
        // row needs a mobile, and a missing name falls back to the fixed label "客人".
        if (TextUtils.isEmpty(orderDetail.userName) && TextUtils.isEmpty(orderDetail.userMobile)) {
            customLayout.setVisibility(View.GONE);
        } else {
            customLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderDetail.userMobile)) {
                contactTypeLayout.setVisibility(View.GONE);
            } else {
                contactTypeLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(orderDetail.userName)) {
                customName.setText("客人");
            } else {
                customName.setText(orderDetail.userName);
            }
        }
    }

    private void showOrderRemark() {
        // The order number is always set, even when the remark section is hidden.
        orderNumText.setText(orderDetail.orderNo);
        if (TextUtils.isEmpty(orderDetail.userRemark)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(orderDetail.userRemark);
        }
    }

    /**
     * xUtils binds the delete button, the phone row and the message row to this one handler.
     */
    @Event({R.id.own_order_delete, R.id.own_order_detail_phone, R.id.own_order_detail_message})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.own_order_detail_phone:
                // The area code and mobile are joined with no separator. ACTION_DIAL opens the
                // dialer with the number filled in, without placing the call.
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.userAreaCode + orderDetail.userMobile));
                startActivity(it);
                break;
            case R.id.own_order_delete:
                deleteOrder();
                break;
            case R.id.own_order_detail_message:
                Intent it2 = new Intent(Intent.ACTION_SENDTO);
                // The SMS intent uses the same combined number, passed as a smsto: URI to
                // ACTION_SENDTO.
                it2.setData(Uri.parse("smsto:" + orderDetail.userAreaCode + orderDetail.userMobile));
                startActivity(it2);
                break;
        }
    }

    private void openOrderEditor() {
        // Editing is ignored until the first detail response has arrived, because the editor needs
        // the loaded object.
        if (orderDetail == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ORDER_DETAIL_KEY, orderDetail);
        // Each type code from 1 to 4 picks its own editor screen, using the same codes as
        // showOrderType.
        switch (orderDetail.orderType) {
            case 1:
                intent.setClass(this, SelfPickupOrderEditorActivity.class);
                break;
            case 2:
                intent.setClass(this, SelfTransferOrderEditorActivity.class);
                break;
            case 3:
                intent.setClass(this, SelfDailyOrderEditorActivity.class);
                break;
            case 4:
                intent.setClass(this, SelfSingleOrderEditorActivity.class);
                break;
        }
        startActivity(intent);
    }

    private void registerFinishReceiver() {
        // This is the same action string that notifyCalendarChanged sends, so this activity's own
        // delete also reaches its receiver.
        IntentFilter intentFilter = new IntentFilter("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(finishReceiver, intentFilter);
    }

    private void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(finishReceiver);
    }

    /**
     * Finishes on any calendar-changed broadcast, whether it comes from this screen or another
     * one.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 删除订单
     */
    protected void deleteOrder() {
        // Delete does nothing until the detail has loaded, because the request needs
        // orderDetail.orderNo.
        if (orderDetail == null) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage("确定要删除此行程吗？")
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The server request uses orderNo from the response, while the calendar cleanup
                // later uses orderNum from the intent.
                RemoveOwnOrderRequest request = new RemoveOwnOrderRequest(orderDetail.orderNo);
                new ApiRequest(OwnOrderDetailActivity.this, request,
                        new ErrorHandlingCallback(OwnOrderDetailActivity.this) {
                            @Override
                            public void onResponse(Object response) {
                                // Calendar cleanup starts only after a successful response. Only
                                // onResponse is overridden, so on failure nothing in this class
                                // runs and the screen stays open.
                                requestCalendarPermission();
                            }
                        }).send();
            }
        }).show();
    }

    /**
     * 检查日历权限后移除日历中的行程
     */
    protected void requestCalendarPermission() {
        // Asks for both calendar permissions. Each callback acts only when the reported permission
        // is WRITE_CALENDAR, so a result for READ_CALENDAR alone changes nothing.
        PermissionUtils.getPermissions(this, (permission, rationale) -> {
            onCalendarPermissionGranted(permission, rationale);
        }, (permission, rationale) -> {
            onCalendarPermissionDenied(permission, rationale);
        }, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
    }

    private void onCalendarPermissionGranted(String permission, String rationale) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            // With write access granted, the calendar entry is removed before the broadcast and
            // finish.
            finishAfterDelete();
        }
    }

    private void onCalendarPermissionDenied(String permission, String rationale) {
        if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            // When write access is denied, the calendar entry is left in place, but listeners are
            // still told and the screen still closes.
            finishAfterCalendarDenied();
        }
    }

    private void notifyCalendarChanged() {
        Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
    }

    protected void deleteCalendarEvent(String orderNum) {
        try {
            // Calendar entries are looked up as "event_" plus the order number. Any exception is
            // only logged, so the broadcast and finish that follow still run.
            CalendarHelper.deleteCalendarEvent(this, "event_" + orderNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAfterDelete() {
        deleteCalendarEvent(orderNum);
        // The broadcast also reaches this activity's own receiver, which calls finish. The
        // explicit finish below closes the screen without waiting for that delivery.
        notifyCalendarChanged();
        finish();
    }

    public void finishAfterCalendarDenied() {
        notifyCalendarChanged();
        finish();
    }
}
