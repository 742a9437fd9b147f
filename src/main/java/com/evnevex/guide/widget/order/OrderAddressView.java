/*
 * Shows the trip part of an order screen: the date, flight, cities, combined sub-orders, start and
 * drop-off addresses, distance and order number. The constructor inflates the layout and injects
 * the annotated views. bindOrder then passes the order to the base class and runs a fixed chain of
 * update methods. Each one reads the stored order and shows, hides or fills one group of views by
 * order type. The address views keep an AddressTag built at bind time, which onClick later reads
 * to start navigation. The hotel, address and copy controls all click into onClick, which also
 * records a tracking event.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderSub;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.widget.DrawableImageSpan;

import app.util.CustomerServiceHelper;
import app.util.DateHelper;
import app.util.StatisticsTracker;

import java.text.DecimalFormat;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The order and activity fields used throughout are not declared here, so they come from
 * BaseOrderView.
 */
public class OrderAddressView extends BaseOrderView {
    @ViewInject(R.id.frag_order_work_item_way)
    TextView wayDistanceText;

    @ViewInject(R.id.order_no)
    TextView orderNoText;

    @ViewInject(R.id.frag_order_work_item_data)
    TextView dateText;

    @ViewInject(R.id.cla_nominate_layout)
    View claNominateLayout;
    @ViewInject(R.id.cla_nominate)
    TextView claNominateText;


    @ViewInject(R.id.frag_order_work_item_flight_layout)
    View flightLayout;
    @ViewInject(R.id.frag_order_work_item_flight_label)
    TextView flightLabel;
    @ViewInject(R.id.frag_order_work_item_flight)
    TextView flightText;

    @ViewInject(R.id.frag_order_work_item_citys_layout)
    View dailyCitysLayout;
    @ViewInject(R.id.frag_order_work_item_citys)
    TextView dailyCitysText;

    @ViewInject(R.id.frag_order_work_item_content)
    LinearLayout composeLayout;
    @ViewInject(R.id.frag_order_work_item_content_list)
    LinearLayout composeListLayout;

    @ViewInject(R.id.frag_order_work_item_updata_layout)
    LinearLayout updataLayout;
    @ViewInject(R.id.frag_order_work_item_updata)
    TextView updataText;

    @ViewInject(R.id.order_detail_start_address_layout)
    View startAddressLayout;
    @ViewInject(R.id.order_detail_start_address_label)
    TextView startAddressLabel;
    @ViewInject(R.id.frag_order_work_item_from_hotel)
    TextView fromHotelText;
    @ViewInject(R.id.order_detail_start_address)
    TextView startAddressText;
    @ViewInject(R.id.order_detail_start_address_detail)
    TextView startAddressDetailText;

    @ViewInject(R.id.order_detail_dest_address_layout)
    View destAddressLayout;
    @ViewInject(R.id.order_detail_dest_address_label)
    TextView destAddressLabel;
    @ViewInject(R.id.frag_order_work_item_to_hotel)
    TextView toHotelText;
    @ViewInject(R.id.order_detail_dest_address)
    TextView destAddressText;
    @ViewInject(R.id.order_detail_dest_address_detail)
    TextView destAddressDetailText;

    @ViewInject(R.id.frag_order_work_item_way_layout)
    LinearLayout wayLayout;

    public OrderAddressView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated with this view as its root, and injection runs right after. Every
     * update method dereferences these fields, so this order is required.
     */
    public OrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_info_address_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        // The null check reads the field after the base call. A null order leaves every child view
        // as it was.
        super.bindOrder(activity, order);
        if (this.order == null) {
            return;
        }

        // Package orders hide the whole section and skip every update. Any other type makes it
        // visible again, so a reused view does not stay hidden.
        if(this.order.getOrderType() == OrderType.PACKAGE_ORDER){
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        updateDateText();

        updateClaNominate();

        updateFlightInfo();

        updateDailyCitys();

        updateComposeItems();

        updateUpdataLayout();

        setOrderStartAddress(this.order.getOrderType());
        setOrderDestAddress(this.order.getOrderType());

        updateDistance();

        updateOrderNo();
    }

    /**
     * For a non-general order with totalDays "5", the text is "start 至 end". With totalDays "1" it
     * is only the start date. A null total is treated as "" and so takes the range form.
     */
    private void updateDateText() {
        if (order.isGenerOrder()) {
            dateText.setText(DateHelper.formatSmartDateTime(order.getServiceTime()));
        } else {
            String startDate = DateHelper.formatSmartDate(order.getServiceTime());
            String totalDay = order.getTotalDays();
            if (totalDay == null) {
                totalDay = "";
            }
            if (totalDay.equals("1")) {
                dateText.setText(startDate);
            } else {
                String endDate = totalDay.equals("1") ? "" : DateHelper.formatSmartDate(order.getServiceEndTime());
                dateText.setText(startDate + " 至 " + endDate);
            }
        }
    }

    private void updateClaNominate() {
        // The row shows only when the order has tags, those tags flag the industry with exactly 1,
        // and the group part has a non-empty service name. Every other case hides it.
        if (order == null || order.getTags() == null || order.getTags().getIsClaIndustry() != 1) {
            claNominateLayout.setVisibility(GONE);
            return;
        }
        if (order.groupClapart != null && !TextUtils.isEmpty(order.groupClapart.groupServiceName)) {
            claNominateLayout.setVisibility(VISIBLE);
            claNominateText.setText(order.groupClapart.groupServiceName);
        } else {
            claNominateLayout.setVisibility(GONE);
        }
    }

    private void updateFlightInfo() {
        // Only PICKUP and SEND show a flight row, each with its own label. Other types hide it
        // even when a flight number exists.
        if (order.getOrderType() == null || TextUtils.isEmpty(order.getFlightNo())) {
            flightLayout.setVisibility(GONE);
            return;
        }
        flightLayout.setVisibility(VISIBLE);
        if (order.getOrderType() == OrderType.PICKUP) {
            flightLabel.setText("接机航班");
            flightText.setText(order.getFlightNo());
        } else if (order.getOrderType() == OrderType.SEND) {
            flightLabel.setText("送机航班");
            flightText.setText(order.getFlightNo());
        } else {
            flightLayout.setVisibility(GONE);
        }
    }

    private void updateDailyCitys() {
        // Cities are listed only for the DAILY, DAILYFREE and LINENT types.
        if (order.getOrderType() == null
                || (order.getOrderType() != OrderType.DAILY && order.getOrderType() != OrderType.DAILYFREE && order.getOrderType() != OrderType.LINENT)) {
            dailyCitysLayout.setVisibility(GONE);
            return;
        }
        dailyCitysLayout.setVisibility(VISIBLE);
        dailyCitysText.setText(getDailyCitys());
    }

    private void updateComposeItems() {
        List<OrderSub> orderSubs = order.getGroupSubOrderList();
        // Only COMPOSE orders with at least one sub-order show this block.
        if (order.getOrderType() == null || order.getOrderType() != OrderType.COMPOSE || orderSubs == null || orderSubs.size() <= 0) {
            composeLayout.setVisibility(GONE);
            return;
        }
        composeLayout.setVisibility(VISIBLE);
        // Clearing first stops repeated binds from stacking duplicate rows.
        composeListLayout.removeAllViews();

        for (OrderSub sub : orderSubs) {
            View subView = BasicActivity.inflater.inflate(R.layout.order_info_compose_item, null);
            // Codes "1", "2" and "3" choose pickup, send and charter text. A row with any other
            // code is still added, with the layout's default text.
            switch (sub.getOrderType().getCode()) {
                case "1":
                    TextView[] texts1 = new TextView[]{subView.findViewById(R.id.frag_order_work_item_compose1),
                            subView.findViewById(R.id.frag_order_work_item_compose11)};
                    ((TextView) texts1[0]).setText("[接机]  " + sub.getStartAddress());
                    // Only pickup rows get the second line, with flight and arrival time.
                    setFlightText((TextView) texts1[1], sub);
                    break;
                case "2":
                    TextView[] texts2 = new TextView[]{subView.findViewById(R.id.frag_order_work_item_compose1)};
                    ((TextView) texts2[0]).setText("[送机]  " + sub.getDestAddress());
                    break;
                case "3":
                    TextView[] texts3 = new TextView[]{subView.findViewById(R.id.frag_order_work_item_compose1)};
                    ((TextView) texts3[0]).setText("[包车]  " + getSubCityText(sub));
                    break;
            }
            composeListLayout.addView(subView);
        }
    }


    private void setFlightText(TextView tv, OrderSub sub) {
        // With no flight number the line is hidden. Arrival time is appended only when its string
        // form is non-empty, but it is formatted from getFlightArriveTime, not from that string.
        if (!TextUtils.isEmpty(sub.getFlightNo())) {
            tv.setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("航班:");
            sb.append(sub.getFlightNo());
            if (!TextUtils.isEmpty(sub.getFlightArriveTimeStr())) {
                sb.append("\n预计接机时间:");
                sb.append(DateHelper.formatSmartDateTime(sub.getFlightArriveTime()));
            }
            tv.setText(sb.toString());
        } else {
            tv.setVisibility(GONE);
        }
    }

    private void updateUpdataLayout() {
        // Uses the same types as the city row, plus COMPOSE, and hides the row for category 3.
        if (order.getOrderType() == null
                || (order.getOrderType() != OrderType.DAILY && order.getOrderType() != OrderType.DAILYFREE && order.getOrderType() != OrderType.LINENT && order.getOrderType() != OrderType.COMPOSE)) {
            updataLayout.setVisibility(GONE);
            return;
        }
        if (order.getOrderCategory() != 3) {
            updataLayout.setVisibility(VISIBLE);
            String updata = DateHelper.formatSmartDateTime(order.getServiceTime());
            updataText.setText(updata);
        } else {
            updataLayout.setVisibility(GONE);
        }
    }

    private void setOrderStartAddress(OrderType type) {
        // With a null type, visibility is left as the previous bind set it.
        if (type == null) return;
        if (!TextUtils.isEmpty(order.getStartAddress())) {
            startAddressLayout.setVisibility(VISIBLE);
            if (type == OrderType.PICKUP) {
                startAddressLabel.setText("接机地址");
                fromHotelText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(order.getServiceAddressTel()) && order.getOrderStatus() != OrderState.CANCELLED &&
                        order.getTags() != null && !order.getTags().isMissed()) {
                    fromHotelText.setVisibility(View.VISIBLE);
                } else {
                    fromHotelText.setVisibility(View.GONE);
                }
                startAddressLabel.setText("上车地址");
            }

            startAddressText.setText(order.getStartAddress());

            // The navigation text joins address and detail with a comma. For example, "Main St"
            // and "Gate 3" give "Main St,Gate 3".
            String location = order.getStartAddress();
            if (!TextUtils.isEmpty(order.getStartAddressDetail())) {
                startAddressDetailText.setVisibility(View.VISIBLE);
                String detail = order.getStartAddressDetail();
                // The two spaces give the map icon a character to replace, which leaves a
                // one-space gap before it.
                detail += "  ";
                setAddressWithMapIcon(startAddressDetailText, detail);

                location += "," + order.getStartAddressDetail();
            } else {
                startAddressDetailText.setVisibility(View.GONE);
            }

            // The tag keeps the joined address, the current location with its two comma parts
            // swapped, and the order's POI. onClick passes it to navigate.
            AddressTag addressTag = new AddressTag();
            addressTag.address = location;
            addressTag.location = reverseLatLng(LocationService.getLocation());
            addressTag.poi = order.getStartAddressPoi();
            startAddressText.setTag(addressTag);
            // The detail text gets the tag whenever it is itself visible, whatever the state of
            // this view or its parents at bind time.
            if (startAddressDetailText.getVisibility() == View.VISIBLE) {
                startAddressDetailText.setTag(addressTag);
            }
        } else {
            startAddressLayout.setVisibility(GONE);
        }
    }

    private void setOrderDestAddress(OrderType type) {
        if (type == null) return;
        // Unlike the start address, the destination is shown only for general orders.
        if (TextUtils.isEmpty(order.getDestAddress()) || !order.isGenerOrder()) {
            destAddressLayout.setVisibility(GONE);
            return;
        }

        destAddressLayout.setVisibility(VISIBLE);
        // SEND orders label the airport and never offer the hotel call. Other types use the same
        // call-button rule as the start address.
        if (type == OrderType.SEND) {
            destAddressLabel.setText("送达机场");
            toHotelText.setVisibility(View.GONE);
        } else {
            destAddressLabel.setText("送达地址");
            if (!TextUtils.isEmpty(order.getServiceAddressTel()) && order.getOrderStatus() != OrderState.CANCELLED &&
                    order.getTags() != null && !order.getTags().isMissed()) {
                toHotelText.setVisibility(View.VISIBLE);
            } else {
                toHotelText.setVisibility(View.GONE);
            }


        }
        destAddressText.setText(order.getDestAddress());

        String location = order.getDestAddress();
        if (!TextUtils.isEmpty(order.getDestAddressDetail())) {
            destAddressDetailText.setVisibility(View.VISIBLE);
            String detail = order.getDestAddressDetail();
            detail += "  ";
            setAddressWithMapIcon(destAddressDetailText, detail);

            location += "," + order.getDestAddressDetail();
        } else {
            destAddressDetailText.setVisibility(View.GONE);
        }

        AddressTag addressTag = new AddressTag();
        addressTag.address = location;
        addressTag.location = reverseLatLng(LocationService.getLocation());
        addressTag.poi = order.getDestAddressPoi();
        destAddressText.setTag(addressTag);
        // Same visibility rule as the start address: the detail text only gets the tag when it is
        // itself visible.
        if (destAddressDetailText.getVisibility() == View.VISIBLE) {
            destAddressDetailText.setTag(addressTag);
        }
    }

    /**
     * Swaps the first two comma-separated parts: "a,b" becomes "b,a", and any parts past the
     * second are dropped. Null, empty or single-part input returns "", and so does any exception.
     */
    private String reverseLatLng(String latng) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(latng)) {
                String[] lat = latng.split(",");
                if (lat != null && lat.length > 1) {
                    result = lat[1] + "," + lat[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void setAddressWithMapIcon(TextView textView, String address) {
        SpannableString mapIcon = new SpannableString(address);
        // Bounds are set to the drawable's minimum size because an image span draws with the
        // drawable's bounds.
        Drawable drawable = HBCApplication.getInstance().getResources().getDrawable(R.mipmap.details_map_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        DrawableImageSpan span = new DrawableImageSpan(drawable);
        // the map icon replaces the last (padding) character
        mapIcon.setSpan(span, address.length() - 1, address.length(), 1);
        textView.setText(mapIcon);
    }

    private void updateDistance() {
        // Distance shows to two decimals only for general orders, so 12.3456 becomes "12.35km". If
        // formatting throws, the text keeps its old value while the row stays visible.
        if (order.isGenerOrder()) {
            wayLayout.setVisibility(VISIBLE);
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                wayDistanceText.setText(decimalFormat.format(order.getDistance()) + "km");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wayLayout.setVisibility(GONE);
        }
    }

    private void updateOrderNo() {
        orderNoText.setText(order.getOrderNo());
    }

    @Override
    public void showMissedState() {
        super.showMissedState();
    }

    @Override
    public void showInitState() {
        super.showInitState();
    }

    @Event({R.id.frag_order_work_item_from_hotel, R.id.frag_order_work_item_to_hotel, R.id.order_detail_dest_address, R.id.order_detail_dest_address_detail,
            R.id.order_detail_start_address, R.id.order_detail_start_address_detail, R.id.order_no_copy})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_order_work_item_from_hotel:
                if (order != null) {
                    // A null area code becomes an empty prefix. The dial prompt opens only when
                    // the joined number is non-empty, but the tracking event is recorded either
                    // way.
                    String tel = (order.getServiceAreaCode() == null ? "" : order.getServiceAreaCode()) + order.getServiceAddressTel();
                    if (!TextUtils.isEmpty(tel) && !tel.equals("")) {
                        CustomerServiceHelper.getInstance().showDialConfirm(getContext(), tel);
                    }
                }
                StatisticsTracker.getInstance().trackEvent("event_click_contactHotel_At_OrderInfoPage");
                break;
            case R.id.frag_order_work_item_to_hotel:
                if (order != null) {
                    // Same as the start-side button. Both use the one service phone and record the
                    // same event name.
                    String tel = (order.getServiceAreaCode() == null ? "" : order.getServiceAreaCode()) + order.getServiceAddressTel();
                    if (!TextUtils.isEmpty(tel) && !tel.equals("")) {
                        CustomerServiceHelper.getInstance().showDialConfirm(getContext(), tel);
                    }
                }
                StatisticsTracker.getInstance().trackEvent("event_click_contactHotel_At_OrderInfoPage");
                break;
            case R.id.order_detail_dest_address:
            case R.id.order_detail_dest_address_detail:
                // The tag is only set when the address was bound, so an unbound view simply skips
                // navigation.
                Object obj = view.getTag();
                if (obj != null && obj instanceof AddressTag) {
                    navigate((AddressTag) obj, activity);
                }
                StatisticsTracker.getInstance().trackEvent("event_click_dropOffAddress_At_OrderInfoPage");
                break;
            case R.id.order_detail_start_address:
            case R.id.order_detail_start_address_detail:
                Object startObj = view.getTag();
                if (startObj != null && startObj instanceof AddressTag) {
                    navigate((AddressTag) startObj, activity);
                }
                StatisticsTracker.getInstance().trackEvent("event_click_pickUpAddress_At_OrderInfoPage");
                break;
            case R.id.order_no_copy:
                // Without an order nothing is copied and no event is tracked.
                if (order == null) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as plain text under the label "orderNo" and confirms
                // with a short toast.
                ClipData clip = ClipData.newPlainText("orderNo", order.getOrderNo());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                StatisticsTracker.getInstance().trackEvent("event_copy_orderNumber_At_OrderInfoPage");
                break;
        }
    }

    /**
     * Joins sub-order cities with " , ", so ["Paris","Lyon"] gives "Paris , Lyon". A null or empty
     * list gives "".
     */
    private String getSubCityText(OrderSub sub) {
        StringBuilder sb = new StringBuilder();
        List<String> cityList = sub.getCityList();
        if (cityList != null) {
            for (String city : cityList) {
                if (sb.length() > 0) {
                    sb.append(" , ");
                }
                sb.append(city);
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as getSubCityText, but over the main order's city list.
     */
    private String getDailyCitys() {
        StringBuilder sb = new StringBuilder();
        List<String> cityList = order.getCityList();
        if (cityList != null) {
            for (String city : cityList) {
                if (sb.length() > 0) {
                    sb.append(" , ");
                }
                sb.append(city);
            }
        }
        return sb.toString();
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        // Runs after the base call, so the distance row ends hidden in this state whatever
        // updateDistance set during bind.
        wayLayout.setVisibility(GONE);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        // Hides the distance row in the get state in the same way, after the base work.
        wayLayout.setVisibility(GONE);
    }

    @Override
    public void showArrivedState() {
        // The arrived, picked-up, stroke-end, not-evaluated and complete states add nothing to the
        // base behaviour, so the distance row keeps its bind-time visibility.
        super.showArrivedState();
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        // Cancelled orders also end with the distance row hidden.
        wayLayout.setVisibility(GONE);
    }
}
