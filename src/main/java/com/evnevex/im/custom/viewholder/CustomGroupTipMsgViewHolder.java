/*
 * Binds a group trip tip card from a MsgGroupTipCardAttachment, showing the title, destination, a
 * date range and a remark. The content area is 70.4% of the display width. Empty dates and remarks
 * get fixed fallback texts instead of blank lines. No action list is bound. Tap handling comes
 * from the base class.
 */
package com.evnevex.im.custom.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgGroupTipCardAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class CustomGroupTipMsgViewHolder extends CustomActionMsgViewHolder {

    public CustomGroupTipMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_group_tip_item;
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
            TextView groupTitle = findViewById(R.id.msg_group_tip_title);
            TextView grpupDestination = findViewById(R.id.msg_group_dest_address);
            TextView groupDate = findViewById(R.id.msg_group_date);
            TextView groupRemark = findViewById(R.id.msg_group_remark);

            if (message.getAttachment() != null && message.getAttachment() instanceof MsgGroupTipCardAttachment) {
                MsgGroupTipCardAttachment msgItem = (MsgGroupTipCardAttachment) message.getAttachment();

                grpupDestination.setText(msgItem.getDestination());
                // The range is joined from whichever ends exist. Start "A" and end "B" give "A -
                // B", only an end "B" gives "B", and only a start gives "A".
                String dateStr = TextUtils.isEmpty(msgItem.getStartDate()) ? "" : msgItem.getStartDate();
                if (!TextUtils.isEmpty(msgItem.getEndDate())) {
                    if (!TextUtils.isEmpty(dateStr)) {
                        dateStr += " - ";
                    }
                    dateStr += msgItem.getEndDate();
                }
                // When both dates are empty the fixed "未确认" text is shown.
                if (TextUtils.isEmpty(dateStr)) {
                    groupDate.setText("未确认");
                } else {
                    groupDate.setText(dateStr);
                }
                // An empty remark shows the fixed "无" text.
                if(TextUtils.isEmpty(msgItem.getRemark())){
                    groupRemark.setText("无");
                }else {
                    groupRemark.setText(msgItem.getRemark());
                }
                groupTitle.setText(msgItem.getTitle());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
