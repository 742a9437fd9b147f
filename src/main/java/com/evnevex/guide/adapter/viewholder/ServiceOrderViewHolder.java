/*
 * Adds a state text view to BaseOrderListItemViewHolder. ViewInjector fills it from its
 * @ViewInject id after the superclass constructor has run.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ServiceOrderViewHolder extends BaseOrderListItemViewHolder{
    @ViewInject(R.id.order_work_item_state_text)
    public TextView stateText;

    public ServiceOrderViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
