/*
 * Adapts a list of Country items into a sorted list where the first row of each initial group
 * shows a catalog header with that initial and separator lines. Section detection works as in the
 * city list: sectionCodeAt gives the row's upper-cased initial and positionForSection finds the
 * first row with it. A row is a head only when the two positions match. Each row shows the country
 * name, keeps the code text hidden, tints the background for selected countries and forwards
 * clicks to listener.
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
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

import inject.ViewInjector;

public class CountrySortAdapter extends LinkageAdapter<Country> {

    private Context context;

    /**
     * The list is raw, so every element must be a Country; binding reads items as Country, and any
     * other element fails with a ClassCastException.
     */
    public CountrySortAdapter(List list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout parameters declared on the item layout's root are
        // not applied when the row is created.
        return new CountryViewHolder(LayoutInflater.from(context).inflate(
                R.layout.sortlist_country_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CountryViewHolder viewHolder = (CountryViewHolder) holder;

        final Country country = items.get(position);
        if (position == positionForSection(sectionCodeAt(position))) {
            //设置国家分类
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(country.getFirstPy());

            // The top line is hidden on the very first row, so the list does not open with a
            // separator.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            viewHolder.sectionLine.setVisibility(View.VISIBLE);
        } else {
            // Non-head rows hide all header parts, which also clears state left on a recycled head
            // holder.
            viewHolder.catalogText.setVisibility(View.GONE);
            viewHolder.sectionLine.setVisibility(View.GONE);
            viewHolder.topLine.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(items.get(position).getName());

        viewHolder.codeText.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the city list there is no enable check: a click on any country row
                // reaches listener when one is set.
                if (listener != null) {
                    listener.onGroupItemClick(country, position);
                }
            }
        });

        //设置选中状态
        if (country.selected) {
            holder.itemView.setBackgroundColor(0xffededed);
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Returns the upper-cased first char, as positionForSection compares, so lower-case initials
     * match their head too.
     */
    public int sectionCodeAt(int position) {
        if (TextUtils.isEmpty(items.get(position).getFirstPy())) {
            return 0;
        } else {
            return Character.toUpperCase(items.get(position).getFirstPy().charAt(0));
        }
    }

    @Override
    public int positionForSection(int sectionCode) {
        // Returns the first row whose upper-cased initial equals sectionCode, or -1 if none does;
        // rows with an empty initial are skipped.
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

    static class CountryViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.section_top_line)
        View sectionLine;
        @ViewInject(R.id.section_top_line)
        View topLine;
        @ViewInject(R.id.catalog)
        TextView catalogText;

        @ViewInject(R.id.title)
        TextView titleText;
        @ViewInject(R.id.code)
        TextView codeText;

        public CountryViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
