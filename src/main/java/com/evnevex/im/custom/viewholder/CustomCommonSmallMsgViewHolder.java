/*
 * Binds a compact action card. It uses the same fields and base class helpers as the large card,
 * but the image keeps the size set in its layout. The content area is 70% of the display width.
 * Only a MsgBaseActionAttachment is bound. Exceptions are logged, and the views bound before the
 * failure keep their new values.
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

public class CustomCommonSmallMsgViewHolder extends CustomActionMsgViewHolder {
    public CustomCommonSmallMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.common_custom_small_message_item;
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

            TextView desc = findViewById(R.id.common_custom_simple_desc);
            TextView price = findViewById(R.id.common_custom_simple_price);

            View actionLine = findViewById(R.id.common_custom_simple_action_line);
            RecyclerView actionList = findViewById(R.id.common_custom_simple_action_list);

            if (message.getAttachment() != null && message.getAttachment() instanceof MsgBaseActionAttachment) {
                MsgBaseActionAttachment msgItem = (MsgBaseActionAttachment) message.getAttachment();

                // The title hides with INVISIBLE so its row keeps its height. The other three text
                // fields collapse with GONE when empty.
                setTextItemData(title, msgItem.getTitle(), true);
                setTextItemData(subTitle, msgItem.getSubTitle(), false);
                setTextItemData(desc, msgItem.getDesc(), false);
                setTextItemData(price, msgItem.getPrice(), false);
                setImageItemData(icon, msgItem.getIcon());
                // The separator and the list appear only when the current flavor's action list has
                // entries.
                setActionListItem(actionLine, actionList, msgItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
