/*
 * Adapts a list of City items for a linkage recycler view, one row per city with its name, English
 * name, a hot badge and a selected highlight. When showLetter is on, a row also shows its initial,
 * but only if it is the first row of its initial group. To decide this, onBindViewHolder asks
 * sectionCodeAt for the row's upper-cased initial and positionForSection for the first row with
 * that initial, then compares the result with its own position. Clicks on enabled cities are
 * forwarded to selectListener with the city and its bound position.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

import inject.ViewInjector;

public class CityAdapter extends LinkageAdapter<City> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Read only while binding, so a change reaches rows bound afterwards; rows already on screen
     * keep their letter state until they are rebound.
     */
    private boolean showLetter = false;

    public CityAdapter(List<City> items, Context context) {
        super(items);
        this.context = context;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(
                R.layout.comm_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityViewHolder viewHolder = (CityViewHolder) holder;

        final City city = items.get(position);
        viewHolder.cityName.setText(city.getCityName());
        viewHolder.enName.setText(city.getEnName());
        // Only the value 1 shows the badge; the else branch matters because holders are reused and
        // may still carry a visible badge.
        if (city.getIsHotCity() == 1) {
            viewHolder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotBadge.setVisibility(View.GONE);
        }

        if (showLetter) {
            // Example: with initials A, a, B the code for row 1 is 'A' and positionForSection
            // returns 0, so only row 0 shows A. A row with an empty initial gets code 0 and,
            // unless some initial starts with the zero char, -1 back, so it shows no letter.
            if (position == positionForSection(sectionCodeAt(position))) {
                viewHolder.sectionLetter.setVisibility(View.VISIBLE);
                viewHolder.sectionLetter.setText(city.getFirstPy());

            } else {
                viewHolder.sectionLetter.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sectionLetter.setVisibility(View.GONE);
        }

        // Both branches set the colors and the icon, so a reused holder drops the previous city's
        // highlight.
        if (city.selected) {
            viewHolder.cityName.setTextColor(0xffffc100);
            viewHolder.enName.setTextColor(0xffffc100);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cityName.setTextColor(0xff111111);
            viewHolder.enName.setTextColor(0xff898989);
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; cities with enable false stay
                // visible but ignore clicks.
                if (selectListener != null && city.enable) {
                    selectListener.onCityClick(city, position);
                }
            }
        });
    }

    /**
     * Empty and null initials both map to 0; the char is upper-cased as
     * positionForSection does, so lower-case initials can head a section.
     */
    public int sectionCodeAt(int position) {
        if (TextUtils.isEmpty(items.get(position).getFirstPy())) {
            return 0;
        } else {
            return items.get(position).getFirstPy().toUpperCase().charAt(0);
        }
    }

    @Override
    public int positionForSection(int sectionCode) {
        // A linear scan from the top returns the first match, so each bind with showLetter on
        // costs O(n) in the list size; the result is -1 when no non-empty initial matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = items.get(i).getFirstPy();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionCode) {
                    return i;
                }
            }
        }
        return -1;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.section_letter)
        TextView sectionLetter;
        @ViewInject(R.id.comm_city_name)
        TextView cityName;
        @ViewInject(R.id.comm_city_en_name)
        TextView enName;
        @ViewInject(R.id.comm_city_hot)
        View hotBadge;
        @ViewInject(R.id.selected_icon)
        View selectedIcon;

        public CityViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
