/*
 * Binds order-commission rows for a shareholder bonus list: BaseQuickAdapter inflates
 * shareholder_order_bonus_listitem for each row and calls convert, which hands the item to
 * bindOrderBonus. That method fills the avatar, amount, settle date, user name and order
 * description into the views the holder injected.
 */
package com.evnevex.guide.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.user.data.OrderBonusEntity;

import app.util.ImageLoader;
import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ShareholderOrderBonusAdapter extends BaseQuickAdapter<OrderBonusEntity.GShareholderOrderFundInfo,ShareholderOrderBonusAdapter.ShareholderOrderViewholder>{

    /**
     * Passes only the row layout; no list is given here, so rows appear once the adapter is
     * supplied with data afterwards.
     */
    public ShareholderOrderBonusAdapter() {
        super(R.layout.shareholder_order_bonus_listitem);
    }

    @Override
    protected void convert(ShareholderOrderViewholder helper, OrderBonusEntity.GShareholderOrderFundInfo item) {
        bindOrderBonus(helper,item);
    }

    protected void bindOrderBonus(ShareholderOrderBonusAdapter.ShareholderOrderViewholder viewholder, OrderBonusEntity.GShareholderOrderFundInfo gShareholderOrderFundInfo){
        // Loads the avatar URL into the image view, showing the default head drawable as
        // placeholder.
        ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance,viewholder.avatarView,gShareholderOrderFundInfo.avatar, R.mipmap.ic_user_default_head);
        // commissionAmount is an int passed through formatWholeNumber and prefixed with "￥ "; an
        // amount absent from the JSON reads as 0 and is still shown.
        viewholder.valueView.setText("￥ "+NumberFormatter.formatWholeNumber(gShareholderOrderFundInfo.commissionAmount));
        viewholder.dateView.setText(gShareholderOrderFundInfo.settleDate);
        viewholder.usernameView.setText(gShareholderOrderFundInfo.userName);
        viewholder.typeView.setText(gShareholderOrderFundInfo.orderDesc);
    }
    public static class ShareholderOrderViewholder extends BaseViewHolder {
        @ViewInject(R.id.shareholder_order_bonus_avatar)
        ImageView avatarView;
        @ViewInject(R.id.shareholder_order_bonus_username)
        TextView usernameView;
        @ViewInject(R.id.shareholder_order_bonus_type)
        TextView typeView;
        @ViewInject(R.id.shareholder_order_bonus_value)
        TextView valueView;
        @ViewInject(R.id.shareholder_order_bonus_date)
        TextView dateView;

        /**
         * Injection runs in the constructor so all five view fields are set before convert binds
         * the first item.
         */
        public ShareholderOrderViewholder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this,itemView);
        }
    }
}
