/*
 * Shows the Messages tab: an entry to platform information with its unread count, and the list of
 * chat sessions. ImListRequest pages the sessions from the server into the letters list.
 * ImDataSyncUtils then merges the chat SDK's recent contacts into them before the adapter is
 * refreshed. New messages from ImObserverHelper go through the same merge, and a message from an
 * unknown session reloads the first page. Observers and the platform receiver are registered in
 * initViews and removed in onDestroyView. Unread totals also go to MainActivity's footer, and the
 * platform count is cached per user in PrefsStore.
 */
package com.evnevex.guide.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.P2PChatActivity;
import com.evnevex.guide.activity.PartnerChatActivity;
import com.evnevex.guide.activity.PlatformInformationActivity;
import com.evnevex.guide.activity.TeamChatActivity;
import com.evnevex.guide.adapter.LetterListAdapter;
import com.evnevex.guide.data.bean.ImListBean;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.SensitiveWordsEntity;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.ImDataSyncUtils;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImObserverHelper;
import com.evnevex.im.entity.HbcLogicImBean;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import app.request.ImListRequest;
import app.request.SensitiveWordsRequest;
import app.request.UnreadMessageCountRequest;
import app.util.DataCache;
import app.util.NimLoginManager;
import app.util.PrefsStore;
import app.util.QiyuHelper;
import inject.ViewInjector;
import preference.UserPreferences;

/**
 * 消息（tab 3）：平台信息入口及其未读数，和聊天会话列表。会话来自服务端（ImListRequest），
 * 最后一条消息、时间和未读数来自云信最近会话，新消息到达时更新并把最新的会话排在前面。
 */
public class NIMSessionListFragment extends BaseFragment implements ImObserverHelper.OnNewMsgListener {

    /**
     * Sent with the offset in every ImListRequest as the number of sessions to fetch.
     */
    static final int PAGE_SIZE = 20;

    @ViewInject(R.id.session_swipe)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.session_list)
    RecyclerView listView;
    @ViewInject(R.id.session_platform_layout)
    View platformLayout;
    @ViewInject(R.id.session_platform_count)
    TextView platformCountView;
    @ViewInject(R.id.session_empty)
    View emptyView;

    /**
     * Handed to the adapter when it is created and only changed in place afterwards. Click
     * positions index straight into it.
     */
    final List<Letter> letters = new ArrayList<>();
    LetterListAdapter adapter;
    ImObserverHelper observerHelper;

    /**
     * Takes the platform unread count broadcast locally under platform_message_action. A missing
     * extra counts as 0, which hides the count.
     */
    private final BroadcastReceiver platformReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlatformCount(intent.getIntExtra("key_platform_count", 0));
        }
    };

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.fragment_nim_session_list, container, false);
        ViewInjector.getInstance().inject(this, view);
        adapter = new LetterListAdapter(letters, getActivity());
        adapter.setItemClickListener(position -> openChat(letters.get(position)));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        // Pull-to-refresh reloads from offset 0, which clears letters before the new page is
        // added.
        swipeLayout.setOnRefreshListener(() -> loadData(0));
        platformLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), PlatformInformationActivity.class)));
        observerHelper = new ImObserverHelper();
        observerHelper.setOnNewMsgListener(this);
        // Starts the new-message callbacks; onDestroyView passes false to stop them, so this
        // registration and that one must stay paired.
        observerHelper.registerMessageObservers(true);
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(platformReceiver, new IntentFilter("platform_message_action"));
        // Shows the cached count at once; requestNoticeMsgCount's answer replaces it later.
        showPlatformCount(PrefsStore.getInt(HBCApplication.instance, userId(), PrefsStore.KEY_PLATFORM_MSG_UNREAD));
        loadData(0);
        requestNoticeMsgCount();
        requestSensitiveWords();
        return view;
    }

    /** The words a chat refuses to send (OrderChatInfoActivity.checkSensitiveWords reads them from DataCache). */
    private void requestSensitiveWords() {
        // Fetched silently. On a failure or network error nothing is saved and nothing is shown.
        ApiRequest request = new ApiRequest(getActivity(), new SensitiveWordsRequest(), new ApiListener() {
            @Override
            public void onResponse(Object entity) {
                if (entity instanceof SensitiveWordsEntity) {
                    DataCache.saveSensitiveWords((SensitiveWordsEntity) entity);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
            }

            @Override
            public void onNetworkError(APIException apiException) {
            }
        });
        request.setShowDialog(false);
        request.send();
    }

    @Override
    public void onDestroyView() {
        // observerHelper is null if initViews never ran, so unregistering is skipped in that case.
        if (observerHelper != null) {
            observerHelper.registerMessageObservers(false);
        }
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(platformReceiver);
        super.onDestroyView();
    }

    private static String userId() {
        // The stored userid, or an empty string when none is stored. It keys the cached platform
        // count and goes to TeamChatActivity.
        return UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
    }

    /** Loads the sessions from offset on (0: the list anew) and puts the chat's latest messages on them. */
    public void loadData(final int offset) {
        // Skipped when the fragment is detached or before initViews has built the adapter, because
        // the callback needs both.
        if (getActivity() == null || adapter == null) {
            return;
        }
        ApiRequest request = new ApiRequest(getActivity(), new ImListRequest(offset, PAGE_SIZE), new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object object) {
                // The first page replaces the list; any later offset appends to it.
                if (offset == 0) {
                    letters.clear();
                }
                // An answer of any other type adds nothing, but the sync and redraw below still
                // run.
                if (object instanceof ImListBean) {
                    letters.addAll(((ImListBean) object).resultBean);
                }
                // The spinner is stopped later, in showLetters after the merge, so it covers the
                // whole load.
                syncRecentContacts();
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                super.onFailure(request, result);
                // The base callback handles the error first. The spinner is then stopped here,
                // because showLetters will not run on this path.
                stopRefreshing();
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                stopRefreshing();
            }
        });
        request.setShowDialog(false);
        request.send();
    }

    private void syncRecentContacts() {
        ImHelper.getRecentContacts(contacts -> {
            // Copies the last message, time and unread count from the SDK's recent contacts onto
            // the matching letters before the list is redrawn.
            ImDataSyncUtils.recentListSync(letters, contacts);
            showLetters();
        });
    }

    private void showLetters() {
        stopRefreshing();
        // The spinner is stopped first, even when the adapter does not exist yet; only then does
        // this return without touching the list.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(letters.isEmpty() ? View.VISIBLE : View.GONE);
        showFooterBadge();
    }

    /** Hands the unread counts to the main screen's messages tab: the chats' as a number, the customer service's as a dot. */
    private void showFooterBadge() {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        // Example: one customer-service letter with 2 unread and two chats with 3 and 1 give
        // setFooterBadge(4, 2). The tab shows 4, plus a dot for customer service.
        int others = 0;
        int customer = 0;
        for (Letter letter : letters) {
            if (isCustomerService(letter)) {
                customer += letter.getImCount();
            } else {
                others += letter.getImCount();
            }
        }
        ((MainActivity) getActivity()).setFooterBadge(others, customer);
    }

    /** A service entry other than a partner's opens the customer service, not a chat. */
    private static boolean isCustomerService(Letter letter) {
        // Both conditions must hold: a SERVICE_MESSAGE whose target is PARTNER_P2P is a partner
        // chat and opens PartnerChatActivity.
        return letter.msgType == HbcLogicImBean.SERVICE_MESSAGE && letter.getTargetType() != HbcLogicImBean.PARTNER_P2P;
    }

    private void stopRefreshing() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /** Asks the server how many platform messages are unread and shows it on the platform entry. */
    public void requestNoticeMsgCount() {
        if (getActivity() == null) {
            return;
        }
        ApiRequest request = new ApiRequest(getActivity(), new UnreadMessageCountRequest(), new ApiListener() {
            @Override
            public void onResponse(Object count) {
                // Any answer that is not an Integer counts as 0; that 0 is cached too and hides
                // the count.
                int unread = count instanceof Integer ? (Integer) count : 0;
                PrefsStore.putInt(HBCApplication.instance, userId(), PrefsStore.KEY_PLATFORM_MSG_UNREAD, unread);
                showPlatformCount(unread);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
            }

            @Override
            public void onNetworkError(APIException apiException) {
            }
        });
        request.setShowDialog(false);
        request.send();
    }

    private void showPlatformCount(int count) {
        if (platformCountView == null) {
            return;
        }
        // Example: 0 hides the badge, 42 shows "42" and 150 shows "99+".
        platformCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        platformCountView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void onPostNewMsgs(List<RecentContact> list) {
        // A message of a session the list doesn't hold yet reloads the list from the server.
        List<RecentContact> unknown = ImDataSyncUtils.updateRecentSync(letters, list);
        // The known sessions are redrawn at once; the reload below then brings in the sessions
        // that were not yet listed.
        showLetters();
        if (unknown != null && !unknown.isEmpty()) {
            loadData(0);
        }
    }

    void openChat(Letter letter) {
        // Customer service opens without the chat login check below.
        if (isCustomerService(letter)) {
            QiyuHelper.openService(getActivity());
            return;
        }
        // Opens nothing when ensureNimLoggedIn returns false.
        if (!NimLoginManager.getInstance(HBCApplication.instance).ensureNimLoggedIn()) {
            return;
        }
        // Group sessions also pass the user id; partner chats and other one-to-one chats open by
        // the chat target id alone.
        if (letter.getTargetType() == HbcLogicImBean.GROUP_MSG) {
            TeamChatActivity.startFromLetter(getActivity(), letter, userId(), null);
        } else if (letter.getTargetType() == HbcLogicImBean.PARTNER_P2P) {
            PartnerChatActivity.start(getActivity(), letter.getNeTargetId(), null);
        } else {
            P2PChatActivity.start(getActivity(), letter.getNeTargetId(), null);
        }
    }
}
