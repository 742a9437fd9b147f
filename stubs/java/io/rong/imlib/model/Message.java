/* Stand-in for the RongCloud IM SDK (not served): one text message of a conversation. */
package io.rong.imlib.model;

/**
 * getContent gives a String here, where the SDK's Message gives a MessageContent object.
 */
public class Message {

    private final String senderUserId;
    private final String targetId;
    private final String content;
    private final long sentTime;

    public Message(String senderUserId, String targetId, String content, long sentTime) {
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
