/*
 * Holds one car entry of a wait-order car list: the RelativeLayout item container, the car name
 * and the car number text. ViewInjector fills these public fields from their @ViewInject ids when
 * the BaseViewHolder is built.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class WaitOrderSelectCarVH extends BaseViewHolder {

    @ViewInject(R.id.wait_order_car_item)
    public RelativeLayout carItem;
    @ViewInject(R.id.wait_order_car_item_name)
    public TextView carItemName;
    @ViewInject(R.id.wait_order_accept_carno)
    public TextView carNo;

    public WaitOrderSelectCarVH(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }
}
