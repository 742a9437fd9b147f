/*
 * Binds a product card from a MsgSkuAttachment with a title and a square cover image loaded
 * through Glide. The content area is 70.4% of the display width. No action list is bound here.
 * Other attachment types leave the views unchanged, and any exception during binding is logged.
 */
package com.evnevex.im.custom.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgSkuAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class CustomSkuMsgViewHolder extends CustomActionMsgViewHolder {
    public CustomSkuMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_msg_sku_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            contentContainer.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth() * 0.704f);
        }
    }

    @Override
    protected void bindContentView() {
        try {
            TextView title = findViewById(R.id.msg_sku_title);
            ImageView icon = findViewById(R.id.msg_sku_icon);
            // The square side is 15.4% of the dialog width. For example, a width of 1000 px gives
            // 154 px.
            int widthHeight = (int) (ScreenUtil.getDialogWidth() * 0.154f);
            icon.getLayoutParams().width = widthHeight;
            icon.getLayoutParams().height = widthHeight;

            // The instanceof check alone excludes null, so the preceding null check adds nothing
            // for the branch.
            if (message.getAttachment() != null && message.getAttachment() instanceof MsgSkuAttachment) {
                MsgSkuAttachment msgItem = (MsgSkuAttachment) message.getAttachment();
                title.setText(msgItem.getTitle());
                // An empty cover URL skips loading and clears any older image on a recycled view.
                if (!TextUtils.isEmpty(msgItem.getFrontCover())) {
                    Context context = title.getContext();
                    Glide.with(context).load(msgItem.getFrontCover()).into(icon);
                } else {
                    Glide.with(icon.getContext()).clear(icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
