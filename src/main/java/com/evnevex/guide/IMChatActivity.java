/*
 * Hosts a RongIM conversation fragment and shows a placeholder view while the private conversation
 * has no history. onCreate looks up the fragment's root view, asks the RongIM client for up to 10
 * history messages with the static orderId as the target id, shows or hides the placeholder to
 * match, and installs a SendMessageListener that is given that placeholder. The static fields
 * orderId and isChat must be set before the activity starts. When isChat is false, onStart hides
 * the first child of the fragment view and changes the title.
 */
package com.evnevex.guide;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public class IMChatActivity extends BasicActivity {

    RelativeLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imchat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        FragmentManager fm = getSupportFragmentManager();
        // The layout must contain this fragment, its root view must be a RelativeLayout, and that
        // view must contain R.id.empty.
        ConversationFragment conversationFragment = (ConversationFragment) fm.findFragmentById(R.id.conversation);
        view = (RelativeLayout) conversationFragment.getView();
        RelativeLayout emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        boolean isSend = false;

        // Any failure in the history lookup is swallowed by the inner catch, which leaves isSend
        // false and so keeps the placeholder visible. Other failures are printed by the outer
        // catch.
        try {
            RongIM rongIM = RongIM.getInstance();
            if (rongIM != null) {
                RongIMClientWrapper imClientWrapper = rongIM.getRongIMClient();
                if (imClientWrapper != null) {
                    try {
                        List messages = imClientWrapper.getHistoryMessages(Conversation.ConversationType.PRIVATE, orderId, -1, 10);
                        if (messages.size() > 0) {
                            isSend = true;
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // A single stored message is enough to hide the placeholder.
            if (isSend) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            rongIM.setSendMessageListener(new SendMessageListener(this, emptyView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so one value is shared by every instance; onCreate reads it as the private
     * conversation's target id.
     */
    public static String orderId;
    public static boolean isChat = true;

    @Override
    protected void onStart() {
        // Done in onStart so it runs after onCreate has set view, and again each time the activity
        // is restarted.
        if (!isChat) {
            view.getChildAt(0).setVisibility(View.GONE);
            setTitle("聊天记录");
        }
        super.onStart();
    }
}
