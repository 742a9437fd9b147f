/*
 * Shows the sub-orders of a package order as a vertical list of cards. bindOrder runs the base
 * binding, then shows the whole view only for a package order with a status code below 3 and a
 * non-empty packageSubOrderDetailList. In that case it installs a new OrderListAdapter over that
 * list. The adapter inflates one item layout per row and hands each sub-order to
 * OrderItemHolder.bind, which stores the order and context and fills the card section by section.
 * Taps on address, hotel-contact and copy views go to the holder's onClick, which acts on the tap
 * and records a statistics event.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderDetailMapActvity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.widget.DrawableImageSpan;

import app.util.CustomerServiceHelper;
import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import java.text.DecimalFormat;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PackageOrderListView extends BaseOrderView {

    @ViewInject(R.id.package_order_listview)
    RecyclerView listView;

    @ViewInject(R.id.package_order_info_carinfo)
    TextView carInfoView;

    public PackageOrderListView(Context context) {
        this(context, null);
    }

    public PackageOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.package_order_listview, this);
        ViewInjector.getInstance().inject(this, view);

        setupList(context);
    }

    /**
     * A vertical linear layout. setHasFixedSize tells RecyclerView that the list's own size does
     * not depend on the adapter's contents.
     */
    private void setupList(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);

        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last, gets an 8dp gap below it and no other offset.
                outRect.set(0, 0, 0, DeviceInfo.dpToPx(HBCApplication.instance, 8));
            }
        });
    }


    @Override
    public void bindOrder(Activity activity, Order order) {
        // The base binding runs first. The car info set below reads the inherited order field, not
        // the order parameter.
        super.bindOrder(activity, order);

        if (order.getOrderType() == OrderType.PACKAGE_ORDER) {
            List<Order> subOrderList = order.packageSubOrderDetailList;
            // For example, a package order with status code 2 and three sub-orders shows three
            // cards. A code of 3 or higher, or a null or empty list, hides the whole view. A new
            // adapter is built on every bind that shows the view.
            if (order.getOrderSatusCode() < 3 && subOrderList != null && subOrderList.size() > 0) {
                setVisibility(VISIBLE);

                OrderListAdapter adapter = new OrderListAdapter(subOrderList, activity);
                listView.setAdapter(adapter);

                carInfoView.setText(this.order.getCarTypeAndSeatInfo());
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The context is the activity passed to bindOrder. Holders use it to open the map screen, show
     * the dial prompt and reach the clipboard.
     */
    class OrderListAdapter extends RecyclerView.Adapter<OrderItemHolder> {

        private List<Order> orderList;
        private Context context;

        @Override
        public void onBindViewHolder(@NonNull OrderItemHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        @NonNull
        @Override
        public OrderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public OrderListAdapter(List<Order> orderList, Context context) {
            this.orderList = orderList;
            this.context = context;
        }

        @NonNull
        public OrderItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent supplies layout params, but attachToRoot is false because RecyclerView
            // attaches item views itself.
            return new OrderItemHolder(LayoutInflater.from(context).inflate(R.layout.package_order_list_item_view, parent, false));
        }

        public void bindItemHolder(@NonNull OrderItemHolder holder, int position) {
            Order order = orderList.get(position);
            holder.bind(context, order);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are created or bound.
            return orderList == null ? 0 : orderList.size();
        }
    }


    /**
     * All row state arrives through bind, and the injected fields are filled once per inflated
     * item view in the constructor. Holders are reused for other rows, so after bind each section
     * shows whatever its setter last left it as.
     */
    static class OrderItemHolder extends RecyclerView.ViewHolder {

        Context context;
        Order order;

        @ViewInject(R.id.package_item_order_type)
        TextView itemTypeView;

        @ViewInject(R.id.package_sub_order_map_btn)
        TextView mapButton;

        @ViewInject(R.id.package_sub_order_work_item_data)
        TextView workDataView;

        @ViewInject(R.id.package_sub_order_work_item_flight_layout)
        View flightLayout;

        @ViewInject(R.id.package_sub_order_work_item_flight_label)
        TextView flightLabel;

        @ViewInject(R.id.package_sub_order_work_item_flight)
        TextView flightView;

        @ViewInject(R.id.package_sub_order_detail_start_address_layout)
        View startAddressLayout;

        @ViewInject(R.id.package_sub_order_detail_start_address_label)
        TextView startAddressLabel;

        @ViewInject(R.id.package_sub_order_work_item_from_hotel)
        TextView fromHotelView;

        @ViewInject(R.id.package_sub_order_detail_start_address)
        TextView startAddressView;

        @ViewInject(R.id.package_sub_order_detail_start_address_detail)
        TextView startAddressDetailView;

        @ViewInject(R.id.package_sub_order_detail_dest_address_layout)
        View destAddressLayout;

        @ViewInject(R.id.package_sub_order_detail_dest_address_label)
        TextView destAddressLabel;

        @ViewInject(R.id.package_sub_order_work_item_to_hotel)
        TextView toHotelView;

        @ViewInject(R.id.package_sub_order_detail_dest_address)
        TextView destAddressView;

        @ViewInject(R.id.package_sub_order_detail_dest_address_detail)
        TextView destAddressDetailView;

        @ViewInject(R.id.package_sub_order_work_item_way_layout)
        LinearLayout wayLayout;

        @ViewInject(R.id.package_sub_order_work_item_way)
        TextView wayView;

        @ViewInject(R.id.package_sub_order_no)
        TextView orderNoView;
        @ViewInject(R.id.package_sub_order_info_passenger_layout)
        LinearLayout passengerLayout;
        @ViewInject(R.id.package_sub_order_info_passenger)
        TextView passengerView;
        @ViewInject(R.id.package_sub_order_info_baggage_layout)
        LinearLayout baggageLayout;
        @ViewInject(R.id.package_sub_order_info_baggage)
        TextView baggageView;
        @ViewInject(R.id.package_sub_order_info_guestmsg_layout)
        LinearLayout guestMsgLayout;
        @ViewInject(R.id.package_sub_order_info_guestmsg)
        TextView guestMsgView;
        @ViewInject(R.id.package_sub_order_info_remarks)
        TextView remarksView;
        @ViewInject(R.id.package_sub_order_info_remarks_layout)
        LinearLayout remarksLayout;

        public OrderItemHolder(@NonNull View itemView) {
            super(itemView);

            ViewInjector.getInstance().inject(this, itemView);
        }

        /**
         * order and context are stored before the setters run, because every setter reads them
         * from these fields. The order type is passed to both address setters, which return at
         * once when it is null.
         */
        public void bind(Context context, Order order) {
            this.order = order;
            this.context = context;

            setTitle();
            setMapButton();
            setServiceTime();
            setFlightInfo();
            setStartAddress(order.getOrderType());
            setDestAddress(order.getOrderType());
            setDistance();

            setOrderNo();
            setPassengerInfo();
            setLuggageInfo();
            setUserRemark();
            setCsRemark();
        }

        private void setTitle() {
            itemTypeView.setText(order.title);
        }

        private void setMapButton() {
            mapButton.setText("行程地图");
            mapButton.setVisibility(VISIBLE);
            // The lambda reads the holder's order field at tap time, so a reused holder opens the
            // map for the sub-order bound to it now.
            mapButton.setOnClickListener((view) -> openMap(view));
        }

        private void openMap(View view) {
            // Records the sub-order's status name, guide comment state and type name as three
            // event parameters before opening the map screen for this sub-order.
            StatisticsTracker.getInstance().trackEventWithThreeParams("view_route","order_status",order.getOrderStatus().getName(),"comment_status",order.getGuideCommentState(),"order_type",order.getOrderType().getName());
            OrderDetailMapActvity.start(context, order);
        }

        private void setServiceTime() {
            workDataView.setText(DateHelper.formatSmartDateTime(order.getServiceTime()));
        }

        private void setFlightInfo() {
            // The flight row needs both a type and a flight number. PICKUP and SEND each get their
            // own label. Any other type with a flight number is hidden again after being shown.
            if (order.getOrderType() == null || TextUtils.isEmpty(order.getFlightNo())) {
                flightLayout.setVisibility(View.GONE);
                return;
            }
            flightLayout.setVisibility(View.VISIBLE);

            if (order.getOrderType() == OrderType.PICKUP) {
                flightLabel.setText("接机航班");
                flightView.setText(order.getFlightNo());
            } else if (order.getOrderType() == OrderType.SEND) {
                flightLabel.setText("送机航班");
                flightView.setText(order.getFlightNo());
            } else {
                flightLayout.setVisibility(View.GONE);
            }
        }

        private void setStartAddress(OrderType orderType) {
            // A null type returns before any visibility in the start row is changed.
            if (orderType == null) {
                return;
            }
            if (!TextUtils.isEmpty(order.getStartAddress())) {
                startAddressLayout.setVisibility(View.VISIBLE);

                if (orderType == OrderType.PICKUP) {
                    startAddressLabel.setText("接机地址");
                    fromHotelView.setVisibility(View.GONE);
                } else {
                    // The hotel-contact button needs all four conditions: a service-address phone,
                    // a status other than CANCELLED, non-null tags, and tags not marked missed.
                    // Pickup orders never show it in the start row.
                    if (!TextUtils.isEmpty(order.getServiceAddressTel())
                            && order.getOrderStatus() != OrderState.CANCELLED && order.getTags() != null && !order.getTags().isMissed()) {
                        fromHotelView.setVisibility(VISIBLE);
                    } else {
                        fromHotelView.setVisibility(GONE);
                    }
                    startAddressLabel.setText("上车地址");
                }

                startAddressView.setText(order.getStartAddress());
                // The tag's address joins both parts. For example, start "Terminal 2" and detail
                // "Door 5" give "Terminal 2,Door 5", while the label shows only the start address.
                String startAddress = order.getStartAddress();
                if (!TextUtils.isEmpty(order.getStartAddressDetail())) {
                    startAddressDetailView.setVisibility(View.VISIBLE);
                    String addressDesc = order.getStartAddressDetail() + "  ";
                    setTextWithIcon(startAddressDetailView, addressDesc);
                    startAddress = startAddress + "," + order.getStartAddressDetail();
                } else {
                    startAddressDetailView.setVisibility(View.GONE);
                }

                AddressTag addressTag = new AddressTag();
                addressTag.address = startAddress;
                // The device location from LocationService is stored with its two parts swapped.
                // The start POI is stored with it, so trackClick can pass all three to
                // BaseOrderView.navigate.
                addressTag.location = reverseCoordinate(LocationService.getLocation());
                addressTag.poi = order.getStartAddressPoi();
                startAddressView.setTag(addressTag);
                // The same tag object goes on the detail view only when a detail exists. A tap on
                // either view then passes the same tag on.
                if (!TextUtils.isEmpty(order.getStartAddressDetail())) {
                    startAddressDetailView.setTag(addressTag);
                }
            } else {
                startAddressLayout.setVisibility(View.GONE);
            }
        }

        private void setDestAddress(OrderType orderType) {
            if (orderType == null) {
                return;
            }
            // Unlike the start row, the destination row also requires isGenerOrder(). SEND orders
            // get their own label and never show the hotel button. Other types use the same
            // four-part condition as the start row.
            if (!TextUtils.isEmpty(order.getDestAddress()) && order.isGenerOrder()) {
                destAddressLayout.setVisibility(View.VISIBLE);

                if (orderType == OrderType.SEND) {
                    destAddressLabel.setText("送达机场");
                    toHotelView.setVisibility(GONE);

                } else {
                    destAddressLabel.setText("送达地址");
                    if (!TextUtils.isEmpty(order.getServiceAddressTel())
                            && order.getOrderStatus() != OrderState.CANCELLED && order.getTags() != null && !order.getTags().isMissed()) {
                        toHotelView.setVisibility(VISIBLE);
                    } else {
                        toHotelView.setVisibility(GONE);
                    }
                }

                destAddressView.setText(order.getDestAddress());
                // Built the same way as the start tag: "address,detail" when a detail exists, plus
                // the swapped device location and the destination POI.
                String destAddress = order.getDestAddress();
                if (!TextUtils.isEmpty(order.getDestAddressDetail())) {
                    destAddressDetailView.setVisibility(View.VISIBLE);
                    String addressDesc = order.getDestAddressDetail() + "  ";
                    setTextWithIcon(destAddressDetailView, addressDesc);
                    destAddress = destAddress + "," + order.getDestAddressDetail();
                } else {
                    destAddressDetailView.setVisibility(View.GONE);
                }

                AddressTag addressTag = new AddressTag();
                addressTag.address = destAddress;
                addressTag.location = reverseCoordinate(LocationService.getLocation());
                addressTag.poi = order.getDestAddressPoi();
                destAddressView.setTag(addressTag);
                if (!TextUtils.isEmpty(order.getDestAddressDetail())) {
                    destAddressDetailView.setTag(addressTag);
                }
            } else {
                destAddressLayout.setVisibility(View.GONE);
            }
        }

        // Swaps the two comma-separated coordinate parts; returns "" if there are fewer than two.
        private String reverseCoordinate(String coordinateLatLon) {
            // For example, "31.2,121.5" becomes "121.5,31.2". Parts after the second are dropped,
            // so "a,b,c" gives "b,a". An exception is printed and "" is returned.
            String reverseLocation = "";
            try {
                if (!TextUtils.isEmpty(coordinateLatLon)) {
                    String[] vals = coordinateLatLon.split(",");
                    if (vals != null && vals.length > 1) {
                        reverseLocation = vals[1] + "," + vals[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reverseLocation;
        }

        /**
         * Callers append two spaces so the icon can replace the last one. "Door 5" becomes "Door 5
         * ", and the span covers index 7 to 8, leaving one space between the text and the map
         * icon.
         */
        private void setTextWithIcon(TextView textView, String addressDesc) {
            SpannableString spannableString = new SpannableString(addressDesc);
            Drawable drawable = HBCApplication.getInstance().getResources().getDrawable(R.mipmap.details_map_icon);
            // An ImageSpan draws within the drawable's bounds, so the bounds are set here to the
            // drawable's minimum width and height; without them the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            DrawableImageSpan imageSpan = new DrawableImageSpan(drawable);
            spannableString.setSpan(imageSpan, addressDesc.length() - 1, addressDesc.length(), 1);
            textView.setText(spannableString);
        }

        private void setDistance() {
            // Only isGenerOrder() cards show a distance. The pattern "0.00" always prints two
            // decimals, so 12.5 becomes "12.50km" and 3 becomes "3.00km". If formatting throws,
            // the error is printed and the row stays visible with its previous text.
            if (order.isGenerOrder()) {
                wayLayout.setVisibility(VISIBLE);
                try {
                    DecimalFormat oneDecimalPlacesFormat = new DecimalFormat("0.00");
                    wayView.setText(oneDecimalPlacesFormat.format(order.getDistance()) + "km");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                wayLayout.setVisibility(GONE);
            }
        }

        private void setOrderNo() {
            orderNoView.setText(order.getOrderNo());
        }

        private void setLuggageInfo() {
            // The row is hidden when there is no passenger info or the luggage capacity is zero or
            // negative. Otherwise the capacity number is placed inside the fixed label text.
            if (order.getPassengerInfo() == null
                    || order.getPassengerInfo().getCapOfLuggage() <= 0) {
                baggageLayout.setVisibility(GONE);
            } else {
                baggageLayout.setVisibility(VISIBLE);
                baggageView.setText("最多装载" + order.getPassengerInfo().getCapOfLuggage() + "件行李（24寸）");
            }
        }

        private void setUserRemark() {
            String userRemark = order.getUserRemark();
            // The remark is hidden when it is empty, the order is cancelled, or the tags are null
            // or marked missed. The customer-service remark below uses the same rule.
            if (TextUtils.isEmpty(userRemark)
                    || order.getOrderStatus() == OrderState.CANCELLED || order.getTags() == null || order.getTags().isMissed()) {
                guestMsgLayout.setVisibility(GONE);
            } else {
                guestMsgLayout.setVisibility(VISIBLE);
                guestMsgView.setText(userRemark);
            }
        }

        private void setCsRemark() {
            String csRemark = order.getCsRemark();
            if (TextUtils.isEmpty(csRemark)
                    || order.getOrderStatus() == OrderState.CANCELLED || order.getTags() == null || order.getTags().isMissed()) {
                remarksLayout.setVisibility(GONE);
            } else {
                remarksLayout.setVisibility(VISIBLE);
                remarksView.setText(csRemark);
            }
        }

        private void setPassengerInfo() {
            // The row is hidden only when there is no passenger info or both adult and child
            // counts are zero. A child-seat count on its own is therefore never shown.
            if (order.getPassengerInfo() == null
                    || (order.getPassengerInfo().getAdultNum() == 0
                    && order.getPassengerInfo().getChildNum() == 0)) {
                passengerLayout.setVisibility(GONE);
            } else {
                passengerLayout.setVisibility(VISIBLE);
                // Non-zero parts are joined with " / ", and a separator is added only when
                // something comes before it. For example, 2 adults, 0 children and 1 child seat
                // give "2成人 / 1儿童座椅".
                StringBuilder sb = new StringBuilder();
                if (order.getPassengerInfo().getAdultNum() != 0) {
                    sb.append(order.getPassengerInfo().getAdultNum()).append("成人");
                }
                if (order.getPassengerInfo().getChildNum() != 0) {
                    if (sb.length() > 0) {
                        sb.append(" / ");
                    }
                    sb.append(order.getPassengerInfo().getChildNum()).append("儿童");
                }
                if (order.getPassengerInfo().getChildSeatNum() != 0) {
                    if (sb.length() > 0) {
                        sb.append(" / ");
                    }
                    sb.append(order.getPassengerInfo().getChildSeatNum()).append("儿童座椅");
                }
                passengerView.setText(sb.toString());
            }
        }

        @Event({R.id.package_sub_order_no_copy, R.id.package_sub_order_work_item_from_hotel,
                R.id.package_sub_order_work_item_to_hotel, R.id.package_sub_order_detail_start_address,
                R.id.package_sub_order_detail_start_address_detail,
                R.id.package_sub_order_detail_dest_address,
                R.id.package_sub_order_detail_dest_address_detail})
        private void onClick(View v) {
            // Address taps pass the view's tag on and record either a pick-up or a drop-off event.
            // The two hotel buttons are handled the same way. The copy case returns without
            // tracking when no order is bound.
            switch (v.getId()) {
                case R.id.package_sub_order_detail_start_address:
                case R.id.package_sub_order_detail_start_address_detail:
                    trackClick(v, "event_click_pickUpAddress_At_OrderInfoPage");
                    break;
                case R.id.package_sub_order_detail_dest_address:
                case R.id.package_sub_order_detail_dest_address_detail:
                    trackClick(v, "event_click_dropOffAddress_At_OrderInfoPage");
                    break;
                case R.id.package_sub_order_work_item_from_hotel:
                    if (order != null) {
                        // Joins area code and service phone as strings. A null area code is left
                        // out.
                        String phoneNum = (order.getServiceAreaCode() == null ? "" : order.getServiceAreaCode()) + order.getServiceAddressTel();
                        if (!TextUtils.isEmpty(phoneNum) && !phoneNum.equals("")) {
                            CustomerServiceHelper.getInstance().showDialConfirm(context, phoneNum);
                        }
                    }
                    StatisticsTracker.getInstance().trackEvent("event_click_contactHotel_At_OrderInfoPage");
                    break;
                case R.id.package_sub_order_work_item_to_hotel:
                    if (order != null) {
                        String phoneNum = (order.getServiceAreaCode() == null ? "" : order.getServiceAreaCode()) + order.getServiceAddressTel();
                        if (!TextUtils.isEmpty(phoneNum) && !phoneNum.equals("")) {
                            CustomerServiceHelper.getInstance().showDialConfirm(context, phoneNum);
                        }
                    }
                    StatisticsTracker.getInstance().trackEvent("event_click_contactHotel_At_OrderInfoPage");
                    break;
                case R.id.package_sub_order_no_copy:
                    if (order == null) {
                        return;
                    }
                    ClipboardManager myClipboard;
                    // The order number goes onto the system clipboard as plain text labelled
                    // "orderNo". A short toast then confirms the copy, and the copy event is
                    // tracked.
                    myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip;
                    myClip = ClipData.newPlainText("orderNo", order.getOrderNo());
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    StatisticsTracker.getInstance().trackEvent("event_copy_orderNumber_At_OrderInfoPage");
                    break;
                default:
                    break;
            }
        }

        /**
         * Navigation runs only when the view carries an AddressTag, which the address setters
         * attach only while their row is shown. Any exception from navigate is printed, so the
         * event below is still recorded.
         */
        private void trackClick(View v, String eventId) {
            try {
                Object tag = v.getTag();
                if (tag != null && tag instanceof AddressTag) {
                    BaseOrderView.navigate((AddressTag) tag, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatisticsTracker.getInstance().trackEvent(eventId);
        }
    }
}
