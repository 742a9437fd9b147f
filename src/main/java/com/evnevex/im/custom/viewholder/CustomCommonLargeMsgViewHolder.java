/*
 * Binds a wide action card with a large picture. The content area is set to 70% of the display
 * width. bindContentView fills the title, subtitle, description, price, image and action list from
 * a MsgBaseActionAttachment through the base class helpers. Any other attachment type leaves the
 * views untouched. Any exception during binding is logged and the remaining fields stay as they
 * were.
 */
package com.evnevex.im.custom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.MsgBaseActionAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class CustomCommonLargeMsgViewHolder extends CustomActionMsgViewHolder {
    public CustomCommonLargeMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.common_custom_large_message_item;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer != null) {
            // For example, a 1080 px display gives a 756 px container.
            contentContainer.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth() * 0.7f);
        }
    }

    @Override
    protected void bindContentView() {
        try {
            TextView title = findViewById(R.id.common_custom_simple_title);
            TextView subTitle = findViewById(R.id.common_custom_simple_sub_title);
            ImageView icon = findViewById(R.id.common_custom_simple_icon);
            // The image fills the card width less 24dp and has a 3:2 ratio. For example, with a
            // 1080 px display and dip2px(24) = 72, the width is 756 - 72 = 684 and the height is
            // 684 * 2 / 3 = 456.
            int widthHeight = (int) (ScreenUtil.getDisplayWidth() * 0.7f - ScreenUtil.dip2px(24));
            icon.getLayoutParams().width = widthHeight;
            icon.getLayoutParams().height = (int) (widthHeight * 2f / 3f);

            TextView desc = findViewById(R.id.common_custom_simple_desc);
            TextView price = findViewById(R.id.common_custom_simple_price);

            View actionLine = findViewById(R.id.common_custom_simple_action_line);
            RecyclerView actionList = findViewById(R.id.common_custom_simple_action_list);

            if (message.getAttachment() != null && message.getAttachment() instanceof MsgBaseActionAttachment) {
                MsgBaseActionAttachment msgItem = (MsgBaseActionAttachment) message.getAttachment();

                // Only the title passes true, so an empty title keeps its space while an empty
                // subtitle, description or price collapses.
                setTextItemData(title, msgItem.getTitle(), true);
                setTextItemData(subTitle, msgItem.getSubTitle(), false);
                setTextItemData(desc, msgItem.getDesc(), false);
                setTextItemData(price, msgItem.getPrice(), false);
                setImageItemData(icon, msgItem.getIcon());
                // actionLine and actionList are hidden together when the flavor's action list is
                // null or empty.
                setActionListItem(actionLine, actionList, msgItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
