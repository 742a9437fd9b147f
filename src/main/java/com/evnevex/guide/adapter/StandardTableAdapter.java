/*
 * Shows a table whose row 0 is a fixed title row. Every other row shows a standard's description,
 * this month's target and the user's value, with the value coloured by achieveStatus.
 * getItemViewType picks the row kind by position alone, and onCreateViewHolder and
 * onBindViewHolder both follow it.
 */
package com.evnevex.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inject.ViewInjector;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideLabData;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 标准表Adapter
 */
public class StandardTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 标准表列表
     */
    List<GuideLabData.MonthStandardData> standardList;
    /**
     * Returned by getItemViewType: position 0 is always TYPE_TITLE and every other position is
     * TYPE_ITEM.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    public StandardTableAdapter(List<GuideLabData.MonthStandardData> standardList) {
        this.standardList = standardList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // Both layouts are inflated against the parent without attaching, so their root layout
            // params apply.
            return new StandardTitleViewHolder(LayoutInflater.from(HBCApplication.instance).inflate(R.layout.guide_lab_standard_item_title, parent, false));
        } else {
            return new StandardItemViewHolder(LayoutInflater.from(HBCApplication.instance).inflate(R.layout.guide_lab_standard_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Data rows index standardList with the adapter position itself. The title row therefore
        // takes the place of element 0, data rows read elements 1 onward, and element 0's fields
        // are never shown.
        if (getItemViewType(position) == TYPE_ITEM) {
            GuideLabData.MonthStandardData data = standardList.get(position);
            StandardItemViewHolder viewHolder = (StandardItemViewHolder) holder;
            viewHolder.descView.setText(data.standardDataDesc);
            viewHolder.standardView.setText(data.currentTargetValue);
            // achieveStatus 1 uses the first opaque colour; every other value uses the second.
            if (data.achieveStatus == 1) {
                viewHolder.valueView.setTextColor(0xff333333);
            } else {
                viewHolder.valueView.setTextColor(0xffbf2a2f);
            }
            viewHolder.valueView.setText(data.yourDataValue);
        } else {
            StandardTitleViewHolder titleViewHolder = (StandardTitleViewHolder) holder;
            // The title texts are fixed here and are not read from standardList.
            titleViewHolder.titleDescView.setText("标准");
            titleViewHolder.titleStandardView.setText("本月标准");
            titleViewHolder.titleValueView.setText("  您");
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, title row included. A null or empty list shows
        // nothing, and a one-element list shows only the title.
        return standardList == null ? 0 : standardList.size();
    }

    public static class StandardTitleViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.guide_lab_table_title_desc)
        TextView titleDescView;
        @ViewInject(R.id.guide_lab_data_table_title_standard)
        TextView titleStandardView;
        @ViewInject(R.id.guide_lab_data_table_title_value)
        TextView titleValueView;

        public StandardTitleViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    public static class StandardItemViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.guide_lab_data_desc)
        TextView descView;
        @ViewInject(R.id.guide_lab_data_standard)
        TextView standardView;
        @ViewInject(R.id.guide_lab_data_value)
        TextView valueView;
        public StandardItemViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
