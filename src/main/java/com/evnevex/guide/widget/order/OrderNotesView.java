/*
 * Shows an order's booking notes as three sections sharing one screen area: fee descriptions,
 * cancellation rules and general tips. An OrderDetailNoteFloatTabView switches between the
 * sections. bindOrder fills the sections from the order. Each show…State callback then re-renders
 * the embedded OrderPriceView and shows or hides the notices tab. A tab click leaves one section
 * visible, notifies the optional FloatTabClickListener and records a statistics event.
 * moveFloatTab re-parents the same tab view between this view's own container and an external
 * container supplied through setExternalTabContainer.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CancelInfoBean;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderFeeInfo;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.TipsInfo;
import com.evnevex.guide.data.entity.TipsInfoBean;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderNotesView extends BaseOrderView implements OrderDetailNoteFloatTabView.OnTabClickListener {

    @ViewInject(R.id.order_info_notes_fee_content_layout)
    LinearLayout feeContentLayout;

    @ViewInject(R.id.order_info_notes_fee_content_price)
    OrderPriceView priceView;

    @ViewInject(R.id.order_notes_fee_content_fee1_layout)
    LinearLayout fee1Layout;

    @ViewInject(R.id.order_notes_fee_content_fee2_layout)
    LinearLayout fee2Layout;

    @ViewInject(R.id.order_notes_fee_content_fee3_layout)
    LinearLayout fee3Layout;

    @ViewInject(R.id.order_notes_fee_content_fee1)
    TextView fee1Text;

    @ViewInject(R.id.order_notes_fee_content_fee2)
    TextView fee2Text;

    @ViewInject(R.id.order_notes_fee_content_fee3)
    TextView fee3Text;

    @ViewInject(R.id.order_info_notes_rule)
    LinearLayout ruleLayout;

    @ViewInject(R.id.order_info_notes_note)
    LinearLayout noteLayout;

    @ViewInject(R.id.order_detail_float_tab_container)
    FrameLayout floatTabContainer;

    /**
     * Created in the constructor only when the layout's container has no child yet. moveFloatTab
     * removes this same instance from one container before adding it to the other.
     */
    OrderDetailNoteFloatTabView floatTabView;

    public interface FloatTabClickListener {
        void onFloatTabClicked();
    }

    /**
     * May stay null; each tab callback checks it before calling onFloatTabClicked.
     */
    FloatTabClickListener floatTabClickListener;
    /**
     * Until this is set, moveFloatTab returns at once and the tab never leaves floatTabContainer.
     */
    private FrameLayout externalTabContainer;


    public OrderNotesView(Context context) {
        this(context, null);
    }

    public OrderNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_info_notes_layout, this);
        // Injection must come before updateMinHeights and the container check, because the
        // @ViewInject fields are null until it runs.
        ViewInjector.getInstance().inject(this, view);
        updateMinHeights();

        // The tab is added only when the inflated container is empty, so a layout that already
        // holds a child gets no second tab.
        if (floatTabContainer.getChildCount() == 0) {
            floatTabView = new OrderDetailNoteFloatTabView(getContext());
            floatTabView.setOnTabClickListener(this);
            floatTabContainer.addView(floatTabView);
        }
    }

    public void setFloatTabClickListener(FloatTabClickListener floatTabClickListener) {
        this.floatTabClickListener = floatTabClickListener;
    }

    public void setExternalTabContainer(FrameLayout tabContainer) {
        externalTabContainer = tabContainer;
    }

    /**
     * moveDown true moves the tab into the external container, and false moves it back. Each
     * branch acts only when its target container is empty, so a repeated call in the same
     * direction does nothing instead of re-adding the view.
     */
    public void moveFloatTab(boolean moveDown) {
        if (floatTabContainer == null || externalTabContainer == null) {
            return;
        }
        if (moveDown) {
            if (externalTabContainer.getChildCount() == 0) {
                floatTabContainer.removeView(floatTabView);
                externalTabContainer.addView(floatTabView);
            }
        } else {
            if (floatTabContainer.getChildCount() == 0) {
                externalTabContainer.removeView(floatTabView);
                floatTabContainer.addView(floatTabView);
            }
        }
    }

    /**
     * Gives the fee, rule and note sections the same minimum height: the screen height less a
     * 110dp foot height. Example: with a screen height of 1920 and dpToPx returning 330 for 110,
     * each section is at least 1590 pixels tall.
     */
    void updateMinHeights() {
        int screenHeight = DeviceInfo.getScreenHeight(HBCApplication.instance);
        int footViewHeight = DeviceInfo.dpToPx(HBCApplication.instance, 110);
        int contentLayoutMinHeight = screenHeight - footViewHeight;

        feeContentLayout.setMinimumHeight(contentLayoutMinHeight);
        ruleLayout.setMinimumHeight(contentLayoutMinHeight);
        noteLayout.setMinimumHeight(contentLayoutMinHeight);
    }

    @Override
    public void bindOrder(Activity activity, final Order order) {
        super.bindOrder(activity, order);

        OrderFeeInfo feeInfo = order.getFeeInfo();
        // When feeInfo is null, the three fee rows keep whatever visibility and text they had
        // before. Otherwise each row is shown only when its string is non-empty.
        if (feeInfo != null) {

            if (!TextUtils.isEmpty(feeInfo.getIncludeStr())) {
                fee1Layout.setVisibility(VISIBLE);
                fee1Text.setText(feeInfo.getIncludeStr());
            } else {
                fee1Layout.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(feeInfo.getIncludeAttachStr())) {
                fee2Layout.setVisibility(VISIBLE);
                fee2Text.setText(feeInfo.getIncludeAttachStr());
            } else {
                fee2Layout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(feeInfo.getExcludeStr())) {
                fee3Layout.setVisibility(VISIBLE);
                fee3Text.setText(feeInfo.getExcludeStr());
            } else {
                fee3Layout.setVisibility(GONE);
            }
        }

        // The rule section is rebuilt only when the cancel text list has items; a missing or empty
        // list leaves the views from an earlier bind in place. removeAllViews runs first so
        // rebinding does not stack duplicates.
        if (order.getCancelInfo() != null && order.getCancelInfo().getTextList() != null && order.getCancelInfo().getTextList().size() > 0) {
            ruleLayout.removeAllViews();
            // On a cancelled order, the bottom view goes first, above the rule items; it is bound
            // to this.order, which super.bindOrder has just set.
            if (order.getOrderStatus() != null && order.getOrderStatus() == OrderState.CANCELLED) {
                OrderBottomView cancelView = new OrderBottomView(getContext());
                ruleLayout.addView(cancelView);
                cancelView.bindOrder(activity, this.order);
            }
            // Adds one OrderNotesNoteView per cancel text entry, in list order, after any bottom
            // view.
            for (CancelInfoBean cancelInfoBean : order.getCancelInfo().getTextList()) {
                OrderNotesNoteView ruleView = new OrderNotesNoteView(getContext());
                ruleView.bindCancelInfo(cancelInfoBean);
                ruleLayout.addView(ruleView);
            }
        }

        TipsInfo tipsInfo = order.getTipsInfo();
        // Uses the same rebuild pattern as the rules: one note view per tips entry, and old views
        // are kept when the list is missing or empty.
        if (tipsInfo != null && tipsInfo.getTipsList() != null && tipsInfo.getTipsList().size() > 0) {
            noteLayout.removeAllViews();
            for (TipsInfoBean tipsInfoBean : tipsInfo.getTipsList()) {
                OrderNotesNoteView ruleView = new OrderNotesNoteView(getContext());
                ruleView.bindTips(tipsInfoBean);
                noteLayout.addView(ruleView);
            }
        }
    }

    @Override
    public void showMissedState() {
        // Hides the whole panel. Unlike the other states, it neither refreshes the price nor
        // touches the tab.
        setVisibility(View.GONE);
    }

    @Override
    public void showInitState() {
        // Every lifecycle callback re-reads the price from this.order and sets the tab state:
        // collapsed hides the notices tab, every expanded state shows it.
        super.showInitState();
        refreshPrice();
        updateFloatTab(false);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        refreshPrice();
        updateFloatTab(false);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        refreshPrice();
        updateFloatTab(true);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        refreshPrice();
        updateFloatTab(true);
    }

    /**
     * Requires bindOrder to have run first; this.order is dereferenced inside loadPriceInfo.
     */
    private void refreshPrice() {
        // priceView.bindOrder already loads the price once. The explicit loadPriceInfo below runs
        // again after the status action view has been attached.
        priceView.bindOrder(this.activity, this.order);
        priceView.setiOrderDetailStatusActionView(statusActionView);
        priceView.loadPriceInfo();
    }

    /**
     * showTab false hides the notices tab, and true shows it.
     */
    private void updateFloatTab(boolean showTab) {
        if (!showTab) {
            floatTabView.hideNoticesTab();
        } else {
            floatTabView.showNoticesTab();
        }

        // 费用与规则内容都未显示时，须知内容随Tab显示或隐藏
        if (!feeContentLayout.isShown() && !ruleLayout.isShown()) {
            noteLayout.setVisibility(showTab ? VISIBLE : GONE);
        }
    }

    /**
     * Each of these three helpers leaves exactly one section visible, which the isShown check in
     * updateFloatTab depends on.
     */
    private void showNoteLayout() {
        noteLayout.setVisibility(VISIBLE);
        feeContentLayout.setVisibility(GONE);
        ruleLayout.setVisibility(GONE);
    }

    private void showFeeLayout() {
        noteLayout.setVisibility(GONE);
        feeContentLayout.setVisibility(VISIBLE);
        ruleLayout.setVisibility(GONE);
    }

    private void showRuleLayout() {
        noteLayout.setVisibility(GONE);
        feeContentLayout.setVisibility(GONE);
        ruleLayout.setVisibility(VISIBLE);
    }

    /**
     * All three tab callbacks follow one sequence: switch the visible section, notify the listener
     * if one is set, then record a statistics event for that section.
     */
    @Override
    public void onNoticesSelected() {
        showNoteLayout();
        if (floatTabClickListener != null) {
            floatTabClickListener.onFloatTabClicked();
        }

        // 运营统计：订单详情-查看预定须知
        StatisticsTracker.getInstance().trackEvent("view_order_notice");
    }

    @Override
    public void onPriceDescriptionSelected() {
        showFeeLayout();
        if (floatTabClickListener != null) {
            floatTabClickListener.onFloatTabClicked();
        }

        // 运营统计：订单详情-查看费用说明
        StatisticsTracker.getInstance().trackEvent("view_order_fare");
    }

    @Override
    public void onPriceBackSelected() {
        showRuleLayout();
        if (floatTabClickListener != null) {
            floatTabClickListener.onFloatTabClicked();
        }

        // 运营统计：订单详情-查看取消规则
        StatisticsTracker.getInstance().trackEvent("view_order_compensation");
    }
}
