/*
 * Binds a list of CarModel entries into RecyclerView rows, showing the initial-letter heading only
 * on rows whose isFirst flag is set. The list (items) and selectListener come from the
 * LinkageAdapter base class. The constructor's Context inflates each row, and a row tap reports
 * the bound model and its position to selectListener.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class CarModelAdapter extends LinkageAdapter<CarModel> {

    Context context = null;

    public CarModelAdapter(List<CarModel> carModels, Context context) {
        super(carModels);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarModelViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_car_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CarModelViewHolder holderImp = (CarModelViewHolder)holder;
        final CarModel carModel = items.get(position);
        // Both branches set visibility. A recycled holder that once showed a heading therefore
        // loses it when bound to a row that is not the first of its group.
        if (carModel.isFirst) {
            holderImp.catalogView.setVisibility(View.VISIBLE);
            holderImp.catalogView.setText(carModel.getInitial());
        } else {
            holderImp.catalogView.setVisibility(View.GONE);
        }
        holderImp.titleView.setText(carModel.getCarModel());
        // selectListener is read at tap time, so a listener set after binding still gets clicks.
        // The model and position are fixed when the row is bound.
        holderImp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCityClick(carModel, position);
                }
            }
        });
    }

    class CarModelViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.catalog)
        TextView catalogView;
        @ViewInject(R.id.title)
        TextView titleView;

        /**
         * ViewInjector fills catalogView and titleView from the inflated row. onBindViewHolder
         * uses both without null checks, so the layout must contain both ids.
         */
        public CarModelViewHolder(View convertView) {
            super(convertView);
            ViewInjector.getInstance().inject(this, convertView);
        }
    }
}
