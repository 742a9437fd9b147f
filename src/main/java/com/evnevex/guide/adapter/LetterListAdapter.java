/*
 * Renders a conversation list in a RecyclerView with two row kinds: service rows for letters whose
 * msgType is 99, and ordinary letter rows for all others. getItemViewType picks the kind and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder repeats the same check to cast
 * the holder and fill it from the Letter at that position. Unread counts go through
 * bindUnreadBadge, directly for letter rows and through updateServiceBadge for service rows. Taps
 * and long presses on a row are passed on by position to optional listeners set from outside.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.LetterViewHolder;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.im.Utils;

import inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import preference.UserPreferences;

import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.PrefsStore;

public class LetterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on them and must stay in step with it.
     */
    public static final int TYPE_SERVICE = 0;
    public static final int TYPE_LETTER = 1;
    /**
     * The constructor replaces this with the caller's own list, so the caller's later changes show
     * here once the adapter is notified. It must not be null, since getItemCount calls size() on
     * it.
     */
    List<Letter> letters = new ArrayList<>();
    private Context context;
    /**
     * Optional listeners; while one is null, the matching gesture is simply dropped.
     */
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public LetterListAdapter(List<Letter> letters, Context context) {
        this.letters = letters;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public int getItemViewType(int position) {
        Letter letter = letters.get(position);
        // A msgType of 99 marks a service conversation; every other value, including zero, renders
        // as an ordinary letter.
        if (letter.msgType == 99) {
            return TYPE_SERVICE;
        }
        return TYPE_LETTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_SERVICE:
                viewHolder = new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_service_item, parent, false));
                break;
            case TYPE_LETTER:
            // Any unknown view type falls back to the letter layout, matching the default branch
            // in onBindViewHolder.
            default:
                viewHolder = new LetterViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_letter_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Letter letter = letters.get(position);
        // The holder's class follows from the same view type that onCreateViewHolder used, so the
        // casts below hold as long as both switches agree.
        switch (getItemViewType(position)) {
            case TYPE_SERVICE:
                ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
                // The avatar is requested from resizeOssUrl at 44dp converted to pixels, for both
                // width and height.
                int aLerSize = DeviceInfo.dpToPx(HBCApplication.instance, 44);
                ImageLoader.loadImage(HBCApplication.instance, serviceViewHolder.avatarView, ImageUtils.resizeOssUrl(aLerSize, aLerSize, letter.getTargetAvatar()));
                serviceViewHolder.nameView.setText(letter.getTargetName());
                // Target types 3 and 6 get a fixed prompt instead of the last message, show the
                // service tag, and hide the time, count badge and dot. For type 3,
                // updateServiceBadge below may turn the dot back on.
                if (letter.getTargetType() == 3) {
                    serviceViewHolder.messageView.setText("您有任何问题，欢迎咨询远行家客服");
                    serviceViewHolder.serviceTagView.setVisibility(View.VISIBLE);
                    serviceViewHolder.timeView.setVisibility(View.GONE);
                    serviceViewHolder.pointView.setVisibility(View.GONE);
                    serviceViewHolder.unreadIconView.setVisibility(View.GONE);
                } else if (letter.getTargetType() == 6) {
                    serviceViewHolder.messageView.setText("您有任何问题，欢迎咨询途友汇客服");
                    serviceViewHolder.serviceTagView.setVisibility(View.VISIBLE);
                    serviceViewHolder.timeView.setVisibility(View.GONE);
                    serviceViewHolder.pointView.setVisibility(View.GONE);
                    serviceViewHolder.unreadIconView.setVisibility(View.GONE);
                } else if (letter.targetType == 10) {
                    serviceViewHolder.serviceTagView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(letter.getLastMsg())) {
                        Utils.displayImTextContent(HBCApplication.instance, serviceViewHolder.messageView, letter.getLastMsg());
                    } else {
                        serviceViewHolder.messageView.setText("有任何问题，欢迎咨询专属小搭档");
                    }
                    serviceViewHolder.timeView.setVisibility(View.VISIBLE);
                    serviceViewHolder.timeView.setText(DateHelper.formatRelativeTime(HBCApplication.instance, letter.timeStamp));
                }
                // This runs after the type branches, so its choices for the dot and the count
                // badge override the visibility set above.
                updateServiceBadge(serviceViewHolder, letter);
                // isLastServiceBean puts the divider under the last service row only. Both states
                // are set because holders are reused.
                if (letter.isLastServiceBean) {
                    serviceViewHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    serviceViewHolder.dividerView.setVisibility(View.GONE);
                }
                break;
            case TYPE_LETTER:
            default:
                LetterViewHolder letterViewHolder = (LetterViewHolder) holder;
                letterViewHolder.serviceName.setText(letter.getTargetName());
                int size = DeviceInfo.dpToPx(HBCApplication.instance, 44);
                ImageLoader.loadImage(HBCApplication.instance, letterViewHolder.img, ImageUtils.resizeOssUrl(size, size, letter.getTargetAvatar()));
                if (!TextUtils.isEmpty(letter.getLastMsg())) {
                    Utils.displayImTextContent(HBCApplication.instance, letterViewHolder.message, letter.getLastMsg());
                } else {
                    // The text is cleared rather than left alone, so a recycled holder doesn't
                    // keep showing the previous conversation's message.
                    letterViewHolder.message.setText("");
                }
                letterViewHolder.time.setText(DateHelper.formatRelativeTime(HBCApplication.instance, letter.timeStamp));
                bindUnreadBadge(letterViewHolder.footerPointText, letter);
                // Each optional tag below sets both its visible and its gone state, again because
                // holders are recycled.
                if (!TextUtils.isEmpty(letter.oldCustomerTag)) {
                    letterViewHolder.oldCustomTag.setVisibility(View.VISIBLE);
                } else {
                    letterViewHolder.oldCustomTag.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(letter.serviceTimeTag)) {
                    letterViewHolder.tripDateIcon.setVisibility(View.VISIBLE);
                    letterViewHolder.tripDateIcon.setText(letter.serviceTimeTag);
                } else {
                    letterViewHolder.tripDateIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(letter.guideGroupRemark)) {
                    letterViewHolder.groupRemark.setVisibility(View.VISIBLE);
                    letterViewHolder.groupRemark.setText("[备注：" + letter.guideGroupRemark + "]");
                } else {
                    letterViewHolder.groupRemark.setVisibility(View.GONE);
                }
                // A chatTop of 1 marks a pinned chat, which gets the top icon and a tinted
                // background. Every other value resets the row to white.
                if (letter.chatTop == 1) {
                    letterViewHolder.topIcon.setVisibility(View.VISIBLE);
                    letterViewHolder.itemView.setBackgroundColor(0xFFFFFBF4);
                } else {
                    letterViewHolder.topIcon.setVisibility(View.GONE);
                    letterViewHolder.itemView.setBackgroundColor(Color.WHITE);
                }
                break;
        }

        // The lambdas capture the position at bind time and pass only that position to the
        // listeners, not the clicked view.
        holder.itemView.setOnClickListener((View v) -> dispatchItemClick(position, v));
        holder.itemView.setOnLongClickListener((View v) -> dispatchItemLongClick(position, v));
    }

    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * Always returns true, so the long press counts as handled and Android does not also deliver a
     * click, even when no listener is set.
     */
    private boolean dispatchItemLongClick(int position, View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(position);
        }
        return true;
    }

    /**
     * Service rows use one of two unread indicators. Type 3 gets a plain dot driven by a count
     * stored in PrefsStore, while every other type gets the numeric badge from the Letter. The
     * other indicator is always hidden.
     */
    private void updateServiceBadge(ServiceViewHolder serviceViewHolder, Letter letter) {
        //客服信息，去除红点，采用小圆点
        if (letter.getTargetType() == 3) {
            // The stored count is looked up under the current user id from UserPreferences, which
            // falls back to an empty string when none is saved.
            String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
            int unReadCount = PrefsStore.getInt(HBCApplication.instance, userId, "service_msg_unread_count");
            if (unReadCount > 0) {
                serviceViewHolder.unreadIconView.setVisibility(View.VISIBLE);
            } else {
                serviceViewHolder.unreadIconView.setVisibility(View.GONE);
            }
            serviceViewHolder.pointView.setVisibility(View.GONE);
        } else {
            serviceViewHolder.unreadIconView.setVisibility(View.GONE);
            bindUnreadBadge(serviceViewHolder.pointView, letter);
        }
    }

    /**
     * Shows the letter's IM count in badgeView, capped at "99+", and hides the badge when the
     * count is zero or negative. Text longer than two characters switches to the wider 30dp
     * background. For example, 7 and 42 use the 16dp round point, while 150 becomes "99+" with the
     * 30dp background.
     */
    private void bindUnreadBadge(TextView badgeView, Letter letter) {
        int count = letter.getImCount();
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            String point = count > 99 ? "99+" : String.valueOf(count);
            if (point.length() > 2) {
                badgeView.setBackgroundResource(R.drawable.hbc_common_tip_more_read_point);
                badgeView.getLayoutParams().width = DeviceInfo.dpToPx(HBCApplication.instance, 30);
            } else {
                badgeView.setBackgroundResource(R.drawable.hbc_common_tip_red_point);
                badgeView.getLayoutParams().width = DeviceInfo.dpToPx(HBCApplication.instance, 16);
            }
            badgeView.setText(point);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the bind-time position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.letter_item_img)
        ImageView avatarView;
        @ViewInject(R.id.service_name)
        TextView nameView;
        @ViewInject(R.id.letter_item_service_icon_tv)
        TextView serviceTagView;
        @ViewInject(R.id.letter_item_time)
        TextView timeView;
        @ViewInject(R.id.letter_item_message)
        TextView messageView;
        @ViewInject(R.id.service_msg_unreadcount)
        ImageView unreadIconView;
        @ViewInject(R.id.footer_order_btn_point)
        TextView pointView;
        @ViewInject(R.id.letter_group_divider)
        View dividerView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
