/*
 * Feeds a list of airports into a ListView-style widget, one inflated row per AirPort. Rows
 * flagged isFirst also show a section header holding their cityFirstLetter. Rows are recycled
 * through a holder kept in the view tag, so each bind must reset every visibility it can change.
 * findPositionByLetter lets an index bar jump to the first row whose section label contains a
 * letter. setAirports swaps the backing list and refreshes the list.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.AirPort;

import java.util.ArrayList;

public class AirPortAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then reports 0, so no row is requested.
     */
    private ArrayList<AirPort> airports;

    public AirPortAdapter(ArrayList<AirPort> datas, Context context) {
        this.airports = datas;
        this.context = context;
    }

    public int getCount() {
        if (airports == null) {
            return 0;
        } else {
            return airports.size();
        }
    }

    public Object getItem(int position) {
        return airports.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        AirPortViewHolder holder = null;
        final AirPort airPort = airports.get(position);
        if (view == null) {
            // Only a new row inflates the layout and looks up its views; a recycled row reuses the
            // holder stored in its tag.
            view = LayoutInflater.from(context).inflate(R.layout.chooseairitem, null);
            holder = new AirPortViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.title);
            holder.catalogText = (TextView) view.findViewById(R.id.catalog);
            holder.codeText = (TextView) view.findViewById(R.id.code);
            holder.bottomLine = view.findViewById(R.id.section_bottom_line);
            holder.topLine = view.findViewById(R.id.section_top_line);
            view.setTag(holder);
        } else {
            holder = (AirPortViewHolder) view.getTag();
        }

        //设置分组名
        if (airPort.isFirst) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.catalogText.setText(airports.get(position).cityFirstLetter);
            // The two fixed section names get no top divider, while every other header does.
            // Because topLine is set in both branches, a recycled view never keeps a stale value.
            if ("热门机场".equals(airPort.cityFirstLetter) || "搜索历史".equals(airPort.cityFirstLetter)) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
        } else {
            // bottomLine is hidden on this branch and set visible on the header branch, so a
            // recycled view does not keep the state of its previous row.
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
            holder.catalogText.setVisibility(View.GONE);
        }
        //设置名称
        holder.titleText.setText(airports.get(position).cityName + (TextUtils.isEmpty(airports.get(position).airportName) ? "" : "-" + airports.get(position).airportName));
        // The code column is hidden on every row.
        holder.codeText.setVisibility(View.GONE);
        return view;
    }

    public class AirPortViewHolder {
        public TextView catalogText;
        public TextView titleText;
        public TextView codeText;
        public View topLine;
        public View bottomLine;
    }

    /**
     * 根据分类的首字母获取Position
     */
    public int findPositionByLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = airports.get(i).cityFirstLetter;
            // Matches with contains rather than equality, so a label holding several letters still
            // matches. For example, letter B matches a label AB and returns the first such row.
            // The method returns -1 when no row matches.
            if (sortStr.contains(letter)) {
                return i;
            }
        }
        return -1;
    }

    public void setAirports(ArrayList<AirPort> datas) {
        airports = datas;
        notifyDataSetChanged();
    }
}
