/*
 * Shows one order's detail screen. It loads the order by its number, binds the status views, and
 * routes button, back-key and scroll events to panels that depend on the order state. The order
 * number comes from the launch extras or from a saved bundle. Each reload detaches the scroll,
 * touch and notes-tab listeners, requests the order, and on success binds every view again before
 * reattaching them. Several overlays are ViewStubs that are inflated on first use and then reused.
 * A local broadcast receiver, registered in onCreate and removed in onDestroy, relaunches the
 * screen for the same order.
 */
package com.evnevex.guide.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CancelOrderAdapter;
import com.evnevex.guide.adapter.ContactAdapter;
import com.evnevex.guide.data.entity.FloatPriceRule;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.order.BaseOrderView;
import com.evnevex.guide.widget.order.ConfirmOrderView;
import com.evnevex.guide.widget.order.OrderAttatchmentPopView;
import com.evnevex.guide.widget.order.OrderCallView;
import com.evnevex.guide.widget.order.OrderCommentReplyView;
import com.evnevex.guide.widget.order.OrderConstactView;
import com.evnevex.guide.widget.order.OrderDetailMenuView;
import com.evnevex.guide.widget.order.OrderDetailTopView;
import com.evnevex.guide.widget.order.OrderFloatPriceView;
import com.evnevex.guide.widget.order.OrderNotesView;
import com.evnevex.guide.widget.order.OrderShareView;
import com.evnevex.guide.widget.order.OrderWaitDoView;
import com.evnevex.guide.widget.order.OrderWeixinView;
import com.evnevex.guide.widget.order.OrderWorkDoView;
import com.evnevex.tools.Logger;

import app.request.BaseRequest;
import app.request.LeaveConfirmRequest;
import app.request.ManageServiceRequest;
import app.request.MarkReadRequest;
import app.request.RefuseDeliveryOrderRequest;
import app.request.OrderDetailRequest;

import app.order.view.BaseOrderView2;

import app.util.StatisticsTracker;
import app.util.CustomerServiceHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the status-action callback target for every order sub-view it binds. Those views call
 * back through the BaseOrderView2 methods to show overlays, accept or refuse the order, or open
 * the menu.
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener,
        OrderDetailTopView.OnMenuItemClickListener, BaseOrderView2 {
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_ORDER_TYPE = "order_type";
    public static final String KEY_ORDER_NO = "order_no";
    public static final String KEY_ORDER_ALERT = "order_alert";
    public static final String ORDER_INFO_ACTION = "com.evnevex.guide.orderinfo.action";
    /**
     * Kept as an empty string; no code here reads or writes it.
     */
    String tipText = "";
    public static final String KEY_BUNDLE_INSTANCE = "key_bundle_instance";
    /**
     * Source of the order number, order type, alert text and the "start_from" flag. It is restored
     * from saved state or taken from the launch extras. When it is null, no request is ever sent
     * and the screen stays unbound.
     */
    Bundle instanceBundle;
    /**
     * Null until the first detail response arrives. It is replaced by each reload, so the click,
     * scroll and panel handlers check it for null before reading any status.
     */
    Order order;
    /**
     * Inflated at most once by showRetry; floatPriceView then holds the inflated view, so later
     * calls only rebind it.
     */
    @ViewInject(R.id.float_price_order_viewstub)
    ViewStub floatPriceStub;
    OrderFloatPriceView floatPriceView;
    @ViewInject(R.id.order_comment_reply_view)
    OrderCommentReplyView commentReplyView;
    @ViewInject(R.id.order_info_call_layout)
    OrderCallView callView;
    @ViewInject(R.id.order_info_constact_weixin_layout)
    OrderWeixinView weixinView;
    @ViewInject(R.id.order_share_order_stub)
    ViewStub shareStub;
    OrderShareView shareView;
    @ViewInject(R.id.order_detail_menu_stub)
    ViewStub menuStub;
    OrderDetailMenuView menuView;
    @ViewInject(R.id.float_title_menu)
    View floatTitleMenu;
    @ViewInject(R.id.float_title_menu_tip)
    View floatTitleMenuTip;
    @ViewInject(R.id.order_info_copy_phone_viewstub)
    ViewStub copyPhoneStub;
    View copyPhoneView;
    @ViewInject(R.id.order_service_confirm_viewstub)
    ViewStub serviceConfirmStub;
    View serviceConfirmView;
    @ViewInject(R.id.order_info_refresh)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.order_detail_common_scroller_content)
    LinearLayout contentLayout;
    @ViewInject(R.id.order_info_notes_layout)
    OrderNotesView notesView;
    @ViewInject(R.id.order_info_work_layout)
    OrderWorkDoView workDoView;
    @ViewInject(R.id.order_info_wait_do_layout)
    OrderWaitDoView waitDoView;
    @ViewInject(R.id.order_attatchment_pop_view)
    OrderAttatchmentPopView attatchmentPopView;
    /**
     * Inflated from confirmStub on the first showOrderCount call. It is released in onDestroy only
     * if it was ever inflated.
     */
    ConfirmOrderView confirmOrderView;
    @ViewInject(R.id.order_pop_viewstub)
    ViewStub popStub;
    @ViewInject(R.id.order_detail_scrollview)
    public NestedScrollView scrollView;
    @ViewInject(R.id.order_float_title_layout)
    View floatTitleLayout;
    @ViewInject(R.id.order_info_new_top_layout)
    OrderDetailTopView topView;
    @ViewInject(R.id.order_detail_float_note_tab_container)
    FrameLayout floatNoteTabContainer;
    @ViewInject(R.id.order_info_contact_layout)
    OrderConstactView contactView;
    /**
     * Inflated from popStub on the first showToast call and reused afterwards.
     */
    View popView;
    @ViewInject(R.id.wait_order_info_cancel_layout)
    RelativeLayout cancelLayout;
    @ViewInject(R.id.wait_order_info_cancel_list)
    RecyclerView cancelList;
    @ViewInject(R.id.confirm_order_viewstub)
    ViewStub confirmStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity reuses the saved bundle rather than the intent. This keeps the same
        // order number even if the intent extras differ.
        if (null != savedInstanceState) {
            instanceBundle = savedInstanceState.getBundle(KEY_BUNDLE_INSTANCE);
        } else {
            instanceBundle = getIntent().getExtras();
        }
        // Hands the floating tab container to the notes view before any scroll listener can ask it
        // to move its tab.
        initExternalTabs();
        setStatusBarTransparent();
        IntentFilter filter = new IntentFilter(ORDER_INFO_ACTION);
        // Registered on the application context's local broadcast manager. onDestroy must
        // unregister the same receiver object.
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(orderInfoReceiver, filter);
        refreshLayout.setOnRefreshListener(this);
        // Despite its name, showEmptyState is the method that sends the first order-detail
        // request.
        showEmptyState();

        bindMenuListener();
        bindCustomerCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Price views are refreshed on each resume, which also covers returning from a screen that
        // may have changed prices.
        if (workDoView != null)
            workDoView.updatePriceViews();

    }

    private void initExternalTabs() {
        // Only the floating container is checked for null here; notesView itself must already be
        // injected.
        if (floatNoteTabContainer != null)
            notesView.setExternalTabContainer(floatNoteTabContainer);
    }

    /**
     * Called only after a successful detail response, so every listener attached here can rely on
     * order being set.
     */
    public void setupScrollListeners() {
        scrollView.setOnScrollChangeListener(scrollChangeListener);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A positive direction asks whether the view can scroll further down. Touching
                // while already at the bottom restores the end-of-scroll panels, even when no
                // scroll change event fires.
                if (!ViewCompat.canScrollVertically(view, 1)) {
                    onScrollEndPanels();
                }
                // Returning false lets the NestedScrollView still handle the touch and scroll
                // normally.
                return false;
            }
        });

        notesView.setFloatTabClickListener(new OrderNotesView.FloatTabClickListener() {
            @Override
            public void onFloatTabClicked() {
                try {
                    // Scrolls so the notes view sits just below the floating title. For example,
                    // notes top 800 and title height 100 gives a scroll position of 700, which is
                    // the same threshold updateNotesTab uses.
                    int height = notesView.getTop();
                    if (floatTitleLayout != null) {
                        height = height - floatTitleLayout.getMeasuredHeight();
                    }
                    scrollView.scrollTo(0, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Run before each reload so scroll and touch events during the request do not drive panels
     * from a stale order. The scroll listener is swapped for one that ignores every event.
     */
    public void unbindListeners() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });

        scrollView.setOnTouchListener(null);

        notesView.setFloatTabClickListener(null);
    }

    NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The three steps are independent: move the notes tab, show or hide the bottom panels,
            // then fade the title. Each step catches its own exceptions.
            updateNotesTab(scrollY);
            onScrolled(view, scrollY, oldScrollY);
            updateTitleAlpha(scrollY);
        }
    };


    @Override
    public void setStatusBarTransparent() {
        try {
            // The light-status-bar flag and setStatusBarColor are applied only on API 23 and
            // later; older versions keep the default bar. Any exception is logged and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0及以上
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(0xFFE4E3E4);
            }
        } catch (Exception ex) {
            Log.e("error", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, or the receiver would outlive this activity.
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(orderInfoReceiver);
        if (confirmOrderView != null)
            confirmOrderView.release();

    }

    private void bindMenuListener() {
        topView.setOnMenuItemClickListener(this);
    }

    /**
     * Fetches the order detail for the order number in instanceBundle and rebinds the whole screen
     * from the response. It is used for the first load, pull-to-refresh and the handled activity
     * results.
     */
    @Override
    public void showEmptyState() {

        if (null == instanceBundle) {
            return;
        }

        unbindListeners();

        OrderDetailRequest request = new OrderDetailRequest(instanceBundle.getString(KEY_ORDER_NO));
        new ApiRequest(OrderDetailActivity.this, request, new ErrorHandlingCallback(OrderDetailActivity.this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                final int status = requestResult.getStatus();
                // Either of these two statuses ends the screen. A dialog that cannot be cancelled
                // shows the server message, and OK returns RESULT_OK with the order number so the
                // caller can update. Only the first status also sends a local broadcast. Every
                // other failure goes to the default error handling.
                if (status == 200900 || status == 200901) {
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(OrderDetailActivity.this)
                            .setCancelable(false)
                            .setMessage(requestResult.getMessage())
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra(KEY_ORDER_NO, instanceBundle.getString(KEY_ORDER_NO));
                                setResult(RESULT_OK, intent);
                                if (status == 200900) {
                                    LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(new Intent("com.hbc.package_order_got.action"));
                                }
                                finish();
                            });
                    builder.show();
                } else {
                    super.onFailure(request, requestResult);
                }
            }

            @Override
            public void onResponse(Object rspData) {

                // The response object is cast directly to Order, so this request must deliver an
                // Order.
                order = (Order) rspData;

                // Binding runs first, because every later step in this callback reads state that
                // the bound views or the new order provide.
                bindOrderViews();

                updateNewTrackBadge();

                // The alert is skipped only when "start_from" is exactly 1. A missing key reads as
                // -1, so the alert is shown.
                if (instanceBundle != null && instanceBundle.getInt("start_from", -1) != 1) {
                    showOrderAlert();
                }

                reportOrderStatus();

                // Listeners are reattached only here, which balances the unbindListeners call made
                // before the request.
                setupScrollListeners();

                updateMissedPanel();

                showPacketCancelPopup();

                showServicePanel();

                // Tracking happens only for states whose code is greater than AGREE's code. It
                // needs both the status and the order type to be non-null.
                if (null != order && order.getOrderStatus().getCode() > OrderState.AGREE.getCode()) {
                    StatisticsTracker.getInstance().trackEventWithFourParams("event_view_OrderInfo", "attr_order_source", getOrderSource(),
                            "attr_orderState", getOrderStateText(), "attr_order_type", order.getOrderType().getName(),
                            "attr_commentState", order.getGuideCommentState());
                }
            }
        }).send();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the bundle lets a recreated activity reload the same order without relying on the
        // intent.
        if (instanceBundle != null) {
            outState.putBundle(KEY_BUNDLE_INSTANCE, instanceBundle);
        }
    }

    /**
     * Binds this handler to five view ids. Clicks are ignored until an order has loaded.
     */
    @Event({2131298145, 2131299569, 2131299568, 2131298146, 2131296971})
    private void onClick(View view) {

        if (order == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.float_title_menu:
                showMenu();
                break;

            case R.id.order_attatchment_pop_view:
                dismissJobPanel();
                break;

            case R.id.order_back:
                // Back first closes an open job panel. Only when no panel was open does it go on
                // to the order-state back handling.
                if (dismissJobPanel()) {
                    return;
                }
                handleBackAction();
                break;
            case R.id.wait_order_info_cancel_close:
                cancelLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void handleBackAction() {
        // The refuse-reason sheet applies only to a non-missed order still in INITSTATE. Every
        // other case simply finishes the activity.
        if (order != null && (order.getTags() == null || !order.getTags().isMissed()) && order.getOrderStatus() != null && order.getOrderStatus() == OrderState.INITSTATE) {
            List<FloatPriceRule> refuseRules = buildRefuseRules();
            // The sheet also needs at least one guide car; with none, back finishes directly. The
            // status check repeats the outer condition.
            if (order.getOrderStatus() == OrderState.INITSTATE && order.getGuideCars() != null && order.getGuideCars().size() > 0) {
                CancelOrderAdapter cancelAdapter = new CancelOrderAdapter();
                cancelList.setLayoutManager(new LinearLayoutManager(this));
                cancelList.setAdapter(cancelAdapter);
                cancelAdapter.addData(refuseRules);
                cancelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        FloatPriceRule rule = refuseRules.get(i);
                        // Each reason tap sends two tracking events keyed by the reason text. The
                        // three known reason texts also send a click event for the same screen;
                        // any other text sends no click event.
                        StatisticsTracker.getInstance().trackEventWithParam("click_order_back", "order_refuse_reason", rule.getPriceDesc());
                        cancelLayout.setVisibility(View.GONE);
                        StatisticsTracker.getInstance().trackEventWithTwoParams("order_refuse_reason", "order_type", order.getOrderType().getName(),
                                "refuse_type", rule.getPriceDesc());
                        if (!TextUtils.isEmpty(rule.getPriceDesc())) {
                            switch (rule.getPriceDesc()) {
                                case "还没想好，过会再来表态":
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("screen_name","待表态 - 详情页");
                                    map.put("element_content", "还没想好，过会再来表态");
                                    StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
                                    break;
                                case "时间不合适，不能服务此单":
                                    Map<String, Object> map2 = new HashMap<>();
                                    map2.put("screen_name","待表态 - 详情页");
                                    map2.put("element_content", "时间不合适，不能服务此单");
                                    StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map2);
                                    break;
                                case "其他原因导致不能服务此单":
                                    Map<String, Object> map3 = new HashMap<>();
                                    map3.put("screen_name","待表态 - 详情页");
                                    map3.put("element_content", "其他原因导致不能服务此单");
                                    StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map3);
                                    break;
                            }
                        }
                        // Rule type decides the action: "2" refuses the order with the reason
                        // text, "1" accepts through the wait view with argument 0, and "3" just
                        // closes the screen. Any other type only hides the sheet.
                        if (TextUtils.equals(rule.getType(), "2")) {
                            refuseOrder(rule.getPriceDesc());
                        } else if (TextUtils.equals(rule.getType(), "1")) {
                            if (waitDoView != null)
                                waitDoView.acceptOrder(0);
                        } else if (TextUtils.equals(rule.getType(), "3")) {
                            finish();
                        }
                    }
                });
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Returns a new list: the order's own refuse rules, if any, followed by one locally built rule
     * of type "3". For example, two server rules give three entries, and tapping index 2 finishes
     * the activity.
     */
    private List<FloatPriceRule> buildRefuseRules() {
        List<FloatPriceRule> list = new ArrayList<>();
        if (order.getFloatPriceRuleList() != null)
            list.addAll(order.getFloatPriceRuleList());
        FloatPriceRule rule = new FloatPriceRule();
        rule.setPriceDesc("还没想好，过会再来表态");
        rule.setType("3");
        list.add(rule);
        return list;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling closes the topmost layer first: the confirm view, then the job panel, then
        // the copy-phone sheet, and only then the order-state back logic. The back key is always
        // consumed, so the default finish never runs from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (confirmOrderView != null && confirmOrderView.isShown()) {
                confirmOrderView.setVisibility(View.GONE);
                return true;
            }

            if (dismissJobPanel()) {
                return true;
            }

            if (null != copyPhoneView && copyPhoneView.isShown()) {
                hideCopyPhoneView();
                return true;
            }
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does the same as the on-screen back button: it closes a job panel if one is open and
     * otherwise runs the order-state back handling.
     */
    @Override
    public void hideEmptyState() {

        if (dismissJobPanel()) {
            return;
        }

        handleBackAction();
    }

    /**
     * The refuse request carries the order number, the allocated guide number from the order, and
     * the chosen reason text. The activity finishes only after a successful response; on failure
     * it stays open.
     */
    private void refuseOrder(String refuse_type) {
        if (order != null) {
            RefuseDeliveryOrderRequest refuseDeliveryOrderRequest = new RefuseDeliveryOrderRequest(order.getOrderNo(), order.getAllocatGno(),refuse_type);
            new ApiRequest(this, refuseDeliveryOrderRequest, new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object rspData) {
                    if (order != null) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_ORDER_NO, order.getOrderNo());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }).send();
        }
    }

    /**
     * Inflates the confirm view once and binds it with the order, the guide car chosen in the wait
     * view, and the given count. Any failure, including a waitDoView that is not ready, is caught
     * and printed instead of crashing.
     */
    @Override
    public void showOrderCount(int count) {
        try {
            if (confirmOrderView == null)
                confirmOrderView = (ConfirmOrderView) confirmStub.inflate();
            confirmOrderView.setiOrderDetailStatusActionView(this);
            confirmOrderView.bindOrder(order, waitDoView.getAcceptGuideCar(), count);
            confirmOrderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the float-price view bound to the current order. Its choice returns through
     * onActionSelected.
     */
    @Override
    public void showRetry() {
        if (floatPriceView == null) {
            floatPriceView = (OrderFloatPriceView) floatPriceStub.inflate();
        }
        floatPriceView.setiOrderDetailStatusActionView(this);
        floatPriceView.setmOrder(order);
        floatPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the float-price view before accepting, so it does not stay over the updated screen.
     * The selected value is passed straight to acceptOrder.
     */
    @Override
    public void onActionSelected(int what) {
        if (waitDoView != null) {
            if (floatPriceView != null && floatPriceView.isShown()) {
                floatPriceView.setVisibility(View.GONE);
            }
            waitDoView.acceptOrder(what);
        }
    }

    /**
     * Every child of the content layout is cast to BaseOrderView, so adding a child of any other
     * type would throw here. The wait and work views sit outside that layout and are bound
     * separately afterwards.
     */
    protected void bindOrderViews() {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                BaseOrderView view = (BaseOrderView) contentLayout.getChildAt(i);
                view.setiOrderDetailStatusActionView(this);
                bindOrderStatus(view, order);
            }
        }
        workDoView.setiOrderDetailStatusActionView(this);
        waitDoView.setiOrderDetailStatusActionView(this);
        bindOrderStatus(waitDoView, order);
        bindOrderStatus(workDoView, order);
    }

    /**
     * Binds the order first, then shows exactly one state. A missed tag wins over the status and
     * returns early. A status not listed in the switch leaves the view with only the bind, and the
     * status must be non-null for the switch.
     */
    private void bindOrderStatus(BaseOrderView view, Order mOrder) {

        if (view == null) {
            return;
        }

        view.bindOrder(this, mOrder);

        if (mOrder.getTags() != null && mOrder.getTags().isMissed()) {
            view.showMissedState();
            StatisticsTracker.getInstance().trackEvent("choose_order_is_missing");
            return;
        }

        switch (mOrder.getOrderStatus()) {

            case INITSTATE:
                view.showInitState();
                break;

            case AGREE:
                view.showAgreeState();
                break;

            case GET:
                view.showGetState();
                break;

            case ARRIVED:
                view.showArrivedState();
                break;

            case PICKED_UP:
                view.showPickedUpState();
                break;

            case STROKE_END:
                view.showStrokeEndState();
                break;

            case NOT_EVALUATED:
                view.showNotEvaluatedState();
                break;

            case COMPLETE:
                view.showCompleteState();
                break;

            case CANCELLED:
                view.showCancelledState();
                break;

            case COMPLAINT:
                view.showComplaintState();
                break;
        }
    }

    /**
     * The tab floats once the scroll passes the notes top minus the floating title height. For
     * example, notes top 800 and title 100 give a threshold of 700, so 701 floats it and 700 docks
     * it.
     */
    private void updateNotesTab(int scrollY) {
        try {
            if (floatNoteTabContainer != null) {
                if (scrollY > notesView.getTop() - floatTitleLayout.getMeasuredHeight()) {
                    notesView.moveFloatTab(true);
                } else {
                    notesView.moveFloatTab(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Movements of 20 pixels or less in either direction are ignored. For example, 120 to 150
     * hides the panels, 150 to 120 shows them, and 120 to 135 does neither. Reaching the bottom
     * restores them regardless.
     */
    private void onScrolled(View view, int scrollY, int oldScrollY) {
        int dy = scrollY - oldScrollY;
        try {
            if (dy > 20) {
                onScrollUpPanels();
            }
            if (oldScrollY - scrollY > 20) {
                onScrollDownPanels();
            }
            if (!ViewCompat.canScrollVertically(view, 1)) {
                onScrollEndPanels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title stays transparent until the scroll passes its own height, then fades in by 2.5/255
     * per pixel. With height 100, scroll 151 gives 0.5 and scroll 202 gives 1.0.
     */
    private void updateTitleAlpha(int scrollY) {
        try {
            int dy = scrollY - floatTitleLayout.getMeasuredHeight();
            if (dy < 0) {
                floatTitleLayout.setAlpha(0);
            } else {
                float fl = (dy * 2.5f) / 255;
                floatTitleLayout.setAlpha(fl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the pop once, then resets its text and its three click handlers on each call.
     * Tapping close or the dimmed root hides it; tapping the content does nothing.
     */
    @Override
    public void showToast(String title, String descrption) {
        if (popView == null) {
            popView = popStub.inflate();
        }

        popView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) popView.findViewById(R.id.order_pop_title);
        TextView descrptionView = (TextView) popView.findViewById(R.id.order_pop_descrption);
        titleView.setText(title);
        descrptionView.setText(descrption);
        popView.findViewById(R.id.order_pop_close_view).setOnClickListener(view -> onPopCloseClick(view));
        popView.findViewById(R.id.order_pop_content_view).setOnClickListener(view -> onPopContentClick(view));
        popView.setOnClickListener(view -> onPopRootClick(view));
    }

    private void onPopCloseClick(View view) {
        popView.setVisibility(View.GONE);
    }

    /**
     * Consumes clicks on the content so they do not reach the root view's hide handler.
     */
    private static void onPopContentClick(View view) {
        //拦截点击击穿问题
        Logger.log("拦截点击击穿问题");
    }

    private void onPopRootClick(View view) {
        popView.setVisibility(View.GONE);
    }

    /**
     * Passes the order's job list to the attachment pop view only when that list is non-empty;
     * otherwise the view is left as it was.
     */
    @Override
    public void showNoMore() {
        if (order != null && order.getJobList() != null && order.getJobList().size() > 0) {
            attatchmentPopView.setJobs(order.getJobList());
        }
    }

    /**
     * Returns true when it actually hid the panel. Callers use that to stop further back or click
     * handling.
     */
    public boolean dismissJobPanel() {
        if (attatchmentPopView != null && attatchmentPopView.isShown()) {
            attatchmentPopView.hidePopup();
            return true;
        }
        return false;
    }


    /**
     * INITSTATE and AGREE orders use the wait view's choose layout; every other state uses the
     * work view's bottom view. The same split holds in the two methods below.
     */
    public void onScrollDownPanels() {

        if (order == null || order.getOrderStatus() == null) {
            return;
        }

        if (order.getOrderStatus() == OrderState.INITSTATE || order.getOrderStatus() == OrderState.AGREE) {
            if (waitDoView != null)
                waitDoView.slideInChooseLayout();
        } else {
            if (workDoView != null) {
                workDoView.showBottomView();
            }
        }
    }

    public void onScrollUpPanels() {
        if (order == null || order.getOrderStatus() == null) {
            return;
        }
        if (order.getOrderStatus() == OrderState.INITSTATE || order.getOrderStatus() == OrderState.AGREE) {
            if (waitDoView != null)
                waitDoView.hideChooseLayout();
        } else {
            if (workDoView != null)
                workDoView.hideBottomView();
        }
    }

    public void onScrollEndPanels() {
        if (order == null || order.getOrderStatus() == null) {
            return;
        }
        if (order.getOrderStatus() == OrderState.INITSTATE || order.getOrderStatus() == OrderState.AGREE) {
            if (waitDoView != null)
                waitDoView.showChooseLayout();
        } else {
            if (workDoView != null)
                workDoView.restoreBottomView();
        }
    }


    @Override
    public void onRefresh() {
        // The spinner is stopped at once because showEmptyState brings its own request handling.
        // The reload itself starts right after.
        refreshLayout.setRefreshing(false);
        showEmptyState();
    }

    @Override
    public void showMenu() {
        if (order == null) {
            return;
        }
        try {
            // The menu is inflated once and given the current order on every open, so it always
            // reflects the latest reload.
            if (menuView == null) {
                menuView = (OrderDetailMenuView) menuStub.inflate();
            }
            menuView.setVisibility(View.VISIBLE);
            menuView.setmOrder(order);
            StatisticsTracker.getInstance().trackEvent("event_click_rightTopButton_At_OrderInfoPage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCustomerCall() {
        // The listener is registered through a static setter on the adapter class and is called
        // with the chosen customer. The sheet is inflated once, with a root tap that hides it. The
        // call and copy buttons are rebound on each selection so they act on that customer.
        ContactAdapter.setSelectListener(customer -> {
            if (copyPhoneView == null) {
                copyPhoneView = copyPhoneStub.inflate();
                copyPhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideCopyPhoneView();
                    }
                });
            }
            copyPhoneView.findViewById(R.id.order_info_copy_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first contact mobile is used, and only when both its area code and
                    // number are non-empty. The two are joined with one space before dialing.
                    if (customer.getContactMobiles() != null && customer.getContactMobiles().size() > 0) {

                        UserMobile userMobile = customer.getContactMobiles().get(0);
                        if (null != contactView) {

                            StatisticsTracker.getInstance().trackEventWithParam("click_order_call", "call_type", "客人电话");

                            if (!TextUtils.isEmpty(userMobile.getUserAreaCode()) && !TextUtils.isEmpty(userMobile.getUserMobile())) {
                                CustomerServiceHelper.getInstance().dialNumber(getContext2(), userMobile.getUserAreaCode() + " " + userMobile.getUserMobile());
                            }
                        }
                    }
                    hideCopyPhoneView();
                }
            });
            copyPhoneView.findViewById(R.id.order_info_copy_phone_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customer.getContactMobiles() != null && customer.getContactMobiles().size() > 0) {
                        UserMobile userMobile = customer.getContactMobiles().get(0);
                        if (null != contactView) {
                            if (!TextUtils.isEmpty(userMobile.getUserAreaCode()) && !TextUtils.isEmpty(userMobile.getUserMobile())) {
                                // Copies the same area code and number string used for dialing,
                                // then confirms with a short toast.
                                ClipboardManager myClipboard = (ClipboardManager) getContext2().getSystemService(CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("phoneNumber", userMobile.getUserAreaCode() + " " + userMobile.getUserMobile());
                                myClipboard.setPrimaryClip(myClip);

                                Toast.makeText(HBCApplication.instance, "复制成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    hideCopyPhoneView();
                }
            });
            // The sheet is made visible before the 300 ms fade-in so the alpha animation can be
            // seen.
            copyPhoneView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(copyPhoneView, View.ALPHA, 0.0f, 1.0f);
            animator.setDuration(300);
            animator.start();
        });
    }

    private void hideCopyPhoneView() {
        // Only a visible sheet is faded out. The view becomes GONE when the 300 ms fade ends, so
        // it stops catching taps only after the animation.
        if (copyPhoneView != null && copyPhoneView.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(copyPhoneView, View.ALPHA, 1.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    copyPhoneView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 获取订单来源
     */
    private String getOrderSource() {
        // Returns the first fixed label when the order tags mark it as the industry source (value
        // 1) and the second label otherwise, including when the order or its tags are null.
        if (null != order && order.getTags() != null && order.getTags().getIsClaIndustry() == 1) {
            return "云地接";
        } else {
            return "皇包车";
        }
    }

    /**
     * 获取订单状态文字
     */
    private String getOrderStateText() {
        // Maps status to a tracking label: PICKED_UP has its own text, STROKE_END, COMPLETE and
        // NOT_EVALUATED share one, CANCELLED and COMPLAINT each have one, and all remaining states
        // fall to a default. A null order or status gives an empty string.
        if (null == order || null == order.getOrderStatus()) {
            return "";
        }
        if (order.getOrderStatus() == OrderState.PICKED_UP) {
            return "服务中";
        } else if (order.getOrderStatus() == OrderState.STROKE_END ||
                order.getOrderStatus() == OrderState.COMPLETE ||
                order.getOrderStatus() == OrderState.NOT_EVALUATED) {
            return "已完成";
        } else if (order.getOrderStatus() == OrderState.CANCELLED) {
            return "被取消";
        } else if (order.getOrderStatus() == OrderState.COMPLAINT) {
            return "客诉中";
        } else {
            return "待服务";
        }
    }

    private void updateNewTrackBadge() {
        // The badge next to the title menu shows only when the loaded order reports a new track.
        if (order != null && order.isHasNewTrack()) {
            floatTitleMenuTip.setVisibility(View.VISIBLE);
        } else {
            floatTitleMenuTip.setVisibility(View.GONE);
        }
    }

    private void showOrderAlert() {
        // Shows nothing when the bundle has no alert text. Touching outside does not close the
        // dialog, and its button reports the confirmation for the bundle's order number.
        String alert = instanceBundle.getString(KEY_ORDER_ALERT);
        if (!TextUtils.isEmpty(alert)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(alert);
            builder.setNegativeButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportAlertConfirmed(instanceBundle.getString(KEY_ORDER_NO));
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void reportAlertConfirmed(String orderNo) {
        LeaveConfirmRequest request = new LeaveConfirmRequest(orderNo);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object rspData) {
                Logger.log("订单24小时确认，汇报成功，订单号" + orderNo);
            }
        });
        // Sent without the request dialog; success is only logged.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }


    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Inflates the share view on first use. Every call passes both the current order and the
        // flag to it.
        if (shareView == null) {
            shareView = (OrderShareView) shareStub.inflate();
        }
        shareView.bind(order, isRefreshing);
    }

    @Override
    public void showReplyBox(String businessId, String businessType) {
        // The reply view gets this activity as its callback each time before opening the box.
        commentReplyView.setiOrderDetailStatusActionView(this);
        commentReplyView.showReplyBox(businessId, businessType);
    }

    @Override
    public void showItem(String service_phone, int type) {
        if (callView != null)
            callView.show(service_phone, type);
    }

    @Override
    public void showDialog(String weixin, String tip, int type) {
        if (weixinView != null)
            weixinView.copyWeixinNumber(weixin, tip, order, type);
    }

    private void showServicePanel() {
        // The panel shows only when the order flag equals 1; otherwise an already inflated panel
        // is hidden. Its root click handler consumes taps so they do not fall through to the
        // screen below.
        if (order.showOrderServicePanel == 1) {
            if (serviceConfirmView == null) {
                serviceConfirmView = serviceConfirmStub.inflate();
                serviceConfirmView.setOnClickListener(view -> onServiceConfirmClick(view));
            }
            serviceConfirmView.setVisibility(View.VISIBLE);
            TextView desc = serviceConfirmView.findViewById(R.id.order_service_confirm_desc);
            String str = order.orderServicePanelTime;
            if (!TextUtils.isEmpty(str)) {
                String text = "请确认可服务该订单\n并在" + str + "到达上车地点";
                SpannableString spannableString = new SpannableString(text);
                // Colors only the time inside the fixed sentence. For example, a time of "10:30"
                // is highlighted from where indexOf first finds "10:30" to that index plus its
                // length of 5.
                spannableString.setSpan(new ForegroundColorSpan(0xFFCC2222), text.indexOf(str), text.indexOf(str) + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                desc.setText(spannableString);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            serviceConfirmView.findViewById(R.id.order_service_confirm_ok).setOnClickListener(view -> confirmService(view));
        } else if (serviceConfirmView != null) {
            serviceConfirmView.setVisibility(View.GONE);
        }
    }

    private static void onServiceConfirmClick(View view) {
        Logger.log("拦截点击击穿事件");
    }

    /**
     * The panel is hidden only after the server accepts the confirmation; on failure it stays
     * visible for another try.
     */
    private void confirmService(View view) {
        ManageServiceRequest request = new ManageServiceRequest(order.getOrderNo());
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object rspData) {
                serviceConfirmView.setVisibility(View.GONE);
            }
        }).send();
    }

    private void updateMissedPanel() {

        // The title menu is hidden while the status code is 2 or lower and for missed orders. For
        // example, code 3 with no missed tag shows it. A null order status would fail at getCode
        // here.
        if (order == null || order.getOrderStatus().getCode() <= 2) {
            floatTitleMenu.setVisibility(View.GONE);
            return;
        }

        if (order.getTags() != null && order.getTags().isMissed()) {
            floatTitleMenu.setVisibility(View.GONE);
        } else {
            floatTitleMenu.setVisibility(View.VISIBLE);
        }
    }


    private void showPacketCancelPopup() {
        // Runs only when the pop status equals 1. The reward is truncated to whole units, so 12.8
        // shows as 12, and a missing reward shows 0.
        if (order == null || order.packetOrderPopStatus != 1) {
            return;
        }
        String message;
        int price = 0;
        if (order.getPriceInfo() != null && order.getPriceInfo().pricePacketCancelReward != null) {
            price = (int) order.getPriceInfo().pricePacketCancelReward.price;
        }
        message = "由于相邻的打包订单被取消，该订单增加了" + price + "元作为补偿，详见费用说明。";
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setNegativeButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A cancelled order sends only the "3" report, because the second check excludes CANCELLED. A
     * complete order sends none, and every other status sends the "1" report.
     */
    private void reportOrderStatus() {

        if (order == null || order.getOrderStatus() == null) {
            return;
        }

        if (order.getOrderStatus() == OrderState.CANCELLED) {
            MarkReadRequest markReadRequest = new MarkReadRequest("3", order.getOrderNo());
            BaseMessageHandlerActivity.reportOrder(markReadRequest);
        }

        if (order.getOrderStatus() != OrderState.COMPLETE && order.getOrderStatus() != OrderState.CANCELLED) {
            MarkReadRequest markReadRequest = new MarkReadRequest("1", order.getOrderNo());
            BaseMessageHandlerActivity.reportOrder(markReadRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1009 reloads on any result. Request 5001 reacts only when its result code is
        // also 5001; it then toasts, tracks the click and reloads.
        if (1009 == requestCode) {
            showEmptyState();
        } else if (5001 == requestCode) {
            if (5001 == resultCode) {
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();

                Map<String, Object> map = new HashMap<>();
                map.put("screen_name","添加服务证明");
                map.put("element_content","添加证明");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);

                showEmptyState();
            }
        }
    }

    /**
     * While the screen is not finishing, it starts this activity again with the same order number
     * and type. FLAG_ACTIVITY_CLEAR_TOP clears the activities stacked above an existing instance
     * in the task.
     */
    BroadcastReceiver orderInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && null != instanceBundle) {
                Intent orderDetailIntent = new Intent(OrderDetailActivity.this, OrderDetailActivity.class);
                orderDetailIntent.putExtra(KEY_ORDER_NO, instanceBundle.getString(KEY_ORDER_NO));
                orderDetailIntent.putExtra(KEY_ORDER_TYPE, instanceBundle.getString(KEY_ORDER_TYPE));
                orderDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(orderDetailIntent);
                if (!isFinishing()) {

                }
            }
        }
    };

    /**
     * Returns this activity itself; the contact callbacks use it as the Context for dialing and
     * the clipboard.
     */
    public Context getContext2() {
        return this;
    }
}
