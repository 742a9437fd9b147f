/*
 * Drives the guide's bottom action bar on an order detail screen, moving an order through contact,
 * arrival, guest pickup, service end and cost confirmation. bindOrder and the state callbacks show
 * or hide the bar and set the status button's text from the current order. Tapping that button
 * opens a confirmation dialog chosen by the order status. Confirming sends a server request, and
 * on success each request asks the shared statusActionView to showEmptyState and sends a local
 * calendar-changed broadcast. The order, activity and statusActionView fields come from
 * BaseOrderView, so an order must be bound before any click is handled.
 */
package com.evnevex.guide.widget.order;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.OrderServiceTipPageActivity;
import com.evnevex.guide.activity.UploadProvePictureActivity;
import com.evnevex.guide.adapter.OrderGuestAdapter;
import com.evnevex.guide.data.bean.OrderGuestBean;
import com.evnevex.guide.data.entity.AddPrice;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import preference.UserPreferences;

import app.data.DayPriceManager;

import app.request.CompleteOrderRequest;
import app.request.ConfirmCostRequest;
import app.request.GuideArriveRequest;
import app.request.OrderContractRequest;
import app.request.ReceiveGuestRequest;

import app.util.DateHelper;
import app.util.StatisticsTracker;

/**
 * 订单服务流程中的底部操作视图
 */
public class OrderWorkDoView extends BaseOrderView implements OrderGuestAdapter.OrderGuestClickListener {

    /**
     * These fields are filled by ViewInjector in the constructor and are null until that injection
     * runs.
     */
    @ViewInject(R.id.wait_order_do_root_layout)
    RelativeLayout waitOrderRootLayout;
    @ViewInject(R.id.bottom_order_operation_layout)
    LinearLayout operationLayout;
    @ViewInject(R.id.bottom_order_status_btn)
    TextView statusButton;
    @ViewInject(R.id.bottom_order_status_wait_service)
    TextView waitServiceText;
    @ViewInject(R.id.bottom_send_stroke_btn)
    TextView sendStrokeButton;
    @ViewInject(R.id.order_best_contact_time_layout)
    View bestContactTimeLayout;
    @ViewInject(R.id.order_best_contact_time_value)
    TextView bestContactTimeValue;
    @ViewInject(R.id.order_invisit_comment_layout)
    View invisitCommentLayout;
    @ViewInject(R.id.order_work_do_pin_layout)
    LinearLayout pinLayout;
    @ViewInject(R.id.order_work_do_pin_listview)
    RecyclerView pinListView;
    @ViewInject(R.id.wait_order_addprice_layout)
    LinearLayout addPriceLayout;
    @ViewInject(R.id.wait_order_addprice_order_price)
    TextView orderPriceText;
    @ViewInject(R.id.wait_order_addprice_order_addprice)
    TextView addPriceText;
    @ViewInject(R.id.wait_order_do_bottom_view)
    View bottomView;

    /**
     * These hold the most recent slide animations; both are checked with isRunning so a show and a
     * hide never overlap.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    /**
     * Delegates to the two-argument constructor with no attributes, so both paths inflate and
     * inject the same way.
     */
    public OrderWorkDoView(Context context) {
        this(context, null);
    }

    public OrderWorkDoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is attached to this view, and injection then resolves the fields
        // from that tree; this has to happen before the touch listener, which reads pinLayout.
        View view = inflate(context, R.layout.order_work_do_layout, this);
        ViewInjector.getInstance().inject(this, view);
        // While the guest picker is open, any touch on this view closes it and consumes the event;
        // otherwise it returns false so normal touch handling continues.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pinLayout.getVisibility() == View.VISIBLE) {
                    hidePinLayout();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        // A userExpectStatus of 0 hides the whole bar; otherwise prices, the missed check and, for
        // category 3 orders, the guest picker are prepared.
        if (this.order.userExpectStatus == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updatePriceViews();
            // This runs after setVisibility(VISIBLE), so a missed order still ends up hidden;
            // reversing the two calls would undo the hide.
            hideIfMissed();
            // Category 3 orders get a guest picker list; the same value switches
            // showStatusDialog's ARRIVED branch to that picker and keeps the itinerary button from
            // being updated.
            if (this.order.getOrderCategory() == 3) {
                setupGuestList();
            }
        }
    }

    @Override
    public void showMissedState() {
        // The missed, initial and agreed states have no guide actions, so the bar is hidden.
        super.showMissedState();
        setVisibility(GONE);
    }

    @Override
    public void showInitState() {
        super.showInitState();
        setVisibility(GONE);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        setVisibility(GONE);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        // The userExpectStatus check from bindOrder is repeated because this state callback can
        // run on its own.
        if (order.userExpectStatus == 0) {
            setVisibility(GONE);
            return;
        }

        showOperationLayout();
        // A null service countdown becomes 0 seconds, and the value is passed as a string; for
        // example, 5400 is formatted from "5400".
        String timeStr = DateHelper.formatDurationSeconds(String.valueOf(order.getServiceTimeDown() == null ? 0 : order.getServiceTimeDown()));
        // There are three outcomes: a customer not yet contacted gets a contact button, an order
        // with arrival enabled gets an arrival button, and otherwise a countdown text replaces the
        // button.
        if (order.getContractStatus() == 0) {
            setVisibility(VISIBLE);
            statusButton.setText(R.string.constract_customer);
            statusButton.setVisibility(VISIBLE);
            waitServiceText.setVisibility(GONE);
        } else if (order.getArriveEnable()) {
            setVisibility(VISIBLE);
            statusButton.setText(R.string.i_have_arrived);
            statusButton.setVisibility(VISIBLE);
            waitServiceText.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            statusButton.setVisibility(GONE);
            waitServiceText.setVisibility(VISIBLE);
            waitServiceText.setText(String.format(getContext().getString(R.string.services_starting), timeStr));
            // While waiting for the service to start, the operation row is disabled as well as
            // having its button hidden.
            operationLayout.setEnabled(false);
        }
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        // Only the button text changes here; what a tap does is decided by the ARRIVED branch of
        // showStatusDialog.
        showOperationLayout();
        statusButton.setText(R.string.received_guest);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        showOperationLayout();
        statusButton.setText(R.string.service_end);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        // Besides setting the cost-confirmation text, this refreshes the price panel so the base
        // and added prices show before confirming.
        showOperationLayout();
        statusButton.setText(R.string.price_sure);
        updatePriceViews();
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        // The not-evaluated, complete, cancelled and complaint states all drop the action row and
        // price panel through hideActionViews.
        hideActionViews();
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        hideActionViews();
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        hideActionViews();
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        hideActionViews();
    }

    /**
     * Hides the action row and price panel but still refreshes the contact-time hint and the
     * invite-comment panel, which depend on the order rather than on the row.
     */
    private void hideActionViews() {
        operationLayout.setVisibility(GONE);
        addPriceLayout.setVisibility(GONE);
        updateContactTime();
        updateCommentVisibility();
    }

    /**
     * Shows the action row and refreshes the contact hint and itinerary button; addPriceLayout is
     * left as updatePriceViews last set it.
     */
    private void showOperationLayout() {
        operationLayout.setVisibility(VISIBLE);
        updateContactTime();
        updateSendStrokeButton();
    }

    /**
     * 有行程单地址时，显示发(查看)行程按钮
     */
    private void updateSendStrokeButton() {
        // The button is only touched when tags exist, the industry flag is not 1 and the category
        // is not 3; in every other case its visibility stays as it was. Within that gate it shows
        // only for a non-empty cUrl and a status code below 6.
        if (order.getTags() != null && order.getTags().getIsClaIndustry() != 1
                && order.getOrderCategory() != 3) {
            if (!TextUtils.isEmpty(order.cUrl) && order.getOrderStatus() != null && order.getOrderStatus().getCode() < 6) {
                sendStrokeButton.setVisibility(View.VISIBLE);
            } else {
                sendStrokeButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateContactTime() {
        // The best-contact-time hint appears only when the contract status is 0, the status code
        // is 3 and optimumContactTime is non-empty; every other case hides it.
        if (order.getContractStatus() == 0 && order.getOrderStatus().getCode() == 3) {
            if (!TextUtils.isEmpty(order.optimumContactTime)) {
                bestContactTimeLayout.setVisibility(VISIBLE);
                bestContactTimeValue.setText(order.optimumContactTime);
            } else {
                bestContactTimeLayout.setVisibility(GONE);
            }
        } else {
            bestContactTimeLayout.setVisibility(GONE);
        }
    }

    private void updateCommentVisibility() {
        // The invite-comment panel appears only for NOT_EVALUATED orders whose tags exist and
        // whose industry flag is not 1.
        if (order.getOrderStatus() == OrderState.NOT_EVALUATED
                && order.getTags() != null
                && order.getTags().getIsClaIndustry() != 1) {
            invisitCommentLayout.setVisibility(VISIBLE);
        } else {
            invisitCommentLayout.setVisibility(GONE);
        }
    }

    /**
     * One handler serves every listed clickable view, dispatching on the view id; an id without a
     * matching case does nothing.
     */
    @Event({2131298148, 2131296419, 2131296418, 2131296421, 2131299547, 2131298315})
    private void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bottom_order_status_btn: // 订单操作按钮
                showStatusDialog();
                break;
            case R.id.bottom_send_stroke_btn: // (查看)发送行程单
                // Opens the detail page on the order's itinerary address, with key_top set to
                // false, and records the click.
                intent = new Intent(getContext(), DrpDetailActivity.class);
                intent.putExtra("url", order.cUrl);
                intent.putExtra("key_top", false);
                getContext().startActivity(intent);
                StatisticsTracker.getInstance().trackEvent("event_click_sendTravelItinerary_At_OrderInfoPage");
                break;
            case R.id.order_best_contact_time_layout:
                // Opens the same detail page on a fixed help article about contacting passengers.
                intent = new Intent(getContext(), DrpDetailActivity.class);
                intent.putExtra("url", "https://info.guide-help.example/guide/messageNew.html?articleId=67");
                getContext().startActivity(intent);
                StatisticsTracker.getInstance().trackEvent("event_click_contactPassengerNotice_At_OrderInfoPage");
                break;
            case R.id.order_invisit_comment_layout:
                // Tapping the invite-comment panel only turns off statusActionView's refreshing
                // flag and records the event.
                if (statusActionView != null) {
                    statusActionView.setRefreshing(false);
                }
                StatisticsTracker.getInstance().trackEvent("event_click_inviteComment_OrderInfoPage");
                break;
        }
    }

    /**
     * Confirms that the customer was contacted using only the order number. On success, the
     * broadcast carries the order number and key_update_contact=true, so receivers can tell a
     * contact update apart from the plain broadcasts sent by the other requests.
     */
    private void requestContractConfirm(String orderNo, String coordinates) {
        OrderContractRequest request = new OrderContractRequest(orderNo);
        // Only onResponse is overridden, so it runs for a successful response; everything else is
        // left to ErrorHandlingCallback.
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object response) {

                Map<String, Object> maps = new HashMap<>();
                maps.put("screen_name", "待服务 - 详情页");
                maps.put("element_content", "已联系客人 - 确定");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", maps);

                if (statusActionView != null) {
                    statusActionView.showEmptyState();
                }
                Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
                intent.putExtra("key_order_num", order.getOrderNo());
                intent.putExtra("key_update_contact", true);
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
            }
        });
        // Every request is bound to operationLayout through setTargetView and sent only after the
        // callback is set up.
        apiRequest.setTargetView(operationLayout);
        apiRequest.send();
    }

    /**
     * Reports arrival along with the current coordinates. On success it sends a plain broadcast
     * and refreshes the status. If the order lists voucher pictures, it then opens the upload
     * screen with request code 5001, the same code the PICKED_UP branch uses, so the hosting
     * activity gets both results under one code.
     */
    private void requestArrival(String orderNo, String coordinates) {
        GuideArriveRequest request = new GuideArriveRequest(orderNo, coordinates);
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object response) {

                Map<String, Object> maps = new HashMap<>();
                maps.put("screen_name", "待服务 - 详情页");
                maps.put("element_content", "我已到达");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", maps);

                Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
                //刷新订单状态
                if (statusActionView != null) {
                    statusActionView.showEmptyState();
                }
                //有凭证则弹出上传
                if (order.getServiceVoucherPics() != null && order.getServiceVoucherPics().size() > 0) {
                    Intent intent1 = new Intent(activity, UploadProvePictureActivity.class);
                    intent1.putExtra("key_order_vocher", OrderVoucher.generateOrderVocherByOrder(order, 1));
                    activity.startActivityForResult(intent1, 5001);
                }
            }
        });
        apiRequest.setTargetView(operationLayout);
        apiRequest.send();
    }

    /**
     * Takes the guest's name and sub-order number as arguments, so one method serves both the
     * first-guest path in showStatusDialog and a guest chosen in the picker.
     */
    private void requestReceiveGuest(String orderNo, String coordinates, String customerName, String subOrderNo) {
        ReceiveGuestRequest request = new ReceiveGuestRequest(orderNo, coordinates, customerName, subOrderNo);
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object response) {

                Map<String, Object> maps = new HashMap<>();
                maps.put("screen_name", "待服务 - 详情页");
                maps.put("element_content", "我已接到客人");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", maps);

                //刷新订单状态
                if (statusActionView != null) {
                    statusActionView.showEmptyState();
                }
                // The sound setting defaults to "1" when it is unset. The sound plays only for "1"
                // and for orders whose tags exist and whose industry flag is not 1.
                String pushSound = UserPreferences.getInstance(HBCApplication.instance).getString("user_push_sound", "1");
                if ("1".equals(pushSound) && order.getTags() != null && order.getTags().getIsClaIndustry() != 1) {
                    playSound(getContext(), R.raw.ringorder_received);
                }
                Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
            }
        });
        apiRequest.setTargetView(operationLayout);
        apiRequest.send();
    }

    /**
     * Ends the service with the current coordinates; the status refresh and broadcast here run
     * before the analytics event, unlike in the other requests.
     */
    private void requestServiceEnd(String orderNo, String coordinates) {
        CompleteOrderRequest request = new CompleteOrderRequest(orderNo, coordinates);
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object response) {

                if (statusActionView != null) {
                    statusActionView.showEmptyState();
                }
                Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
                Map<String, Object> maps = new HashMap<>();
                maps.put("screen_name", "待服务 - 详情页");
                maps.put("element_content", "服务结束");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", maps);
            }
        });
        apiRequest.setTargetView(operationLayout);
        apiRequest.send();
    }

    /**
     * Confirms the cost, sending the added-price JSON from getAddPriceJson, which may be an empty
     * string. On success the refreshing flag is set before showEmptyState is called.
     */
    private void requestPriceConfirm(String orderNo, String addPrice, String coordinates) {
        ConfirmCostRequest request = new ConfirmCostRequest(orderNo, addPrice, coordinates);
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object response) {
                if (statusActionView != null) {
                    statusActionView.setRefreshing(true);
                    statusActionView.showEmptyState();
                }
                Intent intent = new Intent("com.evnevex.guide.order.calendar.changed_action");
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);

                Map<String, Object> maps = new HashMap<>();
                maps.put("screen_name", "待服务 - 详情页");
                maps.put("element_content", "费用确认");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", maps);
            }
        });
        apiRequest.setTargetView(operationLayout);
        apiRequest.send();
    }

    /**
     * 播放指定的音频资源
     */
    private void playSound(Context context, int rawRes) {
        // MediaPlayer.create returns an already prepared player, and the completion listener
        // releases it, so each call owns and frees its own player.
        MediaPlayer mPlayer = MediaPlayer.create(context, rawRes);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mPlayer.start();
    }

    private void showStatusDialog() {
        // Chooses a confirmation dialog from the current order status. Each positive button reads
        // the location from LocationService at the moment of confirmation, not when the dialog
        // opens. Statuses without a case do nothing.
        if (order == null) return;
        switch (order.getOrderStatus()) {
            case GET:
                // The break inside this block means the arrival dialog below is reached only after
                // the customer has been contacted.
                if (order.getContractStatus() == 0) {
                    new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                            .setMessage(R.string.order_do_dailog_msg11)
                            .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestContractConfirm(order.getOrderNo(), LocationService.getLocation());
                                }
                            }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
                    break;
                }
                new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                        .setMessage(R.string.order_do_dailog_msg1)
                        .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestArrival(order.getOrderNo(), LocationService.getLocation());

                                StatisticsTracker.getInstance().trackEventWithParam("serviceOrder_state", "state_Changed", "点击我已到达");
                            }
                        }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
                break;
            case ARRIVED:
                // For category 3 the button toggles the guest picker instead of opening a dialog;
                // the actual request then comes from onGuestClick.
                if (order.getOrderCategory() == 3) {
                    pinLayout.setVisibility(pinLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                }
                new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                        .setMessage(R.string.order_do_dailog_msg2)
                        .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first guest is reported. With a null or empty guest
                                // list no request is sent, yet the service tip page can still open
                                // for orders where isGenerOrder is true.
                                if (order.getOrderGuestList() != null && order.getOrderGuestList().size() > 0) {
                                    OrderGuestBean guest = order.getOrderGuestList().get(0);
                                    requestReceiveGuest(order.getOrderNo(), LocationService.getLocation(), guest.getName(), guest.getSubOrderNo());

                                    StatisticsTracker.getInstance().trackEventWithParam("serviceOrder_state", "state_Changed", "点击我已接到客人");
                                }
                                if (order.isGenerOrder()) {
                                    openServiceTip();
                                }
                            }
                        }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
                break;
            case STROKE_END:
                new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                        .setMessage(R.string.order_do_dailog_msg4)
                        .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPriceConfirm(order.getOrderNo(), getAddPriceJson(), LocationService.getLocation());

                                StatisticsTracker.getInstance().trackEventWithParam("serviceOrder_state", "state_Changed", "点击费用确认");
                            }
                        }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
                break;
            case PICKED_UP:
                // When voucher pictures are required, the dialog's only button is the negative
                // slot labelled OK, and it opens the upload screen instead of ending the service
                // directly. Without voucher pictures, confirming calls requestServiceEnd.
                if (order.getServiceVoucherPics() != null && order.getServiceVoucherPics().size() != 0) {
                    new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                            .setMessage(R.string.order_do_dailog_msg33)
                            .setNegativeButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, UploadProvePictureActivity.class);
                                    intent.putExtra("key_order_vocher", OrderVoucher.generateOrderVocherByOrder(order, 1));
                                    activity.startActivityForResult(intent, 5001);

                                    StatisticsTracker.getInstance().trackEventWithParam("serviceOrder_state", "state_Changed", "点击服务结束");
                                }
                            }).show();
                } else {
                    new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                            .setMessage(R.string.order_do_dailog_msg3)
                            .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestServiceEnd(order.getOrderNo(), LocationService.getLocation());
                                }
                            }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
                }
                break;
        }
    }

    /**
     * Builds the added-price JSON from the day-price list saved for this user id and order number.
     * Any exception yields "", so the cost confirmation is still sent.
     */
    private String getAddPriceJson() {
        try {
            String orderNo = order.getOrderNo();
            return AddPrice.addPriceInfo(orderNo, DayPriceManager.getDayPriceList(UserPreferences.getInstance(getContext()).getString("userid", ""), orderNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void hideIfMissed() {
        // Hides the bar when the order's tags mark it as missed; this reads getTags() without a
        // null check, unlike the other tag checks here.
        if (order.getTags().isMissed()) {
            setVisibility(GONE);
        }
    }

    /**
     * Builds a new adapter from the pending guests on each bind, and this view is registered as
     * its click listener.
     */
    private void setupGuestList() {
        pinListView.setLayoutManager(new LinearLayoutManager(activity));
        OrderGuestAdapter orderGuestAdapter = new OrderGuestAdapter(filterPendingGuests(order.getOrderGuestList()));
        pinListView.setAdapter(orderGuestAdapter);
        orderGuestAdapter.notifyDataSetChanged();
        orderGuestAdapter.setListener(this);
    }

    /**
     * Every guest, pending or not, is numbered from 1 by its position in the full list, and the
     * source beans are changed in place. Only status 0 guests are returned. For statuses [1, 0,
     * 0], the result holds the guests numbered 2 and 3. A null or empty source gives an empty
     * list.
     */
    private List<OrderGuestBean> filterPendingGuests(List<OrderGuestBean> source) {
        List<OrderGuestBean> guestList = new ArrayList<>();
        if (source != null && source.size() > 0) {
            for (int i = 0; i < source.size(); ) {
                OrderGuestBean orderGuestBean = source.get(i);
                // The loop counter advances here, inside setSequence(++i), so the loop header has
                // no increment.
                orderGuestBean.setSequence(++i);
                if (orderGuestBean.getStatus() == 0) {
                    guestList.add(orderGuestBean);
                }
            }
        }
        return guestList;
    }

    @Override
    public void onGuestClick(int position, final OrderGuestBean guest) {
        pinLayout.setVisibility(GONE);
        new AlertDialog.Builder(activity).setTitle(R.string.order_do_dialog_title)
                .setMessage(R.string.order_do_dailog_msg2)
                .setPositiveButton(R.string.order_do_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestReceiveGuest(guest.getOrderNo(), LocationService.getLocation(), guest.getName(), guest.getSubOrderNo());
                    }
                }).setNegativeButton(R.string.order_do_dialog_cancel, null).show();
    }

    /**
     * Public so callers, as well as this view's touch listener, can close the guest picker.
     */
    public void hidePinLayout() {
        pinLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the order's start and destination addresses, their details and their POIs into a
     * ServiceInfo passed as an extra to the service tip page.
     */
    public void openServiceTip() {
        if (order == null) return;
        OrderServiceTipPageActivity.ServiceInfo serviceInfo = new OrderServiceTipPageActivity.ServiceInfo();
        serviceInfo.orderNo = order.getOrderNo();
        serviceInfo.startAddress = order.getStartAddress();
        serviceInfo.startAddressDetail = order.getStartAddressDetail();
        serviceInfo.destAddress = order.getDestAddress();
        serviceInfo.destAddressDetail = order.getDestAddressDetail();
        serviceInfo.startAddressPoi = order.getStartAddressPoi();
        serviceInfo.destAddressPoi = order.getDestAddressPoi();

        Intent intent = new Intent(getContext(), OrderServiceTipPageActivity.class);
        intent.putExtra("key_service_info", serviceInfo);
        getContext().startActivity(intent);
    }


    /**
     * A scroll offset of 0 is treated as already shown, and the method also returns while either
     * animation runs. Otherwise it clears the scroll offset and slides the view up over 300 ms;
     * with a measured height of 120, translationY goes from 120 to 0.
     */
    public void showBottomView() {
        if (bottomView == null) return;
        if (showAnimator != null && showAnimator.isRunning()) return;
        if (hideAnimator != null && hideAnimator.isRunning()) return;
        if (bottomView.getScrollY() == 0) return;

        bottomView.scrollTo(0, 0);
        showAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight(), 0).setDuration(300);
        showAnimator.start();
    }

    /**
     * Simply calls showBottomView, so it follows the same guards.
     */
    public void restoreBottomView() {
        showBottomView();
    }

    /**
     * A scroll offset equal to the measured height is treated as already hidden. Otherwise the
     * view slides down over 300 ms, for example from 0 to 120.
     */
    public void hideBottomView() {
        if (bottomView == null) return;
        if (showAnimator != null && showAnimator.isRunning()) return;
        if (hideAnimator != null && hideAnimator.isRunning()) return;
        if (bottomView.getScrollY() == bottomView.getMeasuredHeight()) return;

        hideAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight()).setDuration(300);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the hide, scrolling by the full height leaves the offset that both
                // show and hide use as their hidden marker.
                bottomView.scrollTo(0, bottomView.getMeasuredHeight());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator.start();
    }

    /**
     * Only STROKE_END shows the price panel; other statuses leave it unchanged. A null order or
     * status returns early.
     */
    public void updatePriceViews() {
        if (order == null || order.getOrderStatus() == null) {
            return;
        }
        if (order.getOrderStatus() == OrderState.STROKE_END) {
            addPriceLayout.setVisibility(View.VISIBLE);
            try {
                // The guide price is truncated, not rounded: 350.8 shows as 350 followed by the
                // price label.
                Double currentRmbPrice = order.getPriceInfo().getRMBGuidePrice();
                orderPriceText.setText("人民币" + currentRmbPrice.intValue() + getContext().getString(R.string.order_money_price_label));
                // A null added price leaves the old text in place, 0 shows as zero, and 120.9
                // shows as 120. Any exception, such as missing price info, is printed and leaves
                // the texts partly updated.
                Double addPrice = DayPriceManager.getTotalPrice(UserPreferences.getInstance(getContext()).getString("userid", ""), order.getOrderNo());
                if (addPrice != null) {
                    if (addPrice != 0.00) {
                        addPriceText.setText("人民币 " + (int) addPrice.doubleValue() + HBCApplication.instance.getString(R.string.order_money_price_label));
                    } else {
                        addPriceText.setText("人民币 0" + HBCApplication.instance.getString(R.string.order_money_price_label));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
