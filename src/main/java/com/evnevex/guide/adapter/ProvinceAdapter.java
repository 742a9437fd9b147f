/*
 * Binds Province entries, held as the items inherited from LinkageAdapter, to rows that show the
 * province name; the catalog view is always hidden. Tapping a row hands the province and its
 * position to the inherited listener through onGroupItemClick, if a listener is set.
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
import com.evnevex.guide.data.entity.Province;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ProvinceAdapter extends LinkageAdapter<Province> {

    private Context context;

    public ProvinceAdapter(List<Province> mDataList, Context context) {
        super(mDataList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProvinceHolder(parent, viewType);
    }

    public ProvinceViewHolder createProvinceHolder(ViewGroup parent, int viewType) {
        // Passing null as root makes inflate drop the layout's root params, so the row gets the
        // layout manager's defaults when it is added.
        return new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.sortlist_item, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProvinceViewHolder provinceHolder = (ProvinceViewHolder) holder;
        // Each bind installs a new listener, replacing the previous one on a reused holder. The
        // listener field is checked at click time, so a listener set later still takes effect.
        provinceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads items at click time, so if the list shrinks after binding the
                    // lookup can fail.
                    listener.onGroupItemClick(items.get(position),position);
                }
            }
        });
        Province province = items.get(position);
        // Hidden on every bind, so a reused row never shows it.
        provinceHolder.catalogView.setVisibility(View.GONE);
        provinceHolder.titleView.setText(province.getProvinceName());

    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.catalog)
        TextView catalogView;
        @ViewInject(R.id.title)
        TextView titleView;

        public ProvinceViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

}
