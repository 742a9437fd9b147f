/*
 * Caches the title and subtitle views of the picture-count row for a RecyclerView adapter, which
 * sets their text through the public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class PictureCountViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.order_picture_count_title)
    public TextView countTitle;

    @ViewInject(R.id.order_picture_sub_title)
    public TextView subTitle;

    public PictureCountViewHolder(View itemView) {
        super(itemView);
        // Fills both fields from itemView.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
