/*
 * Binds shareholder privilege cards: each row gets a square icon sized to a fifth of the screen
 * width, loaded from an image URL resized to that size, plus a title and remark text. convert
 * delegates to bindPrivilege, which reads the views injected into PrivilegeViewHolder.
 */
package com.evnevex.guide.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.ShareHolderEntity;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ShareholderPrivilegeAdapter extends BaseQuickAdapter<ShareHolderEntity.ShareholderPrivilege,ShareholderPrivilegeAdapter.PrivilegeViewHolder>{


    /**
     * The raw list is handed to BaseQuickAdapter as the row data together with the item layout.
     */
    public ShareholderPrivilegeAdapter(List data) {
        super(R.layout.shareholder_privilege_item,data);
    }

    @Override
    protected void convert(PrivilegeViewHolder helper, ShareHolderEntity.ShareholderPrivilege item) {
        bindPrivilege(helper,item);
    }

    protected void bindPrivilege(PrivilegeViewHolder viewHolder, ShareHolderEntity.ShareholderPrivilege shareholderPrivilege){
        // Computes the icon edge in pixels, truncated: a 1080-pixel-wide screen gives (int)(1080 *
        // 0.2) = 216. The same value sets both layout sides and the requested image size, so the
        // fetched image matches the square it fills.
        final int w = (int)(DeviceInfo.getScreenWidth(HBCApplication.instance)*0.2f);
        viewHolder.iconView.getLayoutParams().width = w;
        viewHolder.iconView.getLayoutParams().height = w;
        ImageLoader.loadImage(HBCApplication.instance,viewHolder.iconView, ImageUtils.resizeOssUrl(w,w,shareholderPrivilege.imageUrl));
        viewHolder.titleView.setText(shareholderPrivilege.title);
        viewHolder.contentView.setText(shareholderPrivilege.remark);
    }

    public static class PrivilegeViewHolder extends BaseViewHolder {
        @ViewInject(R.id.shareholder_privilege_icon)
        ImageView iconView;
        @ViewInject(R.id.shareholder_privilege_title)
        TextView titleView;
        @ViewInject(R.id.shareholder_privilege_content)
        TextView contentView;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this,itemView);
        }
    }
}
