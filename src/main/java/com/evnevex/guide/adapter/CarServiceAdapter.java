/*
 * Shows car service entries, each as an icon and a name, and reports taps to an optional listener.
 * Each holder receives the listener when it is created and keeps its own reference. The icon is
 * sized from the screen width, and its image is loaded from the service's carOrderImg.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.ZalleTroHome;

import java.util.List;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * 车辆服务内容
 */

public class CarServiceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZalleTroHome.CarOrderService> services;
    /**
     * Holders copy this listener when they are created, so setListener must be called before the
     * list first lays out its rows, or earlier holders keep a null listener.
     */
    private OnItemClickListener2 listener = null;

    public CarServiceAdapter(Context context, List<ZalleTroHome.CarOrderService> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bind((CarServiceViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Assumes the list given to the constructor is not null.
        return services.size();
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, ZalleTroHome.CarOrderService item);
    }

    public CarServiceViewHolder createServiceHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching the view, so the item's layout params come
        // from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_car_service_adapter, parent, false);
        return new CarServiceViewHolder(view, listener);
    }

    public void bind(CarServiceViewHolder holder, int position) {
        ZalleTroHome.CarOrderService item = services.get(position);
        holder.bind(item, position);
    }

    class CarServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView nameLabel;

        private OnItemClickListener2 listener;

        public CarServiceViewHolder(View itemView, OnItemClickListener2 listener) {
            super(itemView);
            this.listener = listener;
            icon = (ImageView) itemView.findViewById(R.id.iv_store_car_service_adapter);
            nameLabel = (TextView) itemView.findViewById(R.id.tv_store_car_service_adapter);
            // The icon is a square whose side is 0.08533333 of the screen width; on a 1080 px wide
            // screen that is (int) 92.16 = 92 px, for both height and width.
            icon.getLayoutParams().height = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.08533333f);
            icon.getLayoutParams().width = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.08533333f);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The service is looked up by the holder's current position at tap time, not by
                // the position it was bound with.
                listener.onItemClick(v, getPosition(), services.get(getPosition()));
            }
        }

        public void bind(ZalleTroHome.CarOrderService item, int position) {
            nameLabel.setText(item.carOrderName);
            // Loads the icon image from the URL or path stored in carOrderImg.
            ImageLoader.loadImage(context, icon, item.carOrderImg);
        }
    }
}
