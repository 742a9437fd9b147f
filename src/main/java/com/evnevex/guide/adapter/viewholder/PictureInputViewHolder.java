/*
 * Caches the views of a picture-list input row: its container, the text input, an action button,
 * an extra action and a navigation label. The adapter works with these public fields directly.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class PictureInputViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.order_picture_input_container)
    public View inputContainer;

    @ViewInject(R.id.order_picture_item_input)
    public EditText input;

    @ViewInject(R.id.order_picture_item_action_btn)
    public TextView actionButton;

    @ViewInject(R.id.order_picture_item_extra_action)
    public TextView extraAction;

    @ViewInject(R.id.order_picture_item_input_nav)
    public TextView inputNav;

    public PictureInputViewHolder(View itemView) {
        super(itemView);
        // Assigns each @ViewInject field from itemView; they stay null before this call.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
