/*
 * Caches the views of one picture item row: the picture, a take/select image, location,
 * description and intro texts, and the container. The adapter binds data and listeners through
 * these public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class PictureItemViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.order_picture_item)
    public ImageView itemImage;

    @ViewInject(R.id.order_picture_item_take_select)
    public ImageView takeSelect;

    @ViewInject(R.id.order_picture_item_location)
    public TextView location;

    @ViewInject(R.id.order_picture_item_desc)
    public TextView desc;

    @ViewInject(R.id.order_picture_item_intro)
    public TextView intro;

    @ViewInject(R.id.order_picture_item_container)
    public View container;

    public PictureItemViewHolder(View itemView) {
        super(itemView);
        // Assigns each @ViewInject field from itemView; they stay null before this call.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
