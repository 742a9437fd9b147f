/*
 * Binds orders to the rows of a paged list view. The order list lives in the base PageAdapter as
 * items, and getData exposes it. Each row's four labels are looked up once in Holder and refilled
 * on every bind.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.recycler.ZListPageView;

import java.util.List;

/**
 * Rows of the lost-order list: type, city, service time and the guide's price.
 */
public class LostOrderAdapter extends ZListPageView.PageAdapter<Order, LostOrderAdapter.Holder> {

    private final Context context;

    public LostOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Order> getData() {
        return items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for their layout params but not attached, since
        // RecyclerView attaches them itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.miss_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Order order = items.get(position);
        // An order without a type shows an empty label.
        holder.type.setText(order.getOrderType() == null ? "" : order.getOrderType().getName());
        holder.address.setText(order.getServiceCityName());
        holder.time.setText(order.getServiceTime());
        // The guide's price follows a "RMB " prefix, so 300 shows as "RMB 300".
        holder.money.setText("RMB " + order.getPriceGuide());
    }

    /**
     * Finds the four labels once per row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView address;
        final TextView time;
        final TextView money;

        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.miss_order_type);
            address = view.findViewById(R.id.miss_order_address);
            time = view.findViewById(R.id.miss_order_time);
            money = view.findViewById(R.id.miss_order_money);
        }
    }
}
