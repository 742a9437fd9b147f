/*
 * Renders chat cards whose attachment carries text fields, an image and a list of actions, and
 * sends taps to listeners registered on ImHelper and NimUIKitImpl. Subclasses call
 * setTextItemData, setImageItemData and setActionListItem from their bind step. The action list is
 * a nested vertical RecyclerView, and each of its rows calls handlerAction with the enclosing
 * holder's current message. AppFlavor.getAppFlavor() picks the list: flavor 0 reads getgActionList
 * and flavor 1 reads getcActionList. With any other value, taps do nothing and the action views
 * are left as they were.
 */
package com.evnevex.im.custom.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnevex.im.ImHelper;
import com.evnevex.im.R;
import com.evnevex.im.custom.attachment.CustomMsgActionItem;
import com.evnevex.im.custom.attachment.CustomMsgTextItem;
import com.evnevex.im.custom.attachment.MsgBaseActionAttachment;
import com.evnevex.im.custom.attachment.MsgLinkedAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import im.AppFlavor;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 消息item父类
 * 属性 icon,title,subtitle,price,actionList
 */
public abstract class CustomActionMsgViewHolder extends MsgViewHolderBase {

    public CustomActionMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Both sides return the same drawable, so incoming and outgoing cards share one bubble.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.im_common_msg_item_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.im_common_msg_item_bg;
    }

    // 对标准的自定义消息点击事件进行处理(默认第一个动作响应点击事件)
    @Override
    protected void onItemClick() {
        MsgAttachment attchMent = message.getAttachment();
        if (attchMent == null)
            return;
        // A linked attachment goes to the UIKit custom click listener. An action attachment is
        // handled only when the ImHelper listener is set, and a tap then acts as a tap on the
        // first action of the flavor's list.
        if (attchMent instanceof MsgLinkedAttachment) {
            if (NimUIKitImpl.getCustomMsgOnClickListener() != null) {
                NimUIKitImpl.getCustomMsgOnClickListener().onMsgClick(message.getAttachment());
            }
        } else if (attchMent instanceof MsgBaseActionAttachment && ImHelper.getHbcActionClickListener() != null) {
            int currentFlavor = AppFlavor.getAppFlavor();
            MsgBaseActionAttachment baseActionAttachment = (MsgBaseActionAttachment) attchMent;
            int cardType = baseActionAttachment.getCardType();
            // Flavor 0 uses the g list and flavor 1 the c list. A null or empty list, or any other
            // flavor, makes the tap do nothing.
            if (currentFlavor == 0) {
                if (baseActionAttachment.getgActionList() != null && baseActionAttachment.getgActionList().size() > 0) {
                    handlerAction(baseActionAttachment.getgActionList().get(0), cardType);
                }
            } else if (currentFlavor == 1) {
                if (baseActionAttachment.getcActionList() != null && baseActionAttachment.getcActionList().size() > 0) {
                    handlerAction(baseActionAttachment.getcActionList().get(0), cardType);
                }
            }
        }
    }

    /**
     * Hands the message, the action's title text, its action value and the card type to the
     * ImHelper listener. A missing title or null content is sent as "", so the listener never gets
     * a null title. Both callers check that the listener is set just before calling this.
     */
    private void handlerAction(CustomMsgActionItem actionItem, int cardType) {
        String titleStr = "";
        CustomMsgTextItem actionTitle = actionItem.getActionTitle();
        if (actionTitle != null) {
            titleStr = actionTitle.getContent();
            if (titleStr == null) {
                titleStr = "";
            }
        }
        ImHelper.getHbcActionClickListener().actionViewClick(message, titleStr, actionItem.getAction(), cardType);
    }

    /**
     * isLeave decides how an empty field hides: INVISIBLE keeps its space in the layout, while
     * GONE collapses it. A null or malformed color makes Color.parseColor throw. The exception is
     * logged and the view keeps whatever color it had before, which on a recycled view is the
     * previous card's color.
     */
    protected void setTextItemData(TextView itemView, CustomMsgTextItem textItem, boolean isLeave) {
        if (textItem == null || TextUtils.isEmpty(textItem.getContent())) {
            if (isLeave) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            return;
        }

        try {
            itemView.setTextColor(Color.parseColor(textItem.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemView.setText(textItem.getContent());
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * With no URL the view gets a light grey background as a placeholder. Nothing is loaded and
     * any earlier image or pending load is cleared.
     */
    protected void setImageItemData(ImageView itemView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // centerCrop scales the image to fill both dimensions and crops the overflow.
            Glide.with(itemView.getContext()).load(url).apply(new RequestOptions().centerCrop()).into(itemView);
        } else {
            Glide.with(itemView.getContext()).clear(itemView);
            itemView.setImageDrawable(null);
            itemView.setBackgroundColor(0xffeeeeee);
        }
    }

    /**
     * itemView is the separator shown above the list. It is shown and hidden together with the
     * list.
     */
    protected void setActionListItem(View itemView, final RecyclerView recyclerView, MsgBaseActionAttachment msgBaseActionAttachment) {
        int currentFlavor = AppFlavor.getAppFlavor();
        if (currentFlavor == 0) {
            setActionListInfo(itemView, recyclerView, msgBaseActionAttachment.getgActionList(), msgBaseActionAttachment.getCardType());
        } else if (currentFlavor == 1) {
            setActionListInfo(itemView, recyclerView, msgBaseActionAttachment.getcActionList(), msgBaseActionAttachment.getCardType());
        }
    }

    /**
     * The layout manager and a new adapter are installed on every bind, even for a null or empty
     * list. A recycled view therefore never keeps the rows of an earlier message. setHasFixedSize
     * tells the RecyclerView that adapter changes do not alter its own size.
     */
    private void setActionListInfo(View itemView, RecyclerView recyclerView, List<CustomMsgActionItem> actionList, int cardType) {
        if (actionList != null && actionList.size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new MsgActionAdapter(actionList, cardType));
    }

    /**
     * 消息下活动列表适配
     */
    class MsgActionAdapter extends RecyclerView.Adapter<ActionItemViewHolder> {
        /**
         * The list may be null. getItemCount then reports zero rows, so onBindViewHolder never
         * indexes a null list.
         */
        List<CustomMsgActionItem> customMsgActionItems;
        /**
         * The same card type is passed with every row's click.
         */
        int cardType;

        public MsgActionAdapter(List<CustomMsgActionItem> customMsgActionItems, int cardType) {
            this.customMsgActionItems = customMsgActionItems;
            this.cardType = cardType;
        }

        @NonNull
        @Override
        public ActionItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it twice.
            return new ActionItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_msg_action_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ActionItemViewHolder viewHolder, int i) {
            // The divider is drawn in a software layer instead of a hardware one.
            viewHolder.specDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Only the last row hides its divider. With 3 actions, rows 0 and 1 show a divider and
            // row 2 does not.
            if (i == customMsgActionItems.size() - 1) {
                viewHolder.specDashLine.setVisibility(View.GONE);
            } else {
                viewHolder.specDashLine.setVisibility(View.VISIBLE);
            }
            final CustomMsgActionItem customMsgActionItem = customMsgActionItems.get(i);
            CustomMsgTextItem actionTitle = customMsgActionItem.getActionTitle();
            // A null title clears the text. A bad color is caught and logged, and the row keeps
            // its previous color.
            if (actionTitle != null) {
                viewHolder.actionTitle.setText(actionTitle.getContent());
                try {
                    viewHolder.actionTitle.setTextColor(Color.parseColor(actionTitle.getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.actionTitle.setText("");
            }
            // The listener captures this row's item. handlerAction reads the holder's message when
            // the tap happens, not when the row is bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered the tap is ignored.
                    if (ImHelper.getHbcActionClickListener() != null) {
                        handlerAction(customMsgActionItem, cardType);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return customMsgActionItems == null ? 0 : customMsgActionItems.size();
        }
    }

    /**
     * Holds the title and divider views, looked up once when the row is inflated.
     */
    static class ActionItemViewHolder extends RecyclerView.ViewHolder {
        TextView actionTitle;
        View specDashLine;

        public ActionItemViewHolder(View itemView) {
            super(itemView);
            actionTitle = itemView.findViewById(R.id.common_custom_action_title);
            specDashLine = itemView.findViewById(R.id.common_custom_action_item_line);
        }
    }
}
