/*
 * Binds withdrawal records to my_wallet_withdraw_list_item: the amount with a currency sign, the
 * step name, the remark, the apply date and an optional processing time. Each bind also gives the
 * row's LinearLayout fresh RelativeLayout params, so every row gets side and top margins of the
 * same size.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyWalletSubmitList;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包 提现记录
 */
public class MyWalletWithdrawListAdapter extends BaseQuickAdapter<MyWalletSubmitList.MyWalletSubmitListInfo, MyWalletWithdrawListAdapter.WithdrawItemViewHolder> {

    /**
     * Converted from 15dp to pixels once, when the adapter is created; on a screen with density 2
     * it is about 30 pixels. It is public and read on every bind, so a changed value applies to
     * rows bound afterwards.
     */
    public int margin = ScreenUtil.dip2px(15.0F);

    public MyWalletWithdrawListAdapter() {
        super(R.layout.my_wallet_withdraw_list_item, null);
    }


    @Override
    protected void convert(WithdrawItemViewHolder helper, MyWalletSubmitList.MyWalletSubmitListInfo item) {
        bindItem((WithdrawItemViewHolder) helper, (MyWalletSubmitList.MyWalletSubmitListInfo) item);
    }


    protected void bindItem(WithdrawItemViewHolder holder, MyWalletSubmitList.MyWalletSubmitListInfo entity) {
        // A new params object per bind keeps rows from sharing one instance; these are
        // RelativeLayout params, so the row layout is expected to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 0, so rows are spaced only by the top margin of the next row.
        layoutParams.setMargins(margin, margin, margin, 0);
        if (TextUtils.isEmpty(entity.dealTime)) {
            holder.runtimeView.setVisibility(View.GONE);
        } else {
            holder.runtimeView.setVisibility(View.VISIBLE);
            holder.runtimeView.setText(entity.dealTime);
        }
        holder.detailView.setText(entity.remark);
        holder.moneyView.setText("¥" + entity.price);
        holder.stateView.setText(entity.stepName);
        holder.timeView.setText("申请日期: " + entity.applyTime);
        holder.layout.setLayoutParams(layoutParams);
    }

    class WithdrawItemViewHolder extends BaseViewHolder {
        @ViewInject(R.id.tv_mywallet_withdraw_list_money)
        public TextView moneyView;
        @ViewInject(R.id.tv_mywallet_withdraw_list_state)
        public TextView stateView;
        @ViewInject(R.id.tv_mywallet_withdraw_list_runtime)
        public TextView runtimeView;
        @ViewInject(R.id.tv_mywallet_withdraw_list_detail)
        public TextView detailView;
        @ViewInject(R.id.tv_mywallet_withdraw_list_time)
        public TextView timeView;
        @ViewInject(R.id.ll_mywallet_withdraw_list)
        public LinearLayout layout;

        public WithdrawItemViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
