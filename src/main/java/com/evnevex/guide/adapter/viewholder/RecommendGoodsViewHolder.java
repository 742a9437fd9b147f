/*
 * Caches the views of one recommended-goods card: the image, title, time and city texts, and the
 * create-travel view. The adapter fills and wires them through the public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class RecommendGoodsViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.recommond_image_view)
    public ImageView imageView;

    @ViewInject(R.id.recommond_goods_title_view)
    public TextView titleView;

    @ViewInject(R.id.recommond_goods_time_info)
    public TextView timeView;

    @ViewInject(R.id.recommond_goods_city_info)
    public TextView cityView;

    @ViewInject(R.id.recommond_goods_create_travel_view)
    public View createTravelView;

    public RecommendGoodsViewHolder(View itemView) {
        super(itemView);
        // Assigns each @ViewInject field from itemView; they stay null before this call.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
