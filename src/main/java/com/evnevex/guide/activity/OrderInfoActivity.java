/*
 * Abstract base for an order detail screen whose toolbar has two tabs, order details and route,
 * and whose body is a set of order views bound to one Order. onCreate takes the order number and
 * type from the saved bundle or the launching intent, styles the toolbar for that type, and
 * registers a local broadcast receiver that onDestroy removes. Once order is set, refreshAllViews
 * hands it to each view and moves each view into the state matching the order's status. Toolbar
 * taps are ignored until order is set.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import presenter.OrderPresenter;

import com.evnevex.guide.utils.EventTracker;
import util.OrderPresenterFactory;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.widget.order.BaseOrderView;
import com.evnevex.guide.widget.order.OrderAddressView;
import com.evnevex.guide.widget.order.OrderApplyPriceView;
import com.evnevex.guide.widget.order.OrderAssessmentView;
import com.evnevex.guide.widget.order.OrderAttatchmentPopView;
import com.evnevex.guide.widget.order.OrderBannerView;
import com.evnevex.guide.widget.order.OrderBottomView;
import com.evnevex.guide.widget.order.OrderCarpoolView;
import com.evnevex.guide.widget.order.OrderConstactView;
import com.evnevex.guide.widget.order.OrderMainView;
import com.evnevex.guide.widget.order.OrderMapView;
import com.evnevex.guide.widget.order.OrderNotesView;
import com.evnevex.guide.widget.order.OrderPriceView;
import com.evnevex.guide.widget.order.OrderStrokeView;
import com.evnevex.guide.widget.order.OrderTopView;
import com.evnevex.guide.widget.order.OrderWaitDoView;
import com.evnevex.guide.widget.order.OrderWorkDoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public abstract class OrderInfoActivity extends BasicActivity {

    /**
     * Extra keys read in applyOrderType and copied into the relaunch intent built by
     * orderReceiver; the type is carried as a string code.
     */
    public static final String KEY_ORDER_NO = "order_no";
    public static final String KEY_ORDER_TYPE = "order_type";

    /**
     * Key under which the whole extras bundle is saved and later restored when the activity is
     * recreated.
     */
    public static final String KEY_BUNDLE_INSTANCE = "key_bundle_instance";
    /**
     * Local broadcast action that makes an open screen launch WorkOrderInfoActivity for the same
     * order.
     */
    public static final String ACTION_ORDER_INFO = "com.evnevex.guide.orderinfo.action";

    OrderPresenter presenter;

    /**
     * Extras from the intent or the restored bundle; when null, toolbar styling is skipped and the
     * receiver ignores broadcasts.
     */
    Bundle extras;
    /**
     * No method here assigns it; onClick and showJobs check it for null, but applyClaStyle,
     * switchTab, setAssignVisibility and refreshAllViews dereference it directly, so it must be
     * set first.
     */
    Order order;
    View contentView;
    /**
     * Inflated from popViewStub on the first showPopup call and reused after that.
     */
    View popView;
    @ViewInject(R.id.order_pop_viewstub)
    ViewStub popViewStub;
    @ViewInject(R.id.order_detail_scrollview)
    NestedScrollView scrollView;
    @ViewInject(R.id.order_info_top_layout)
    OrderTopView topView;
    @ViewInject(R.id.order_info_assessment_layout)
    OrderAssessmentView assessmentView;
    @ViewInject(R.id.order_info_price_layout)
    OrderPriceView priceView;
    @ViewInject(R.id.order_info_main_layout)
    OrderMainView mainView;
    @ViewInject(R.id.order_info_contact_layout)
    OrderConstactView contactView;
    @ViewInject(R.id.order_info_address_layout)
    OrderAddressView addressView;
    @ViewInject(R.id.order_info_carpool_layout)
    OrderCarpoolView carpoolView;
    @ViewInject(R.id.order_info_stroke_layout)
    OrderStrokeView strokeView;
    @ViewInject(R.id.order_info_map_layout)
    OrderMapView mapView;
    @ViewInject(R.id.order_info_notes_layout)
    OrderNotesView notesView;
    @ViewInject(R.id.order_info_bottom_layout)
    OrderBottomView bottomView;
    @ViewInject(R.id.order_info_work_layout)
    OrderWorkDoView workDoView;
    @ViewInject(R.id.order_info_wait_do_layout)
    OrderWaitDoView waitDoView;
    @ViewInject(R.id.order_info_banner_layout)
    OrderBannerView bannerView;
    @ViewInject(R.id.order_info_apply_price_layout)
    OrderApplyPriceView applyPriceView;
    @ViewInject(R.id.order_attatchment_pop_view)
    OrderAttatchmentPopView attachmentPopView;
    @ViewInject(R.id.mine_toolbar_top)
    Toolbar mainToolbar;
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_title_label)
    View toolbarTitleLabel;
    @ViewInject(R.id.order_info_toolbar_stroke_layout)
    RelativeLayout toolbarStrokeLayout;
    @ViewInject(R.id.main_toolbar_title2)
    TextView toolbarTitle2;
    @ViewInject(R.id.main_toolbar_title2_label)
    View toolbarTitleLabel2;

    /**
     * Invalidates the route view on every scroll so it is redrawn at the new scroll offset.
     */
    NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (strokeView != null) {
                strokeView.invalidate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPresenter(new OrderPresenterFactory(this).create());
        ViewInjector.getInstance().inject(this, contentView);
        OrderInfoViews.bind(contentView);
        // A restored bundle takes precedence over the intent, so a recreated screen shows the same
        // order and type.
        if (savedInstanceState != null) {
            extras = savedInstanceState.getBundle(KEY_BUNDLE_INSTANCE);
        } else {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            applyOrderType();
        }
        // Registered on the application-wide LocalBroadcastManager and unregistered in onDestroy,
        // which ties the registration to this activity's lifetime.
        IntentFilter filter = new IntentFilter(ACTION_ORDER_INFO);
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(orderReceiver, filter);
    }

    BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the screen is finishing or when no order number and
            // type are known.
            if (OrderInfoActivity.this.isFinishing() || extras == null) {
                return;
            }
            Intent intentNew = new Intent(OrderInfoActivity.this, WorkOrderInfoActivity.class);
            intentNew.putExtra(KEY_ORDER_NO, extras.getString(KEY_ORDER_NO));
            intentNew.putExtra(KEY_ORDER_TYPE, extras.getString(KEY_ORDER_TYPE));
            // CLEAR_TOP makes an existing WorkOrderInfoActivity in the task receive the intent,
            // and the activities above it are closed.
            intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentNew);
            if (!OrderInfoActivity.this.isFinishing()) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(orderReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present; onCreate reads it back under the same key.
        if (extras != null) {
            outState.putBundle(KEY_BUNDLE_INSTANCE, extras);
        }
    }

    private void applyOrderType() {
        // The scroll listener is attached only here, so it is in place only when extras were
        // present.
        scrollView.setOnScrollChangeListener(scrollChangeListener);
        String orderType = extras.getString(KEY_ORDER_TYPE);
        if (orderType == null) {
            return;
        }

        // Codes 3, 5 and 6 share the daily title and colour, and 888 uses the compose colour; 1, 2
        // and 4 each get their own title with title_order_stroke2 on the second tab. An unmatched
        // code leaves the toolbar as inflated, and setToolbarLabelColor is not called.
        switch (orderType) {
            case "3":
            case "5":
            case "6":
                toolbarTitle.setText(R.string.title_order_info);
                toolbarTitleLabel.setBackgroundResource(R.color.order_info_toolbar_label_daily);
                toolbarTitle2.setText(R.string.title_order_stroke);
                setToolbarLabelColor(R.color.order_info_toolbar_label_daily);
                break;
            case "1":
                toolbarTitle.setText(R.string.title_pickup);
                toolbarTitleLabel.setBackgroundResource(R.color.order_info_toolbar_label_pickup);
                toolbarTitle2.setText(R.string.title_order_stroke2);
                setToolbarLabelColor(R.color.order_info_toolbar_label_pickup);
                break;
            case "2":
                toolbarTitle.setText(R.string.title_send);
                toolbarTitleLabel.setBackgroundResource(R.color.order_info_toolbar_label_send);
                toolbarTitle2.setText(R.string.title_order_stroke2);
                setToolbarLabelColor(R.color.order_info_toolbar_label_send);
                break;
            case "4":
                toolbarTitle.setText(R.string.title_rent);
                toolbarTitleLabel.setBackgroundResource(R.color.order_info_toolbar_label_rent);
                toolbarTitle2.setText(R.string.title_order_stroke2);
                setToolbarLabelColor(R.color.order_info_toolbar_label_rent);
                break;
            case "888":
                toolbarTitle.setText(R.string.title_order_info);
                toolbarTitleLabel.setBackgroundResource(R.color.order_info_toolbar_label_compose);
                toolbarTitle2.setText(R.string.title_order_stroke);
                setToolbarLabelColor(R.color.order_info_toolbar_label_compose);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the second-tab layout and gives its label the same colour as the first tab's label.
     */
    private void setToolbarLabelColor(@DrawableRes int redId) {
        toolbarStrokeLayout.setVisibility(View.VISIBLE);
        toolbarTitleLabel2.setBackgroundResource(redId);
    }

    private void applyClaStyle() {
        // Same three-part test as in onClick: tags present, isClaIndustry equal to 1 and category
        // not 3. Keep both in step, or tab taps will overwrite these colours with the plain ones.
        if (order.getTags() != null
                && order.getTags().getIsClaIndustry() == 1 && order.getOrderCategory() != 3) {
            mainToolbar.setBackgroundResource(R.mipmap.titlebar_yun);
            mainToolbar.setNavigationIcon(R.mipmap.topbar_back_w);
            toolbarTitle.setTextColor(Color.parseColor("#FFFFFF"));
            toolbarTitle2.setTextColor(Color.parseColor("#AABBCE"));
        }
    }

    /**
     * xUtils binds these view ids to onClick; the scroll view id has no case below, so a tap on it
     * does nothing.
     */
    @Event({
            R.id.order_info_toolbar_order_layout,
            R.id.order_info_toolbar_stroke_layout,
            R.id.order_detail_scrollview,
            R.id.order_attatchment_pop_view
    })
    public void onClick(View v) {
        // Taps made before an order is set do nothing.
        if (order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_info_toolbar_order_layout:
                // The selected tab shows its label and the highlight text colour; the other tab's
                // label is made INVISIBLE, so it keeps its space.
                toolbarTitleLabel.setVisibility(View.VISIBLE);
                toolbarTitleLabel2.setVisibility(View.INVISIBLE);
                if (order.getTags() != null && order.getTags().getIsClaIndustry() == 1 && order.getOrderCategory() != 3) {
                    toolbarTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    toolbarTitle2.setTextColor(Color.parseColor("#AABBCE"));
                } else {
                    toolbarTitle.setTextColor(Color.parseColor("#111111"));
                    toolbarTitle2.setTextColor(Color.parseColor("#898989"));
                }
                switchTab(0);
                break;
            case R.id.order_info_toolbar_stroke_layout:
                toolbarTitleLabel.setVisibility(View.INVISIBLE);
                toolbarTitleLabel2.setVisibility(View.VISIBLE);
                if (order.getTags() != null && order.getTags().getIsClaIndustry() == 1 && order.getOrderCategory() != 3) {
                    toolbarTitle.setTextColor(Color.parseColor("#AABBCE"));
                    toolbarTitle2.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    toolbarTitle.setTextColor(Color.parseColor("#898989"));
                    toolbarTitle2.setTextColor(Color.parseColor("#111111"));
                }
                // Logs the order type name each time the route tab is opened.
                EventTracker.getInstance().trackEvent("view_charter_route", "order_type", order.getOrderType().getName());
                switchTab(1);
                break;
            case R.id.order_attatchment_pop_view:
                dismissPopIfShown();
                break;
        }
    }

    private void switchTab(int tabIndex) {
        // The subclass setTab runs first, then the route views are toggled: daily, line, free
        // daily and compose orders show strokeView on tab 1, other types show mapView and refresh
        // it on tab 1, and tab 0 hides both.
        setTab(tabIndex);
        if (order.getOrderType() == OrderType.DAILY || order.getOrderType() == OrderType.LINENT
                || order.getOrderType() == OrderType.DAILYFREE || order.getOrderType() == OrderType.COMPOSE) {
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
            if (strokeView != null) {
                strokeView.setVisibility(tabIndex == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            if (strokeView != null) {
                strokeView.setVisibility(View.GONE);
            }
            if (mapView != null) {
                mapView.setVisibility(tabIndex == 0 ? View.GONE : View.VISIBLE);
                if (tabIndex ==1) {
                    mapView.refresh();
                }
            }
        }
    }

    public void setAssignVisibility(RelativeLayout assignLayout){
        // Needs order set; the layout is shown only when tags exist and isCustmerAssign is 1.
        assignLayout.setVisibility(order.getTags() != null && order.getTags().getIsCustmerAssign() == 1 ? View.VISIBLE : View.GONE);
    }

    protected void refreshAllViews() {
        // Styling comes first, then every order view is bound in a fixed order; any view field
        // that is null is skipped by bindOrderView.
        applyClaStyle();
        if (order.getTags() != null && order.getTags().isMissed()) {
            EventTracker.track(this, "view_missing_order");
        }
        bindOrderView(topView, order);
        bindOrderView(assessmentView, order);
        bindOrderView(priceView, order);
        bindOrderView(mainView, order);
        bindOrderView(addressView, order);
        bindOrderView(carpoolView, order);
        bindOrderView(strokeView, order);
        bindOrderView(mapView, order);
        bindOrderView(contactView, order);
        bindOrderView(notesView, order);
        bindOrderView(bottomView, order);
        bindOrderView(workDoView, order);
        bindOrderView(waitDoView, order);
        bindOrderView(bannerView, order);
        bindOrderView(applyPriceView, order);
    }

    /**
     * Binds the order first. A missed tag shows the missed state and skips the status switch, and
     * a status with no case below gets only bindOrder.
     */
    private void bindOrderView(BaseOrderView orderView, Order order) {
        if (orderView == null) {
            return;
        }
        orderView.bindOrder(this, order);
        if (order.getTags() != null && order.getTags().isMissed()){
            orderView.showMissedState();
            return;
        }
        switch (order.getOrderStatus()) {
            case INITSTATE:
                orderView.showInitState();
                break;
            case AGREE:
                orderView.showAgreeState();
                break;
            case GET:
                orderView.showGetState();
                break;
            case ARRIVED:
                orderView.showArrivedState();
                break;
            case PICKED_UP:
                orderView.showPickedUpState();
                break;
            case STROKE_END:
                orderView.showStrokeEndState();
                break;
            case NOT_EVALUATED:
                orderView.showNotEvaluatedState();
                break;
            case COMPLETE:
                orderView.showCompleteState();
                break;
            case CANCELLED:
                orderView.showCancelledState();
                break;
            case COMPLAINT:
                orderView.showComplaintState();
                break;
        }
    }

    public void showPopup(String title, String message) {
        if (popView == null) {
            // A ViewStub can be inflated only once, so the result is cached in popView.
            popView = popViewStub.inflate();
        }
        popView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) popView.findViewById(R.id.order_pop_title);
        TextView messageView = (TextView) popView.findViewById(R.id.order_pop_descrption);
        titleView.setText(title);
        messageView.setText(message);
        // The listeners are set again on every call and replace the previous ones.
        popView.findViewById(R.id.order_pop_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click body is wrapped in NBSEventTraceEngine enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popView.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The content view has its own click handler holding only the trace calls, so a tap inside
        // the content is handled by that handler and does not hide the popup.
        popView.findViewById(R.id.order_pop_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // A tap on the popup root outside the content hides the popup, just as the close view
        // does.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                popView.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void showJobs() {
        // Jobs are passed on only when the order has a non-empty job list; otherwise the pop view
        // keeps what it had.
        if (order != null && order.getJobList() != null && order.getJobList().size() > 0) {
            attachmentPopView.setJobs(order.getJobList());
        }
    }

    public boolean dismissPopIfShown() {
        // Returns true only when the attachment pop view was shown and has just been hidden.
        boolean isPopShow = false;
        if (attachmentPopView != null && attachmentPopView.isShown()) {
            attachmentPopView.hidePopup();
            isPopShow = true;
        }
        return isPopShow;
    }

    public void scrollTo(int top) {
        // Smooth-scrolls the detail scroll view to an absolute vertical offset.
        scrollView.smoothScrollTo(0, top);
    }

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    public abstract void refreshData();

    /**
     * Called by switchTab with 0 for the order tab or 1 for the route tab, before the route views
     * are toggled.
     */
    public abstract void setTab(int index);

    abstract Context getHostContext();
}
