/*
 * Shows one order to the guide working it and moves that order through its service steps. Each
 * load, on resume or through refreshData, fetches the order and then redraws the notice, latest
 * track, assessment, prices, unread chat count and grain from the order's status. The action
 * button first asks for fine location under request code 4. Once that is granted, a confirm dialog
 * sends the request for the current status: arrived, guest received, service complete or cost
 * confirmed. A two-second tip dialog then reloads the order. The loaded order, the unit prices and
 * the extras are shared fields, so handlers that read order assume a load has already succeeded.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.AssessmentTag;
import com.evnevex.guide.data.entity.AssessmentType;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.Notice;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderTrack;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import preference.UserPreferences;

import app.request.LeaveConfirmRequest;
import app.request.GuideArriveRequest;
import app.request.CompleteOrderRequest;
import app.request.ConfirmCostRequest;
import app.request.ReceiveGuestRequest;
import app.request.OrderDetailRequest;
import request.OrderPriceRequest;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;

import app.data.DayPriceManager;
import app.util.DateHelper;
import app.util.WechatShare;
import com.evnevex.guide.data.entity.AddPrice;
import com.evnevex.tools.Logger;
import util.ExtrasDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the base order screen's hooks with this layout's views and drives the guide-side status
 * actions.
 */
public class WorkOrderInfoActivity extends OrderInfoActivity {

    /**
     * Intent extra holding a message that is shown in a blocking dialog after each successful
     * load. Dismissing the dialog reports the order through LeaveConfirmRequest.
     */
    public static final String ORDER_ALERT_KEY = "order_alert";

    @Override
    Context getHostContext() {
        return this;
    }

    @Override
    public void refreshData() {
        // Reloads the order from the server. The same load also runs on every onResume.
        loadOrder();
    }

    /** The base switches the map and stroke views; this screen has no tabs of its own. */
    @Override
    public void setTab(int index) {
    }

    @ViewInject(R.id.work_order_info_assess_layout)
    LinearLayout assessLayout;
    @ViewInject(R.id.work_order_info_assess_no_layout)
    LinearLayout assessNoLayout;
    @ViewInject(R.id.work_order_info_assess_has_layout)
    LinearLayout assessHasLayout;
    @ViewInject(R.id.moving_star_bar1)
    RatingBar movingStarBar;
    @ViewInject(R.id.work_order_info_assess_tip)
    TextView assessTip;
    @ViewInject(R.id.work_order_info_assess_content)
    TextView assessContent;
    @ViewInject(R.id.work_order_info_assess_tags)
    AutoNextLineLinearlayout assessTags;
    @ViewInject(R.id.wait_order_do_layout)
    LinearLayout doLayout;
    @ViewInject(R.id.wait_order_do_yes)
    RelativeLayout doYesLayout;

    /**
     * Of these view hooks, only getActionLayout returns a view, the action button; the others
     * answer null to the base class.
     */
    LinearLayout getExtraLayout() {
        return null;
    }

    TextView getTipView() {
        return null;
    }

    RelativeLayout getSecondaryLayout() {
        return null;
    }

    RelativeLayout getActionLayout() {
        return doYesLayout;
    }

    TextView getActionText() {
        return null;
    }

    int[] getTabIds() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected into the inflated tree before super.onCreate. That way fields such as
        // doYesLayout, which getActionLayout hands out, are already set if the base onCreate asks
        // for them.
        contentView = View.inflate(this, R.layout.activity_work_order_info, null);
        ViewUtils.inject(this, contentView);
        super.onCreate(savedInstanceState);

        setContentView(contentView);

        // Passes the launch extras to ExtrasDispatcher once the content view is in place.
        ExtrasDispatcher.getInstance().dispatch(this, getIntent().getExtras());
    }

    @OnClick({R.id.wait_order_do_yes, R.id.work_order_info_call, R.id.wait_order_guide_layout,
            R.id.order_info_5start_close, R.id.order_info_finish_close, R.id.order_info_finish_share,
            R.id.order_info_reward_layout, R.id.order_info_tips_btn, R.id.work_order_info_info,
            R.id.work_order_info_chat, R.id.work_order_info_afterprice, R.id.work_order_info_tip_label,
            R.id.work_order_info_moveing_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action button does not act directly. It asks for location first, and the status
            // action runs from the grant callback.
            case R.id.wait_order_do_yes:
                requestLocationPermission();
                break;
            case R.id.wait_order_guide_layout:
                guideLayout.setVisibility(View.GONE);
                // Storing false keeps the guide overlay hidden on later loads in the arrived
                // state.
                UserPreferences.getInstance(WorkOrderInfoActivity.this).putBoolean("showGuide", false);
                break;
            case R.id.order_info_5start_close:
                fiveStarLayout.setVisibility(View.GONE);
                break;
            case R.id.order_info_finish_close:
                finishLayout.setVisibility(View.GONE);
                break;
            case R.id.order_info_finish_share:
                shareOrderFinish();
                break;
            case R.id.order_info_reward_layout:
                // The reward row shares only when the order is completed or awaiting evaluation;
                // in any other state the tap just reaches super.onClick.
                if (order.getOrderStatus() == OrderState.NOT_EVALUATED || order.getOrderStatus() == OrderState.COMPLETE) {
                    shareOrderFinish();
                }
                break;
            case R.id.order_info_tips_btn:
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.work_order_info_chat:
                startChat();
                break;
            case R.id.work_order_info_call:
                showCallDialog();
                break;
            case R.id.work_order_info_afterprice:
                // Types 3 and 6 open OrderMoneyAddActivity with the distance [0], time [1] and day
                // [2] unit prices. Types 1, 2 and 4 open OrderMoneyAdd2Activity with [3]. Any
                // other type opens nothing.
                String orderType = extras.getString("order_type");
                Intent intent = new Intent();
                if (orderType.equals("3") || orderType.equals("6")) {
                    intent.setClass(this, OrderMoneyAddActivity.class);
                    intent.putExtra("order_no", order.getOrderNo());
                    intent.putExtra("order_type", orderType);
                    intent.putExtra("start_time", order.getServiceTime());
                    intent.putExtra("end_time", order.getServiceEndTime());
                    // unitPrices stays null until loadUnitPrices answers, and until then this tap
                    // starts no screen.
                    if (unitPrices != null) {
                        intent.putExtra("unit_tme_price", unitPrices[1]);
                        intent.putExtra("unit_distance_price", unitPrices[0]);
                        intent.putExtra("unit_day_price", unitPrices[2]);
                        startActivity(intent);
                    }
                } else if (orderType.equals("1")
                        || orderType.equals("2") || orderType.equals("4")) {
                    intent.setClass(this, OrderMoneyAdd2Activity.class);
                    intent.putExtra("order_no", order.getOrderNo());
                    intent.putExtra("order_type", orderType);
                    if (unitPrices != null) {
                        intent.putExtra("unitTimePrice", unitPrices[3]);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.work_order_info_info:
                tipLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.work_order_info_tip_label:
                // Opens the linked order, whose number is the second ';'-separated part of the
                // serial tip; for example "x;A12" gives A12. A pickup links to a send order and
                // anything else links to a pickup. This screen then finishes, so only the linked
                // order stays open.
                Intent toInfo = new Intent(WorkOrderInfoActivity.this, WorkOrderInfoActivity.class);
                toInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (order.getSerialOrderTip() != null) {
                    String[] order_arr = order.getSerialOrderTip().split(";");
                    // With fewer than two parts there is no linked number, and the tap does
                    // nothing.
                    if (order_arr.length > 1) {
                        toInfo.putExtra("order_no", order_arr[1]);
                        if (order.getOrderType() == OrderType.PICKUP) {
                            toInfo.putExtra("order_type", OrderType.SEND.getCode());
                        } else {
                            toInfo.putExtra("order_type", OrderType.PICKUP.getCode());
                        }
                        startActivity(toInfo);
                        finish();
                    }
                }
                break;
            case R.id.work_order_info_moveing_layout:
                Intent movingIntent = new Intent(WorkOrderInfoActivity.this, MovingActivity.class);
                // MovingActivity loads the order's tracks by its number.
                movingIntent.putExtra(MovingActivity.KEY_ORDER_NO, order.getOrderNo());
                startActivity(movingIntent);
                break;
        }
        // Runs for every id after the local case, so the base class also gets to handle the click.
        super.onClick(v);
    }

    /**
     * Chooses the tipped or the no-tip share content from the comment reward, parsed from its
     * string form. An empty string counts as 0, so "5" selects tipped and "" selects no-tip.
     */
    private void shareOrderFinish() {
        String title;
        String desc;
        int iconRes;
        String shareUrl;
        Double reward = 0.0;
        if (!TextUtils.isEmpty(order.getPriceCommentReward())) {
            reward = Double.parseDouble(order.getPriceCommentReward());
        }
        if (reward > 0) {
            title = getString(R.string.share_order_finish_tiped_title);
            desc = getString(R.string.share_order_finish_tiped_content);
            iconRes = R.mipmap.share_order_tiped;
            shareUrl = "https://act.orders.example/h5/cactivity/reward/tiped.html";
        } else {
            title = getString(R.string.share_order_finish_notip_title);
            desc = getString(R.string.share_order_finish_notip_content);
            iconRes = R.mipmap.share_order_notip;
            shareUrl = "https://act.orders.example/h5/cactivity/reward/nontip.html";
        }
        WechatShare.getInstance(this).shareResource(this, iconRes, title, desc, shareUrl);
    }

    private void requestLocationPermission() {
        // Request code 4 ties this request to the @PermissionGrant(4) and @PermissionDenied(4)
        // methods, which the generated proxy calls.
        MPermissions.requestPermissions(this, 4, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionGrant(4)
    public void showActionDialog() {
        // The fallback title and single menu entry remain only if buildActionInfo yields null. The
        // menu items are display-only because setItems has no listener; only the positive button
        // acts.
        Object[] actionInfo = buildActionInfo();
        String title = getString(R.string.tips);
        String[] menu = new String[]{getString(R.string.order_info_work_do_msg)};
        if (actionInfo != null) {
            title = (String) actionInfo[0];
            menu = (String[]) actionInfo[1];
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(menu, null)
                .setNegativeButton(getString(R.string.order_info_submit_cancel), null)
                .setPositiveButton(getString(R.string.order_info_submit_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performStatusAction();
                    }
                })
                .show();
    }

    @PermissionDenied(4)
    public void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the guide must either retry or exit the whole app.
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
        mBuilder.setCancelable(false);
        mBuilder.setTitle(R.string.grant_fail_title);
        // After a denial this check is false when the system will no longer prompt, so that branch
        // offers no retry button, only exit.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 点了永不询问
            mBuilder.setMessage(R.string.grant_fail_phone1);
        } else {
            // 点了拒绝
            mBuilder.setMessage(R.string.grant_fail_location);
            mBuilder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestLocationPermission();
                }
            });
        }
        mBuilder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HBCApplication.getInstance().exitApp();
            }
        });
        mBuilder.show();
    }

    /**
     * Returns a pair of a title String and a String[] menu from OrderActionMenus, keyed "2" to "5"
     * for the four actionable statuses. Any other status gets an empty title and an empty menu, so
     * the dialog shows no items.
     */
    private Object[] buildActionInfo() {
        Object[] actionInfo = null;
        switch (order.getOrderStatus()) {
            case GET:
                actionInfo = OrderActionMenus.get("2");
                break;
            case ARRIVED:
                actionInfo = OrderActionMenus.get("3");
                break;
            case PICKED_UP:
                actionInfo = OrderActionMenus.get("4");
                break;
            case STROKE_END:
                actionInfo = OrderActionMenus.get("5");
                break;
            default:
                actionInfo = new Object[]{"", new String[]{}};
                break;
        }
        return actionInfo;
    }

    @ViewInject(R.id.wait_order_do_yes_txt)
    TextView doYesText;
    @ViewInject(R.id.work_order_info_chat_number)
    TextView chatNumber;
    @ViewInject(R.id.work_order_info_call)
    TextView callText;
    @ViewInject(R.id.work_order_info_afterprice)
    TextView afterPrice;
    @ViewInject(R.id.work_order_info_info)
    TextView infoText;
    @ViewInject(R.id.wait_order_addprice_layout)
    LinearLayout addPriceLayout;
    @ViewInject(R.id.wait_order_addprice_order_price_label)
    TextView addPriceLabel;
    @ViewInject(R.id.wait_order_addprice_order_price)
    TextView orderPrice;
    @ViewInject(R.id.wait_order_addprice_order_addprice)
    TextView addPrice;
    @ViewInject(R.id.wait_order_addprice_order_sumprice)
    TextView sumPrice;
    @ViewInject(R.id.wait_order_tip_layout)
    LinearLayout tipLayout;
    @ViewInject(R.id.order_info_notice_title)
    TextView noticeTitle;
    @ViewInject(R.id.order_info_notice_content)
    TextView noticeContent;
    @ViewInject(R.id.wait_order_guide_layout)
    RelativeLayout guideLayout;
    @ViewInject(R.id.wait_order_finish_layout)
    RelativeLayout finishLayout;
    @ViewInject(R.id.order_info_finish_price)
    TextView finishPrice;
    @ViewInject(R.id.order_info_finish_comment)
    TextView finishComment;
    @ViewInject(R.id.order_info_finish_reward)
    TextView finishReward;
    @ViewInject(R.id.order_info_finish_tips)
    TextView finishTips;
    @ViewInject(R.id.order_info_finish_qrcode)
    ImageView finishQrcode;
    @ViewInject(R.id.wait_order_5star_layout)
    RelativeLayout fiveStarLayout;
    @ViewInject(R.id.order_info_5start_tips)
    TextView fiveStarTips;

    /**
     * Looks up the notice by a status key "1" to "4" plus the order-type code; other statuses
     * return null.
     */
    private Notice getStatusNotice() {
        Notice notice = null;
        switch (order.getOrderStatus()) {
            case GET:
                notice = NoticeStore.get("1", order.getOrderType().getCode());
                break;
            case ARRIVED:
                notice = NoticeStore.get("2", order.getOrderType().getCode());
                break;
            case PICKED_UP:
                notice = NoticeStore.get("3", order.getOrderType().getCode());
                break;
            case STROKE_END:
                notice = NoticeStore.get("4", order.getOrderType().getCode());
                break;
            default:
                break;
        }
        return notice;
    }

    private void showNoticeAndTip() {
        Notice notice = getStatusNotice();
        // With no notice, the title and content views keep whatever they showed last.
        if (notice != null) {
            noticeTitle.setText(notice.getTitle());
            noticeContent.setText(notice.getContent());
        }
        // The tip record is keyed by user id, order number and status code. It is marked right
        // after the panel opens, so the store can report it as shown on the next load in the same
        // status.
        boolean show = TipRecordStore.shouldShow(UserPreferences.getInstance(this).getString("userid", ""), order.getOrderNo(), order.getOrderStatus().getCode());
        if (show) {
            tipLayout.setVisibility(View.VISIBLE);
            TipRecordStore.markShown(UserPreferences.getInstance(this).getString("userid", ""), order.getOrderNo(), order.getOrderStatus().getCode());
        }
    }

    private void startChat() {
        // The chat extra is a hand-built, single-quoted JSON string. Quotes and backslashes inside
        // the user id, avatar or name are escaped so they keep its structure.
        String chatJson = "{" +
                "'isChat':'true','userId':" + "'" + escapeChatValue(order.getUserId()) + "'," + "'userAvatar':" + "'" + escapeChatValue(order.getUserAvatar()) + "'," + "'title':" + "'" + escapeChatValue(order.getUsername()) + "'," + "'targetType':'2'" +
                "}";
        // The peer id is the order user's id prefixed with "Y", and the built JSON is passed as
        // the third argument.
        RongIM.getInstance().startPrivateChat(this, "Y" + order.getUserId(), chatJson);
    }

    /**
     * Backslashes are doubled before quotes are escaped, so an inserted escape is not doubled
     * again: O'Neil becomes O\'Neil and a\b becomes a\\b. A null value becomes the text null.
     */
    private String escapeChatValue(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    private void showCallDialog() {
        if (order == null) {
            return;
        }
        // Users come first, then customers, and each mobile becomes one entry. If there are no
        // entries at all, a toast replaces the dialog.
        final List<Map<String, String>> callList = buildCallList(order.getUsers(), order.getCustomers());
        if (callList != null && callList.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.order_info_call_title)
                    .setItems(toNameArray(callList), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the dialer with the chosen number rather than placing the
                            // call.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callList.get(which).get("value"))));
                        }
                    })
                    .setNegativeButton(R.string.order_info_call_cancel, null)
                    .show();
        } else {
            Toast.makeText(this, R.string.order_info_call_nomal, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog labels in list order, so a tapped index maps straight back to the same
     * entry in callList.
     */
    private String[] toNameArray(List<Map<String, String>> list) {
        String[] callWays = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            callWays[i] = list.get(i).get("name");
        }
        return callWays;
    }

    /**
     * Flattens every contact mobile from both lists into maps holding a dial value and a display
     * name. The two lists differ only in the name format, call_info1 versus call_info2. An area
     * code of 44 without a plus becomes +44, giving the value "+44 5551234".
     */
    private List<Map<String, String>> buildCallList(List<Customer> contact, List<Customer> bookArer) {
        Map<String, String> callMap;
        List<Map<String, String>> moreList = new ArrayList<>();
        if (contact != null && contact.size() > 0) {
            for (Customer customer : contact) {
                List<UserMobile> userMobileList = customer.getContactMobiles();
                if (userMobileList != null && userMobileList.size() > 0) {
                    for (UserMobile item : userMobileList) {
                        callMap = new HashMap<>();
                        String areaCode = item.getUserAreaCode();
                        if (!areaCode.startsWith("+")) {
                            areaCode = "+" + areaCode;
                        }
                        callMap.put("value", (areaCode + " " + item.getUserMobile()));
                        callMap.put("name", String.format(getString(R.string.order_info_call_info1), areaCode, item.getUserMobile()));
                        moreList.add(callMap);
                    }
                }
            }
        }
        if (bookArer != null && bookArer.size() > 0) {
            for (Customer cst : bookArer) {
                List<UserMobile> userMobileList = cst.getContactMobiles();
                if (userMobileList != null && userMobileList.size() > 0) {
                    for (UserMobile item : userMobileList) {
                        callMap = new HashMap<>();
                        String areaCode = item.getUserAreaCode();
                        if (!areaCode.startsWith("+")) {
                            areaCode = "+" + areaCode;
                        }
                        callMap.put("value", (areaCode + " " + item.getUserMobile()));
                        callMap.put("name", String.format(getString(R.string.order_info_call_info2), areaCode, item.getUserMobile()));
                        moreList.add(callMap);
                    }
                }
            }
        }
        return moreList;
    }

    /**
     * Sends the request that matches the current status, using the order number from the extras
     * rather than from the loaded order. Statuses outside the four actionable ones do nothing.
     */
    private void performStatusAction() {
        switch (order.getOrderStatus()) {
            case GET:
                confirmArrival(extras.getString("order_no"), MainActivity.getGuideId());
                break;
            case ARRIVED:
                confirmReceive(extras.getString("order_no"), MainActivity.getGuideId());
                break;
            case PICKED_UP:
                confirmComplete(extras.getString("order_no"), MainActivity.getGuideId());
                break;
            case STROKE_END:
                confirmCost(extras.getString("order_no"), buildPriceText());
                break;
        }
    }

    /**
     * Each success replaces order and redraws the screen. This is the refresh path used by
     * onResume, refreshData and every tip dialog.
     */
    private void loadOrder() {
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(extras.getString("order_no"));
        new RequestTask(this, orderDetailRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object result) {
                order = (Order) result;
                // Status codes below 6 get the notice and tip, and codes below 7 also load the
                // unit prices for the extra-charge screens.
                if (order.getOrderStatus().getCode() < 6) {
                    showNoticeAndTip();
                }
                refreshAllViews();
                updateViewByStatus();
                updateUnreadCount();
                updateGuideGrain();
                if (order.getOrderStatus().getCode() < 7) {
                    loadUnitPrices();
                }
                // Runs after each successful load, so the alert reappears on every reload while
                // the extra is present.
                showOrderAlert();
            }
        }).send();
    }

    /**
     * Hides the assessment first, then sets the action row, extra-charge button and overlays for
     * the status. The type check at the end overrides every status, so LINENT orders never show
     * the extra-charge button.
     */
    private void updateViewByStatus() {
        showLatestTrack();
        assessLayout.setVisibility(View.GONE);
        switch (order.getOrderStatus()) {
            case GET:
                // If the formatted countdown to service contains the day unit, the button shows
                // that countdown and is selected and unclickable. Otherwise it becomes the
                // clickable arrival button.
                String time = DateHelper.formatDurationSeconds(String.valueOf(order.getServiceTimeDown()));
                if (time.contains(getString(R.string.day))) {
                    doLayout.setVisibility(View.VISIBLE);
                    afterPrice.setVisibility(View.GONE);
                    doYesText.setText(String.format(getString(R.string.services_starting), time));
                    doYesLayout.setClickable(false);
                    doYesLayout.setSelected(true);
                } else {
                    doLayout.setVisibility(View.VISIBLE);
                    doYesText.setText(R.string.i_have_arrived);
                    doYesLayout.setClickable(true);
                    doYesLayout.setSelected(false);
                    afterPrice.setVisibility(View.GONE);
                }
                break;
            case ARRIVED:
                doLayout.setVisibility(View.VISIBLE);
                doYesText.setText(R.string.received_guest);
                afterPrice.setVisibility(View.VISIBLE);
                if (UserPreferences.getInstance(this).getBoolean("showGuide", true)) {
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
                break;
            case PICKED_UP:
                doLayout.setVisibility(View.VISIBLE);
                doYesText.setText(R.string.service_end);
                afterPrice.setVisibility(View.VISIBLE);
                break;
            case STROKE_END:
                // Cost confirmation also hides the info button and shows the guide price together
                // with the locally stored extras.
                doLayout.setVisibility(View.VISIBLE);
                doYesText.setText(R.string.price_sure);
                infoText.setVisibility(View.GONE);
                afterPrice.setVisibility(View.VISIBLE);
                showGuidePrice();
                break;
            case NOT_EVALUATED:
                // Awaiting evaluation and completed both drop the action row, extra charges, info
                // and call button. Only completed fills in the assessment and may show the
                // five-star panel.
                doLayout.setVisibility(View.GONE);
                addPriceLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                afterPrice.setVisibility(View.GONE);
                callText.setVisibility(View.GONE);
                showAssessment(false);
                showOverPrice();
                break;
            case COMPLETE:
                doLayout.setVisibility(View.GONE);
                assessLayout.setVisibility(View.VISIBLE);
                addPriceLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                afterPrice.setVisibility(View.GONE);
                callText.setVisibility(View.GONE);
                showAssessment(true);
                showOverPrice();
                // The five-star panel is considered only for a completed order whose total score
                // is exactly 5.
                if (order.getTotalScore() == 5) {
                    showFiveStarTips();
                }
                break;
            // Cancelled leaves the extra-charge button as it was set before and hides the action
            // row, price row, call and info.
            case CANCELLED:
                doLayout.setVisibility(View.GONE);
                addPriceLayout.setVisibility(View.GONE);
                callText.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                hideCancelledViews();
                break;
            case COMPLAINT:
                doLayout.setVisibility(View.GONE);
                callText.setVisibility(View.GONE);
                break;
        }
        if (order.getOrderType() == OrderType.LINENT) {
            afterPrice.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled order hides these four shared views held by OrderInfoViews.
     */
    private void hideCancelledViews() {
        OrderInfoViews.cancelHiddenView.setVisibility(View.GONE);
        OrderInfoViews.cancelHiddenLayout.setVisibility(View.GONE);
        OrderInfoViews.cancelHiddenPanel.setVisibility(View.GONE);
        OrderInfoViews.cancelHiddenRow.setVisibility(View.GONE);
    }

    /**
     * True fills in the rating, tip text and tags; false shows the not-yet-assessed layout. The
     * assessment layout becomes visible in both cases.
     */
    private void showAssessment(Boolean isShow) {
        assessLayout.setVisibility(View.VISIBLE);
        if (isShow) {
            assessHasLayout.setVisibility(View.VISIBLE);
            assessNoLayout.setVisibility(View.GONE);
            movingStarBar.setRating(order.getTotalScore());
            String assess = order.getAssessment();
            String tip = AssessmentType.getValueStr(order.getTotalScore().intValue());
            assessTip.setText(tip);
            // An empty written assessment falls back to the score's tip text, so that
            // AssessmentType label then appears in both the tip and the content.
            assess = TextUtils.isEmpty(assess) ? tip : assess;
            assessContent.setText(assess);
            List<AssessmentTag> tags = order.getAssessmentTags();
            // Tags are cleared before they are added, so repeated loads do not stack duplicates.
            assessTags.removeAllViews();
            if (tags != null && tags.size() > 0) {
                for (AssessmentTag tag : tags) {
                    View tagView = View.inflate(this, R.layout.evaluate_item_tag, null);
                    ((TextView) tagView.findViewById(R.id.evaluate_item_tag_txt)).setText(tag.getName());
                    assessTags.addView(tagView);
                }
            }
        } else {
            assessNoLayout.setVisibility(View.VISIBLE);
            assessHasLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unit prices from loadUnitPrices, null until that request succeeds. The extra-charge click
     * reads [0] as distance, [1] as time and [2] as day, and passes [3] as the time price for the
     * second screen.
     */
    String[] unitPrices;

    /** The unit prices the extra-charge screens show (distance, time, day, ...). */
    public String[] getUnitPrice() {
        return unitPrices;
    }

    /** Dials a contact's number from the contact rows. */
    public void callPhone(String phone, int type) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The total is the guide price plus the locally stored extra price.
     */
    private void showGuidePrice() {
        addPriceLayout.setVisibility(View.VISIBLE);
        addPriceLabel.setText(getOrderTypeLabel());
        Double guidePrice = order.getPriceGuide();
        orderPrice.setText(guidePrice + getString(R.string.order_money_price_label) + getDaysSuffix());
        // Extra prices are stored locally per user id and order number. For example, a guide price
        // of 200.0 with 50.0 added shows 250.0 as the sum, and type 3 also appends the days suffix
        // to the order price.
        Double orderAddPrice = DayPriceManager.getTotalPrice(UserPreferences.getInstance(WorkOrderInfoActivity.this).getString("userid", ""), extras.getString("order_no"));
        addPrice.setText(orderAddPrice + getString(R.string.order_money_price_label));
        sumPrice.setText((orderAddPrice + guidePrice) + getString(R.string.order_money_price_label));
    }

    private void showOverPrice() {
        String overPrice = order.getOverPrice();
        // An empty overprice or a zero such as "0" or "0.0" hides the row.
        if (TextUtils.isEmpty(overPrice) || overPrice.matches("0+(\\.0*)?")) {
            OrderInfoViews.overPriceLayout.setVisibility(View.GONE);
        } else {
            OrderInfoViews.overPriceLayout.setVisibility(View.VISIBLE);
            OrderInfoViews.overPriceText.setText(overPrice + getString(R.string.order_money_price_label));
        }
    }

    @ViewInject(R.id.work_order_info_moveing_layout)
    RelativeLayout movingLayout;
    @ViewInject(R.id.work_order_info_moveing_title)
    TextView movingTitle;
    @ViewInject(R.id.work_order_info_moveing_time)
    TextView movingTime;
    @ViewInject(R.id.work_order_info_moveing_new)
    ImageView movingNew;

    /**
     * The first track in the list is treated as the latest, and with no tracks the whole row is
     * hidden.
     */
    private void showLatestTrack() {
        List<OrderTrack> list = order.getOrderTracks();
        if (list != null && list.size() > 0) {
            movingLayout.setVisibility(View.VISIBLE);
            OrderTrack lastestTrack = list.get(0);
            movingTitle.setText(lastestTrack.getTrackDesc());
            movingTime.setText(lastestTrack.getCreateTime());
            // The marker follows the isRead text exactly: only "true" shows it.
            if (lastestTrack.getIsRead().equals("true")) {
                movingNew.setVisibility(View.VISIBLE);
            } else {
                movingNew.setVisibility(View.GONE);
            }
        } else {
            movingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 确认到达
     *
     */
    private void confirmArrival(final String orderNo, final String guideId) {
        GuideArriveRequest request = new GuideArriveRequest(orderNo, null);
        RequestTask task = new RequestTask(WorkOrderInfoActivity.this, request, new ResponseCallback(WorkOrderInfoActivity.this) {
            @Override
            public void onSuccess(Object result) {
                // The tip dialog reloads the order, which moves the screen on to the next status.
                showTipDialog(R.string.order_info_work_do_arrive);
            }
        });
        task.setTargetView(doYesLayout);
        task.send();
    }

    /**
     * The tip cannot be cancelled and is 90% opaque. It closes after 2000 ms and then reloads the
     * order, so the status change appears only after that delay.
     */
    private void showTipDialog(int res) {
        View tipsView = LayoutInflater.from(this).inflate(R.layout.order_info_do_tips, null);
        ((TextView) tipsView.findViewById(R.id.order_info_do_tips_txt)).setText(getString(res));
        final AlertDialog doTips = new AlertDialog.Builder(this).create();
        doTips.setCancelable(false);
        doTips.setView(tipsView);
        WindowManager.LayoutParams params = doTips.getWindow().getAttributes();
        params.alpha = 0.9f;
        doTips.getWindow().setAttributes(params);
        doTips.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doTips.dismiss();
                loadOrder();
            }
        }, 2000);
    }

    /**
     * Same overlay as showTipDialog but with the error text, closing after 1500 ms without a
     * reload.
     */
    private void showErrorTip() {
        View tipsView = LayoutInflater.from(this).inflate(R.layout.order_info_do_tips, null);
        ((TextView) tipsView.findViewById(R.id.order_info_do_tips_txt)).setText(getString(R.string.order_info_work_do_error));
        final AlertDialog doTips = new AlertDialog.Builder(this).create();
        doTips.setCancelable(false);
        doTips.setView(tipsView);
        WindowManager.LayoutParams params = doTips.getWindow().getAttributes();
        params.alpha = 0.9f;
        doTips.getWindow().setAttributes(params);
        doTips.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doTips.dismiss();
            }
        }, 1500);
    }

    /**
     * 接到客人
     *
     */
    private void confirmReceive(final String orderNo, final String guideId) {
        // The three other constructor arguments are passed as null, so only the order number is
        // set here.
        ReceiveGuestRequest request = new ReceiveGuestRequest(orderNo, null, null, null);
        RequestTask task = new RequestTask(WorkOrderInfoActivity.this, request, new ResponseCallback(WorkOrderInfoActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showTipDialog(R.string.order_info_work_do_receive);
                // The sound plays alongside the dialog: receiving and completing have sounds,
                // arrival has none.
                playSound(WorkOrderInfoActivity.this, R.raw.ringorder_received);
            }
        });
        task.setTargetView(doYesLayout);
        task.send();
    }

    /**
     * 完成服务
     *
     */
    private void confirmComplete(final String orderNo, final String guideId) {
        CompleteOrderRequest request = new CompleteOrderRequest(orderNo, null);
        RequestTask task = new RequestTask(WorkOrderInfoActivity.this, request, new ResponseCallback(WorkOrderInfoActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showTipDialog(R.string.order_info_work_do_complete);
                playSound(WorkOrderInfoActivity.this, R.raw.ringorder_finish);
            }
        });
        task.setTargetView(doYesLayout);
        task.send();
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be opened, so start would throw.
     * The player is released once playback completes.
     */
    private void playSound(Context context, int rawFileId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawFileId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * 确认费用
     *
     */
    private void confirmCost(final String orderNo, final String feeJson) {
        // feeJson is the text from buildPriceText. On success the action row hides and the finish
        // panel opens before the tip dialog reloads the order.
        ConfirmCostRequest request = new ConfirmCostRequest(orderNo, feeJson, null);
        RequestTask task = new RequestTask(WorkOrderInfoActivity.this, request, new ResponseCallback(WorkOrderInfoActivity.this) {
            @Override
            public void onSuccess(Object result) {
                doLayout.setVisibility(View.GONE);
                showFinishPanel();
                showTipDialog(R.string.order_info_work_do_cost);
            }
        });
        task.setTargetView(doYesLayout);
        task.send();
    }

    /**
     * Only stores the String[] result, and the extra-charge screens become reachable once it is
     * set.
     */
    private void loadUnitPrices() {
        OrderPriceRequest request = new OrderPriceRequest(null, extras.getString("order_no"));
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                unitPrices = (String[]) object;
            }
        });
        task.setTargetView(afterPrice);
        task.send();
    }

    private void showOrderAlert() {
        // An empty or absent alert extra shows nothing.
        String orderAlert = extras.getString(ORDER_ALERT_KEY);
        if (!TextUtils.isEmpty(orderAlert)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(orderAlert);
            // The dialog has only the negative button and blocks back and outside taps, so the
            // report is sent only when that button is pressed.
            builder.setNegativeButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmReport(extras.getString("order_no"));
                }
            });
            builder.setCancelable(false);
            android.app.AlertDialog myDialog = builder.create();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();
        }
    }

    /**
     * The server count is used when present. Only when it is null does the screen ask the IM
     * client for the private-conversation unread count keyed by the order number. A count of zero
     * or less hides the badge.
     */
    private void updateUnreadCount() {
        int unreadCount = 0;
        if (order.getImCount() == null) {
            RongIM mInstance = RongIM.getInstance();
            if (mInstance != null) {
                RongIMClientWrapper mRongIMClient = mInstance.getRongIMClient();
                if (mRongIMClient != null) {
                    unreadCount = mRongIMClient.getUnreadCount(Conversation.ConversationType.PRIVATE, extras.getString("order_no"));
                }
            }
        } else {
            if (!order.getImCount().equals("null")) {
                unreadCount = order.getImCount();
            }
        }
        if (unreadCount > 0) {
            chatNumber.setVisibility(View.VISIBLE);
            chatNumber.setText(String.valueOf(unreadCount));
        } else {
            chatNumber.setVisibility(View.GONE);
        }
    }

    /**
     * The sign picks the title and the magnitude fills the text: -3 shows grain1 with 3, +3 shows
     * grain2 with 3, and 0 hides the row.
     */
    private void updateGuideGrain() {
        Integer guideGrain = order.getGuideGrain();
        if (guideGrain < 0) {
            OrderInfoViews.grainLayout.setVisibility(View.VISIBLE);
            OrderInfoViews.grainTitle.setText(R.string.order_info_grain1);
            OrderInfoViews.grainText.setText(String.format(getString(R.string.order_info_grain), Math.abs(guideGrain)));
        } else if (guideGrain > 0) {
            OrderInfoViews.grainLayout.setVisibility(View.VISIBLE);
            OrderInfoViews.grainTitle.setText(R.string.order_info_grain2);
            OrderInfoViews.grainText.setText(String.format(getString(R.string.order_info_grain), Math.abs(guideGrain)));
        } else {
            OrderInfoViews.grainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 生成费用信息
     */
    private String buildPriceText() {
        // Reads the locally stored day price list for this user and order, and AddPrice formats it
        // with the order number into the fee text that confirmCost sends.
        String priceText = "";
        String orderNo = extras.getString("order_no");
        List<DayPriceInfo> dayPriceInfos = DayPriceManager.getDayPriceList(UserPreferences.getInstance(this).getString("userid", ""), orderNo);
        priceText = AddPrice.addPriceInfo(orderNo, dayPriceInfos);
        return priceText;
    }

    /**
     * Types 3 and 6 share the daily label, and an unknown type gives an empty label.
     */
    private String getOrderTypeLabel() {
        String orderTypeLabel = "";
        switch (extras.getString("order_type")) {
            case "1":
                orderTypeLabel = getString(R.string.pickup) + getString(R.string.fee);
                break;
            case "2":
                orderTypeLabel = getString(R.string.send) + getString(R.string.fee);
                break;
            case "3":
                orderTypeLabel = getString(R.string.daily_sam) + getString(R.string.fee);
                break;
            case "4":
                orderTypeLabel = getString(R.string.rent_sam) + getString(R.string.fee);
                break;
            case "5":
                orderTypeLabel = getString(R.string.linent_sam) + getString(R.string.fee);
                break;
            case "6":
                orderTypeLabel = getString(R.string.daily_sam) + getString(R.string.fee);
                break;
        }
        return orderTypeLabel;
    }

    private String getDaysSuffix() {
        // Only type 3 gets a suffix; with 2 total days the price reads as the amount, the price
        // label and "(2" plus the day word plus ")".
        return extras.getString("order_type").equals("3") ? (" (" + order.getTotalDays() + getString(R.string.day) + ")") : "";
    }

    private void confirmReport(final String orderNo) {
        LeaveConfirmRequest request = new LeaveConfirmRequest(orderNo);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                Logger.info("订单24小时确认，汇报成功，订单号" + orderNo);
            }
        });
        // Sent without the request dialog so the report stays silent; success is only logged.
        task.setShowDialog(false);
        task.send();
    }

    /**
     * A reward above 0 shows the comment deadline, the reward amount and the tipped QR code, and
     * hides the general tips. Otherwise only the tips and the no-tip QR code show. A null order
     * leaves the panel hidden.
     */
    private void showFinishPanel() {
        if (order != null) {
            finishPrice.setText(String.format(getString(R.string.order_info_finish_price), order.getPriceGuide()));
            Double reward = 0.0;
            if (!TextUtils.isEmpty(order.getPriceCommentReward())) {
                reward = Double.parseDouble(order.getPriceCommentReward());
            }
            if (reward > 0) {
                finishTips.setVisibility(View.GONE);
                finishComment.setVisibility(View.VISIBLE);
                finishComment.setText(String.format(getString(R.string.order_info_finish_comment), order.getCrExpireTimeStr()));
                finishReward.setVisibility(View.VISIBLE);
                finishReward.setText(String.format(getString(R.string.order_info_finish_reward), order.getPriceCommentReward()));
                finishQrcode.setImageResource(R.mipmap.share_order_tiped_qrcode);

            } else {
                finishTips.setVisibility(View.VISIBLE);
                finishComment.setVisibility(View.GONE);
                finishReward.setVisibility(View.GONE);
                finishQrcode.setImageResource(R.mipmap.share_order_notip_qrcode);
            }
            finishLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showFiveStarTips() {
        // The shown flag is kept per user and order and is set as soon as the panel opens, so the
        // store can report the panel as shown on later loads. The reward line appears only when
        // the reward is above 0.
        boolean fiveStarShowed = FiveStarTipStore.isShown(UserPreferences.getInstance(this).getString("userid", ""), order.getOrderNo());
        if (!fiveStarShowed && order != null) {
            Double reward = 0.0;
            if (!TextUtils.isEmpty(order.getPriceCommentReward())) {
                reward = Double.parseDouble(order.getPriceCommentReward());
            }
            if (reward > 0) {
                fiveStarTips.setVisibility(View.VISIBLE);
                fiveStarTips.setText(String.format(getString(R.string.order_info_reward_tips), order.getPriceCommentReward()));
            } else {
                fiveStarTips.setVisibility(View.GONE);
            }
            FiveStarTipStore.markShown(UserPreferences.getInstance(this).getString("userid", ""), order.getOrderNo());
            fiveStarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the extra-charge, chat or dialer screens
        // shows fresh data.
        loadOrder();

    }

}
