package com.evnevex.guide.widget.sortlist;

import android.content.Context;
import android.widget.SectionIndexer;

import com.evnevex.guide.data.entity.CarModel;

import java.util.List;

import adapter.SortListAdapter;

/**
 * The car model list of the car chooser, sorted by initial: a letter header above each model
 * flagged as the first of its initial, and the side bar's letter mapped to the first such row.
 */
public class CarModelSortAdapter extends SortListAdapter<CarModel> implements SectionIndexer {

    public CarModelSortAdapter(Context context, List<CarModel> carModels) {
        super(context, carModels);
    }

    @Override
    protected String titleOf(CarModel item) {
        return item.getCarModel();
    }

    @Override
    protected String initialOf(CarModel item) {
        return item.getInitial();
    }

    @Override
    protected boolean isFirst(CarModel item) {
        return item.isFirst;
    }

    @Override
    public int getSectionForPosition(int position) {
        String initial = getItemAt(position).getInitial();
        return initial == null || initial.isEmpty() ? -1 : initial.toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return getPositionForLetter((char) sectionIndex);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
