/*
 * Shows an order's price breakdown. Position 0 is a header with the total, and each later position
 * is one day's price row. Day rows look up their DayPriceInfo in dayPriceMap by key and receive
 * the editable flag.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.OrderMoneyViewHolder;
import com.evnevex.guide.adapter.viewholder.OrderMoneyViewHolder2;
import com.evnevex.guide.data.entity.DayPriceInfo;

import java.util.List;
import java.util.Map;

public class OrderMoneyAdapter extends RecyclerView.Adapter{

    Context context;
    List<String> dayKeys;
    Map<String, DayPriceInfo> dayPriceMap;
    Double totalPrice;
    boolean editable;
    LayoutInflater inflater;

    /**
     * The header uses type 0 and day rows use type 1; getItemViewType picks the type and
     * onCreateViewHolder builds the matching holder.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    public OrderMoneyAdapter(Context context, List<String> dayKeys, Map<String, DayPriceInfo> dayPriceMap, Double totalPrice, boolean editable){
        this.context = context;
        this.dayKeys = dayKeys;
        this.dayPriceMap = dayPriceMap;
        this.totalPrice = totalPrice;
        this.editable = editable;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER){
            return new OrderMoneyViewHolder(context,inflater.inflate(R.layout.order_money_header,parent,false));
        }else {
            return new OrderMoneyViewHolder2(context,inflater.inflate(R.layout.order_money_add_item,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Day rows are offset by one because the header takes position 0, so position 3 binds
        // dayKeys[2]. A key missing from the map passes null to bind.
        if (holder instanceof OrderMoneyViewHolder){
            ((OrderMoneyViewHolder)holder).setPrice(totalPrice);
        }else {
            ((OrderMoneyViewHolder2) holder).bind(dayKeys.get(position-1),dayPriceMap.get(dayKeys.get(position-1)),editable);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of days, for the header, so an empty key list still shows the
        // total.
        return dayKeys.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return VIEW_TYPE_HEADER;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }
}
