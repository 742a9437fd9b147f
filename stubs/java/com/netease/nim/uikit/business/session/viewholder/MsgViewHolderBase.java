/* Stand-in for the NetEase NIM UIKit (not served): one row of the message list: avatar, sender name (in teams) and a bubble whose content the subclass inflates and binds. */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private LinearLayout bodyLayout;
    private ImageView avatarView;
    private TextView nameView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** bubble of a message from the other side; 0: the app's default */
    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    protected void onItemClick() {
    }

    /** A notice in the middle of the list, with no avatar or bubble. */
    protected boolean isMiddleItem() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        bodyLayout = view.findViewById(R.id.message_item_body);
        avatarView = view.findViewById(R.id.message_item_portrait);
        nameView = view.findViewById(R.id.message_item_nickname);
        contentContainer = view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    /**
     * Unlike the UIKit's holder, this bind shows no time label, sending progress, failure alert or
     * read receipt. It only places the avatar, shows a team sender's name, sets the bubble and
     * wires the clicks.
     */
    public void bind(IMMessage msg) {
        message = msg;
        boolean out = msg.getDirect() == MsgDirectionEnum.Out;
        boolean middle = isMiddleItem();
        avatarView.setVisibility(middle ? View.GONE : View.VISIBLE);
        bodyLayout.removeView(avatarView);
        bodyLayout.addView(avatarView, out ? bodyLayout.getChildCount() : 0);
        bodyLayout.setGravity(middle ? Gravity.CENTER_HORIZONTAL : (out ? Gravity.END : Gravity.START));
        boolean showName = !middle && !out && msg.getSessionType() == SessionTypeEnum.Team
                && NimUIKitImpl.getOptions().showNickName;
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameView.setText(TeamHelper.getTeamMemberDisplayName(msg.getSessionId(), msg.getFromAccount()));
        }
        int background = middle ? 0 : (out ? rightBackground() : leftBackground());
        contentContainer.setBackgroundResource(background != 0 ? background
                : (middle ? 0 : (out ? R.drawable.nim_message_right_bg : R.drawable.nim_message_left_bg)));
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                adapter.onItemLongClick(message);
                return true;
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(context, message);
                }
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SessionEventListener listener = NimUIKitImpl.getSessionListener();
                if (listener != null) {
                    listener.onAvatarLongClicked(context, message);
                }
                return true;
            }
        });
        bindContentView();
    }
}
