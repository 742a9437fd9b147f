/*
 * Lists line-filter entries, all using one row layout. Each item is handed to
 * LineFilterViewHolder.bind together with three filter selections: days count, service city and
 * visit scope. The setters store those selections and every later bind reads them. A row click
 * reports its position to an optional OnItemClickListener2. The item list is the caller's own
 * object and getItems returns it as is.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.LineFilterViewHolder;
import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;

import java.util.ArrayList;
import java.util.List;

public class LineFilterAdapter extends RecyclerView.Adapter {

    /**
     * Receives the clicked row's view and the position it had when bound.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    Context context;
    OnItemClickListener2 listener;
    /**
     * Replaced by the constructor's list, which must not be null because getItemCount calls size
     * on it.
     */
    List items = new ArrayList<>();

    /**
     * Optional selections passed to every bind. They may be null until their setters run, and a
     * change only reaches rows bound afterwards because the setters do not refresh the list.
     */
    private DaysCountVo daysCount;
    private GuideServiceCityVo guideServiceCity;
    private VisitScopeVo visitScope;

    public LineFilterAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates LineFilterViewHolder.
        final LineFilterViewHolder holder1 = (LineFilterViewHolder) holder;
        bindItem(holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LineFilterViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored. Every row uses the same layout, inflated without a parent.
        return new LineFilterViewHolder(View.inflate(context, R.layout.line_filter_con_item, null));
    }

    public void bindItem(final LineFilterViewHolder holder, final int position) {
        holder.bind(context, items.get(position),daysCount,guideServiceCity,visitScope);
        // Only the last row hides its divider, for example with 4 items position 3 hides it.
        holder.line.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time, together with the row's item
                    // view.
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public List getItems() {
        return items;
    }

    public DaysCountVo getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(DaysCountVo daysCount) {
        this.daysCount = daysCount;
    }


    public GuideServiceCityVo getGuideServiceCity() {
        return guideServiceCity;
    }

    public void setGuideServiceCity(GuideServiceCityVo guideServiceCity) {
        this.guideServiceCity = guideServiceCity;
    }

    public VisitScopeVo getVisitScope() {
        return visitScope;
    }

    public void setVisitScope(VisitScopeVo visitScope) {
        this.visitScope = visitScope;
    }
}
