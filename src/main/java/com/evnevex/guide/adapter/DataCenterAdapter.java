/*
 * Renders dashboard data cards. Each DataCenter item gets an optional title icon, a title, an
 * optional details link, newline-joined remark text and a two-column grid of data cells. The grid
 * is a nested RecyclerView driven by DataCenterSubAdapter, which shows each cell's name, optional
 * explanation icon, optional prefix and value. Tapping the details link opens DataDetailActivity
 * and records a tracking event. Tapping an explanation icon shows a dialog built from the outer
 * adapter's context.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DataDetailActivity;
import com.evnevex.guide.data.entity.DataCenter;
import com.evnevex.tools.Logger;

import java.util.List;

import app.util.ImageLoader;
import app.util.NumberFormatter;
import app.util.StatisticsTracker;
import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

/**
 * 数据中心
 */

public class DataCenterAdapter extends BaseQuickAdapter<DataCenter, DataCenterAdapter.DataCenterViewHolder> {

    /**
     * Only the sub adapter's explanation dialog reads this context; icon loading uses the
     * application instance instead.
     */
    Context context;

    public DataCenterAdapter(Context context) {
        super(R.layout.data_center_item);
        this.context = context;
    }

    @Override
    protected void convert(DataCenterViewHolder viewHolder, DataCenter item) {
        bindItem(viewHolder, item);
    }

    protected void bindItem(DataCenterViewHolder holder, DataCenter item) {
        // Each branch sets visibility explicitly because recycled holders keep the state of the
        // card they last showed.
        if (TextUtils.isEmpty(item.titleImage)) {
            holder.titleIcon.setVisibility(View.GONE);
        } else {
            holder.titleIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(HBCApplication.instance, holder.titleIcon, item.titleImage);
        }
        holder.title.setText(item.title);
        // A detailFlag of 0 hides the link and drops its listener; any other value shows the link
        // and wires it to openDetail.
        if (item.detailFlag == 0) {
            holder.detailTitle.setVisibility(View.GONE);
            holder.detailTitle.setOnClickListener(null);
        } else {
            holder.detailTitle.setVisibility(View.VISIBLE);
            holder.detailTitle.setOnClickListener((view)->openDetail(holder, view));
        }
        if (item.remarkList != null && !item.remarkList.isEmpty()) {
            // Each remark is followed by a newline, then the last character is removed, so
            // ["a","b"] becomes "a\nb". The non-empty check guarantees there is a character to
            // delete.
            StringBuffer sb = new StringBuffer();
            for (String remark : item.remarkList) {
                sb.append(remark).append("\n");
            }
            sb.deleteCharAt(sb.length() - 1);
            holder.descrList.setText(sb.toString());
        } else {
            holder.descrList.setText("");
        }
        // A new GridLayoutManager and sub adapter are created on every bind, so the grid always
        // reflects the current item's dataVo list.
        if (item.dataVo != null && !item.dataVo.isEmpty()) {
            holder.tableLayout.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager manager = new GridLayoutManager(holder.tableLayout.getContext(), 2);
            holder.tableLayout.setLayoutManager(manager);
            holder.tableLayout.setHasFixedSize(true);
            DataCenterSubAdapter subDataAdapter = new DataCenterSubAdapter(item.dataVo);
            holder.tableLayout.setAdapter(subDataAdapter);
        } else {
            holder.tableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the detail screen from the row's own context with no extras, then sends the
     * Dashboard_details tracking event.
     */
    private static void openDetail(DataCenterViewHolder holder, View view) {
        Intent intent = new Intent(holder.itemView.getContext(), DataDetailActivity.class);
        holder.itemView.getContext().startActivity(intent);
        StatisticsTracker.getInstance().trackEvent("Dashboard_details");
    }

    public static class DataCenterViewHolder extends BaseViewHolder {
        @ViewInject(R.id.data_center_item_title_icon)
        ImageView titleIcon;
        @ViewInject(R.id.data_center_item_title)
        TextView title;
        @ViewInject(R.id.data_center_item_title_detail)
        TextView detailTitle;
        @ViewInject(R.id.data_center_item_table_layout)
        RecyclerView tableLayout;
        @ViewInject(R.id.data_center_item_descr_list)
        TextView descrList;

        public DataCenterViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Holds one grid cell's views, injected the same way as the card holder.
     */
    public static class DataCenterSubViewHolder extends BaseViewHolder {

        @ViewInject(R.id.data_center_sub_item_title)
        TextView title;

        @ViewInject(R.id.data_center_sub_item_descrption_icon)
        View descriptionIcon;

        @ViewInject(R.id.data_center_sub_item_prefix)
        TextView prefix;

        @ViewInject(R.id.data_center_sub_item_value)
        TextView value;

        @ViewInject(R.id.data_center_sub_item_line)
        View line;

        public DataCenterSubViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

    /**
     * Adapter for one card's grid, given that card's list at construction. It is a non-static
     * inner class so showExplain can reach the outer adapter's context.
     */
    public class DataCenterSubAdapter extends BaseQuickAdapter<DataCenter.DataCenterItem, DataCenterAdapter.DataCenterSubViewHolder> {

        public DataCenterSubAdapter(List<DataCenter.DataCenterItem> data) {
            super(R.layout.data_center_sub_item, data);
        }

        @Override
        protected void convert(DataCenterSubViewHolder viewHolder, DataCenter.DataCenterItem item) {
            bindSubItem(viewHolder, item);
        }

        protected void bindSubItem(DataCenterSubViewHolder holder, DataCenter.DataCenterItem item) {
            holder.title.setText(item.dataName);
            // Without an explanation the icon is hidden and its listener cleared, so a recycled
            // cell cannot open a stale dialog.
            if (TextUtils.isEmpty(item.dataExplain)) {
                holder.descriptionIcon.setVisibility(View.GONE);
                holder.descriptionIcon.setOnClickListener(null);
            } else {
                holder.descriptionIcon.setVisibility(View.VISIBLE);
                holder.descriptionIcon.setOnClickListener((view) -> showExplain(item, view));
            }
            // Without a prefix the value is shown as raw text. With a prefix, the value is parsed
            // as a long and formatted by NumberFormatter.
            if (TextUtils.isEmpty(item.dataPrefix)) {
                holder.prefix.setVisibility(View.GONE);
                holder.prefix.setText("");
                holder.value.setText(item.dataValue);
            } else {
                holder.prefix.setVisibility(View.VISIBLE);
                holder.prefix.setText(item.dataPrefix);
                // If parsing fails, the error is logged and the raw value text is shown.
                try {
                    holder.value.setText(NumberFormatter.formatWholeNumber(Long.parseLong(item.dataValue)));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    holder.value.setText(item.dataValue);
                }
            }
            // Even layout positions (the left column) show the line unless they are the last item;
            // odd positions never show it. With 5 items, positions 0 and 2 show it, while 4 is
            // last and hides it.
            int position = holder.getLayoutPosition();
            if (position % 2 == 0) {
                if (getItemCount() - 1 == position) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            } else {
                holder.line.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the explanation with a single dismiss button, using the outer adapter's context
         * because the sub adapter keeps none of its own.
         */
        private void showExplain(DataCenter.DataCenterItem item, View view) {
            new AlertDialog.Builder(DataCenterAdapter.this.context).setMessage(item.dataExplain).setPositiveButton("知道了", null).show();
        }
    }
}
