/*
 * Holds a title text view and a divider line of a list item. ViewInjector fills them from their
 * @ViewInject ids in the constructor, and callers set their content through the public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CustomItemViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.get_cusstom_item_title)
    public TextView title;
    @ViewInject(R.id.get_cusstom_item_line)
    public View line;

    public CustomItemViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
