/*
 * Binds inbox messages to rows: a coloured category tag, an unread marker, title, subtitle and a
 * formatted publish time. bindMessage drives the row and calls bindTag. bindTag is public and
 * depends only on the category code and the holder.
 */
package com.evnevex.guide.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.MessageAdapterVH;
import com.evnevex.guide.data.entity.MineMessage;

import java.text.ParseException;

import app.util.DateHelper;

public class MessageAdapter extends BaseQuickAdapter<MineMessage, MessageAdapterVH> {

    public MessageAdapter() {
        super(R.layout.message_item, null);
    }

    @Override
    protected void convert(MessageAdapterVH holper, MineMessage item) {
        bindMessage(holper, item);
    }

    protected  void bindMessage(MessageAdapterVH holder, MineMessage  message) {
        // The tag is set from the category code first; an unknown code clears the text
        // and the background.
        bindTag(message.item,  holder);
        // Only read status "0" shows the marker. Any other value, null included, makes it
        // INVISIBLE, so it keeps its space in the layout.
        if ("0".equals(message.getReadStatus())) {
            holder.tipImage.setVisibility(View.VISIBLE);
        } else {
            holder.tipImage.setVisibility(View.INVISIBLE);
        }
        holder.titleText.setText(message.getTitle());
        holder.subTitleText.setText(message.getSubTitle());
        // If the publish time cannot be parsed, the time text is cleared.
        try {
            // The formatted time is trimmed of surrounding whitespace before display.
            holder.timeText.setText(DateHelper.toSlashMonthDayTime(message.getPubTime()).trim());
        } catch (ParseException e) {
            holder.timeText.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Maps codes "11" to "14" each to a fixed label and background drawable.
     */
    public  void bindTag(String item,MessageAdapterVH holder) {
        // A null item is treated as an unknown code, because a switch on a String dereferences it.
        switch (item == null ? "" : item) {
            case "11":
                holder.typeTitleText.setText("动态");
                holder.typeTitleText.setBackgroundResource(R.drawable.message_blue_bg);
                break;
            case "12":
                holder.typeTitleText.setText("活动");
                holder.typeTitleText.setBackgroundResource(R.drawable.message_green_bg);
                break;
            case "13":
                holder.typeTitleText.setText("奖励");
                holder.typeTitleText.setBackgroundResource(R.drawable.message_yellow_bg);
                break;
            case "14":
                holder.typeTitleText.setText("处罚");
                holder.typeTitleText.setBackgroundResource(R.drawable.messge_black_bg);
                break;
            // Passing resource id 0 to setBackgroundResource removes the background.
            default:
                holder.typeTitleText.setText("");
                holder.typeTitleText.setBackgroundResource(0);
                break;
        }
    }

}
