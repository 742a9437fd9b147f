/*
 * Stand-in for the NetEase NIM UIKit (not served): the chat screen's message list and input bar.
 * Arguments: "account" (the other account or the team id) and "type" (SessionTypeEnum). It shows
 * the session's history from the SDK, adds the messages that arrive and the ones sent, keeps the
 * session read while it is on screen, and sends the typed text. Blank text is not sent; the host
 * activity (OnFragmentInteractionListener) may refuse a send or name a sensitive word to refuse it.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.Collections;
import java.util.List;

/**
 * The host activity becomes the listener only if it implements OnFragmentInteractionListener; with
 * no listener, no sensitive-word check runs, every send is allowed, and results go nowhere. The
 * receive observer is registered in onCreate and removed in onDestroy, while the chatting account
 * is set on resume and cleared on pause. Each created view fetches up to 100 older messages,
 * merges them into the adapter's list while skipping ones it already contains, and sorts the list
 * by time. A sent message of this session is added before the SDK answers and refreshed when it
 * does; only code 200 counts as success.
 */
public class MessageFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        boolean isAllowMessage();

        boolean isAllowSendGroupMessage();

        void firstLoadComplete();

        void onSendMessageSuccess();

        void onSendMessageFailed(int code, String desc);

        /** The tip to show when the text holds a sensitive word, null when it may be sent. */
        String checkSensitiveWords(String text);
    }

    private static final int HISTORY_LIMIT = 100;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private OnFragmentInteractionListener listener;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView listView;
    private EditText editText;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (isThisSession(message)) {
                    adapter.add(message);
                }
            }
            scrollToBottom();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        sessionId = args != null ? args.getString("account") : null;
        sessionType = args != null ? (SessionTypeEnum) args.getSerializable("type") : null;
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_message_fragment, container, false);
        listView = root.findViewById(R.id.messageListView);
        editText = root.findViewById(R.id.editTextMessage);
        adapter = new BaseMultiItemFetchLoadAdapter(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
        loadHistory();
        return root;
    }

    private void loadHistory() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (adapter == null) {
                            return;
                        }
                        if (result != null) {
                            List<IMMessage> shown = adapter.getData();
                            for (IMMessage message : result) {
                                if (!shown.contains(message)) {
                                    shown.add(message);
                                }
                            }
                            Collections.sort(shown, (a, b) -> Long.compare(a.getTime(), b.getTime()));
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                        }
                        if (listener != null) {
                            listener.firstLoadComplete();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
    }

    private void onSendClick() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (listener != null) {
            String tip = listener.checkSensitiveWords(text);
            if (tip != null) {
                Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
            editText.setText("");
        }
    }

    /** Sends a message of this session and shows it; false when the host doesn't allow sending now. */
    public boolean sendMessage(final IMMessage message) {
        if (listener != null && (!listener.isAllowMessage()
                || (sessionType == SessionTypeEnum.Team && !listener.isAllowSendGroupMessage()))) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (adapter != null) {
                    adapter.refresh(message);
                }
                if (listener == null) {
                    return;
                }
                if (code == 200) {
                    listener.onSendMessageSuccess();
                } else {
                    listener.onSendMessageFailed(code, exception != null ? exception.getMessage() : "");
                }
            }
        });
        if (adapter != null && isThisSession(message)) {
            adapter.add(message);
            scrollToBottom();
        }
        return true;
    }

    /** Nothing of the input bar is open that back would close. */
    public boolean onBackPressed() {
        return false;
    }

    /** Puts the cursor in the input bar. */
    public void onInputPanelExpand() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    private boolean isThisSession(IMMessage message) {
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId);
    }

    private void scrollToBottom() {
        if (listView != null && adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
