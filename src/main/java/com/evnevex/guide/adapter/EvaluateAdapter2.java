/*
 * Shows a list of evaluations headed by a single tag row. Position 0 is always the tag header and
 * each later position n shows evaluation n-1. Evaluations build up through addEvaluates, or
 * through direct edits to the list returned by getEvaluates. Tags are read from the tag field
 * whenever the header is bound.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.EvaluateTagViewHolder;
import com.evnevex.guide.adapter.viewholder.EvaluateViewHolder;
import com.evnevex.guide.data.entity.Evaluate;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter2 extends RecyclerView.Adapter {

    private List<Evaluate> evaluates;
    private List<String> tags;
    private Context context;

    /**
     * The two ids only need to differ from each other. getItemViewType returns TYPE_TAG for
     * position 0 alone.
     */
    private int TYPE_TAG = 1001;
    private int TYPE_EVALUATE = 1002;

    public interface EvaluateItemClickListener {
        void onItemClick(View view, int position);
    }
    EvaluateItemClickListener itemClickListener;

    public EvaluateAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TAG) {
            return new EvaluateTagViewHolder(View.inflate(context, R.layout.item_evaluate_tag, null));
        } else {
            return new EvaluateViewHolder(View.inflate(context, R.layout.item_evaluate, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TAG;
        } else {
            return TYPE_EVALUATE;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A click handler is attached only if a listener is already set when the row binds. Call
        // setItemClickListener before rows are bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, which counts the header, so
                    // evaluation rows start at 1.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (position == 0) {
            if (holder instanceof EvaluateTagViewHolder) {
                ((EvaluateTagViewHolder) holder).setTags(tags);
            }
        } else {
            if (holder instanceof EvaluateViewHolder) {
                ((EvaluateViewHolder) holder).bind(context, evaluates.get(position-1), position == evaluates.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 counts the header, which is counted even before addEvaluates or
        // getEvaluates has been called.
        return (evaluates == null ? 0 : evaluates.size()) + 1;
    }

    /**
     * Appends rather than replaces, creating the list on first use, and then refreshes every row.
     */
    public void addEvaluates(List<Evaluate> evaluates) {
        if (this.evaluates == null) {
            this.evaluates = new ArrayList<>();
        }
        this.evaluates.addAll(evaluates);
        notifyDataSetChanged();
    }

    /**
     * Creates the list if needed and returns it itself. Edits made through it need a notify call
     * from the caller before they show.
     */
    public List<Evaluate> getEvaluates() {
        if (evaluates == null) {
            evaluates = new ArrayList<>();
        }
        return evaluates;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Does not refresh. The header shows the new tags at its next bind.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setItemClickListener(EvaluateItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
