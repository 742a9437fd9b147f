/*
 * Drives a RecyclerView calendar list that mixes header rows and order rows from one untyped list.
 * getItemViewType picks the header layout for CalendarHeaderBean items and the order layout for
 * everything else. onBindViewHolder then splits order rows by runtime class into simple orders,
 * self orders and events, and each fills the same title, type label and time views. Row clicks
 * forward the bound position to an optional listener, and header holders receive the order-action
 * listener. Times are rendered with the 12-hour pattern hh:mm a and split onto two lines by
 * formatTime.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateHelper;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.CalendarHeaderViewHolder;
import com.evnevex.guide.adapter.viewholder.CalendarViewHolder;
import com.evnevex.guide.data.bean.CalendarHeaderBean;
import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.data.bean.SelfOrder;
import com.evnevex.guide.data.bean.SimpleOrder;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ORDER = 1;

    /**
     * Replaced by the list given to the constructor. It may hold CalendarHeaderBean, SimpleOrder,
     * SelfOrder or EventBean items; any other type reaches the EventBean cast in onBindViewHolder
     * and fails there.
     */
    List<Object> items = new ArrayList<>();
    Context context;
    OnItemClickListener2 itemClickListener;
    OnOrderActionListener orderActionListener;

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CalendarAdapter2(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnOrderActionListener(OnOrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_HEADER or TYPE_ORDER, so one of the two cases always
        // sets the holder.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.calendar_empty_event_layout, parent, false);
                viewHolder = new CalendarHeaderViewHolder(view);
                break;
            case TYPE_ORDER:
                view = LayoutInflater.from(context).inflate(R.layout.calendar_list_order_item, parent, false);
                viewHolder = new CalendarViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // Only the header class is tested here, so every other object, null included, counts as an
        // order row.
        if (items.get(position) instanceof CalendarHeaderBean) {
            viewType = TYPE_HEADER;
        } else {
            viewType = TYPE_ORDER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        // A new listener is set on every bind, replacing the one from the row's previous use. It
        // reads itemClickListener at click time, so a listener set later still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=itemClickListener){
                    itemClickListener.onClick(v,position);
                }

            }
        });

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                CalendarHeaderViewHolder headerViewHolder = (CalendarHeaderViewHolder) holder;
                // The listener is set on every bind, so a recycled header holder always carries
                // the current one.
                headerViewHolder.setListener(orderActionListener);
                headerViewHolder.bind((CalendarHeaderBean) object);
                break;
            case TYPE_ORDER:
                CalendarViewHolder orderViewHolder = (CalendarViewHolder) holder;
                if (object instanceof SimpleOrder) {
                    bindSimpleOrder(orderViewHolder, (SimpleOrder) object);
                } else if(object instanceof SelfOrder) {
                    bindSelfOrder(orderViewHolder, (SelfOrder) object);
                }else{
                    // Any object that is neither a SimpleOrder nor a SelfOrder is cast to
                    // EventBean.
                    bindEventOrder(orderViewHolder, (EventBean) object);
                }
                break;

        }
    }

    /**
     * Fields set before an exception keep their new values, time is cleared, and other fields not
     * reached keep whatever the recycled view showed before. Unknown orderType values leave
     * contentType and time untouched.
     */
    private void bindSimpleOrder(CalendarViewHolder viewHolder, SimpleOrder simpleOrder) {
        try {
            if (!TextUtils.isEmpty(simpleOrder.userName)) {
                viewHolder.title.setText(simpleOrder.userName);
            } else {
                viewHolder.title.setText("");
            }

            String time = "";
            // Types 1, 2 and 4 format serviceTime. Types 3, 5 and 6 share one label and show half
            // day or full day from halfDaily, where only the value 1 means half day.
            switch (simpleOrder.orderType) {
                case 1:
                    viewHolder.contentType.setText("[接机]");
                    // A serviceTime at 21:30 is rendered as 09:30 followed by the day-period
                    // marker, and formatTime then moves the marker onto its own line.
                    time = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "hh:mm a", simpleOrder.serviceTime);
                    viewHolder.time.setText(formatTime(time));
                    break;
                case 2:
                    viewHolder.contentType.setText("[送机]");
                    time = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "hh:mm a", simpleOrder.serviceTime);
                    viewHolder.time.setText(formatTime(time));
                    break;
                case 3:
                case 5:
                case 6:
                    viewHolder.contentType.setText("[包车游]");
                    if (simpleOrder.halfDaily == 1) {
                        time = "半天";
                    } else {
                        time = "全天";
                    }
                    viewHolder.time.setText(time);
                    break;
                case 4:
                    viewHolder.contentType.setText("[单次接送]");
                    time = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "hh:mm a", simpleOrder.serviceTime);
                    viewHolder.time.setText(formatTime(time));
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.time.setText("");
        }
    }



    /**
     * Works in two passes: time first, then the type label. Type 3 shows full day without parsing;
     * any other type parses serviceTime, and a parse failure only clears the time. The label
     * switch maps 1, 2 and 4 and gives every other type, 3 included, the charter label. The outer
     * catch swallows errors silently, so fields set before a failure keep their new values.
     */
    private void bindSelfOrder(CalendarViewHolder viewHolder, SelfOrder selfOrder) {
        try {
            if (TextUtils.isEmpty(selfOrder.userName)) {
                viewHolder.title.setText("");
            } else {
                viewHolder.title.setText(selfOrder.userName);
            }

            String time = "";
            if (selfOrder.orderType == 3) {
                time = "全天";
            } else {
                try {
                    time = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "hh:mm a", selfOrder.serviceTime);
                    time = formatTime(time);
                } catch (Exception e) {
                    time = "";
                }
            }
            viewHolder.time.setText(time);

            switch (selfOrder.orderType) {
                case 1:
                    viewHolder.contentType.setText("[接机]");
                    break;
                case 2:
                    viewHolder.contentType.setText("[送机]");
                    break;
                case 4:
                    viewHolder.contentType.setText("[单次接送]");
                    break;
                default:
                    viewHolder.contentType.setText("[包车游]");
                    break;
            }


        } catch (Exception e) {

        }
    }

    /**
     * eventAllDay == 1 shows full day; any other value formats eventStartTime. A failed parse
     * clears the time and still sets the label and title.
     */
    private void bindEventOrder(CalendarViewHolder viewHolder, EventBean selfOrder) {
        try {
            if (selfOrder.eventAllDay == 1) {
                viewHolder.time.setText("全天");
            } else {
                String time;
                try {
                    time = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "hh:mm a", selfOrder.eventStartTime);
                    time = formatTime(time);
                } catch (Exception e) {
                    time = "";
                }
                viewHolder.time.setText(time);
            }
            viewHolder.contentType.setText("[事件]");
            viewHolder.title.setText(selfOrder.eventTitle);
        } catch (Exception e) {

        }
    }


    /**
     * Replaces each space with a newline, so 09:30 PM becomes 09:30 and PM on two lines. A time
     * with no space comes back unchanged.
     */
    private String formatTime(String time){
        return time.replace(" ","\n");
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passed to each header holder on every bind.
     */
    public interface  OnOrderActionListener{
        void onRestSwitchClicked();
        void onSecondaryAction();
    }

    /**
     * Receives the clicked row view and the position captured when that row was bound.
     */
    public interface OnItemClickListener2{
        void onClick(View view, int position);
    }
}
