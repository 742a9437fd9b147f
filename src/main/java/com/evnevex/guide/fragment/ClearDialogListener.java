package com.evnevex.guide.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.entity.Message;

import java.util.List;

/**
 * "清空" in the clear dialog: the messages shown are dropped, and the newest one's id becomes the
 * session's lastID, so the next load asks only for messages newer than the cleared ones.
 */
class ClearDialogListener implements DialogInterface.OnClickListener {

    private final MessageFragment fragment;

    ClearDialogListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<Message> datas = fragment.datas;
        if (datas == null || datas.isEmpty()) {
            return;
        }
        BasicActivity.userSession.edit().putString("lastID", datas.get(0).getMessageId()).apply();
        datas.clear();
        fragment.listView.setAdapter(new LoadCallback.MessageListAdapter(fragment));
        fragment.messEmptyLaoutLayout.setVisibility(View.VISIBLE);
        fragment.showRedPoint(datas);
    }
}
