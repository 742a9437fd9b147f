/*
 * Shows a vertical timeline of college growth steps, one row per CollegeTimeLineBean, and tells
 * each row whether it is the first or last step. setTimeLines must supply a list before the
 * RecyclerView asks for items, because getItemCount reads its size without a null check. Each call
 * to setTimeLines refreshes the whole list. Every row shares one click listener, which only
 * records a tracking event.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StatisticsTracker;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.CollegeTimeLineViewHolder;
import com.evnevex.guide.data.bean.CollegeTimeLineBean;

import java.util.List;

public class CollegeGrowthAdapter extends RecyclerView.Adapter{

    List<CollegeTimeLineBean> timeLines;

    LayoutInflater inflater;
    public CollegeGrowthAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStep((CollegeTimeLineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStepViewHolder(parent,viewType);
    }



    public CollegeTimeLineViewHolder createStepViewHolder(ViewGroup parent, int viewType) {
        return new CollegeTimeLineViewHolder(inflater.inflate(R.layout.college_growth_step_item, null));
    }

    View.OnClickListener stepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsTracker.getInstance().trackEvent("click_college_timeline");
        }
    };

    public void bindStep(CollegeTimeLineViewHolder h, int position) {
        // For a list of three, position 0 gets (true, false), position 1 gets (false, false) and
        // position 2 gets (false, true). A single step gets both true.
        h.bind(position == 0, position == timeLines.size() - 1, timeLines.get(position));
        h.itemView.setOnClickListener(stepClickListener);
    }

    @Override
    public int getItemCount() {
        return timeLines.size();
    }

    public void setTimeLines(List<CollegeTimeLineBean> timeLines) {
        this.timeLines = timeLines;
        notifyDataSetChanged();
    }
}
