/*
 * Stand-in for umeng feedback (com.umeng.fb), which no registry serves: told which replies a sync
 * sent and which the developer side returned.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
