/*
 * Adapts a list of City entries to list rows, inflating each row once and reusing it through a
 * view holder, and draws a letter header above rows the entity flags as the first of their group.
 * updateData replaces the list and the header switch together and refreshes the list view.
 * getCount treats a null list as empty, but getCity, getView and the section methods index the
 * list directly, so they need a non-null list and a valid position.
 */
package com.evnevex.guide.widget.sortlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;

import java.util.List;

public class CitySortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Used only to obtain the LayoutInflater for newly created rows.
     */
    private final Context context;
    private List<City> cities;
    /**
     * When false, every row hides its header and separator lines, even if the city is flagged as
     * first.
     */
    private boolean showSections = true;

    public CitySortAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Both values change before notifyDataSetChanged, so the list view re-queries count and rows
     * once and sees the new list and header mode together.
     */
    public void updateData(List<City> cities, boolean showSections) {
        this.cities = cities;
        this.showSections = showSections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a city when updateData reorders the
        // list.
        return position;
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        View view;
        // Only a fresh row inflates the layout and looks up its children; a recycled row carries
        // its holder in its tag.
        if (convertView == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sortlist_item, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.bottomLine = view.findViewById(R.id.section_bottom_line);
            holder.topLine = view.findViewById(R.id.section_top_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityViewHolder) view.getTag();
        }

        City city = cities.get(position);
        // Visibility is set in both branches because a recycled row may have been a header row
        // before. The top line is dropped at position 0, so the first header has no separator
        // above it.
        if (city.isFirst && showSections) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(city.getFirstPy());
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }
        holder.title.setText(city.getName());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the key's first character with no case change; a null key
        // throws a NullPointerException and an empty key a StringIndexOutOfBoundsException.
        return cities.get(position).getFirstPy().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan returning the first row whose uppercased first character equals the given
        // code; -1 when no row matches. Rows without a pinyin key are skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortCatalog = cities.get(i).getFirstPy();
            if (TextUtils.isEmpty(sortCatalog)) {
                continue;
            }
            char firstChar = sortCatalog.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered, so any caller of getSections receives null.
        return null;
    }


    /**
     * Caches the four child views of one row so getView skips repeated findViewById calls on
     * reuse.
     */
    static class CityViewHolder {
        TextView title;
        TextView catalog;
        View bottomLine;
        View topLine;
    }
}
