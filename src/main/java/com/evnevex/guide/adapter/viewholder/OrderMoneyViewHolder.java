/*
 * Holds the price text of an order-money header, filled by ViewInjector in the constructor.
 * setPrice shows the amount through NumberFormatter.formatTwoDecimals, so the number format is
 * decided there rather than here.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 订单金额头部
 */
public class OrderMoneyViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.order_money_header_price)
    TextView priceText;

    public OrderMoneyViewHolder(Context context, View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

    public void setPrice(Double price) {
        priceText.setText(NumberFormatter.formatTwoDecimals(price));
    }
}
