/*
 * Shows a confirmation panel for one order, with tags, service type and date, extra services, car
 * details and sub-order structure, plus a countdown of the remaining service time and the distance
 * from the device's position. Data arrives through bindOrder and widgets are injected in
 * onFinishInflate. Whichever of the two happens second triggers refreshAll, so either call order
 * works. The countdown writes the remaining seconds back into the bound Order. The distance is
 * requested through the presenter, which answers through showDistance or one of the error
 * callbacks. release stops the timer and detaches the presenter.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideCar;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderSub;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.utils.net.APIException;

import app.request.ApiRequest;

import app.util.StatisticsTracker;
import app.util.DateHelper;

import app.order.presenter.OrderCountPresenter;
import app.order.view.BaseOrderView2;
import app.order.view.OrderCountView;

import inject.ViewInjector;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderView extends FrameLayout implements OrderCountView {

    /**
     * The running timer, if any; updateServiceTime cancels it before creating a new one, so at
     * most one timer from this view ticks at a time.
     */
    ServiceTimeCountdown countdown;
    /**
     * Zero hides the add-price tag and any other value shows it; it is also the value passed to
     * onActionSelected when the order is confirmed.
     */
    private int type;
    private Order order;
    private GuideCar guideCar;
    /**
     * Unswapped location string used for the last distance request; reset to empty by both error
     * callbacks so the next refresh cannot match it.
     */
    private String lastLocation;
    /**
     * Last distance delivered by the presenter, kept so an unchanged position does not trigger
     * another request.
     */
    private Integer distance;
    private BaseOrderView2 statusActionView;

    OrderCountPresenter presenter = new OrderCountPresenter();
    /**
     * Null until onFinishInflate runs, which is why every method that may run before inflation
     * checks it before touching widgets.
     */
    ViewHolder views;

    public ConfirmOrderView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attached here and detached only in release, so release must be called when the view is
        // discarded.
        presenter.attachView(this);
    }

    /**
     * Refreshes at once only if inflation is done; otherwise onFinishInflate refreshes later. Once
     * views exist, order must be non-null because every update helper dereferences it, while
     * guideCar may be null.
     */
    public void bindOrder(Order order, GuideCar guideCar, int type) {
        this.order = order;
        this.guideCar = guideCar;
        this.type = type;

        if (views != null) {
            refreshAll();
        }

    }

    public void setiOrderDetailStatusActionView(BaseOrderView2 statusActionView) {
        this.statusActionView = statusActionView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        views = new ViewHolder();
        ViewInjector.getInstance().inject(views, this);
        // Before this point bindOrder may already have stored data without drawing it, so the
        // deferred refresh happens here.
        if (order != null && guideCar != null) {
            refreshAll();
        }
        // 拦截点击，避免穿透到下层
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * updateServiceTime runs last because it starts the timer and may issue a network request; the
     * other helpers only set text and visibility.
     */
    private void refreshAll() {
        if (views == null) {
            return;
        }
        updateTags();
        updateTypeAndDate();
        updateExtras();
        updateCar();
        updateStructure();
        updateServiceTime();
    }

    /**
     * The corner-tag container is shown only if at least one of its three tags is shown, e.g.
     * urgentFlag 0, isClaIndustry 0 and type 0 hide the whole container.
     */
    private void updateTags() {

        boolean layoutVisible = false;
        if (order.getTags() != null && order.getTags().getUrgentFlag() == 1) {
            views.urgentIcon.setVisibility(View.VISIBLE);
            layoutVisible = true;
        } else {
            views.urgentIcon.setVisibility(View.GONE);
        }
        if (order.getTags() != null && order.getTags().getIsClaIndustry() == 1) {
            views.claTag.setVisibility(View.VISIBLE);
            layoutVisible = true;
        } else {
            views.claTag.setVisibility(View.GONE);
        }
        if (type == 0) {
            views.addPriceTag.setVisibility(View.GONE);
        } else {
            views.addPriceTag.setVisibility(View.VISIBLE);
            layoutVisible = true;
        }
        // 角标整体显示
        if (layoutVisible) {
            views.cornerTagLayout.setVisibility(View.VISIBLE);
        } else {
            views.cornerTagLayout.setVisibility(View.GONE);
        }

    }

    private void updateTypeAndDate() {

        // This local name shadows the type field; here it holds the displayed type name, while the
        // field is used only in updateTags and the click handler.
        String type = order.getOrderTypeName(order, order.getOrderType());
        String dateString = "";
        String dayInfo = "";
        try {
            // Switching on a null order type throws NullPointerException, which the catch below
            // absorbs; that case and types without a case leave dateString empty, so only the type
            // name and separators are shown.
            switch (order.getOrderType()) {
                case RENT:
                case SEND:
                case PICKUP:
                case PACKAGE_ORDER:
                    dateString = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日 EEE HH:mm", order.getServiceTime());
                    break;
                case DAILY: // 包车
                case LINENT:
                case DAILYFREE:
                    // A half-day order shows its start date and time with a 0.5-day suffix. A
                    // full-day order shows dates only, and it appends the end date only when the
                    // integer day count exceeds 1. For example, 3 days gives "start-end （3天）" and
                    // 1 day gives a single date.
                    if (isHalfDaily(order)) {
                        dateString = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日 EEE HH:mm", order.getServiceTime());
                        dayInfo = " （0.5天）";
                        break;
                    } else {
                        dateString = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日", order.getServiceTime());
                        if (order.getIntegerTotalDays() > 1) {
                            dateString += ("-" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日", order.getServiceEndTime()));
                        }
                        dayInfo = " （" + order.getTotalDays() + "天）";
                        break;
                    }
                // Same range formatting as the full-day branch, without the half-day check.
                case COMPOSE:
                    dateString = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日", order.getServiceTime());
                    if (order.getIntegerTotalDays() > 1) {
                        dateString += ("-" + DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "MM月dd日", order.getServiceEndTime()));
                    }
                    dayInfo = " （" + order.getTotalDays() + "天）";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When dayInfo is empty the text ends with a trailing space.
        views.typeAndDateView.setText(type + " · " + dateString + " " + dayInfo);
    }

    private boolean isHalfDaily(Order order) {
        return order.getTags() != null && order.getTags().getHalfDaily() == 1;
    }

    /**
     * Same pattern as updateTags: the service-tag container is visible only if at least one of the
     * four items is.
     */
    private void updateExtras() {
        boolean layoutVisible = false;

        if (order.getJobList() != null && order.getJobList().size() > 0) {
            views.taskView.setVisibility(View.VISIBLE);
            layoutVisible = true;
        } else {
            views.taskView.setVisibility(View.GONE);
        }

        if (order.getPassengerInfo() != null && order.getPassengerInfo().getChildSeatNum() > 0) {
            views.childSeatView.setVisibility(View.VISIBLE);
            // A count of 2 produces "儿童座椅2个".
            views.childSeatView.setText("儿童座椅" + order.getPassengerInfo().getChildSeatNum() + "个");
            layoutVisible = true;
        } else {
            views.childSeatView.setVisibility(View.GONE);
        }

        if (order.getTags() != null && order.getTags().getIsFlightSign() == 1) { //接机
            views.flightSignBrandView.setVisibility(View.VISIBLE);
            layoutVisible = true;
        } else {
            views.flightSignBrandView.setVisibility(View.GONE);
        }
        if (order.getTags() != null && order.getTags().getIsCheckin() == 1) { // 办票
            views.checkinView.setVisibility(View.VISIBLE);
            layoutVisible = true;
        } else {
            views.checkinView.setVisibility(View.GONE);
        }
        if (layoutVisible) {
            views.serviceTagsLayout.setVisibility(View.VISIBLE);
        } else {
            views.serviceTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The car type text is always replaced. Detail and plate are updated only when guideCar is
     * set, so with a null car they keep their previous values.
     */
    private void updateCar() {
        // 车型及座位信息
        views.carTypeView.setText(order.getCarTypeAndSeatInfo());
        if (guideCar != null) {
            String carDetail = guideCar.getCarBrandName();
            if (!TextUtils.isEmpty(guideCar.getCarName())) {
                // With name and model present the result is "brand name·model", e.g. brand X, name
                // Y, model Z gives "X Y·Z".
                carDetail += " " + guideCar.getCarName();
            }
            if (!TextUtils.isEmpty(guideCar.getCarModel())) {
                carDetail += ("·" + guideCar.getCarModel());
            }
            views.carDetailView.setText(carDetail);
            if (!TextUtils.isEmpty(guideCar.getCarLicenceNo())) {
                views.carBrandView.setVisibility(VISIBLE);
                views.carBrandView.setText(guideCar.getCarLicenceNo());

            } else {
                views.carBrandView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only composite orders show the structure row.
     */
    private void updateStructure() {
        if (order.getOrderType() == OrderType.COMPOSE) {
            views.structLabel.setVisibility(View.VISIBLE);
            views.structView.setVisibility(View.VISIBLE);
            String serviceStructure = "";
            List<OrderSub> orderList = order.getGroupSubOrderList();
            if (orderList != null && orderList.size() > 0) {
                for (OrderSub orderItem : orderList) {
                    // Codes other than "1", "2" and "3" add nothing to the structure text.
                    switch (orderItem.getOrderType().getCode()) {
                        case "1":
                            serviceStructure += "接机·";
                            break;
                        case "2":
                            serviceStructure += "送机·";
                            break;
                        case "3":
                            serviceStructure += "包车·";
                            break;
                    }
                }
            }
            // Removes the trailing separator, e.g. codes 1 then 3 build "接机·包车·", which becomes
            // "接机·包车".
            if (serviceStructure.length() > 0) {
                serviceStructure = serviceStructure.substring(0, serviceStructure.length() - 1);
            }
            views.structView.setText(serviceStructure);
        } else {
            views.structLabel.setVisibility(View.GONE);
            views.structView.setVisibility(View.GONE);
        }
    }

    /**
     * Remaining time is in seconds and selects one of three states. Null hides the time area and
     * enables confirm. A value below 1 disables confirm and shows the over-time tip. A positive
     * value starts a per-second countdown and then handles the distance.
     */
    private void updateServiceTime() {
        if (countdown != null) {
            countdown.cancel();
        }
        // Tracked on every refresh; the attribute is "真" whenever a remaining time is present and
        // "假" when it is null.
        String lessThan6Hour = order.getServiceTimeDown() == null ? "假" : "真";
        StatisticsTracker.getInstance().trackEventWithParam("event_view_doubleCheck_At_previewOrderPage", "attr_lessThan6hours", lessThan6Hour);
        if (null == order.getServiceTimeDown()) { // 超过6小时
            views.distanceAndTimeLayout.setVisibility(View.GONE);
            views.overTipView.setVisibility(GONE);
            views.confirmButton.setBackgroundResource(R.drawable.order_bottom_menu_red_angel_bg);
            views.confirmButton.setEnabled(true);
        } else if (order.getServiceTimeDown() < 1) { // 已无剩余时间
            views.distanceAndTimeLayout.setVisibility(VISIBLE);
            views.confirmButton.setEnabled(false);
            views.distanceLayout.setVisibility(GONE);
            views.timeLayout.setVisibility(GONE);
            views.overTipView.setVisibility(VISIBLE);
            views.confirmButton.setBackgroundResource(R.drawable.accept_confirm_order_accept_disable);

        } else {
            views.confirmButton.setEnabled(true);
            views.confirmButton.setBackgroundResource(R.drawable.order_bottom_menu_red_angel_bg);
            views.overTipView.setVisibility(GONE);
            views.timeLayout.setVisibility(VISIBLE);
            views.distanceAndTimeLayout.setVisibility(View.VISIBLE);
            // Seconds become milliseconds, e.g. 5400 remaining seconds give a 5,400,000 ms timer
            // ticking every 1000 ms.
            countdown = new ServiceTimeCountdown(order.getServiceTimeDown() * 1000, 1000);
            countdown.start();

            // 定位距离计算
            String location = LocationService.getLocation();
            if (!TextUtils.isEmpty(location)) {
                // A cached distance is reused only when the position matches the last request to
                // three decimals. Otherwise a new request is made, and showDistance arrives
                // asynchronously.
                if (isSameLocation(location) && distance != null) {
                    showDistance(distance);
                } else {
                    try {
                        // A string without a comma yields one part and sends no request.
                        // lastLocation keeps the unswapped form because isSameLocation compares it
                        // against the raw location string.
                        String[] locations = location.split(",");
                        if (locations != null && locations.length > 1) {
                            // 请求时交换坐标顺序
                            presenter.loadDistance(order.getOrderNo(), (locations[1] + "," + locations[0]));
                            // Stored before any response arrives. If the request fails, the error
                            // callbacks clear it so the position is not treated as already
                            // resolved.
                            lastLocation = location;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                views.distanceLayout.setVisibility(View.GONE);
            }
        }
    }

    // 保留三位小数比较，与上次请求的位置相同则复用距离
    private boolean isSameLocation(String location) {
        // Both positions are formatted to three decimals before comparing, e.g. 31.23049 and
        // 31.2301 both become "31.230" and count as the same. A parse failure or a missing second
        // part returns false, which forces a fresh request.
        if (TextUtils.isEmpty(lastLocation)) {
            return false;
        }
        try {
            DecimalFormat format = new DecimalFormat("######0.000");
            String[] loc = location.split(",");
            String curLat = format.format(Double.parseDouble(loc[0]));
            String curLon = format.format(Double.parseDouble(loc[1]));
            String[] lastLoc = lastLocation.split(",");
            String lastLat = format.format(Double.parseDouble(lastLoc[0]));
            String lastLon = format.format(Double.parseDouble(lastLoc[1]));
            return curLat.equals(lastLat) && curLon.equals(lastLon);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stops the countdown so it no longer updates widgets or the order, and detaches the presenter
     * attached in the constructor.
     */
    public void release() {
        if (countdown != null) {
            countdown.cancel();
        }
        presenter.detachView();
    }

    /**
     * The value is stored even before inflation so a later refresh at the same position can reuse
     * it. A distance of 12 shows "约12公里" and null hides the row.
     */
    @Override
    public void showDistance(Integer distance) {
        this.distance = distance;
        if (views == null) {
            return;
        }

        if (this.distance != null) {
            views.distanceLayout.setVisibility(View.VISIBLE);
            views.distanceView.setText("约" + distance + "公里");
        } else {
            views.distanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Distance loading has no visual indicator; both loading callbacks are empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Clearing lastLocation makes isSameLocation return false, so the next refresh requests the
     * distance again instead of reusing a stale value.
     */
    @Override
    public void showNetErrorToastMsg(APIException e) {
        lastLocation = "";
        if (views != null) {
            views.distanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handled the same way as a network error.
     */
    @Override
    public void showLogicExecption(ApiRequest request, RequestResult requestResult) {
        lastLocation = "";
        if (views != null) {
            views.distanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class so it can reach the outer views and order; each tick redraws the remaining time
     * and mirrors it into the order.
     */
    class ServiceTimeCountdown extends CountDownTimer {

        public ServiceTimeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (views == null || millisUntilFinished <= 0) {
                return;
            }
            // Any partial minute rounds up. For 3,661,000 ms, seconds is 3661, which is not a
            // multiple of 60, so it becomes 3721, giving hour 1 and minute 2 ("1小时2分钟"). 59
            // seconds becomes 119, giving "1分钟".
            long seconds = millisUntilFinished / 1000;
            long roundedSeconds = seconds;
            // 不足一分钟的部分按一分钟显示
            if (seconds % 60 != 0) {
                roundedSeconds = seconds + 60;
            }
            int hour = (int) (roundedSeconds / 3600);
            int minute = (int) ((roundedSeconds - 60 * 60 * hour) / 60);

            String time;
            if (hour > 0) {
                time = hour + "小时" + minute + "分钟";
            } else {
                time = minute + "分钟";
            }
            views.timeView.setText(time);
            // Writing back lets a later refresh restart the timer from the time actually left
            // rather than the original value.
            order.setServiceTimeDown(seconds);
        }

        @Override
        public void onFinish() {
            if (views != null) {
                views.timeView.setText("0分钟");
                views.confirmButton.setEnabled(false);
                views.overTipView.setVisibility(VISIBLE);
                views.confirmButton.setBackgroundResource(R.drawable.accept_confirm_order_accept_disable);
            }
            order.setServiceTimeDown(0L);
        }
    }

    /**
     * ViewInjector fills these fields by resource id and binds onClick to the three listed ids.
     */
    class ViewHolder {

        @Event({R.id.accept_confirm_give_up,
                R.id.accept_confirm_order,
                R.id.accept_order_confirm_view_close})
        private void onClick(View v) {
            switch (v.getId()) {
                // Giving up only tracks the event and notifies statusActionView; unlike close and
                // confirm, it does not hide this view.
                case R.id.accept_confirm_give_up:
                    if (order != null && order.getOrderType() != null) {
                        StatisticsTracker.getInstance().trackEvent("event_click_abandon_At_previewOrderPage");
                    }
                    if (statusActionView != null) {
                        statusActionView.hideEmptyState();
                    }
                    break;
                case R.id.accept_order_confirm_view_close:
                    setVisibility(GONE);
                    break;
                case R.id.accept_confirm_order:
                    // The panel hides first, then the tracking event is sent and the action is
                    // forwarded with the stored type value.
                    setVisibility(GONE);
                    if (order != null && order.getOrderType() != null) {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("screen_name", "待表态 - 详情页");
                        properties.put("element_content", "快速接单 - 确认接单");
                        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", properties);
                    }
                    if (statusActionView != null) {
                        statusActionView.onActionSelected(type);
                    }
                    break;
            }
        }


        // 角标
        @ViewInject(R.id.confirm_tag_layout)
        public View cornerTagLayout;
        /**
         * This field, together with claTag and addPriceTag, decides whether cornerTagLayout is
         * shown.
         */
        @ViewInject(R.id.order_list_item_urgent_icon)
        public View urgentIcon;
        @ViewInject(R.id.frag_order_item_tag_cla)
        public View claTag;
        @ViewInject(R.id.frag_order_item_tag_add_price)
        View addPriceTag;
        // 服务信息标签
        @ViewInject(R.id.accept_confirm_order_type_and_date)
        TextView typeAndDateView;
        @ViewInject(R.id.accept_confirm_order_tags_layout)
        View serviceTagsLayout;
        @ViewInject(R.id.accept_confirm_children_seat)
        TextView childSeatView;
        @ViewInject(R.id.accept_confirm_flight_sign_brand)
        View flightSignBrandView;
        @ViewInject(R.id.accept_confirm_checkin)
        View checkinView;
        @ViewInject(R.id.accept_confirm_task)
        View taskView;
        @ViewInject(R.id.accept_confirm_order_struct_label)
        View structLabel;
        @ViewInject(R.id.accept_confirm_order_struct)
        TextView structView;
        @ViewInject(R.id.accept_confirm_car_type)
        TextView carTypeView;
        @ViewInject(R.id.accept_confirm_car_detail)
        TextView carDetailView;
        @ViewInject(R.id.accept_confirm_car_brand)
        TextView carBrandView;
        // 服务时间 || 距离
        @ViewInject(R.id.accept_confirm_distance_and_time)
        View distanceAndTimeLayout;
        @ViewInject(R.id.accept_confirm_order_distance_layout)
        View distanceLayout;
        @ViewInject(R.id.accept_confirm_order_distance)
        TextView distanceView;
        @ViewInject(R.id.accept_confirm_order_time_layout)
        View timeLayout;
        @ViewInject(R.id.accept_confirm_order_time)
        TextView timeView;
        // 确认接单
        @ViewInject(R.id.accept_confirm_order)
        TextView confirmButton;
        /**
         * Shown whenever confirm is disabled for lack of remaining time, whether from the initial
         * state or from the countdown finishing.
         */
        @ViewInject(R.id.accept_confirm_over_tip)
        View overTipView;

    }
}
