/*
 * Binds wallet trade records to trade_list_item in one of two layouts, chosen by the type given at
 * construction. Type 1 shows the business type, an optional order number, a signed change amount,
 * a category-labelled business time and optional tips in canApplyTimeView. Any other type shows a
 * name chosen from priceType, the order number, the price, the service time and optional tips in
 * tipsView.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.NumberFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyWalletTradeDetail;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包 交易明细
 */
public class MyWalletDetailAdapter extends BaseQuickAdapter<MyWalletTradeDetail, MyWalletDetailAdapter.TradeDetailViewHolder> {

    /**
     * Fixed for the adapter's lifetime; only the value 1 selects the trade-record layout.
     */
    private int type;

    public MyWalletDetailAdapter(int type) {
        super(R.layout.trade_list_item, null);
        this.type = type;
    }

    @Override
    protected void convert(TradeDetailViewHolder helper, MyWalletTradeDetail item) {
        bindDetail((TradeDetailViewHolder) helper, (MyWalletTradeDetail) item);
    }

    protected void bindDetail(TradeDetailViewHolder holder, MyWalletTradeDetail entity) {
        if (1 == this.type) {
            holder.nameView.setText(entity.bizTypeName);
            if (TextUtils.isEmpty(entity.orderNo)) {
                holder.noView.setVisibility(View.GONE);
            } else {
                holder.noView.setText(entity.orderNo);
                holder.noView.setVisibility(View.VISIBLE);
            }
            // Only positive amounts get an explicit "+"; zero and negative values get no sign
            // added here.
            String sign = entity.changAmount > 0 ? "+" : "";
            holder.moneyView.setText(sign + NumberFormatter.formatWholeNumber(entity.changAmount));
            // An unknown category code gives an empty label, so only the time is shown.
            holder.timeView.setText(getTimeLabel(entity.bizCategory) + entity.bizTime);
            if (TextUtils.isEmpty(entity.tips)) {
                holder.canApplyTimeView.setVisibility(View.GONE);
            } else {
                holder.canApplyTimeView.setVisibility(View.VISIBLE);
                holder.canApplyTimeView.setText(entity.tips);
            }
        } else {
            String priceType = entity.priceType;
            // priceType is dereferenced directly, so it must be non-null in this mode. "order"
            // uses the order type name, "gResaleCommission" a fixed label, and anything else the
            // commission string resource.
            if (priceType.equals("order")) {
                holder.nameView.setText(entity.orderTypeName);
            } else if (priceType.equals("gResaleCommission")) {
                holder.nameView.setText("返佣结算");
            } else {
                holder.nameView.setText(R.string.commission);
            }
            holder.noView.setText(entity.orderNo);
            holder.moneyView.setText(NumberFormatter.formatWholeNumber(entity.price));
            // The label comes from the application instance because this adapter keeps no Context.
            holder.timeView.setText(HBCApplication.instance.getString(R.string.service_time) + entity.serviceTime);
            if (TextUtils.isEmpty(entity.tips)) {
                holder.tipsView.setVisibility(View.GONE);
            } else {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(entity.tips);
            }
        }
    }

    /**
     * 获取时间的显示src
     *
     * @param categoryCode
     * @return
     */
    private String getTimeLabel(int categoryCode){
        // Category codes 1 to 4 each map to a fixed label; any other code returns an empty string.
        switch (categoryCode){
            case 1:
                return "入账时间：";
            case 2:
                return "扣款时间";
            case 3:
                return "提现时间";
            case 4:
                return "失败时间";
        }
        return "";
    }

    class TradeDetailViewHolder extends BaseViewHolder {
        @ViewInject(R.id.trade_item_name)
        public TextView nameView;
        @ViewInject(R.id.trade_item_no)
        public TextView noView;
        @ViewInject(R.id.trade_money_value)
        public TextView moneyView;
        @ViewInject(R.id.trade_time)
        public TextView timeView;
        @ViewInject(R.id.can_apply_money_time)
        public TextView canApplyTimeView;
        @ViewInject(R.id.trade_tips)
        public TextView tipsView;

        public TradeDetailViewHolder(View view) {
            super(view);
            // itemView is the row view handed to super, so fields are injected from the same view.
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
