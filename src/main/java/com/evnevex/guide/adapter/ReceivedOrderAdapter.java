/*
 * Binds received-order rows: the view holder fills its shared fields from the order, then
 * bindPrice adds the RMB price, the local-currency price and a float-price label.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.ReceivedOrderViewHolder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

/**
 * Received Order
 */
public class ReceivedOrderAdapter extends BaseQuickAdapter<SimpleListOrderBean, ReceivedOrderViewHolder> {

    private Context context;

    public ReceivedOrderAdapter(Context context) {
        super(R.layout.received_order_list_item,null);
        this.context = context;
    }

    @Override
    protected void convert(ReceivedOrderViewHolder helper, SimpleListOrderBean item) {
        bindOrder((ReceivedOrderViewHolder) helper, (SimpleListOrderBean) item);
    }

    /**
     * 绑定接单信息
     * @param holder
     * @param order
     */
    protected void bindOrder(ReceivedOrderViewHolder holder, SimpleListOrderBean order) {
        holder.bindItem(context,order);
        bindPrice(holder,order);
    }

    private void bindPrice(ReceivedOrderViewHolder holder, SimpleListOrderBean order){
        // Any exception is caught and ignored; steps after the one that failed are skipped, while
        // views set before it keep their new values.
        try {
            holder.rmbPrice.setText("人民币 "+order.getPriceGuideFormat());
            // With no local price the text is cleared, so a recycled row does not keep another
            // order's price.
            if (order.getPriceGuideLocal()!=null){
                holder.localPrice.setText(order.getPriceGuideLocal().getCurrency()+" "+order.getPriceGuideLocal().getPriceFormat());
            }else {
                holder.localPrice.setText("");
            }
            // Only an isFloatPrice of exactly 1 shows the label; any other value hides it.
            if (1==order.getIsFloatPrice()){
                holder.floatPriceLabel.setVisibility(View.VISIBLE);
            }else {
                holder.floatPriceLabel.setVisibility(View.GONE);
            }

        }catch (Exception e){
        }
    }
}
