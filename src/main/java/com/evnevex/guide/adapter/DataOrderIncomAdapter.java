/*
 * Lists order income records in two layouts chosen by item type: type 1 uses the car order row and
 * type 2 the hotel order row. bindIncome switches on the holder's view type. Car rows reuse
 * BaseOrderListItemViewHolder.bindItem and then set price and status. Hotel rows fill a fixed
 * title, the status, newline-joined info lines and the price. IncomeVauleHolder declares injected
 * views for both layouts, and each branch touches only the views of its own layout.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.BaseOrderListItemViewHolder;
import com.evnevex.guide.data.entity.OrderIncomeVo;

import app.util.NumberFormatter;
import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单收入
 */

public class DataOrderIncomAdapter extends BaseMultiItemQuickAdapter<OrderIncomeVo.OrderIncome, DataOrderIncomAdapter.IncomeVauleHolder> {

    private Context context;

    public DataOrderIncomAdapter(Context context) {
        // Passes null data, then registers a layout for each item type; each item's reported type
        // selects its layout.
        super(null);
        this.context = context;
        addItemType(1, R.layout.income_car_order_item);
        addItemType(2, R.layout.income_hotel_order_item);
    }

    @Override
    protected void convert(IncomeVauleHolder viewHolder, OrderIncomeVo.OrderIncome item) {
        bindIncome(viewHolder, item);
    }

    protected void bindIncome(IncomeVauleHolder holder, OrderIncomeVo.OrderIncome income) {
        // A view type other than 1 or 2 binds nothing.
        switch (holder.getItemViewType()) {
            case 1:
                holder.bindItem(context, income);
                // If formatting throws, the exception is printed and the price text keeps its
                // previous value.
                try {
                    holder.rmbPrice.setText("￥" + NumberFormatter.formatWholeNumber(income.guideIncome));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.statusText.setText(income.orderStatusName);
                break;
            case 2:
                holder.title.setText("酒店");
                holder.status.setText(income.orderStatusName);
                // Info lines are joined with newlines and the trailing one is deleted, so
                // ["A","B"] becomes "A\nB". The size check ensures there is a character to delete.
                if (income.hotelInfo != null && income.hotelInfo.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (String remark : income.hotelInfo) {
                        sb.append(remark).append("\n");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    holder.info.setText(sb.toString());
                    holder.info.setVisibility(View.VISIBLE);
                } else {
                    holder.info.setVisibility(View.GONE);
                }
                //酒店订单类型
                try {
                    holder.hotelPrice.setText("￥" + NumberFormatter.formatWholeNumber(income.guideIncome));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fields are injected by id from whichever layout the row was inflated with.
     */
    public static class IncomeVauleHolder extends BaseOrderListItemViewHolder {

        @ViewInject(R.id.order_list_item_rmb_price)
        TextView rmbPrice;

        @ViewInject(R.id.hotel_order_list_item_title)
        TextView title;

        @ViewInject(R.id.hotel_order_item_status)
        TextView status;

        @ViewInject(R.id.hotel_order_item_info)
        TextView info;

        @ViewInject(R.id.hotel_order_item_price)
        TextView hotelPrice;

        public IncomeVauleHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
