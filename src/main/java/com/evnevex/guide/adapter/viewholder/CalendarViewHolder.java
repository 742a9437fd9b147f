/*
 * Holds the time, title and content-type text views of a calendar row. ViewInjector fills the
 * public fields from their @ViewInject ids in the constructor, and callers then write to them
 * directly.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CalendarViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.calendar_time)
    public TextView time;
    @ViewInject(R.id.calendar_title)
    public TextView title;
    @ViewInject(R.id.calendar_content_type)
    public TextView contentType;

    public CalendarViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
