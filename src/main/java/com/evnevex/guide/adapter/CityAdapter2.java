/*
 * Binds City entries, held as the items inherited from LinkageAdapter, to rows that show only the
 * city name. The catalog view is always hidden. Tapping a row passes the city and its position to
 * the inherited selectListener, if one is set.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import inject.ViewInjector;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CityAdapter2 extends LinkageAdapter<City> {

    private Context context;

    public CityAdapter2(List<City> mDataList, Context context) {
        super(mDataList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityHolder(parent, viewType);
    }

    public CityViewHolder createCityHolder(ViewGroup parent, int viewType) {
        // With a null root, inflate drops the item layout's root layout params, so the row gets
        // the layout manager's default params when RecyclerView adds it.
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.sortlist_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        City city = items.get(position);
        // The catalog view is hidden on every bind, so a reused row never shows it.
        cityHolder.catalogView.setVisibility(View.GONE);
        cityHolder.titleView.setText(city.getName());
        // Each bind installs a new listener, replacing the one from the holder's previous bind.
        // selectListener is read at click time, so a listener set after binding still gets the
        // tap.
        cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Looks up items again at click time using the position captured at bind,
                    // so a changed list can give a different or out-of-range city.
                    selectListener.onCityClick(items.get(position),position);
                }
            }
        });
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.catalog)
        TextView catalogView;
        @ViewInject(R.id.title)
        TextView titleView;

        public CityViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

}
