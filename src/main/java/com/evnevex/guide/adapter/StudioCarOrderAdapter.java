/*
 * Binds studio car-order income rows. The base holder fills the shared order fields, this adapter
 * adds the income price and status name, and tapping a row opens OrderDetailActivity for that
 * order.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.NumberFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.adapter.viewholder.BaseOrderListItemViewHolder;
import com.evnevex.guide.data.entity.StudioCarOrderListEntity;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class StudioCarOrderAdapter extends BaseQuickAdapter<StudioCarOrderListEntity.OrderIncome, StudioCarOrderAdapter.IncomeVauleHolder> {

    /**
     * Used both to bind the holder's shared fields and to start the detail screen.
     */
    private Context context;

    public StudioCarOrderAdapter(Context context) {
        super(R.layout.income_car_order_item);
        this.context = context;
    }

    @Override
    protected void convert(IncomeVauleHolder helper, StudioCarOrderListEntity.OrderIncome item) {
        bindIncome((IncomeVauleHolder) helper, (StudioCarOrderListEntity.OrderIncome) item);
    }

    protected void bindIncome(IncomeVauleHolder holder, StudioCarOrderListEntity.OrderIncome order) {
        holder.bindItem(context, order);
        // A failure while formatting the income clears only the price; the status and click
        // listener are still bound.
        try {
            holder.priceView.setText("￥" + NumberFormatter.formatWholeNumber(order.guideIncome));
        } catch (Exception e) {
            e.printStackTrace();
            holder.priceView.setText("");
        }
        holder.statusText.setText(order.orderStatusName);
        // The listener is replaced on each bind, so a recycled row opens the order it currently
        // shows.
        holder.itemView.setOnClickListener(v -> openOrderDetail(order, v));
    }

    private void openOrderDetail(StudioCarOrderListEntity.OrderIncome order, View v) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The detail screen receives the order number under "order_no" and the order type's code
        // under "order_type"; getOrderType() must be non-null for the code lookup.
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_type", order.getOrderType().getCode());
        context.startActivity(intent);
    }

    /**
     * The super constructor runs first, then priceView is injected from the same row view.
     */
    public static class IncomeVauleHolder extends BaseOrderListItemViewHolder {
        @ViewInject(R.id.order_list_item_rmb_price)
        TextView priceView;

        public IncomeVauleHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }

}
