/*
 * Adapts a list of cities for a ListView with letter section headers, reusing rows through a view
 * holder kept in each row's tag. Each city's section is the character code of its upper-cased
 * initial. A row shows a header when it is the first row of its section, worked out by comparing
 * getPositionForSection with the row's own position. The header switch and the place-name switch
 * are set from outside and take effect on the next redraw.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.WorldCity;

import java.util.List;

public class WorldCityAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Zero hides the place-name line; any other value shows each city's place name.
     */
    private int showPlaceName = 0;
    private final Context context;
    private List<WorldCity> cities;

    /**
     * Turning this off hides every section header, whatever the data.
     */
    private boolean showSection = true;

    public WorldCityAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list as it is, without copying; setCities and updateCities replace it
     * later.
     */
    public WorldCityAdapter(Context context, List<WorldCity> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public WorldCityAdapter(Context context, List<WorldCity> cities, boolean showSection) {
        this(context, cities);
        this.showSection = showSection;
    }

    public void setCities(List<WorldCity> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The one-argument constructor leaves the list null, which reads as zero rows until cities
        // are set.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorldCity item = (WorldCity) getItem(position);
        final CityViewHolder viewHolder;
        // A new row view is built only when no recycled view is given; its holder is stored as the
        // tag so later calls can skip findViewById.
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.sortlist_country_item, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            viewHolder.codeView = (TextView) view.findViewById(R.id.code);
            viewHolder.bottomLine = view.findViewById(R.id.section_bottom_line);
            viewHolder.topLine = view.findViewById(R.id.section_top_line);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        // A row shows a header only when it is the first row with its initial. With initials A, A,
        // B, row 2 has section 66 and the first index of 66 is 2, so it shows "B", while row 1 has
        // section 65, whose first index is 0, so it shows none. A city with an empty initial has
        // section 0, the lookup returns -1, and it never gets a header.
        if (position == getPositionForSection(getSectionForPosition(position)) && showSection) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(item.getInitial());
            // The first row has no divider above its header.
            if(position == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.topLine.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(item.getCnName());
        // Both branches set visibility because recycled rows may carry the other state.
        if (showPlaceName == 0) {
            viewHolder.codeView.setVisibility(View.GONE);
        } else {
            viewHolder.codeView.setVisibility(View.VISIBLE);
            viewHolder.codeView.setText(item.getPlaceName());
        }

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // An empty or null initial is put in section 0.
        if (TextUtils.isEmpty(cities.get(position).getInitial())) {
            return 0;
        }
        // Section index is the upper-cased first character's code, e.g. "B" gives 66; an empty
        // initial maps to 0.
        return Character.toUpperCase(cities.get(position).getInitial().charAt(0));
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan over all cities that returns the first match, or -1 when no initial starts
        // with that code.
        for (int i = 0; i < getCount(); ++i) {
            String sortStr = cities.get(i).getInitial();
            // Compared in upper case, as getSectionForPosition also is, so a header matches its
            // own row whatever the case of its initial.
            if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are given to the list, only the position and section mappings.
        return null;
    }

    private String normalizeInitial(String sortStr) {
        final String py = sortStr.trim().substring(0, 1).toUpperCase();
        if (py.matches("[A-Z]")) {
            return py;
        }

        return "#";
    }

    /**
     * Takes a raw List and keeps it as the city list, then redraws; its elements must be WorldCity
     * objects because getView casts each item.
     */
    public void updateCities(List cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setShowPlaceName(int showPlaceName) {
        this.showPlaceName = showPlaceName;
    }

    /**
     * Holds the row's views, found once when the row is first inflated.
     */
    static final class CityViewHolder {
        TextView catalogView;
        TextView titleView;
        TextView codeView;
        View topLine;
        View bottomLine;
    }

}
