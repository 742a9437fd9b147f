/*
 * Binds each FloatPriceRule to a cancel-order list row through CancelOrderVH. The row's content
 * depends on the rule's type code, and the divider is hidden on the last row. convert only
 * delegates to bindRule, where the per-type branching lives.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.CancelOrderVH;
import com.evnevex.guide.data.entity.FloatPriceRule;

public class CancelOrderAdapter extends BaseQuickAdapter<FloatPriceRule, CancelOrderVH> {
    public CancelOrderAdapter() {
        super(R.layout.wait_order_cancel_item);
    }

    protected void bindRule(CancelOrderVH holder, FloatPriceRule floatPriceRule) {
        // Types "2" and "3" show only the price description as the title. A type matching none of
        // the three branches leaves the recycled row's previous visibility and text in place.
        if (TextUtils.equals(floatPriceRule.getType(), "2")) {
            holder.labText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.titleText.setText(floatPriceRule.getPriceDesc());
        } else if (TextUtils.equals(floatPriceRule.getType(), "1")) {
            holder.labText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.titleText.setText(R.string.order_info_cancel_addprice_title);
            // The price line is filled only when a raised guide price exists. Otherwise priceText
            // keeps whatever the recycled row last showed.
            if (floatPriceRule.getGuidePriceRaiseLocal() != null) {
                holder.priceText.setText(floatPriceRule.getGuidePriceRaiseLocal().getCurrency() + " " + floatPriceRule.getGuidePriceRaiseLocal().getPrice());
            }
        } else if (TextUtils.equals(floatPriceRule.getType(), "3")) {
            holder.labText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.titleText.setText(floatPriceRule.getPriceDesc());
        }
        // The position comes from searching the data list with equals, so equal duplicate rules
        // all get the first copy's position.
        int position = getData().indexOf(floatPriceRule);
        holder.lineView.setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void convert(CancelOrderVH holder, FloatPriceRule item) {
        bindRule(holder, item);
    }
}
