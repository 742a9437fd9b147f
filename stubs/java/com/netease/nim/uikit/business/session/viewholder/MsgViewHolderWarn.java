/* Stand-in for the NetEase NIM UIKit (not served): a warning notice (im.TipAttachment) in the middle of the list. */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import im.TipAttachment;

public class MsgViewHolderWarn extends MsgViewHolderBase {

    public MsgViewHolderWarn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tip;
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
        TextView text = findViewById(R.id.nim_message_tip_text);
        if (message.getAttachment() instanceof TipAttachment) {
            text.setText(((TipAttachment) message.getAttachment()).getTipMessage());
        } else {
            text.setText(message.getContent());
        }
    }
}
