/*
 * Adds a float-price label, an RMB price and a local price view to BaseOrderListItemViewHolder.
 * The constructor runs ViewInjector on this holder after super returns, so these subclass fields
 * are filled from their @ViewInject ids.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ReceivedOrderViewHolder extends BaseOrderListItemViewHolder {

    @ViewInject(R.id.order_list_item_float_price_label)
    public View floatPriceLabel;
    @ViewInject(R.id.order_list_item_rmb_price)
    public TextView rmbPrice;
    @ViewInject(R.id.order_list_item_local_price)
    public TextView localPrice;

    public ReceivedOrderViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
