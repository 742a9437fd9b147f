/*
 * Holds a label, title, price and divider view for one row of an order-cancel list. ViewInjector
 * fills them in the constructor from the given view, and the adapter sets their content.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CancelOrderVH extends BaseViewHolder {

    @ViewInject(R.id.wait_order_cancel_item_lab)
    public TextView labText;
    @ViewInject(R.id.wait_order_cancel_item_title)
    public TextView titleText;
    @ViewInject(R.id.wait_order_cancel_item_price)
    public TextView priceText;
    @ViewInject(R.id.wait_order_cancel_item_line)
    public View lineView;

    public CancelOrderVH(View view) {
        super(view);
        ViewInjector.getInstance().inject(this, view);
    }

}
