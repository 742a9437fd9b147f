package com.evnevex.guide.widget.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;

import java.util.List;

/**
 * The car model list of the car chooser, sorted by initial: a letter header above each model
 * flagged as the first of its initial, and the side bar's letter mapped to the first such row.
 */
public class CarModelSortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final List<CarModel> carModels;

    public CarModelSortAdapter(Context context, List<CarModel> carModels) {
        this.context = context;
        this.carModels = carModels;
    }

    @Override
    public int getCount() {
        return carModels == null ? 0 : carModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CarModel getItemAt(int position) {
        return carModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sortlist_item, parent, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        CarModel carModel = carModels.get(position);
        if (carModel.isFirst && carModel.getInitial() != null) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(carModel.getInitial());
        } else {
            catalog.setVisibility(View.GONE);
        }
        title.setText(carModel.getCarModel());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        String initial = carModels.get(position).getInitial();
        return initial == null || initial.isEmpty() ? -1 : initial.toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
