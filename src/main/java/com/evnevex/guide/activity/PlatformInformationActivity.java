/*
 * Lists platform messages for the current user, first from a local PlatformMessageStore and then
 * from the server. The messages list feeds the adapter: local pages are appended at the end, while
 * server results are saved to the store and inserted at the front. The front entry's push_id is
 * sent as the cursor on the next refresh. Refreshes come from the initial load, pull-to-refresh
 * and any local broadcast on platform_message_action. Leaving the screen resets the user's unread
 * count in preferences and broadcasts a count of zero.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.PlatformMessageAdapter;
import com.evnevex.guide.data.bean.PlatformMessage;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.PlatformMessageStore;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.MessageCenterRequest;

import app.util.PrefsStore;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_platform_information)
public class PlatformInformationActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id.flash)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.empty_plat)
    RelativeLayout emptyLayout;

    PlatformMessageStore messageStore;
    private PlatformMessageAdapter messageAdapter;
    /**
     * Passed to the adapter's constructor. Each change made here is followed by
     * notifyDataSetChanged so the adapter redraws.
     */
    private ArrayList<PlatformMessage> messages = new ArrayList();

    /**
     * Any local broadcast on platform_message_action triggers a server refresh for as long as the
     * receiver is registered, from onCreate until onDestroy.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);
        setStatusBarTransparent();
        initToolbar();
        // setupRecyclerView has to run before loadMessages, which calls notifyDataSetChanged on
        // the adapter created there. messageStore is likewise created before the first load.
        setupRecyclerView();
        setupScrollListener();

        messageStore = new PlatformMessageStore(HBCApplication.instance);
        // Offset 0 reads the first local page, and true makes the load follow up with a server
        // refresh.
        loadMessages(0, true);
        IntentFilter filter = new IntentFilter("platform_message_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(messageReceiver, filter);
        StatisticsTracker.getInstance().trackEvent("guides_sysMessage");
    }


    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("平台信息");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends the stored messages for the current user starting at offset pos, then updates the
     * empty view and the adapter. With 20 messages shown, for example, a scroll to the end calls
     * it with pos 20. Only the first call passes isLast true, so paging by scroll never hits the
     * network.
     */
    private void loadMessages(int pos, boolean isLast) {
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        List<PlatformMessage> data = messageStore.queryMessages(userId, pos);
        messages.addAll(data);
        updateEmptyView(messages.size());
        messageAdapter.notifyDataSetChanged();

        if (isLast) {
            refreshMessages();
        }
    }

    private void refreshMessages() {
        // pushId stays empty when nothing is loaded. Otherwise it comes from index 0, where server
        // results are inserted.
        String pushId = "";
        if (messages.size() > 0) {
            pushId = String.valueOf(messages.get(0).push_id);
        }
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        int cityId = UserPreferences.getInstance(HBCApplication.instance).getInt("user_city_id", 0);
        MessageCenterRequest request = new MessageCenterRequest(userId, String.valueOf(cityId), pushId);
        // Both failure paths only update the empty view and stop the spinner, so whatever is
        // already listed stays.
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult data) {
                super.onFailure(request, data);
                updateEmptyView(messages.size());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                updateEmptyView(messages.size());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Object obj) {
                // Messages are saved to the store before they are shown, so later local paging can
                // return them. Inserting at index 0 keeps the latest fetched batch at the front,
                // where the next pushId is read.
                ArrayList<PlatformMessage> data = (ArrayList<PlatformMessage>) obj;
                messageStore.saveMessages(data);
                messages.addAll(0, data);
                updateEmptyView(messages.size());
                messageAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                refreshLayout.setRefreshing(false);
            }
        });
        // Runs without a progress dialog. Only the swipe spinner, when active, shows progress.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    public void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
        LinearLayoutManager ll = new LinearLayoutManager(this);
        messageAdapter = new PlatformMessageAdapter(messages, this);
        recyclerView.setLayoutManager(ll);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // One pixel above and below each item gives a two-pixel gap between neighbouring
                // rows.
                outRect.set(0, 1, 0, 1);
            }
        });
        recyclerView.setHasFixedSize(true);
        updateEmptyView(messages.size());
        recyclerView.setAdapter(messageAdapter);
    }

    public void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page from the local store once the list reaches its end
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // dy > 0 limits paging to downward scrolls, and the size check keeps an empty
                    // list from paging. The current size becomes the next offset.
                    if (messages.size() > 0 && dy > 0) {
                        loadMessages(messages.size(), false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops the zero-count broadcast below from triggering a refresh on
        // this activity as it is destroyed.
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(messageReceiver);
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        // The unread counter is stored under the user id, so only this user's count is reset to 0.
        PrefsStore.putInt(HBCApplication.instance, userId, "platform_msg_unread_key", 0);

        Intent broadcastIntent = new Intent("platform_message_action");
        broadcastIntent.putExtra("key_platform_count", 0);
        LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(broadcastIntent);

        super.onDestroy();
    }

    /**
     * Shows the empty layout exactly when size is 0. Callers pass messages.size() after each
     * change to the list.
     */
    public void updateEmptyView(int size) {
        // 显示空
        if (size == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
