/*
 * Shows the contacts of a carpool order as one card per sub order in a RecyclerView. setData
 * stores the parent OrderConstactView, the order and the sub order list, then builds a fresh
 * CarpoolAdapter. Each card shows a group label with its passenger count and a nested
 * ContactAdapter list of the group's first user followed by its passengers. When the sub order's
 * open flag is set, the card also shows a block with the start address, service time, person count
 * and remarks. Tapping a card's switcher flips that flag on the sub order itself and rebinds every
 * card. Contact clicks come back here to open the group's IM chat or dial a number.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ContactAdapter;
import com.evnevex.guide.data.bean.CarpoolSubContractInfo;
import com.evnevex.guide.data.bean.PassengerInfo;
import com.evnevex.guide.data.entity.CarpoolSubOrder;
import com.evnevex.guide.data.entity.Customer;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.UserMobile;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.widget.DrawableImageSpan;
import com.evnevex.tools.CallUtils;

import app.util.CustomerServiceHelper;
import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CarpoolContactsView extends FrameLayout implements ContactAdapter.ContactItemListener {

    @ViewInject(R.id.carpool_contact_list)
    RecyclerView  contactList;

    /**
     * Set only through setData. The adapter reads subOrders directly for its count and on every
     * bind, so changes to this list show only after the adapter is notified.
     */
    OrderConstactView constactView;
    Order order;
    List<CarpoolSubOrder> subOrders;

    CarpoolAdapter adapter;

    public CarpoolContactsView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Padding is 10dp on both sides, 5dp on top and 20dp at the bottom, each converted to pixels
     * through DeviceInfo.dpToPx.
     */
    public CarpoolContactsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout to it. The injector must then run
        // so that contactList is set before setData uses it.
        View view = View.inflate(context, R.layout.car_pool_contacts_view, this);
        ViewInjector.getInstance().inject(this, view);
        int topPadding = DeviceInfo.dpToPx(context, 5);
        int bottomPadding = DeviceInfo.dpToPx(context, 20);
        int hPadding = DeviceInfo.dpToPx(context, 10);
        setPadding(hPadding, topPadding, hPadding, bottomPadding);
    }

    /**
     * Call after construction. Every call replaces the adapter, so all cards are rebuilt from the
     * given list with their current open flags.
     */
    public void setData(OrderConstactView constactView, Order order, List<CarpoolSubOrder> subOrders) {
        this.constactView = constactView;
        this.order =  order;
        this.subOrders = subOrders;
        setupList();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contactList.setLayoutManager(layoutManager);
        contactList.setHasFixedSize(true);
        adapter = new CarpoolAdapter();
        contactList.setAdapter(adapter);
    }

    @Override
    public void onWeChatClick(Customer customer) {
        // Passes tip type 3, where BaseContactsView passes 1; what the value changes is decided
        // inside notifyTips.
        constactView.notifyTips(customer.getName(), customer.getWeChat(), 3);
    }

    @Override
    public void onImClick(Customer customer) {
        if (order == null || order.getImInfo() == null) {
            return;
        }
        // setPassengers stored this index on the group's first user, so it points back to the
        // card's sub order. An index past the end, such as 3 with two sub orders, returns without
        // action.
        int subOrderIndex = customer.getGroupIndex();
        if (subOrders == null || subOrderIndex >= subOrders.size()) {
            return;
        }
        int isClaIndustry = (order == null || order.getTags() == null) ? 0 : order.getTags().getIsClaIndustry();
        // Here the chat opens with the sub order's letter; the order's IM info is only checked for
        // null above, not passed on.
        CustomerServiceHelper.getInstance().openChat(getContext(), subOrders.get(subOrderIndex).getLetter(), isClaIndustry);
    }

    @Override
    public void onMessageClick(Customer customer) {
        if (customer.getContactMobiles() == null || customer.getContactMobiles().size() <= 0) {
            return;
        }
        UserMobile userMobile = customer.getContactMobiles().get(0);
        if (constactView != null
                && !TextUtils.isEmpty(userMobile.getUserAreaCode())
                && !TextUtils.isEmpty(userMobile.getUserMobile())) {
            // Dials the first contact mobile as area code, a space, then the number; for example,
            // 86 and 1234 give "86 1234". Both parts must be non-empty and constactView must be
            // set.
            String dialNumber = userMobile.getUserAreaCode() + " " + userMobile.getUserMobile();
            CallUtils.dial(getContext(), dialNumber, "");
        }
    }

    /**
     * Mobile and type clicks are accepted but do nothing in this view.
     */
    @Override
    public void onMobileClick(Customer customer) {

    }

    @Override
    public void onTypeClick() {

    }

    /**
     * Holds one sub order card. The injector fills every annotated field from its view id when the
     * holder is created, so the fields are ready before any bind.
     */
    static class CarpoolViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.car_pool_group_index_label)
        TextView groupIndexLabel;

        @ViewInject(R.id.car_pool_group_detail_switcher)
        TextView groupDetailSwitcher;

        @ViewInject(R.id.car_pool_item_list)
        RecyclerView itemList;

        @ViewInject(R.id.car_pool_extend_info_layout)
        View extendInfoLayout;

        @ViewInject(R.id.carpool_contact_service_time_layout)
        View serviceTimeLayout;

        @ViewInject(R.id.calpool_contact_servcie_time)
        TextView serviceTime;

        @ViewInject(R.id.carpool_contact_start_address_layout)
        View startAddressLayout;

        @ViewInject(R.id.carpool_contact_start_address)
        TextView startAddress;

        @ViewInject(R.id.carpool_contact_start_address_detail)
        TextView startAddressDetail;

        @ViewInject(R.id.carpool_contact_hotel_telphone)
        TextView hotelTelephone;

        @ViewInject(R.id.carpool_contact_person_count_layout)
        View personCountLayout;

        @ViewInject(R.id.carpool_contact_person_count)
        TextView personCount;

        @ViewInject(R.id.carpool_contact_extend_service_layout)
        View extendServiceLayout;

        @ViewInject(R.id.carpool_contact_extend_service)
        TextView extendService;

        @ViewInject(R.id.carpool_contact_service_remark_layout)
        View serviceRemarkLayout;

        @ViewInject(R.id.carpool_contact_service_remark)
        TextView serviceRemark;

        public CarpoolViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    /**
     * A raw RecyclerView.Adapter with a single view type. Every holder it creates is a
     * CarpoolViewHolder, which the cast in onBindViewHolder relies on.
     */
    class CarpoolAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CarpoolViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public CarpoolViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.carpool_contact_item, parent, false);
            CarpoolViewHolder holder = new CarpoolViewHolder(view);
            return holder;
        }

        /**
         * Each step sets visibility for both of its outcomes, so a recycled holder does not keep
         * the previous sub order's layout. The steps read the same sub order, including its open
         * flag, so they agree on whether the card is expanded.
         */
        public void bindItem(final CarpoolViewHolder holder, int position) {
            final CarpoolSubOrder subOrder = subOrders.get(position);
            setGroupLabel(holder, subOrder, position);
            setToggle(holder, subOrder);
            setPassengers(holder, subOrder, position);
            setDetails(holder, subOrder);
        }

        @Override
        public int getItemCount() {
            return subOrders == null ? 0 : subOrders.size();
        }

        /**
         * The label shows the 1-based group number and the sum of adults and children. For
         * example, position 0 with 2 adults and 1 child shows group 1 with 3 people. A sub order
         * without passenger info shows 0 people.
         */
        private void setGroupLabel(final CarpoolViewHolder holder, CarpoolSubOrder subOrder, int position) {
            int count = 0;
            PassengerInfo passengerInfo = subOrder.getPassengerInfo();
            if (passengerInfo != null) {
                count = passengerInfo.getAdultNum() + passengerInfo.getChildNum();
            }
            String text = "第" + (position + 1) + "组" + " · " + count + "人";
            holder.groupIndexLabel.setText(text);
        }

        /**
         * The open flag lives on the CarpoolSubOrder, not on the holder, so it survives recycling
         * and rebinding. A new listener, capturing the current sub order, is set on every bind, so
         * a recycled switcher never toggles the previous sub order.
         */
        private void setToggle(final CarpoolViewHolder holder, final CarpoolSubOrder subOrder) {
            if (subOrder.open) {
                holder.groupDetailSwitcher.setText("收起");
            } else {
                holder.groupDetailSwitcher.setText("展开详情");
            }
            holder.groupDetailSwitcher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    subOrder.open = !subOrder.open;
                    // A full rebind redraws the switcher text, the nested list's backup state and
                    // the details block of every card from the current flags.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Builds a new nested ContactAdapter of type 4 on each bind, with its backup state taken
         * from the open flag. The list holds at most one entry from getUsers, its first, followed
         * by every entry from getPassengers. Without contract info, the nested list is hidden and
         * nothing else is built.
         */
        private void setPassengers(final CarpoolViewHolder holder,
                                   final CarpoolSubOrder subOrder,
                                   int position) {
            CarpoolSubContractInfo contractInfo = subOrder.getContractInfo();
            if (contractInfo == null) {
                holder.itemList.setVisibility(View.GONE);
                return;
            } else {
                holder.itemList.setVisibility(View.VISIBLE);
            }
            List<Customer> passengers = contractInfo.getUsers();
            List<Customer> customers = contractInfo.getPassengers();
            List<Customer> list = new ArrayList<>();
            // the first user carries the group index so the IM click can find its sub order
            if (passengers != null && passengers.size() > 0) {
                passengers.get(0).setGroupIndex(position);
                list.add(passengers.get(0));
            }
            if (customers != null) {
                list.addAll(customers);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.itemList.setLayoutManager(layoutManager);
            holder.itemList.setHasFixedSize(true);
            ContactAdapter contactAdapter = new ContactAdapter(list, 4, getContext());
            contactAdapter.setBackUpEnabled(subOrder.open);
            contactAdapter.setItemListener(CarpoolContactsView.this);
            holder.itemList.setAdapter(contactAdapter);
        }

        /**
         * Closed cards hide the whole block without touching its rows. Each of the five setters
         * sets its own row's visibility again on the next open bind.
         */
        private void setDetails(final CarpoolViewHolder holder, CarpoolSubOrder subOrder) {
            if (subOrder.open) {
                holder.extendInfoLayout.setVisibility(View.VISIBLE);
                setStartAddress(holder, subOrder);
                setServiceTime(holder, subOrder);
                setPersonCount(holder, subOrder);
                setExtendService(holder, subOrder);
                setServiceRemark(holder, subOrder);
            } else {
                holder.extendInfoLayout.setVisibility(View.GONE);
            }
        }

        /**
         * With no start address, the row is hidden and its click listener cleared, so a recycled
         * row keeps no listener from another sub order. Otherwise the detail line, when present,
         * gets a map icon and is appended to the navigation address as "address,detail".
         */
        private void setStartAddress(final CarpoolViewHolder holder, final CarpoolSubOrder subOrder) {
            if (TextUtils.isEmpty(subOrder.getStartAddress())) {
                holder.startAddressLayout.setVisibility(View.GONE);
                holder.startAddressLayout.setOnClickListener(null);
            } else {
                holder.startAddressLayout.setVisibility(View.VISIBLE);
                holder.startAddress.setText(subOrder.getStartAddress());
                String address = subOrder.getStartAddress();
                String mapKey = "";
                if (!TextUtils.isEmpty(subOrder.getStartAddressDetail())) {
                    holder.startAddressDetail.setVisibility(View.VISIBLE);
                    // The two trailing spaces give appendMapIcon a last character to cover with
                    // the icon, so no character of the detail text is hidden.
                    mapKey = subOrder.getStartAddressDetail() + "  ";
                    appendMapIcon(holder.startAddressDetail, mapKey);
                    address = address + "," + subOrder.getStartAddressDetail();
                } else {
                    holder.startAddressDetail.setVisibility(View.GONE);
                }
                // The hotel phone row needs both an area code and a number. Tapping it dials "code
                // number" and records a tracking event.
                if (TextUtils.isEmpty(subOrder.getServiceAreaCode()) || TextUtils.isEmpty(subOrder.getServiceAddressTel())) {
                    holder.hotelTelephone.setVisibility(View.GONE);
                    holder.hotelTelephone.setOnClickListener(null);
                } else {
                    holder.hotelTelephone.setVisibility(View.VISIBLE);
                    holder.hotelTelephone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String dialTel = subOrder.getServiceAreaCode() + " " + subOrder.getServiceAddressTel();
                            CustomerServiceHelper.getInstance().dialNumber(CarpoolContactsView.this.getContext(), dialTel);
                            StatisticsTracker.getInstance().trackEvent("event_click_contactHotel_At_OrderInfoPage");
                        }
                    });
                }
                // The tag carries the joined address, the current device location with its two
                // comma-separated parts swapped, and the start POI. The click listener reads the
                // tag back from the view and navigates only when it is an AddressTag.
                BaseOrderView.AddressTag tag = new BaseOrderView.AddressTag();
                tag.address = address;
                tag.location = swapLatLng(LocationService.getLocation());
                tag.poi = subOrder.getStartAddressPoi();
                holder.startAddressLayout.setTag(tag);
                holder.startAddressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof BaseOrderView.AddressTag) {
                            // The context is cast to Activity, so this view must be created with
                            // an Activity context for the address row to navigate.
                            BaseOrderView.navigate((BaseOrderView.AddressTag) tag, (Activity) CarpoolContactsView.this.getContext());
                            StatisticsTracker.getInstance().trackEvent("event_click_pickUpAddress_At_OrderInfoPage");
                        }
                    }
                });
            }
        }

        /**
         * Swaps the first two comma-separated parts, so "a,b" becomes "b,a" and "a,b,c" also
         * becomes "b,a". Empty input, or input with no comma, returns an empty string.
         */
        private String swapLatLng(String currPoint) {
            String pointStr = "";
            try {
                if (TextUtils.isEmpty(currPoint)) {
                    return pointStr;
                }
                String[] points = currPoint.split(",");
                if (points != null && points.length > 1) {
                    pointStr = points[1] + "," + points[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pointStr;
        }

        /**
         * The image span covers only the last character of text, and the drawable's bounds are set
         * to its minimum width and height so that the span has a size to draw.
         */
        private void appendMapIcon(TextView textView, String text) {
            SpannableString spannableString = new SpannableString(text);
            Drawable imageDrawable = HBCApplication.getInstance().getResources().getDrawable(R.mipmap.details_map_icon);
            imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(), imageDrawable.getMinimumHeight());
            DrawableImageSpan imageSpan = new DrawableImageSpan(imageDrawable);
            spannableString.setSpan(imageSpan, text.length() - 1, text.length(), 1);
            textView.setText(spannableString);
        }

        /**
         * Whether the row is shown depends on getServiceTimeStr, but the text comes from
         * getServiceTime, reformatted from a date-time with seconds into a date, weekday name,
         * hours and minutes.
         */
        private void setServiceTime(final CarpoolViewHolder holder, final CarpoolSubOrder subOrder) {
            if (TextUtils.isEmpty(subOrder.getServiceTimeStr())) {
                holder.serviceTimeLayout.setVisibility(View.GONE);
            } else {
                holder.serviceTimeLayout.setVisibility(View.VISIBLE);
                try {
                    String serviceTimeStr = DateHelper.convertDatePattern(
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd EEE HH:mm",
                            subOrder.getServiceTime());
                    holder.serviceTime.setText(serviceTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Joins the non-zero counts with " / " in the order adults, children, child seats. For
         * example, 2 adults, 0 children and 1 seat give the adult part and the seat part joined by
         * one separator. The row is hidden only when passenger info is null.
         */
        private void setPersonCount(final CarpoolViewHolder holder, CarpoolSubOrder subOrder) {
            PassengerInfo passengerInfo = subOrder.getPassengerInfo();
            if (passengerInfo != null) {

                StringBuilder builder = new StringBuilder();
                if (passengerInfo.getAdultNum() != 0) {
                    builder.append(passengerInfo.getAdultNum())
                            .append(" 成人");

                }

                if (passengerInfo.getChildNum() != 0) {
                    if (builder.length() > 0) {
                        builder.append(" / ");
                    }
                    builder.append(passengerInfo.getChildNum())
                            .append(" 儿童");
                }

                if (passengerInfo.getChildSeatNum() != 0) {
                    if (builder.length() > 0) {
                        builder.append(" / ");
                    }
                    builder.append(passengerInfo.getChildSeatNum() + "儿童座椅");
                }
                holder.personCount.setText(builder.toString());
                holder.personCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.personCountLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The extra service row shows the user's remark, and the service remark row below it shows
         * getCsRemark; each row hides itself when its text is empty.
         */
        private void setExtendService(final CarpoolViewHolder holder, CarpoolSubOrder subOrder) {
            if (TextUtils.isEmpty(subOrder.getUserRemark())) {
                holder.extendServiceLayout.setVisibility(View.GONE);
            } else {
                holder.extendServiceLayout.setVisibility(View.VISIBLE);
                holder.extendService.setText(subOrder.getUserRemark());
            }
        }

        private void setServiceRemark(final CarpoolViewHolder holder, CarpoolSubOrder subOrder) {
            if (TextUtils.isEmpty(subOrder.getCsRemark())) {
                holder.serviceRemarkLayout.setVisibility(View.GONE);
            } else {
                holder.serviceRemarkLayout.setVisibility(View.VISIBLE);
                holder.serviceRemark.setText(subOrder.getCsRemark());
            }
        }
    }

}
