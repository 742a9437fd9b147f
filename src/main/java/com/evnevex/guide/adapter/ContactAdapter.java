/*
 * Shows one contact card per customer in a RecyclerView, with a type icon, the name and the WeChat
 * text. contactType, together with the row's position, picks the icon and whether the IM button
 * and its divider show. The row count is capped at one until setBackUpEnabled(true) shows the
 * whole list. Taps are passed to the optional instance ContactItemListener. The mobile button also
 * notifies the static ContactSelectListener, which every ContactAdapter shares.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inject.ViewInjector;
import app.util.StatisticsTracker;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Customer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    /**
     * The list is kept by reference as passed in. Changes a caller makes to it show up at the next
     * bind or count.
     */
    private List<Customer> customers;
    /**
     * Expected to be one of the TYPE_ constants. Any other value takes the same path as TYPE_ONE
     * in onBindViewHolder.
     */
    private int contactType;
    private Context context;

    /**
     * onTypeClick fires only from the first row's icon when contactType is TYPE_THREE. The other
     * callbacks receive the Customer bound to the tapped row.
     */
    public interface ContactItemListener {
        void onTypeClick();
        void onWeChatClick(Customer customer);
        void onImClick(Customer customer);
        void onMessageClick(Customer customer);
        void onMobileClick(Customer customer);
    }
    /**
     * Each tap reads this field at click time, so a listener set after binding still receives
     * later taps.
     */
    ContactItemListener itemListener;
    public void setItemListener(ContactItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public ContactAdapter(List<Customer> customers, int contactType, Context context) {
        this.customers = customers;
        this.contactType = contactType;
        this.context = context;
    }

    /**
     * 将首个 type 为 1st 的非首位联系人移到列表首位
     */
    private void moveFirstCustomerToTop() {
        if (customers == null) return;
        int index = 0;
        for (int i = 0; i < customers.size(); i++) {
            Customer customer = customers.get(i);
            if (0 == i || TextUtils.isEmpty(customer.getType()) || !customer.getType().equals("1st")) continue;
            index = i;
            break;
        }
        if (0 == index) return;
        Customer customer = customers.remove(index);
        customers.add(0, customer);
    }

    /**
     * Starts false, so a new adapter shows at most the first customer until the backup contacts
     * are switched on.
     */
    private boolean backUpEnabled = false;
    /**
     * Records a tracking event only when the flag is switched on. notifyDataSetChanged is needed
     * because getItemCount depends on this flag; without it the RecyclerView would keep the old
     * row count.
     */
    public void setBackUpEnabled(boolean isSelected) {
        this.backUpEnabled = isSelected;
        if (isSelected) {
            StatisticsTracker.getInstance().trackEvent("event_click_backUpContactPerson_At_OrderInfoPage");
        }
        notifyDataSetChanged();
    }

    public boolean isBackUpEnabled() {
        return backUpEnabled;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.common_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // position is always below getItemCount, so this get stays inside the list, which holds at
        // most one row while backup is off.
        final Customer customer = customers.get(position);
        // The icon and the IM visibility depend on both type and position. For example, TYPE_FOUR
        // gives row 0 the contact label with IM shown, row 1 the passenger label with IM shown,
        // and row 2 onward the standby label with IM hidden.
        switch(contactType) {
            // TYPE_TWO hides IM on every row and only changes the label between the first row and
            // the rest.
            case TYPE_TWO:
                if(position == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.label_passengers_hbc);
                } else {
                    holder.typeIcon.setImageResource(R.mipmap.label_passengers_stabdy_hbc);
                }
                // Every branch sets the visibility explicitly, because a recycled holder may still
                // show the IM button from an earlier row.
                holder.imButton.setVisibility(View.GONE);
                holder.imLineView.setVisibility(View.GONE);
                break;
            case TYPE_FOUR:
                if(position == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.label_contact_hbc);
                    holder.imButton.setVisibility(View.VISIBLE);
                    holder.imLineView.setVisibility(View.VISIBLE);
                } else if(position == 1) {
                    holder.typeIcon.setImageResource(R.mipmap.label_passengers_hbc);
                    holder.imButton.setVisibility(View.VISIBLE);
                    holder.imLineView.setVisibility(View.VISIBLE);
                } else {
                    holder.typeIcon.setImageResource(R.mipmap.label_passengers_stabdy_hbc);
                    holder.imButton.setVisibility(View.GONE);
                    holder.imLineView.setVisibility(View.GONE);
                }
                break;
            case TYPE_THREE:
                if (position == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.label_op_ydj);
                    holder.imButton.setVisibility(View.VISIBLE);
                    holder.imLineView.setVisibility(View.VISIBLE);
                } else {
                    holder.typeIcon.setImageResource(R.mipmap.label_contact_ydj);
                    holder.imButton.setVisibility(View.GONE);
                    holder.imLineView.setVisibility(View.GONE);
                }
                break;
            // Also handles any unrecognised contactType.
            case TYPE_ONE:
            default:
                if(position == 0) {
                    holder.typeIcon.setImageResource(R.mipmap.label_contact_hbc);
                    holder.imButton.setVisibility(View.VISIBLE);
                    holder.imLineView.setVisibility(View.VISIBLE);
                } else {
                    holder.typeIcon.setImageResource(R.mipmap.label_contact_standby_hbc);
                    holder.imButton.setVisibility(View.GONE);
                    holder.imLineView.setVisibility(View.GONE);
                }
                break;
        }
        holder.nameView.setText(customer.getName());
        // A null or empty WeChat value shows the fixed not-filled text instead of a bare prefix.
        if (TextUtils.isEmpty(customer.getWeChat())) {
            holder.weChatView.setText("微信：未填写");
        } else {
            holder.weChatView.setText("微信：" + customer.getWeChat());
        }

        // The else branch clears the listener, so a recycled holder that once showed row 0 in
        // TYPE_THREE no longer fires onTypeClick.
        if (position == 0 && contactType == TYPE_THREE) {
            holder.typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) itemListener.onTypeClick();
                }
            });
        } else {
            holder.typeIcon.setOnClickListener(null);
        }
        // New listeners are made on each bind so that each one captures the customer of the row it
        // is now bound to.
        holder.weChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onWeChatClick(customer);
            }
        });
        holder.imButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null) itemListener.onImClick(customer);
            }
        });
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null) itemListener.onMessageClick(customer);
            }
        });
        holder.mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are notified in order, the instance listener first and then the
                // shared static select listener. Either one may be null.
                if(itemListener != null) itemListener.onMobileClick(customer);
                if (selectListener != null) selectListener.onContactSelected(customer);
            }
        });
    }

    /**
     * Worked example: with three customers the count is 1 while backup is off and 3 once it is on.
     */
    @Override
    public int getItemCount() {
        // With backup disabled, the count is at most 1, so an empty non-null list shows no row
        // and onBindViewHolder never calls get(0) on it.
        if (customers == null) {
            return 0;
        } else if (!backUpEnabled) {
            return Math.min(1, customers.size());
        } else {
            return customers.size();
        }
    }

    /**
     * Static, so one listener serves every ContactAdapter instance, and each call to the setter
     * replaces it for all of them.
     */
    private static ContactSelectListener selectListener;
    public static void setSelectListener(ContactSelectListener selectListener) {
        ContactAdapter.selectListener = selectListener;
    }

    public interface ContactSelectListener {
        void onContactSelected(Customer customer);
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.order_contact_type)
        ImageView typeIcon;
        @ViewInject(R.id.order_contact_nick)
        TextView nameView;
        @ViewInject(R.id.order_contact_weixin)
        TextView weChatView;
        @ViewInject(R.id.order_contact_im)
        View imButton;
        @ViewInject(R.id.order_contact_message)
        View messageButton;
        @ViewInject(R.id.order_contact_mobile)
        View mobileButton;
        @ViewInject(R.id.order_contact_im_line)
        View imLineView;
        public ContactViewHolder(View view) {
            super(view);
            // Injection runs in the constructor so that every field is set before onBindViewHolder
            // reads it.
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
