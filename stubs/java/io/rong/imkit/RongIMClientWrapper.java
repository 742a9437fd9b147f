/* Stand-in for the RongCloud IM SDK (not served): the conversations kept in memory on this machine: their messages, unread counts and notification settings. */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Keeps messages, unread counts and notification settings only in process memory, so nothing
 * outlasts the process or reaches other devices, unlike the SDK, which stores them and syncs them
 * through its servers.
 */
public class RongIMClientWrapper {

    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notification = new HashMap<>();

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Integer count = unread.get(key(type, targetId));
        return count == null ? 0 : count;
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.remove(key(type, targetId));
    }

    /** Up to count messages older than the message with id oldestMessageId (-1: from the latest), newest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> all = messages.get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        // This stub reads oldestMessageId as a list position, not a message id as the SDK does;
        // for example, 5 returns the entries at positions 4 down to 0.
        int end = all == null ? 0 : (oldestMessageId < 0 || oldestMessageId > all.size() ? all.size() : oldestMessageId);
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(all.get(i));
        }
        return result;
    }

    /** Adds a message; one from another user raises the unread count. */
    public synchronized void insertMessage(Conversation.ConversationType type, String targetId, Message message, boolean fromOther) {
        String key = key(type, targetId);
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        if (fromOther) {
            unread.put(key, getUnreadCount(type, targetId) + 1);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            notification.put(key(type, targetId), status);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(status);
                }
            });
        }
    }
}
