/*
 * Shows flight search results as list rows with a title and departure and arrival times and
 * airports. The list starts empty and is filled by addFlights or replaced by setFlights. Neither
 * method refreshes the view, so the caller must notify after changing the data.
 */
package com.evnevex.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FlightBean;

import java.util.ArrayList;
import java.util.List;

public class FlightAdapter extends BaseAdapter {
    /**
     * Public and mutable, and read directly by getCount, getItem and getView.
     */
    public List<FlightBean> flights;
    private LayoutInflater inflater;

    /**
     * A single holder reference that getView overwrites on each call. It points at the holder of
     * whichever row was built or reused last.
     */
    private FlightViewHolder holder;

    public FlightAdapter(Activity activity) {
        flights = new ArrayList<FlightBean>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends without notifyDataSetChanged.
     */
    public void addFlights(List<FlightBean> cities) {
        this.flights.addAll(cities);
    }

    /**
     * A null argument empties the current list instead of storing null, so getCount never
     * dereferences null. A non-null list is kept by reference.
     */
    public void setFlights(List<FlightBean> flights) {
        if (flights != null) {
            this.flights = flights;
        } else {
            this.flights.clear();
        }
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int position) {
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_flight, null, false);
            holder = new FlightViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_flight_title);
            holder.fromTimeView = (TextView) convertView.findViewById(R.id.from_city_time);
            holder.fromCityView = (TextView) convertView.findViewById(R.id.from_city);
            holder.endTimeView  = (TextView) convertView.findViewById(R.id.end_city_time);
            holder.endCityView = (TextView) convertView.findViewById(R.id.end_city);
            convertView.setTag(holder);
        } else {
            holder = (FlightViewHolder) convertView.getTag();
        }
        FlightBean flightBean = flights.get(position);
        // Writes an empty string back onto the bean when the company is missing, so the title
        // never shows "null". A flight with no company and number X1 gets the title "  X1".
        if(TextUtils.isEmpty(flightBean.company)){flightBean.company = "";}
        holder.titleView.setText(flightBean.company + "  " + flightBean.flightNo);
        holder.fromTimeView.setText(flightBean.depTime);
        holder.endTimeView.setText(flightBean.arrTime);
        holder.fromCityView.setText(flightBean.depAirport);
        holder.endCityView.setText(flightBean.arrAirport);
        return convertView;
    }

    class FlightViewHolder {
        public TextView titleView;
        public TextView fromTimeView;
        public TextView fromCityView;
        public TextView endTimeView;
        public TextView endCityView;
    }
}
