/*
 * Adapts a list of Country entries to list rows, reusing inflated rows through a view holder and
 * deciding headers from the keys rather than from a flag on the entity. For each row, getView asks
 * getSectionForPosition for the upper-cased first character of the key, then asks
 * getPositionForSection for the first row with that character, and draws a header only when the
 * two positions match. Both lookups scan from the top, so drawing a row costs time in proportion
 * to its position. A letter yields a single header only when the list is sorted by key.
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
import com.evnevex.guide.data.entity.Country;

import java.util.List;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private List<Country> countries;
    private boolean showSections = true;

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old header state
     * until the list redraws them.
     */
    public void setShowSections(boolean showSections) {
        this.showSections = showSections;
    }

    public CountrySortAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    /**
     * Sets the header mode at construction, after the two-argument constructor has stored the
     * context and list.
     */
    public CountrySortAdapter(Context context, List<Country> countries, boolean showSections) {
        this(context, countries);
        this.showSections = showSections;
    }

    /**
     * Replaces the list and refreshes; a null list shows as empty through getCount.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it needs a non-null list and an in-range position.
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryViewHolder holder;
        View view;
        // Looked up before the view branch because both the header text and the title come from
        // this entry.
        Country country = countries.get(position);
        if (convertView == null) {
            holder = new CountryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sortlist_country_item, null);

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.bottomLine = view.findViewById(R.id.section_bottom_line);
            holder.topLine = view.findViewById(R.id.section_top_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CountryViewHolder) view.getTag();
        }

        // A row shows a header only when it is the first row whose key starts with its own
        // character, compared in upper case on both sides. With a null or empty key both sides
        // give 0 and -1, so no header.
        int section = getSectionForPosition(position);
        // Example with keys "Aomen", "Aodaliya", "Baxi" in that order: row 1 has section 'A',
        // whose first row is 0, so it gets no header; row 2 has section 'B', whose first row is 2,
        // so it shows a header. The header text is the row's whole key, not just its letter.
        if (position == getPositionForSection(section) && showSections) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(country.getFirstPy());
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
        // The title joins name and code with "+", and the separate code view is hidden on every
        // call because recycled rows share the holder.
        holder.title.setText(countries.get(position).getName() + "+" + countries.get(position).getCode());
        holder.code.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A null or empty pinyin key maps to section 0 instead of throwing.
        if (TextUtils.isEmpty(countries.get(position).getFirstPy())) {
            return 0;
        }
        return Character.toUpperCase(countries.get(position).getFirstPy().charAt(0));
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortCatalog = countries.get(i).getFirstPy();
            if (TextUtils.isEmpty(sortCatalog)) {
                continue;
            }
            // Upper-casing here matches getSectionForPosition, so keys starting with "a" and "A"
            // fall into one section.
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
     * Maps a key to its first character after trimming, upper-cased, when that is a letter A to Z,
     * and to "#" otherwise; " beijing" gives "B" and "1st" gives "#". An empty or all-blank string
     * throws from substring.
     */
    private String toIndexLetter(String catalog) {
        String firstChar = catalog.trim().substring(0, 1).toUpperCase();
        if (firstChar.matches("[A-Z]")) {
            return firstChar;
        } else {
            return "#";
        }

    }

    /**
     * Caches the five child views of one row so getView skips repeated findViewById calls on
     * reuse.
     */
    static final class CountryViewHolder {
        TextView title;
        TextView catalog;
        TextView code;
        View bottomLine;
        View topLine;
    }
}
