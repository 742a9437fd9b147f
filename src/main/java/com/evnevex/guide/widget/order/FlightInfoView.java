/*
 * Shows an order's live flight status as a card, or hides the card when the order has no flight
 * dynamic info with dynamicInfoStatus 1. bindOrder stores the order number and hands the flight
 * info to helper methods. Each helper reads the same integer flightStatus and maps it to text,
 * times, reminder styling, a status colour and icon, and an optional customer-service banner.
 * showContactService stores a reason string that onClick later sends, together with orderNo, to
 * the customer-service chat. The two arrival icons are loaded on first use and reused on later
 * binds.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.qiyukf.unicorn.api.ProductDetail;

import app.util.CustomerServiceHelper;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FlightInfoView extends BaseOrderView {

    @ViewInject(R.id.flight_reminder_view)
    TextView reminderView;
    @ViewInject(R.id.flight_stauts)
    TextView statusView;
    @ViewInject(R.id.flight_num)
    TextView flightNumView;
    @ViewInject(R.id.flight_company)
    TextView companyView;

    @ViewInject(R.id.flight_dep_city_and_terminal)
    TextView depCityView;
    @ViewInject(R.id.flight_dep_time)
    TextView depTimeView;
    @ViewInject(R.id.flight_dep_view)
    TextView depLabelView;
    @ViewInject(R.id.flight_dep_plan_datetime)
    TextView depPlanTimeView;
    @ViewInject(R.id.flight_real_status)
    TextView realStatusView;
    @ViewInject(R.id.flight_real_status_image)
    ImageView realStatusImage;
    @ViewInject(R.id.flight_arr_city_and_terminal)
    TextView arrCityView;
    @ViewInject(R.id.flight_arr_time)
    TextView arrTimeView;
    @ViewInject(R.id.flight_arr_view)
    TextView arrLabelView;
    @ViewInject(R.id.flight_arr_plan_datetime)
    TextView arrPlanTimeView;

    @ViewInject(R.id.contact_service_layout)
    View contactServiceLayout;
    @ViewInject(R.id.flight_error_info)
    TextView errorInfoView;

    /**
     * Cached by loadGreenIcon and loadRedIcon so each drawable is fetched and sized only once per
     * view.
     */
    private Drawable arriveGreenIcon;
    private Drawable arriveRedIcon;
    /**
     * Both are written during bindOrder (serviceReason only inside showContactService) and read by
     * onClick, so a click before any successful bind sees null and falls back to the plain chat.
     */
    private String orderNo;
    private String serviceReason;

    public FlightInfoView(Context context) {
        // This constructor delegates to the two-argument one with null attrs, so the layout is
        // inflated and the views are injected here too.
        this(context, null);
    }

    public FlightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's views as children of this view.
        View convertView = inflate(context, R.layout.order_flight_info, this);
        ViewInjector.getInstance().inject(this, convertView);
    }

    private void loadGreenIcon() {
        if (arriveGreenIcon == null) {
            arriveGreenIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.flight_arrive_green);
            // setCompoundDrawables draws a drawable at its own bounds, so without setting them to
            // the intrinsic size the icon would have zero size.
            arriveGreenIcon.setBounds(0, 0, arriveGreenIcon.getIntrinsicWidth(), arriveGreenIcon.getIntrinsicHeight());
        }
    }

    private void loadRedIcon() {
        if (arriveRedIcon == null) {
            arriveRedIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.flight_arrive_red);
            arriveRedIcon.setBounds(0, 0, arriveRedIcon.getIntrinsicWidth(), arriveRedIcon.getIntrinsicHeight());
        }
    }

    @Override
    public void bindOrder(Activity mContext, Order order) {
        super.bindOrder(mContext, order);
        // The whole card is hidden when there is no order, no flight info, or dynamicInfoStatus is
        // anything other than 1. The early return leaves orderNo and serviceReason from any
        // earlier bind unchanged.
        if (order == null || order.flightDynamicInfoVo == null ||order.flightDynamicInfoVo.dynamicInfoStatus != 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        orderNo = order.getOrderNo();
        Order.FlightDynamicInfoVo flightInfo = order.flightDynamicInfoVo;
        // The company label collapses when the value is empty, so no blank text is shown.
        if (!TextUtils.isEmpty(flightInfo.flightCompany)) {
            companyView.setText(flightInfo.flightCompany);
            companyView.setVisibility(VISIBLE);
        } else {
            companyView.setVisibility(GONE);
        }
        flightNumView.setText(flightInfo.flightNo);

        int status = flightInfo.flightStatus;

        // The bounds are exclusive: 1011 to 1018 shows not departed, 1021 to 1025 en route, and
        // 1031 to 1035 arrived. A code such as 1019 or 1030 falls through to unknown.
        if (status > 1010 && status < 1019) {
            statusView.setText("未起飞");
        } else if (status > 1020 && status < 1026) {
            statusView.setText("在途中");
        } else if (status > 1030 && status < 1036) {
            statusView.setText("到达");
        } else {
            statusView.setText("未知");
        }

        showReminder(flightInfo.friendlyReminder, status);
        showDepInfo(flightInfo);
        showArrInfo(flightInfo);

        showFlightStatusIcon(flightInfo);

        showContactService(flightInfo);
    }

    /**
     * An empty reminder hides the view. Status 1032 adds the red arrival icon and 1033 the green
     * one. 1031 uses the same arrival background with no icon. Every other status uses the default
     * background with white text.
     */
    private void showReminder(String reminder, int status) {
        if (!TextUtils.isEmpty(reminder)) {
            reminderView.setVisibility(VISIBLE);
            switch (status){
                case 1032:
                    loadRedIcon();
                    reminderView.setCompoundDrawables(arriveRedIcon, null, null, null);
                    reminderView.setBackgroundResource(R.drawable.order_flight_remder_arr_bg);
                    reminderView.setTextColor(0xff898989);
                    break;
                case 1033:
                    loadGreenIcon();
                    reminderView.setCompoundDrawables(arriveGreenIcon, null, null, null);
                    reminderView.setBackgroundResource(R.drawable.order_flight_remder_arr_bg);
                    reminderView.setTextColor(0xff898989);
                    break;
                case 1031:
                    // The icon is cleared explicitly because this view is reused across binds, and
                    // an earlier bind may have set one.
                    reminderView.setCompoundDrawables(null, null, null, null);
                    reminderView.setBackgroundResource(R.drawable.order_flight_remder_arr_bg);
                    reminderView.setTextColor(0xff898989);
                    break;
                default:
                    reminderView.setCompoundDrawables(null, null, null, null);
                    reminderView.setCompoundDrawables(null, null, null, null);
                    reminderView.setBackgroundResource(R.drawable.order_flight_remder_bg);
                    reminderView.setTextColor(0xffffffff);
                    break;
            }
            reminderView.setText(reminder);
        } else {
            reminderView.setVisibility(GONE);
        }
    }

    /**
     * Builds "airport terminal", adding the space only when an airport is present. For example,
     * "PEK" and "T3" give "PEK T3", a terminal alone gives "T3", and neither gives an empty label.
     */
    private void showDepInfo(Order.FlightDynamicInfoVo flightInfo) {
        String depCityAndTerminal = "";
        if (!TextUtils.isEmpty(flightInfo.flightDepAirport)) {
            depCityAndTerminal = flightInfo.flightDepAirport + " ";
        }
        if (!TextUtils.isEmpty(flightInfo.flightDepTerminal)) {
            depCityAndTerminal += flightInfo.flightDepTerminal;
        }
        depCityView.setText(depCityAndTerminal);

        depPlanTimeView.setText("计划 " + flightInfo.flightDeptimePlanDate);

        int status = flightInfo.flightStatus;
        // Only the not-departed range (1011 to 1018) shows the estimated departure time. Every
        // other status, including unknown codes, shows the actual departure time.
        if (status > 1010 && status < 1019) {
            depLabelView.setText("预计当地时间");
            depTimeView.setText(flightInfo.flightDeptimeReadyDate);
        } else {
            depLabelView.setText("实际当地时间");
            depTimeView.setText(flightInfo.flightDeptimeDate);
        }

    }

    private void showArrInfo(Order.FlightDynamicInfoVo flightInfo) {
        String arrCityAndTerminal = "";
        if (!TextUtils.isEmpty(flightInfo.flightArrAirport)) {
            arrCityAndTerminal = flightInfo.flightArrAirport + " ";
        }
        if (!TextUtils.isEmpty(flightInfo.flightArrTerminal)) {
            arrCityAndTerminal += flightInfo.flightArrTerminal;
        }
        arrCityView.setText(arrCityAndTerminal);

        arrPlanTimeView.setText("计划 " + flightInfo.flightArrtimePlanDate);

        int status = flightInfo.flightStatus;
        // Arrival stays "estimated" through both the not-departed and en-route ranges (1011 to
        // 1025). For example, 1024 shows the actual departure but the estimated arrival.
        if (status > 1010 && status < 1026) {
            arrLabelView.setText("预计当地时间");
            arrTimeView.setText(flightInfo.flightArrtimeReadyDate);
        } else {
            arrLabelView.setText("实际当地时间");
            arrTimeView.setText(flightInfo.flightArrtimeDate);
        }
    }

    /**
     * The status name text is always replaced, but the colour and icon change only for the listed
     * codes. Any other code keeps whatever colour and image the views already had.
     */
    private void showFlightStatusIcon(Order.FlightDynamicInfoVo flightInfo) {
        int status = flightInfo.flightStatus;
        realStatusView.setText(flightInfo.variFlightStatusName);
        if (status > 1010 && status < 1019) {
            // Inside the not-departed range, 1011 is blue, 1012 is orange, and 1013 to 1018 are
            // red.
            switch (status) {
                case 1011:
                    realStatusView.setTextColor(0xff4695f2);
                    realStatusImage.setImageResource(R.mipmap.airplane_blue);
                    break;
                case 1012:
                    realStatusView.setTextColor(0xffffa544);
                    realStatusImage.setImageResource(R.mipmap.airplane_orange);
                    break;
                case 1013:
                case 1014:
                case 1015:
                case 1016:
                case 1017:
                case 1018:
                    realStatusView.setTextColor(0xffeb544e);
                    realStatusImage.setImageResource(R.mipmap.airplane_red);
                    break;
                default:
                    break;
            }
        } else if (status > 1020 && status < 1026) {
            // Inside the en-route range, 1021 and 1025 are green, 1022 and 1023 are red, and 1024
            // is orange.
            switch (status) {
                case 1021:
                case 1025:
                    realStatusView.setTextColor(0xffa4ca3f);
                    realStatusImage.setImageResource(R.mipmap.airplane_green);
                    break;
                case 1022:
                case 1023:
                    realStatusView.setTextColor(0xffeb544e);
                    realStatusImage.setImageResource(R.mipmap.airplane_red);
                    break;
                case 1024:
                    realStatusView.setTextColor(0xffffa544);
                    realStatusImage.setImageResource(R.mipmap.airplane_orange);
                    break;
                default:
                    break;
            }
        } else if (status > 1030 && status < 1036) {
            realStatusView.setTextColor(0xffa4ca3f);
            realStatusImage.setImageResource(R.mipmap.airplane_green);
        }
    }

    /**
     * The banner is shown only for codes 1013 to 1018, 1022 and 1023. Each sets a message ending
     * in "please contact customer service to report" and a matching short serviceReason, which
     * onClick uses as the chat card title. All other codes hide the banner.
     */
    private void showContactService(Order.FlightDynamicInfoVo flightInfo) {
        contactServiceLayout.setVisibility(View.VISIBLE);
        switch (flightInfo.flightStatus) {
            case 1013:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班取消，请联系客服报备");
                serviceReason = "航班取消";
                break;
            case 1014:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班备降，请联系客服报备");
                serviceReason = "航班备降";
                break;
            case 1015:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班返航，请联系客服报备");
                serviceReason = "航班返航";
                break;
            case 1016:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班提前取消，请联系客服报备");
                serviceReason = "航班提前取消";
                break;
            case 1017:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班备降取消，请联系客服报备");
                serviceReason = "航班备降取消";
                break;
            case 1018:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班返航取消，请联系客服报备");
                serviceReason = "航班返航取消";
                break;
            case 1022:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班返航起飞，请联系客服报备");
                serviceReason = "航班返航起飞";
                break;
            case 1023:
                contactServiceLayout.setVisibility(View.VISIBLE);
                errorInfoView.setText("航班备降起飞，请联系客服报备");
                serviceReason = "航班备降起飞";
                break;
            default:
                contactServiceLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Event(value = R.id.flight_goto_service_line, type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v.getId() == R.id.flight_goto_service_line) {
            String title = serviceReason;
            String orderId = orderNo;
            ProductDetail detail = new ProductDetail.Builder()
                    .setTitle(title)
                    .setPicture("https://cdn.example/im/im_default.png")
                    .setDesc(orderId)
                    .setAlwaysSend(true)
                    .setShow(1)
                    .build();
            // A product card is sent only when both the reason and the order number are non-empty.
            // Otherwise the plain service chat opens and the built detail is not used.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(orderId)) {
                CustomerServiceHelper.getInstance().openServiceChat(v.getContext());
            } else {
                CustomerServiceHelper.getInstance().openServiceChatForProduct(v.getContext(), detail);
            }
        }
    }

    /**
     * A missed state simply hides the whole card.
     */
    @Override
    public void showMissedState() {
        setVisibility(GONE);
    }

}
