/*
 * Stand-in for the RongCloud IM SDK (not served): the conversation screen of the Uri its activity
 * was opened with (see RongIM). Its view is a RelativeLayout whose first child is the input bar
 * and whose second is the list of the conversation's messages, kept by RongIMClientWrapper.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * In place of the SDK's chat screen, it shows a plain list of message texts and an input bar.
 * Sending only stores the message through insertMessage, so nothing is delivered to or received
 * from other users.
 */
public class ConversationFragment extends Fragment {

    private ArrayAdapter<String> adapter;

    public Uri getUri() {
        return getActivity() != null && getActivity().getIntent() != null ? getActivity().getIntent().getData() : null;
    }

    private Conversation.ConversationType type() {
        Uri uri = getUri();
        String segment = uri != null ? uri.getLastPathSegment() : null;
        return segment != null ? Conversation.ConversationType.valueOf(segment.toUpperCase(Locale.ROOT)) : Conversation.ConversationType.PRIVATE;
    }

    private String targetId() {
        Uri uri = getUri();
        return uri != null ? uri.getQueryParameter("targetId") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RelativeLayout root = new RelativeLayout(context);

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setId(View.generateViewId());
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(inputBar, barParams);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ABOVE, inputBar.getId());
        root.addView(list, listParams);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || targetId() == null) {
                    return;
                }
                String me = RongContext.getInstance().getCurrentUserInfo() != null ? RongContext.getInstance().getCurrentUserInfo().getUserId() : "";
                // Passing false for fromOther means the user's own messages never raise the unread
                // count, and no network send happens, unlike the SDK's sendMessage.
                RongIM.getInstance().getRongIMClient().insertMessage(type(), targetId(),
                        new Message(me, targetId(), text, System.currentTimeMillis()), false);
                input.setText("");
                showMessages();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (targetId() != null) {
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(type(), targetId());
        }
        showMessages();
    }

    private void showMessages() {
        if (adapter == null || targetId() == null) {
            return;
        }
        List<Message> history = RongIM.getInstance().getRongIMClient().getHistoryMessages(type(), targetId(), -1, Integer.MAX_VALUE);
        adapter.clear();
        for (int i = history.size() - 1; i >= 0; i--) {
            adapter.add(history.get(i).getContent());
        }
    }
}
