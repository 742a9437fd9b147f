/*
 * Renders the top section of an order detail screen: order type and travel time, car and seat
 * info, a row of tag labels, a route button, and either the quoted price or a service status line.
 * bindOrder fills the parts that do not depend on status, while the show…State overrides pick the
 * price panel with the menu hidden, or the status panel with the menu shown. Both panels read the
 * same order field, so bindOrder has to run first. Taps on the type or time text, and on an
 * order-number tag, copy text to the clipboard, while the menu and voucher views hand off to a
 * listener or to an upload screen.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DailyOrderDetailActivity;
import com.evnevex.guide.activity.OrderDetailMapActvity;
import com.evnevex.guide.activity.UploadProvePictureActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderTags;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.data.entity.OrderVoucher;

import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.NumberFormatter;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderDetailTopView extends BaseOrderView {

    @ViewInject(R.id.order_detail_menu_layout)
    View menuLayout;
    @ViewInject(R.id.order_detail_top_new_track)
    View newTrackView;
    @ViewInject(R.id.mine_toolbar_topthings)
    TextView uploadVoucherView;

    /**
     * Toggled together with workPriceInfo, so that only one of the two panels is visible at a
     * time.
     */
    @ViewInject(R.id.wait_order_price_info)
    ViewGroup waitPriceInfo;
    @ViewInject(R.id.order_local_price_info)
    TextView localPriceText;
    @ViewInject(R.id.order_cny_price_info)
    TextView cnyPriceText;
    @ViewInject(R.id.order_real_income_price_info)
    TextView incomeText;

    @ViewInject(R.id.work_order_price_info)
    ViewGroup workPriceInfo;
    @ViewInject(R.id.order_status_info)
    TextView statusText;

    @ViewInject(R.id.order_detail_map_btn)
    TextView mapButton;

    @ViewInject(R.id.order_detail_order_type_name)
    TextView orderTypeText;
    @ViewInject(R.id.order_detail_order_time_info)
    TextView timeText;

    @ViewInject(R.id.order_detail_service_detail_info)
    TextView serviceDetailText;
    @ViewInject(R.id.order_detail_child_tag_layout)
    LinearLayout childTagLayout;

    @ViewInject(R.id.order_detail_guest_designation)
    View guestDesignationView;

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Receives menu taps from onClick; it may stay null, and then the tap does nothing.
     */
    OnMenuItemClickListener menuItemClickListener;

    public interface OnMenuItemClickListener {
        void showMenu();
    }

    public OrderDetailTopView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and only then injects the annotated fields, so each of
     * them is null until this constructor has finished.
     */
    public OrderDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_detail_top_order_info, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public OrderDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        // If the order is still null after the base class has bound, nothing here runs and the
        // views keep their earlier content.
        super.bindOrder(activity, order);
        if (this.order == null) {
            return;
        }
        bindTopInfo();
        bindMapButton();
        if (this.order.isHasNewTrack()) {
            newTrackView.setVisibility(View.VISIBLE);
        } else {
            newTrackView.setVisibility(View.GONE);
        }
        updateVoucherVisibility();
    }

    @Override
    public void showMissedState() {
        super.showMissedState();
        // Missed, initial and agreed states show the quote panel and hide the menu; each later
        // state below shows the status panel and the menu instead.
        bindPriceInfo();
        setMenuVisible(false);
    }

    @Override
    public void showInitState() {
        super.showInitState();
        bindPriceInfo();
        setMenuVisible(false);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        bindPriceInfo();
        setMenuVisible(false);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        showServiceStatus();
        setMenuVisible(true);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        showServiceStatus();
        setMenuVisible(true);
    }

    private void setMenuVisible(boolean visible) {
        if (visible) {
            menuLayout.setVisibility(VISIBLE);
        } else {
            menuLayout.setVisibility(GONE);
        }
    }

    /**
     * 等待接单时，显示报价信息
     */
    private void bindPriceInfo() {
        // Returns without touching visibility when the order or its price info is missing, so the
        // panels keep whatever state they had before.
        if (order == null || order.getPriceInfo() == null) {
            return;
        }
        waitPriceInfo.setVisibility(VISIBLE);
        workPriceInfo.setVisibility(GONE);
        OrderTags orderTags = order.getTags();
        // A missed order shows only the missed message in the local price line; the yuan price and
        // income lines are hidden.
        if (orderTags != null && orderTags.isMissed()) {
            localPriceText.setTextColor(0xff333333);
            localPriceText.setText("订单已错过");
            localPriceText.setVisibility(View.VISIBLE);
            cnyPriceText.setVisibility(View.GONE);
            incomeText.setVisibility(View.GONE);
        } else if (order.getPriceInfo() != null && order.getPriceInfo().priceGuide != null) {
            if (order.getPriceInfo().priceGuide != null) {
                String price = "";
                // With currency "EUR" and price 120, the text becomes "EUR " followed by the
                // formatted 120; with an empty currency it starts with the single space.
                if (!TextUtils.isEmpty(order.getPriceInfo().priceGuide.currency)) {
                    price = price + order.getPriceInfo().priceGuide.currency;
                }
                price = price + " " + NumberFormatter.formatWholeNumber(order.getPriceInfo().priceGuide.price);
                localPriceText.setText(price);
            }

            if (order.getPriceInfo().priceGuideRmb != null) {
                String priceRmb = "人民币  " + NumberFormatter.formatWholeNumber(order.getPriceInfo().priceGuideRmb.price);
                cnyPriceText.setText(priceRmb);
            }

            // The income line appears only when the price info reports attachment money.
            boolean needShowIncome = order.getPriceInfo().hasAttatchmentsMoney();
            if (!needShowIncome) {
                incomeText.setVisibility(View.GONE);
            } else {
                incomeText.setVisibility(View.VISIBLE);
                String incomePrice = "实际收入：¥";
                // Income is priceCar, and the prepayment is priceGuideRmb minus priceCar, e.g. 500
                // − 420 gives the formatted 80. Without priceCar only the label prefix is shown,
                // and without priceGuideRmb the prepayment label ends with no amount.
                if (order.getPriceInfo().priceCar != null) {
                    incomePrice = incomePrice + NumberFormatter.formatWholeNumber(order.getPriceInfo().priceCar.price);
                    incomePrice = incomePrice + "  预付款: ¥ ";
                    if (order.getPriceInfo().priceGuideRmb != null) {
                        incomePrice = incomePrice + NumberFormatter.formatWholeNumber(order.getPriceInfo().priceGuideRmb.price - order.getPriceInfo().priceCar.price);
                    }
                }

                incomeText.setText(incomePrice);
            }
        }
    }

    /**
     * 显示订单服务中状态
     */
    private void showServiceStatus() {
        // Unlike bindPriceInfo, this needs only the order; the status line comes from
        // getServiceOrderStatus.
        if (order == null) {
            return;
        }
        waitPriceInfo.setVisibility(GONE);
        workPriceInfo.setVisibility(VISIBLE);
        statusText.setText(getServiceOrderStatus());
    }

    /**
     * 进行中的行程地图
     */
    private void bindMapButton() {
        // Package orders get no route button. Orders that are not general orders open the charter
        // itinerary through onRouteClicked, and the rest open the route map.
        if (order.getOrderType() == OrderType.PACKAGE_ORDER) {
            mapButton.setVisibility(GONE);
        } else if (!order.isGenerOrder()) {
            mapButton.setVisibility(VISIBLE);
            mapButton.setText("包车行程");
            mapButton.setOnClickListener(v -> onRouteClicked(v));
        } else {
            mapButton.setText("行程地图");
            mapButton.setVisibility(VISIBLE);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the order status name, the guide comment state and the order type
                    // before opening the map screen with this order.
                    StatisticsTracker.getInstance().trackEventWithThreeParams(
                            "view_route", "order_status", order.getOrderStatus().getName(),
                            "comment_status", order.getGuideCommentState(), "order_type", order.getOrderType().getName()
                    );
                    OrderDetailMapActvity.start(activity, order);
                }
            });
        }
    }

    private void onRouteClicked(View v) {
        // Logs the order type, then opens the daily order detail screen with this order.
        StatisticsTracker.getInstance().trackEventWithParam("view_charter_route", "order_type", order.getOrderType().getName());
        DailyOrderDetailActivity.start(activity, order);
    }

    private void bindTopInfo() {
        bindOrderTypeAndTime();
        bindCarTypeInfo();
        bindTags();
    }

    /**
     * Shared by the type and time views. It copies whatever String was stored as the tapped view's
     * tag and ignores views whose tag is not a String.
     */
    View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null || !(object instanceof String)) {
                return;
            }
            String copyText = (String) object;
            copyToClipboard(v.getContext(), copyText, "出行时间已复制");
            StatisticsTracker.getInstance().trackEvent("event_copy_orderTypeAndDate_At_OrderInfoPage");
        }
    };

    /**
     * 订单类型、出行时间
     */
    private void bindOrderTypeAndTime() {
        orderTypeText.setText(order.getOrderTypeName(order, order.getOrderType()));

        String timeStr = "";
        String daysStr = "";
        // Date formatting is wrapped, so a failure leaves the strings as they were at that point,
        // which is empty if nothing was assigned yet. Order types not listed here also leave both
        // strings empty.
        try {
            switch (order.getOrderType()) {
                case RENT:
                case SEND:
                case PICKUP:
                case PACKAGE_ORDER:
                    timeStr = DateHelper.formatSmartDateTime(order.getServiceTime());
                    break;
                case DAILY:
                case LINENT:
                case DAILYFREE:
                    // A half-day order shows one start date-time plus "(0.5天)". A full one shows
                    // the start and end dates joined by a colon and reformatted by
                    // DateHelper.formatDateRange, plus the day count, e.g. getTotalDays() of 3
                    // gives "(3天)".
                    if (isHalfDaily(order)) {
                        timeStr = DateHelper.formatSmartDateTime(order.getServiceTime());
                        daysStr = "(0.5天)";
                    } else {
                        timeStr = DateHelper.toDateOnly(order.getServiceTime()) + ":" + DateHelper.toDateOnly(order.getServiceEndTime());
                        timeStr = DateHelper.formatDateRange(timeStr);
                        daysStr = "(" + order.getTotalDays() + "天)";
                    }
                    break;
                // Composed orders always use the date range and the day count, without the
                // half-day check.
                case COMPOSE:
                    timeStr = DateHelper.toDateOnly(order.getServiceTime()) + ":" + DateHelper.toDateOnly(order.getServiceEndTime());
                    timeStr = DateHelper.formatDateRange(timeStr);
                    daysStr = "(" + order.getTotalDays() + "天)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setText(timeStr + daysStr);

        // Built from the text already on screen, so the copy matches what is shown. The same
        // string is the tag on both views, so tapping either one copies "type,time".
        String copyText = orderTypeText.getText().toString() + "," + timeText.getText().toString();
        orderTypeText.setTag(copyText);
        timeText.setTag(copyText);
        orderTypeText.setOnClickListener(copyClickListener);
        timeText.setOnClickListener(copyClickListener);
    }

    private void bindCarTypeInfo() {
        serviceDetailText.setText(order.getCarTypeAndSeatInfo());
    }

    private void bindTags() {
        // The guest designation view is shown only when the customer-assign flag is 1.
        if (order.getTags() != null && order.getTags().getIsCustmerAssign() == 1) {
            guestDesignationView.setVisibility(View.VISIBLE);
        } else {
            guestDesignationView.setVisibility(View.GONE);
        }

        // Tags are rebuilt on each bind, so earlier tag views are removed first to avoid
        // duplicates.
        childTagLayout.removeAllViews();
        // One LayoutParams instance is shared by every tag view added below; each sets the same
        // right margin of 8 pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Tags are added in a fixed order: urgent, packaged delivery, partner, resale, same-route,
        // family trip, and then the order number for package orders.
        if (order.getTags().getUrgentFlag() == 1) {
            TextView tagView = new TextView(getContext());
            tagView.setTextColor(0xffffffff);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setBackgroundColor(0xffcc2222);
            // Horizontal padding of 4dp and vertical padding of 1dp, both converted to pixels for
            // this device.
            int densityDpi = DeviceInfo.dpToPx(HBCApplication.instance, 4);
            int padding = DeviceInfo.dpToPx(HBCApplication.instance, 1);
            tagView.setPadding(densityDpi, padding, densityDpi, padding);
            lp.rightMargin = 8;
            tagView.setText("急单");
            childTagLayout.addView(tagView, lp);
        }
        // Added only when deliverCategory is 4 and the status code is above 2; the null check
        // keeps the comparison from unboxing null.
        if (order.deliverCategory != null && order.deliverCategory == 4 && order.getOrderSatusCode() > 2) {
            TextView tagView = new TextView(getContext());
            tagView.setTextColor(0xffcc2222);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setBackgroundResource(R.drawable.order_list_pop_tag_package_bg);
            lp.rightMargin = 8;
            tagView.setText("打包订单");
            childTagLayout.addView(tagView, lp);
        }
        if (order.getTags().getIsPartner() == 1) {
            TextView tagView = new TextView(getContext());
            tagView.setTextColor(0xff58beaf);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setBackgroundResource(R.drawable.order_list_tag_partner_bg);
            lp.rightMargin = 8;
            tagView.setText("小搭档");
            childTagLayout.addView(tagView, lp);
        }

        if (order.getTags() != null && order.getTags().getIsResale() == 1) {
            TextView tagView = new TextView(getContext());
            tagView.setBackgroundResource(R.drawable.common_rect_gray_bg);
            tagView.setTextColor(0xff888888);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setText("二转");
            lp.rightMargin = 8;
            childTagLayout.addView(tagView, lp);
        }
        if (order.getTags() != null && order.getTags().getSerialFlag() == 1) {
            TextView tagView = new TextView(getContext());
            tagView.setBackgroundResource(R.drawable.common_rect_gray_bg);
            tagView.setTextColor(0xff888888);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setText("顺路");
            lp.rightMargin = 8;
            childTagLayout.addView(tagView, lp);
        }

        if (order.getTags() != null && order.getTags().getFamilyTrip() == 1) {
            TextView tagView = new TextView(getContext());
            tagView.setBackgroundResource(R.drawable.order_list_tag_qzy_bg);
            tagView.setTextColor(0xffffffff);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setText("亲子游");
            lp.rightMargin = 8;
            childTagLayout.addView(tagView, lp);
        }

        if (order.getOrderType() == OrderType.PACKAGE_ORDER) {
            TextView tagView = new TextView(getContext());
            tagView.setBackgroundResource(R.drawable.package_order_num_bg);
            tagView.setTextColor(0xffd09c61);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setText("订单号：" + order.getOrderNo());
            lp.rightMargin = 8;
            childTagLayout.addView(tagView, lp);
            String orderNoText = "订单号：" + order.getOrderNo();
            // The copied text includes the label prefix, so it is the same string the tag shows.
            tagView.setOnClickListener(v -> onCopyOrderNo(orderNoText, v));
        }

        // The tag row collapses when no tag was added.
        if (childTagLayout.getChildCount() > 0) {
            childTagLayout.setVisibility(View.VISIBLE);
        } else {
            childTagLayout.setVisibility(View.GONE);
        }
    }

    private static void onCopyOrderNo(String orderNo, View v) {
        copyToClipboard(v.getContext(), orderNo, "复制成功");
    }

    /**
     * Puts the text on the system clipboard as plain text and confirms with a short toast.
     */
    private static void copyToClipboard(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the order status to the status line text; ARRIVED and PICKED_UP share one text.
     */
    private String getServiceOrderStatus() {
        if (order == null || order.getOrderStatus() == null) {
            return "";
        }
        switch (order.getOrderStatus()) {
            case ARRIVED:
            case PICKED_UP:
                return "正在服务此单";
            case STROKE_END:
                return "服务完成，待结算";
            case NOT_EVALUATED:
                // Prefixes the completion time when it formats; if DateHelper throws, the text
                // without a time is returned.
                try {
                    return DateHelper.formatSmartDateTime(order.getCompleteTime()) + "服务已完成";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "服务已完成";
            case COMPLETE:
                // Shows the guide-replied text when getGuideCommentReplay() is 1, and the
                // guest-evaluated text otherwise.
                return order.getGuideCommentReplay() == 1 ? "" + "司导已回评" : ""
                        + "客人已评价";
            case CANCELLED:
                try {
                    return DateHelper.formatSmartDateTime(order.getCancelTime()) + HBCApplication.instance.getString(R.string.order_list_state_cancal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "被取消";
            case COMPLAINT:
                return getResources().getString(R.string.order_list_state_custom);
            // Statuses without their own case show a countdown from getServiceTimeDown(). When
            // that value is null, or formats to "0", a time-is-up message is shown instead.
            default:
                String text = null;
                if (order.getServiceTimeDown() != null) {
                    String countDownText = DateHelper.formatDurationSeconds(String.valueOf(order.getServiceTimeDown()));
                    if (!countDownText.equals("0")) {
                        text = String.format(getContext().getString(R.string.services_starting),
                                countDownText);
                    } else {
                        text = "时间已到，请尽快服务";
                    }
                } else {
                    text = "时间已到，请尽快服务";
                }
                return text;
        }
    }

    private boolean isHalfDaily(Order model) {
        // True only when tags exist and the half-day flag is exactly 1.
        return !(model.getTags() == null || model.getTags().getHalfDaily() != 1);
    }

    private void updateVoucherVisibility() {
        // The upload view shows only for a running order that has at least one service voucher
        // picture.
        if (order.getServiceVoucherPics() == null || order.getServiceVoucherPics().size() <= 0 || !order.isRunningg()) {
            uploadVoucherView.setVisibility(GONE);
        } else {
            uploadVoucherView.setVisibility(VISIBLE);
        }
    }

    /**
     * Bound to both ids through the annotation-driven injection done in the constructor.
     */
    @Event(value = {R.id.mine_toolbar_topthings, R.id.order_detail_menu_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_menu_layout:
                if (menuItemClickListener != null) {
                    menuItemClickListener.showMenu();
                }
                break;
            case R.id.mine_toolbar_topthings:
                // Passes a voucher built from the order and starts the upload screen for a result.
                // The result is delivered to the hosting activity under request code 5001.
                Intent intent = new Intent(activity, UploadProvePictureActivity.class);
                intent.putExtra("key_order_vocher", OrderVoucher.generateOrderVocherByOrder(order, 1));
                activity.startActivityForResult(intent, 5001);
                break;
        }
    }
}
