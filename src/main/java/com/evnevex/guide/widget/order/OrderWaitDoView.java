/*
 * Shows the accept area for an order still awaiting the guide's answer, and runs the accept flow.
 * The base class supplies `order`, `activity` and `statusActionView` through `bindOrder`, and its
 * show*State callbacks decide what this view shows. The init state shows the cars and the agree
 * state shows a disabled button; every later state hides the view. Tapping the accept button only
 * logs an event and asks `statusActionView` for a follow-up. `acceptOrder` then runs the sign
 * check, and only a passing check sends the agree request. `acceptGuideCar` holds the car picked
 * by default or from the list, and both requests send its id.
 */
package com.evnevex.guide.widget.order;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WaitOrderSelectCarAdapter;
import com.evnevex.guide.data.bean.GuideSignBean;
import com.evnevex.guide.data.entity.GuideCar;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.service.HbcService;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.AcpOrderPermRequest;
import app.request.AgreeDeliveryOrderRequest;
import app.request.BaseRequest;

import app.util.CustomerServiceHelper;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.DialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 待接单
 * <p/>
 * 带接单状态的操作区域
 */
public class OrderWaitDoView extends BaseOrderView {

    /**
     * Shown and hidden with INVISIBLE rather than GONE, because `toggleCarSelect` reads INVISIBLE
     * to decide whether to open or close the list.
     */
    @ViewInject(R.id.wait_order_cars_layout)
    LinearLayout carsLayout;
    /**
     * Faded together with `carsLayout`; a tap on it closes the list, but only while it is visible.
     */
    @ViewInject(R.id.wait_order_cars_layout1)
    RelativeLayout carsLayout1;
    @ViewInject(R.id.wait_order_cars_list)
    RecyclerView carsList;
    @ViewInject(R.id.wait_order_cars_choose_layout)
    View carsChooseLayout;

    @ViewInject(R.id.wait_order_info_accept_layout)
    View acceptLayout;
    @ViewInject(R.id.wait_order_do_yes_txt)
    TextView doYesText;
    @ViewInject(R.id.wait_order_accept_carname)
    TextView acceptCarName;
    @ViewInject(R.id.wait_order_accept_carno)
    TextView acceptCarNo;

    @ViewInject(R.id.wait_order_info_nocar_layout)
    RelativeLayout noCarLayout;

    @ViewInject(R.id.re_select_car_icon)
    View reSelectCarIcon;

    /**
     * Car whose id goes to both server requests; when it is null an empty id string is sent.
     */
    GuideCar acceptGuideCar;

    public OrderWaitDoView(Context context) {
        this(context, null);
    }

    public OrderWaitDoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_wait_do_layout, this);
        // Injection binds the annotated fields and also the `@Event` click handler below, so no
        // view may be touched before this line.
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        // Runs after the base binding so the missed-tag check sees the new order; it can only hide
        // the view, never show it again.
        hideIfMissed();
    }

    @Override
    public void showMissedState() {
        super.showMissedState();
    }

    @Override
    public void showInitState() {
        super.showInitState();
        // Visibility is restored here because every later state sets this view to GONE.
        this.setVisibility(View.VISIBLE);
        refreshCarInfo();
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        this.setVisibility(View.VISIBLE);
        // After agreeing the car can no longer be changed and the button is disabled.
        reSelectCarIcon.setVisibility(GONE);
        doYesText.setEnabled(false);
        doYesText.setText(R.string.order_info_wait_running);
        ViewGroup.LayoutParams layoutParams = doYesText.getLayoutParams();
        // Width is 46% of the screen, truncated by the cast: on a 1080 px screen, 1080 × 0.46 =
        // 496.8 gives 496.
        layoutParams.width = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.46);
        doYesText.setBackgroundResource(R.drawable.order_accepted_btn_bg);
        // Car details now come from the order's own fields instead of its list of guide cars.
        refreshCarInfoFromOrder();
    }

    @Override
    public void showGetState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showArrivedState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showPickedUpState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showStrokeEndState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showNotEvaluatedState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showCompleteState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showCancelledState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showComplaintState() {
        this.setVisibility(View.GONE);
    }

    @Event({R.id.wait_order_cars_layout1, R.id.wait_order_do_yes_txt, R.id.wait_order_info_nocar,
            R.id.wait_order_do_change_car, R.id.wait_order_info_nocar_layout})

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.wait_order_cars_layout1:
                // Ignores taps on the overlay while the list is closed.
                if (carsLayout1.getVisibility() != View.VISIBLE)
                    break;
                showCarList(false);
                break;
            case R.id.wait_order_do_change_car:
                // Changing the car is only allowed while the order is still in the initial state.
                if (order != null && order.getOrderStatus() == OrderState.INITSTATE) {
                    toggleCarSelect();
                }
                break;
            case R.id.wait_order_do_yes_txt:
                // The click is logged before the activity check, so it is recorded even when the
                // handler returns early.
                if (order != null && order.getOrderType() != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("screen_name", "待表态 - 详情页");
                    params.put("element_content", "快速接单");
                    StatisticsTracker.getInstance().trackSensorsEvent("AppClick", params);
                }
                if (activity == null || activity.isFinishing() || !(activity instanceof AppCompatActivity)) {
                    return;
                }
                if (statusActionView != null) {
                    // A float-price tag with a float price list asks for a retry; any other order
                    // asks `showOrderCount(0)`.
                    if (order.getTags() != null && order.getTags().getIsFloatPrice() == 1 && order.getFloatPriceList() != null) {
                        statusActionView.showRetry();
                    } else {
                        statusActionView.showOrderCount(0);
                    }
                }

                break;
            case R.id.wait_order_info_nocar:
                CustomerServiceHelper.getInstance().openServiceChat(activity);
                break;
        }
    }

    /**
     * Sends nothing to the server directly: it starts the sign check, and the accept request only
     * follows if that check passes. The car list is hidden at once, with no animation, before any
     * reply arrives.
     */
    public void acceptOrder(int floatPriceId) {
        requestSignCheck(floatPriceId);
        carsLayout.setVisibility(INVISIBLE);
        carsLayout1.setVisibility(INVISIBLE);
    }

    private void requestSignCheck(final int floatPriceId) {
        String carId = acceptGuideCar != null ? acceptGuideCar.getGuideCarId() : "";
        AcpOrderPermRequest acpOrderPermRequest = new AcpOrderPermRequest(carId);
        ApiRequest apiRequest = new ApiRequest(activity, acpOrderPermRequest, new ErrorHandlingCallback(activity) {

            @Override
            public void onResponse(Object data) {
                // Replies of any other type are ignored, so the flow stops silently.
                if (data instanceof GuideSignBean) {
                    handleSignResult((GuideSignBean) data, floatPriceId);
                }
            }
        });
        apiRequest.send();
    }

    private void toggleCarSelect() {
        // The reselect icon is only visible when there are several cars in the init state. A
        // currently INVISIBLE list is opened; otherwise it is closed.
        if (reSelectCarIcon.getVisibility() == View.VISIBLE) {
            boolean isVisible = carsLayout.getVisibility() == View.INVISIBLE;
            showCarList(isVisible);
        }
    }

    private void showCarList(boolean isVisible) {
        // Visibility is set first and the animations play on top of it. They run only on API
        // levels above 16.
        carsLayout1.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        carsLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (Build.VERSION.SDK_INT > 16) {
            Animation carsLayoutAnim = AnimationUtils.loadAnimation(activity, isVisible ? R.anim.in_from_down : R.anim.out_to_up);
            carsLayout.startAnimation(carsLayoutAnim);
            Animation carsLayout1Anim = AnimationUtils.loadAnimation(activity, isVisible ? R.anim.alpha_zero_ten : R.anim.ten_zero_alpha);
            carsLayout1.startAnimation(carsLayout1Anim);
        }
    }

    private void dispatchOrder(final int floatPriceId) {
        if (order == null)
            return;
        String carSrrStr = acceptGuideCar != null ? acceptGuideCar.getGuideCarId() : "";


        // The preference starts at 0 and is set to 1 here, so the broadcast is sent only on the
        // first dispatch.
        if (PrefsStore.getInstance(HBCApplication.instance).getIntValue("key_dispatching_order_tip", 0) == 0) {
            PrefsStore.getInstance(HBCApplication.instance).setInt("key_dispatching_order_tip", 1);
            Intent intent = new Intent("com.hbc.guide.order_action");
            LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
        }

        String addFlag = "";
        String leaseId = "";
        // Both ids must be non-zero. For example, floatPriceId 5 with order float id 12 gives
        // addFlag "12" and leaseId "5"; if either is 0, both stay empty.
        if (floatPriceId != 0 && order.getFloatId() != 0) {
            addFlag = String.valueOf(order.getFloatId());
            leaseId = String.valueOf(floatPriceId);
        }
        AgreeDeliveryOrderRequest agreeDeliveryOrderRequest = new AgreeDeliveryOrderRequest(order.getAllocatGno(), order.getOrderNo(), carSrrStr, addFlag, leaseId, order.deliverCategory);
        ApiRequest apiRequest = new ApiRequest(activity, agreeDeliveryOrderRequest, new ErrorHandlingCallback(activity) {

            @Override
            public void onResponse(Object data) {
                // The reply is a string array: an empty first entry means success, and otherwise
                // the second entry holds the message to show.
                String[] joinInfo = (String[]) data;
                if (TextUtils.isEmpty(joinInfo[0])) {
                    if (statusActionView != null) {
                        statusActionView.showEmptyState();
                    }
                } else {
                    showDispatchError(joinInfo);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // Only status codes not in the fixed list get the default error handling; codes in
                // the list show a closing dialog instead.
                if (handleRequestFailure(request, result)) {
                    super.onFailure(request, result);
                }
            }


        });
        apiRequest.send();
    }

    private void showDispatchError(String[] content) {
        final AlertDialog.Builder baseAlert = new AlertDialog.Builder(activity);
        // Shows the second entry, so an error reply must carry at least two elements.
        baseAlert.setMessage(content[1]);
        baseAlert.setPositiveButton(R.string.error_alert_ok, null);
        baseAlert.show();
    }

    private void refreshCarInfo() {
        List<GuideCar> guideCars = order.getGuideCars();
        if (guideCars != null && guideCars.size() > 0) {   //有车
            noCarLayout.setVisibility(GONE);
            acceptLayout.setVisibility(VISIBLE);
            if (order != null && order.getTags() != null && order.getTags().getIsFloatPrice() == 1) {
                doYesText.setText("加价接单");
            } else {
                doYesText.setText("快速接单");
            }
            // The first car is the default choice until the user picks another from the list.
            GuideCar car = guideCars.get(0);
            acceptGuideCar = car;
            acceptCarName.setText(car.getCarBrandName() + car.getCarName());
            showLicenceNo(car.getCarLicenceNo());
            // With a single car the reselect icon is hidden, which also makes `toggleCarSelect` do
            // nothing.
            if (guideCars.size() > 1) {
                reSelectCarIcon.setVisibility(VISIBLE);
                setupCarSelector(guideCars, car); // 显示车辆选择控件
            } else {
                reSelectCarIcon.setVisibility(GONE);
            }
        } else {    //没车
            noCarLayout.setVisibility(VISIBLE);
            acceptLayout.setVisibility(GONE);
        }
    }


    private void refreshCarInfoFromOrder() {
        // Joins the brand and the name with " / " only when both are non-empty: "A" and "B" give
        // "A / B", and either one alone is shown bare.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(order.getCarBrandName())) {
            sb.append(order.getCarBrandName());
        }
        if (!TextUtils.isEmpty(order.getCarName())) {
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            sb.append(order.getCarName());
        }
        acceptCarName.setText(sb.toString());
        // When the order has no plate the plate view is left as it was, since `showLicenceNo` is
        // skipped.
        if (!TextUtils.isEmpty(order.getCarLinsenceNo())) {
            showLicenceNo(order.getCarLinsenceNo());
        }
    }

    private void hideIfMissed() {
        // An order without tags leaves the visibility unchanged.
        if (order.getTags() != null && order.getTags().isMissed())
            this.setVisibility(GONE);
    }

    private void setupCarSelector(final List<GuideCar> cars, GuideCar acceptGuideCar) {
        // Each call builds a new adapter that replaces the earlier one, with the default car
        // preselected.
        final WaitOrderSelectCarAdapter carAdapter = new WaitOrderSelectCarAdapter(activity);
        carsList.setLayoutManager(new LinearLayoutManager(activity));
        carsList.setAdapter(carAdapter);
        carAdapter.setSelectedCar(acceptGuideCar);
        carAdapter.addData(cars);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list passed in, which is the same list given to the
                // adapter.
                GuideCar guideCar = cars.get(position);
                OrderWaitDoView.this.acceptGuideCar = guideCar;
                carAdapter.setSelectedCar(guideCar);
                adapter.notifyDataSetChanged();
                acceptCarName.setText(guideCar.getCarBrandName() + " " + guideCar.getCarName());
                showLicenceNo(guideCar.getCarLicenceNo());

                // The list is open while the user picks, so this toggle closes it.
                toggleCarSelect(); // 选完车再收起来
                StatisticsTracker.getInstance().trackEvent("event_click_changeVehicle_At_previewOrderPage");
            }
        });

    }

    private void showLicenceNo(String carLicence) {
        // A null or empty plate hides the plate view.
        if (!TextUtils.isEmpty(carLicence)) {
            acceptCarNo.setVisibility(VISIBLE);
            acceptCarNo.setText(carLicence);
        } else {
            acceptCarNo.setVisibility(GONE);
        }
    }

    /***
     * 司导签到约束
     */
    private void handleSignResult(GuideSignBean bean, int floatPriceId) {
        if (bean == null) {
            return;
        }

        // Only code "1" goes on to the accept request; any other code shows the server's
        // description, and no order is accepted.
        if ("1".equals(bean.getCode())) {
            dispatchOrder(floatPriceId);
        } else {
            //弹框提示
            final AlertDialog.Builder baseAlert = new AlertDialog.Builder(activity);
            baseAlert.setMessage(bean.getDesc());
            baseAlert.setPositiveButton(R.string.error_alert_ok, null);
            baseAlert.show();
        }
    }

    /**
     * @return 返回true时由onFailure做默认处理
     */
    private boolean handleRequestFailure(BaseRequest apiRequest, RequestResult result) {
        // For the listed statuses a dialog is shown that cannot be dismissed by cancelling. Its
        // message is followed by the request code in parentheses, as in "msg(code)", and pressing
        // its button finishes the activity. Returning false stops the caller from also running the
        // default handling.
        if (result.getStatus() == 89918 ||
                result.getStatus() == 89923 ||
                result.getStatus() == 84010 ||
                result.getStatus() == 84022 ||
                result.getStatus() == 84009 ||
                result.getStatus() == 83025 ||
                result.getStatus() == 84109 ||
                result.getStatus() == 82015) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HbcService.appContext);
            builder.setCancelable(false);
            builder.setTitle(HBCApplication.instance.getResources().getString(R.string.tips));
            if (apiRequest != null) {
                builder.setMessage(result.getMessage() + "(" + apiRequest.getRequestCode() + ")");
            } else {
                builder.setMessage(result.getMessage());
            }
            builder.setPositiveButton(HBCApplication.instance.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            DialogManager.getInstance().showDialog(builder.create());
            return false;
        } else {
            return true;
        }
    }

    public GuideCar getAcceptGuideCar() {
        return acceptGuideCar;
    }

    /**
     * Kept so that a new slide is refused while either animation is still running.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    /***
     * 显示调度弹窗
     */
    public void slideInChooseLayout() {
        if (carsChooseLayout == null)
            return;
        // A scroll offset of 0 marks the layout as already shown. Hiding leaves the scroll at its
        // measured height, which lets this check tell the two states apart.
        if (carsChooseLayout.getScrollY() == 0)
            return;
        if ((showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning()))
            return;
        // Resets the scroll before sliding the layout up from its full height to 0 over 300 ms.
        carsChooseLayout.scrollTo(0, 0);
        showAnimator = ObjectAnimator.ofFloat(carsChooseLayout, View.TRANSLATION_Y,
                carsChooseLayout.getMeasuredHeight(), 0).setDuration(300);
        showAnimator.start();
    }

    public void showChooseLayout() {
        slideInChooseLayout();
    }

    /**
     * 隐藏调度弹窗
     */
    public void hideChooseLayout() {
        if (carsChooseLayout == null)
            return;
        // Already hidden when the scroll equals the measured height, the state left by the end
        // listener below.
        if (carsChooseLayout.getScrollY() == carsChooseLayout.getMeasuredHeight())
            return;
        if ((showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning()))
            return;
        hideAnimator = ObjectAnimator.ofFloat(carsChooseLayout, View.TRANSLATION_Y,
                0, carsChooseLayout.getMeasuredHeight()).setDuration(300);
        hideAnimator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scrolls the content out of view once the slide ends, so the next
                // `slideInChooseLayout` call sees it as hidden.
                carsChooseLayout.scrollTo(0, carsChooseLayout.getMeasuredHeight());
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
}
