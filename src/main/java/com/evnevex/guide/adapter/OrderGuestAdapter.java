/*
 * Lists the guest groups of an order, one titled row per group, with a divider under every row but
 * the last. Taps report the position and the guest to an optional listener that must be set before
 * binding.
 */
package com.evnevex.guide.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.adapter.viewholder.CustomItemViewHolder;
import com.evnevex.guide.data.bean.OrderGuestBean;

import java.util.ArrayList;
import java.util.List;

public class OrderGuestAdapter extends RecyclerView.Adapter<CustomItemViewHolder> {

    public interface OrderGuestClickListener {
        void onGuestClick(int position, OrderGuestBean guest);
    }
    OrderGuestClickListener listener;
    /**
     * This default is replaced by the list passed to the constructor.
     */
    List<OrderGuestBean> guests = new ArrayList<>();

    public OrderGuestClickListener getListener() {
        return listener;
    }

    public void setListener(OrderGuestClickListener listener) {
        this.listener = listener;
    }

    public OrderGuestAdapter(List<OrderGuestBean> guests) {
        this.guests = guests;
    }

    @Override
    public CustomItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the static BasicActivity inflater with no parent.
        return new CustomItemViewHolder(BasicActivity.inflater.inflate(R.layout.get_custom_item, null));
    }

    @Override
    public void onBindViewHolder(CustomItemViewHolder holder, final int position) {
        // A null entry gets no title and no click handler, but its divider is still set below.
        if (guests != null && guests.get(position) != null) {
            final OrderGuestBean guest = guests.get(position);
            // For example, sequence 2 and name A give the title "第2组客人    A".
            holder.title.setText("第" + guest.getSequence() + "组客人" + "    " + guest.getName());
            if(listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGuestClick(position, guest);
                    }
                });
            }
        }
        // The divider is hidden only on the last row. With three guests, only row 2 loses it.
        holder.line.setVisibility(position == guests.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }
}
