/*
 * Fallback card for a MsgDefalutActionAttachment. It shows a fixed notice telling the user that a
 * message was sent and the app must be upgraded to view it. No field of the attachment is read.
 * The content area is 70.4% of the display width.
 */
package com.evnevex.im.custom.viewholder;

import android.widget.TextView;

import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgDefalutActionAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 默认的消息item(只显示一个标题)
 */
public class CustomDefaultMsgViewHolder extends MsgViewHolderBase {

    public CustomDefaultMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_msg_default_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            // For example, a 1080 px display gives 1080 * 0.704 = 760.32, truncated to 760 px.
            contentContainer.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth() * 0.704f);
        }
    }

    @Override
    protected void bindContentView() {
        try {
            TextView title = findViewById(R.id.custom_default_msg_item);
            // For any other attachment type the text is not set, so the view keeps its inflated or
            // previously bound text.
            if (message.getAttachment() != null && message.getAttachment() instanceof MsgDefalutActionAttachment) {
                MsgDefalutActionAttachment msgItem = (MsgDefalutActionAttachment) message.getAttachment();
                title.setText("【发送了一条消息，请升级最新版本查看】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
