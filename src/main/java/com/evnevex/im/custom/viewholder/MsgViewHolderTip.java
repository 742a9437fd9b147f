/*
 * Shows a tip message as a single text line in the middle of the message list, using the message's
 * plain content.
 */
package com.evnevex.im.custom.viewholder;

import android.widget.TextView;

import com.evnevex.im.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 提示消息（本地提示、群提醒），显示在消息列表中间
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_tip_item;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        // The message content goes straight into the view, so the tip shows exactly the stored
        // text.
        TextView tip = findViewById(R.id.im_msg_tip_text);
        tip.setText(message.getContent());
    }
}
