/*
 * Stand-in for umeng feedback (com.umeng.fb), which no registry serves. The feedback service can't
 * be had here: this plain stand-in keeps the user's replies in the process, and a sync "sends" the
 * unsent ones (reported to the listener on the main thread) and receives no developer reply.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> replies = new ArrayList<>();
    private int sent;

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sending;
        synchronized (this) {
            sending = new ArrayList<>(replies.subList(sent, replies.size()));
            sent = replies.size();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onSendUserReply(sending);
                listener.onReceiveDevReply(new ArrayList<>());
            });
        }
    }
}
