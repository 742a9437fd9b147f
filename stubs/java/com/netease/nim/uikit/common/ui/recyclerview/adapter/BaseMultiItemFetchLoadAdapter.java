/* Stand-in for the NetEase NIM UIKit (not served): the message list's adapter: picks each message's view holder (the app's registered ones for custom
 * messages and tips, text otherwise) and offers copy and favourite on a long press. */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import im.ImEventListener;
import im.MsgFavListener;

public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemHolder> {

    static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        ItemHolder(View itemView, MsgViewHolderBase msgHolder) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }

    private final Context context;
    private final List<IMMessage> data = new ArrayList<>();
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public List<IMMessage> getData() {
        return data;
    }

    public void setData(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public void add(IMMessage message) {
        if (!data.contains(message)) {
            data.add(message);
            notifyItemInserted(data.size() - 1);
        }
    }

    public void refresh(IMMessage message) {
        int index = data.indexOf(message);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = holderFor(data.get(position));
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    private Class<? extends MsgViewHolderBase> holderFor(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = null;
        if (message.getMsgType() == MsgTypeEnum.tip) {
            holder = NimUIKitImpl.getTipMsgViewHolder();
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            holder = NimUIKitImpl.getMsgViewHolder(message.getAttachment());
        }
        // Here every type but tip and custom, and any tip or custom message with no registered
        // holder, falls back to text. The UIKit has its own holders for images, audio, video,
        // files, locations, notifications and unknown custom messages.
        return holder != null ? holder : MsgViewHolderText.class;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase msgHolder;
        try {
            msgHolder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderTypes.get(viewType), e);
        }
        return new ItemHolder(msgHolder.createView(parent), msgHolder);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.msgHolder.bind(data.get(position));
    }

    /** The long-press menu of a message: copy its text, and add it to the favourites when the app listens for that. */
    public void onItemLongClick(final IMMessage message) {
        final MsgFavListener favListener = NimUIKitImpl.getMsgFavListener();
        // This menu offers only copy and favourite; the UIKit's long-press menu on a message also
        // offers delete, forward and revoke.
        String[] items = favListener != null ? new String[]{"复制", "收藏"} : new String[]{"复制"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                    ImEventListener events = NimUIKitImpl.getAnalysisEventListener();
                    if (events != null) {
                        events.onPostEvent(ImEventListener.TYPE_UI, message.getUuid());
                    }
                } else if (favListener != null) {
                    favListener.onMsgFav(message);
                }
            }
        }).show();
    }
}
