/*
 * Binds messages to the rows of a paged list view. The message list lives in the base PageAdapter
 * as items, and getData exposes it. Holder looks up each row's title, date and unread dot once,
 * and onBindViewHolder fills them on every bind.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MineMessage;
import com.evnevex.guide.widget.recycler.ZListPageView;

import java.util.List;

/**
 * Rows of the older message lists: title, publish time and, while unread, the unread dot.
 */
public class MessageAdapter2 extends ZListPageView.PageAdapter<MineMessage, MessageAdapter2.Holder> {

    private final Context context;

    public MessageAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MineMessage> getData() {
        return items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for their layout params but not attached, since
        // RecyclerView attaches them itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MineMessage message = items.get(position);
        holder.title.setText(message.getTitle());
        holder.date.setText(message.getPubTime());
        // The dot shows only when the read status is exactly "0"; any other value, null included,
        // hides it without leaving a gap.
        holder.unread.setVisibility("0".equals(message.getReadStatus()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the row's views once, so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final View unread;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.message_list_item_title);
            date = view.findViewById(R.id.message_item_date);
            unread = view.findViewById(R.id.message_item_unread);
        }
    }
}
