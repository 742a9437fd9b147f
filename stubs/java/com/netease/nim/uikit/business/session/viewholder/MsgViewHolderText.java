/* Stand-in for the NetEase NIM UIKit (not served): a text message (and any message no registered holder shows). */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        TextView body = findViewById(R.id.nim_message_item_text_body);
        String text = message.getContent();
        MoonUtil.identifyFaceExpression(context, body, TextUtils.isEmpty(text) ? "[消息]" : text, 0);
    }
}
