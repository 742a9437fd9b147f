/*
 * Shows a goods card that the user can send into the session. It spans the full display width and
 * has 6dp of vertical padding. The card binds a title and a cover image from a
 * MsgLocalGoodsAttachment. The send button forwards the message to the callback registered on
 * ImMessageHelper. isMiddleItem returns true to MsgViewHolderBase.
 */
package com.evnevex.im.custom.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgLocalGoodsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 可发送的商品卡片
 */
public class CustomLocalGoodsCardViewHolder extends MsgViewHolderBase {

    public CustomLocalGoodsCardViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_msg_local_goods_card_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            // The container takes the whole display width, with no 70% limit.
            contentContainer.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        }
    }

    @Override
    protected void bindContentView() {
        try {
            if(view != null){
                // Adds 6dp of padding above and below the item's root view.
                view.setPadding(0,ScreenUtil.dip2px(6),0,ScreenUtil.dip2px(6));
            }
            TextView title = findViewById(R.id.local_goods_card_title);
            ImageView icon = findViewById(R.id.local_goods_card_cover);
            // The cover is a square sized from the dialog width. For example, a width of 1000 px
            // gives a 154 px side.
            int widthHeight = (int) (ScreenUtil.getDialogWidth() * 0.154f);
            icon.getLayoutParams().width = widthHeight;
            icon.getLayoutParams().height = widthHeight;

            if (message.getAttachment() != null) {
                // The attachment is cast without a type check. Another type throws here, the catch
                // logs it, and the send listener below is then not attached.
                MsgLocalGoodsAttachment msgItem = (MsgLocalGoodsAttachment) message.getAttachment();
                title.setText(msgItem.getTitle());
                // With no cover URL, the icon is cleared so it doesn't show an image from a
                // recycled bind.
                if (!TextUtils.isEmpty(msgItem.getFrontCover())) {
                    Context context = title.getContext();
                    Glide.with(context).load(msgItem.getFrontCover()).into(icon);
                } else {
                    Glide.with(title.getContext()).load((String) null).into(icon);
                }
            }
            // The listener reads the holder's message when tapped. With no callback registered the
            // tap does nothing.
            findViewById(R.id.local_goods_card_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ImMessageHelper.getHbcSendGoodsCardCallback() != null) {
                        ImMessageHelper.getHbcSendGoodsCardCallback().onSendGoodsCard(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
