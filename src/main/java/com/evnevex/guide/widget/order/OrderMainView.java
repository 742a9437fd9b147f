/*
 * Renders the main information block of an order: passengers, luggage, guest message, car type,
 * customer-service remark and the assigned car, each in its own layout that is shown or hidden.
 * bindOrder sets the visibility of the whole view and fills the sections. The base-class state
 * hooks then hide or reveal the assigned-car block and, for order category 3, show sections that
 * bindOrder skipped. Every helper reads the inherited order field, so an order must be bound
 * before any of them runs.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderType;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderMainView extends BaseOrderView {

    @ViewInject(R.id.order_info_passenger_layout)
    LinearLayout passengerLayout;   // 乘客模块
    @ViewInject(R.id.order_info_passenger)
    TextView passengerText;

    @ViewInject(R.id.order_info_baggage_layout)
    LinearLayout baggageLayout;     // 行李模块
    @ViewInject(R.id.order_info_baggage)
    TextView baggageText;

    @ViewInject(R.id.order_info_guestmsg_layout)
    LinearLayout guestMsgLayout;    // 留言模块
    @ViewInject(R.id.order_info_guestmsg)
    TextView guestMsgText;

    @ViewInject(R.id.main_toolbar_order_carinfo_layout)
    LinearLayout carInfoLayout;     // 车型模块
    @ViewInject(R.id.order_info_carinfo)
    TextView carInfoText;

    @ViewInject(R.id.order_info_remarks_layout)
    LinearLayout remarksLayout;     // 备注模块
    @ViewInject(R.id.order_info_remarks)
    TextView remarksText;
    /**
     * Divider whose visibility depends on the order category and status code in bindOrder; the
     * missed and cancelled states force it on for category 3.
     */
    @ViewInject(R.id.order_info_maininfo_line)
    View mainInfoLine;

    @ViewInject(R.id.main_toolbar_order_acceptcar_layout)
    RelativeLayout acceptCarLayout;
    @ViewInject(R.id.order_info_accpetcar_carnumber)
    TextView carNumberText;      // 车牌号
    @ViewInject(R.id.order_info_accpetcar_mode)
    TextView carModeText;        // 车品牌信息

    /**
     * This constructor passes a null AttributeSet to the two-argument constructor, which inflates
     * the layout and injects the views.
     */
    public OrderMainView(Context context) {
        this(context, null);
    }

    public OrderMainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation attaches the layout to this view, and injection has to come after it so the
        // annotated fields point at the inflated children.
        View view = inflate(context, R.layout.order_info_main_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        // Without an order type the method returns before changing anything, so the view keeps its
        // earlier visibility and text.
        if (order.getOrderType() == null) {
            return;
        }
        // Package orders hide the whole view, and other types make it visible again, so a view
        // hidden for a package order shows when it is bound to another order.
        if ( (order.getOrderType() == OrderType.PACKAGE_ORDER)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Category 3 hides the divider and skips the five section helpers, so those sections keep
        // their previous state until showMissedState or showCancelledState fills some of them.
        if (order.getOrderCategory() == 3) {
            mainInfoLine.setVisibility(View.GONE);
        } else {
            // The divider is hidden for status codes below 3 and shown for status codes of 3 or
            // more.
            if (order.getOrderStatus().getCode() < 3) {
                mainInfoLine.setVisibility(View.GONE);
            } else {
                mainInfoLine.setVisibility(View.VISIBLE);
            }
            showPassengerCount();
            showLuggage();
            showUserRemark();
            showCarTypeInfo();
            showCsRemark();
        }
        // Runs for every typed, non-package order and forces the assigned-car block visible; the
        // state hooks can hide it again.
        showCarInfo();
    }

    /**
     * 显示行李信息
     */

    private void showLuggage() {
        // The row needs positive capacity: a capacity of 3 gives 最多装载3件行李（24寸）, while zero, a
        // negative value or missing passenger info hide it.
        if (order.getPassengerInfo() != null && order.getPassengerInfo().getCapOfLuggage() > 0) {
            baggageLayout.setVisibility(View.VISIBLE);
            baggageText.setText("最多装载" + order.getPassengerInfo().getCapOfLuggage() + "件行李（24寸）");
        } else {
            baggageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 客人留言
     */
    private void showUserRemark() {
        String userRemark = order.getUserRemark();

        // The message is shown only when it is non-empty, the order is not CANCELLED, and tags
        // exist and are not marked missed; null tags also hide it.
        if (!TextUtils.isEmpty(userRemark) && (order.getOrderStatus() != OrderState.CANCELLED) && (order.getTags() != null && !order.getTags().isMissed())) {
            guestMsgLayout.setVisibility(View.VISIBLE);
            guestMsgText.setText(userRemark);
        } else {
            guestMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 订单车型信息
     */
    private void showCarTypeInfo() {
        carInfoLayout.setVisibility(View.VISIBLE);
        carInfoText.setText(order.getCarTypeAndSeatInfo());
    }

    /**
     * 客服备注
     */

    private void showCsRemark() {
        String csRemark = order.getCsRemark();

        // Uses the same visibility rule as the guest message.
        if (!TextUtils.isEmpty(csRemark) && (order.getOrderStatus() != OrderState.CANCELLED) && (order.getTags() != null && !order.getTags().isMissed())) {
            remarksLayout.setVisibility(View.VISIBLE);
            remarksText.setText(csRemark);
        } else {
            remarksLayout.setVisibility(View.GONE);
        }
    }

    private void showCarInfo() {
        acceptCarLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(order.getCarLinsenceNo())) {
            carNumberText.setText(order.getCarLinsenceNo());
            carNumberText.setVisibility(VISIBLE);
        } else {
            carNumberText.setVisibility(GONE);
        }

        // With neither a brand nor a car name, a placeholder is shown, followed by a middle dot
        // and the guide car info if there is any. Returning here skips the builder below.
        if (TextUtils.isEmpty(order.getCarBrandName()) && TextUtils.isEmpty(order.getCarName())) {
            String carModeInfo = "暂未分配车辆";
            if (!TextUtils.isEmpty(order.getGuideCarInfo())){
                carModeInfo = carModeInfo + " · " + order.getGuideCarInfo();
            }
            carModeText.setText(carModeInfo);
            return;
        }
        // The parts are joined with a space and a middle dot. Brand A, name B and guide info C
        // give "A B · C"; name B alone gives "B"; brand A with guide info C gives "A · C".
        StringBuilder carBrandBuild = new StringBuilder();
        if (!TextUtils.isEmpty(order.getCarBrandName())) {
            carBrandBuild.append(order.getCarBrandName());
        }
        if (!TextUtils.isEmpty(order.getCarName())) {
            if (carBrandBuild.length() > 0) {
                carBrandBuild.append(" ");
            }
            carBrandBuild.append(order.getCarName());
        }
        if (!TextUtils.isEmpty(order.getGuideCarInfo())) {
            carBrandBuild.append(" · " + order.getGuideCarInfo());
        }
        carModeText.setText(carBrandBuild.toString());
    }

    private void showPassengerCount() {
        // The section appears only when the adult or child count is nonzero, so a child-seat count
        // on its own does not show it.
        if (order.getPassengerInfo() != null &&
                (order.getPassengerInfo().getAdultNum() != 0 || order.getPassengerInfo().getChildNum() != 0)) {
            passengerLayout.setVisibility(VISIBLE);
            StringBuilder passeengerText = new StringBuilder();
            // " / " is added only after an earlier part. For example, 2 adults, 0 children and 1
            // seat give "2成人 / 1儿童座椅", and 0 adults with 1 child gives "1儿童".
            if (order.getPassengerInfo().getAdultNum() != 0) {
                passeengerText.append(order.getPassengerInfo().getAdultNum());
                passeengerText.append("成人");
            }
            if (order.getPassengerInfo().getChildNum() != 0) {
                if (passeengerText.length() > 0) {
                    passeengerText.append(" / ");
                }
                passeengerText.append(order.getPassengerInfo().getChildNum());
                passeengerText.append("儿童");
            }
            if (order.getPassengerInfo().getChildSeatNum() != 0){
                if (passeengerText.length() > 0){
                    passeengerText.append(" / ");
                }
                passeengerText.append(order.getPassengerInfo().getChildSeatNum());
                passeengerText.append("儿童座椅");
            }
            passengerText.setText(passeengerText.toString());
        } else {
            passengerLayout.setVisibility(GONE);
        }
    }

    /**
     * Missed orders lose the assigned-car block, guest message, remark and luggage. For category
     * 3, which bindOrder left unfilled, this turns the divider on and fills the passenger count
     * and car type.
     */
    @Override
    public void showMissedState(){
        acceptCarLayout.setVisibility(View.GONE);
        hideRemarksAndLuggage();
        if (order.getOrderCategory() == 3){
            mainInfoLine.setVisibility(View.VISIBLE);
            showPassengerCount();
            showCarTypeInfo();
        }
    }

    /**
     * Each state hook lets the base class handle the state first. The init and agree states then
     * hide the assigned-car block; get, arrived, picked-up, stroke-end, not-evaluated, complete
     * and complaint show it.
     */
    @Override
    public void showInitState() {
        super.showInitState();
        acceptCarLayout.setVisibility(GONE);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        acceptCarLayout.setVisibility(GONE);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        acceptCarLayout.setVisibility(VISIBLE);
    }

    /**
     * Works like the missed state, except that category 3 gets only the divider and passenger
     * count, not the car type.
     */
    @Override
    public void showCancelledState(){
        super.showCancelledState();
        acceptCarLayout.setVisibility(View.GONE);
        hideRemarksAndLuggage();
        if (order.getOrderCategory() == 3){
            mainInfoLine.setVisibility(View.VISIBLE);
            showPassengerCount();
        }
    }

    @Override
    public void showComplaintState(){
        super.showComplaintState();
        acceptCarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passenger and car-type rows are left as they are.
     */
    private void hideRemarksAndLuggage(){
        guestMsgLayout.setVisibility(View.GONE);
        remarksLayout.setVisibility(View.GONE);
        baggageLayout.setVisibility(View.GONE);
    }

}
