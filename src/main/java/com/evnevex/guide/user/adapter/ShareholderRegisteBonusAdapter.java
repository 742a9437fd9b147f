/*
 * Binds invitation-bonus rows: each invited user's avatar, name and invited date are always
 * filled, while the amount and status views appear only when bonusAmount is non-zero.
 * BaseQuickAdapter inflates shareholder_registe_bonus_listitem per row and calls convert, which
 * passes the item to bindRegisteBonus.
 */
package com.evnevex.guide.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.user.data.RegisteBonusEntity;

import app.util.ImageLoader;
import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ShareholderRegisteBonusAdapter extends BaseQuickAdapter<RegisteBonusEntity.GShareholderRegisterFundInfo,ShareholderRegisteBonusAdapter.ShareholderRegisteViewholder> {


    /**
     * Only the layout is given; items come from data supplied to the adapter afterwards.
     */
    public ShareholderRegisteBonusAdapter() {
        super(R.layout.shareholder_registe_bonus_listitem);
    }

    @Override
    protected void convert(ShareholderRegisteViewholder helper, RegisteBonusEntity.GShareholderRegisterFundInfo item) {
        bindRegisteBonus(helper,item);
    }

    protected void bindRegisteBonus(ShareholderRegisteBonusAdapter.ShareholderRegisteViewholder viewholder, RegisteBonusEntity.GShareholderRegisterFundInfo gShareholderRegisterFundInfo){
        // Shows the default head drawable as placeholder while the avatar URL loads.
        ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance,viewholder.avatarView,gShareholderRegisterFundInfo.avatar, R.mipmap.ic_user_default_head);
        viewholder.valueView.setText("￥ "+NumberFormatter.formatWholeNumber(gShareholderRegisterFundInfo.bonusAmount));
        viewholder.usernameView.setText(gShareholderRegisterFundInfo.userName);
        viewholder.timeView.setText(gShareholderRegisterFundInfo.invitedDate);
        // Both branches set visibility explicitly because holders are recycled: a row hidden for a
        // zero bonus would otherwise stay hidden when reused for a paid one. Example: bonusAmount
        // 0 hides amount and status; bonusAmount 50 shows the formatted amount after "￥ " and the
        // bonusStatusName text.
        if(gShareholderRegisterFundInfo.bonusAmount == 0){
            viewholder.valueView.setVisibility(View.GONE);
            viewholder.statusView.setVisibility(View.GONE);
        }else{
            viewholder.valueView.setVisibility(View.VISIBLE);
            viewholder.statusView.setVisibility(View.VISIBLE);
            viewholder.valueView.setText("￥ "+NumberFormatter.formatWholeNumber(gShareholderRegisterFundInfo.bonusAmount));
            viewholder.statusView.setText(gShareholderRegisterFundInfo.bonusStatusName);
        }

    }
    public static class ShareholderRegisteViewholder extends BaseViewHolder {
        @ViewInject(R.id.shareholder_registe_bonus_avatar)
        ImageView avatarView;
        @ViewInject(R.id.shareholder_registe_bonus_username)
        TextView usernameView;
        @ViewInject(R.id.shareholder_registe_bonus_time)
        TextView timeView;
        @ViewInject(R.id.shareholder_registe_bonus_value)
        TextView valueView;
        @ViewInject(R.id.shareholder_registe_bonus_status)
        TextView statusView;

        public ShareholderRegisteViewholder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this,itemView);
        }
    }
}
