/*
 * Shows journeys in the platform's two-line list row, with the content on the first line and the
 * creation time on the second; the list itself lives in BaseListAdapter.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnevex.guide.data.entity.Journey;

import java.util.List;

/**
 * An order's journey (its steps, each with the time it happened) in a list: the step's content
 * over its time.
 */
public class JourneyAdapter extends BaseListAdapter<Journey> {

    public JourneyAdapter(Context context, List<Journey> journeys) {
        super(context);
        setData(journeys);
    }

    /**
     * Returns the adapter's own list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<Journey> getJourneys() {
        return items;
    }

    /**
     * Unlike setData, this also redraws the list.
     */
    public void setJourneys(List<Journey> journeys) {
        setData(journeys);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; every row has the same layout, so any recycled
        // view fits.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        Journey journey = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(journey.getContent());
        ((TextView) view.findViewById(android.R.id.text2)).setText(journey.getCreatedAt());
        return view;
    }
}
