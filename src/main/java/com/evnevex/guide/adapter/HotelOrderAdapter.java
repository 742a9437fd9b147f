/*
 * Binds hotel order entries to list rows. Each row shows the price after a yuan sign, the hotel
 * name, price tips, status and a multi-line description built from the order's info list. convert
 * delegates to bindOrder, and HotelOrderHolder's views are injected by id.
 */
package com.evnevex.guide.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.HotelOrderListEntity;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class HotelOrderAdapter extends BaseQuickAdapter<HotelOrderListEntity.HotelOrder, HotelOrderAdapter.HotelOrderHolder> {
    public HotelOrderAdapter() {
        super(R.layout.hotel_order_item, null);
    }

    protected void bindOrder(HotelOrderHolder holder, HotelOrderListEntity.HotelOrder item) {
        holder.price.setText("￥" + item.priceGuide);
        holder.title.setText(item.hotelName);
        holder.priceLabel.setText(item.tipsGuide);
        holder.status.setText(item.orderStatusName);
        StringBuffer sb = new StringBuffer();
        // A null info list hides the description. An empty list still shows the description, with
        // empty text.
        if (item.info != null) {
            holder.description.setVisibility(View.VISIBLE);
            for (String info : item.info) {
                sb.append(info);
                sb.append("\n");
            }
            // The length check guards the trailing-newline removal when the list is empty;
            // ["a","b"] becomes "a\nb".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            holder.description.setText(sb);
        } else {
            holder.description.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(HotelOrderHolder holder, HotelOrderListEntity.HotelOrder item) {
        bindOrder(holder, item);
    }

    static class HotelOrderHolder extends BaseViewHolder {

        @ViewInject(R.id.hotel_order_price)
        TextView price;

        @ViewInject(R.id.hotel_order_title)
        TextView title;

        @ViewInject(R.id.hotel_order_status)
        TextView status;

        @ViewInject(R.id.hotel_order_descrption)
        TextView description;

        @ViewInject(R.id.hotel_order_price_label)
        TextView priceLabel;

        public HotelOrderHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
