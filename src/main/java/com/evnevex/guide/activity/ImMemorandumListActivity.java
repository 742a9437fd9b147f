/*
 * Keeps the favorites list filled first from MessageFavoriteStore and then from the server.
 * onCreate shows page 0 of the store for this guest and guide, then loadFavorites fetches up to
 * LIMIT entries from offset 0. The server answer is written back into the store and shown. The
 * favorites list is shared with MemorandumAdapter, so show refills it in place and notifies the
 * adapter.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MemorandumAdapter;
import com.evnevex.guide.data.bean.MessageFavoriteBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import app.data.MessageFavoriteStore;
import app.request.MessageFavoriteListRequest;
import preference.UserPreferences;

/**
 * 备忘录：与一个客人聊天中收藏的消息（"userId" 为聊天对象）。先显示本机保存的，再从服务端刷新。
 */
@ContentView(R.layout.im_memorandum_list_activity)
public class ImMemorandumListActivity extends BaseMessageHandlerActivity {

    /**
     * Only the first 50 favorites are requested, and no further page is fetched here.
     */
    private static final int LIMIT = 50;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.memorandum_list)
    RecyclerView listView;
    @ViewInject(R.id.memorandum_empty)
    View emptyView;

    /**
     * The adapter holds this very list, so it must be refilled, not reassigned, or the adapter
     * would keep the old one.
     */
    final ArrayList<MessageFavoriteBean.MessageFavoriteAllInfo> favorites = new ArrayList<>();
    MemorandumAdapter adapter;
    MessageFavoriteStore store;
    String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, "备忘录");
        targetId = getIntent().getStringExtra("userId");
        adapter = new MemorandumAdapter(this, favorites);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        store = new MessageFavoriteStore(HBCApplication.instance);
        // The stored copy fills the list at once, before the server answer comes.
        show(store.queryPage(targetId, guideId(), 0));
        loadFavorites();
    }

    /**
     * The id is read on each call and is "" when none is stored.
     */
    private static String guideId() {
        return UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
    }

    private void loadFavorites() {
        MessageFavoriteListRequest request = new MessageFavoriteListRequest(guideId(), targetId, 0, LIMIT);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // The answer is cast to a list without a check, and a null answer goes through as
                // null.
                @SuppressWarnings("unchecked")
                List<MessageFavoriteBean.MessageFavoriteAllInfo> list = (List<MessageFavoriteBean.MessageFavoriteAllInfo>) object;
                // The store is cleared before the fresh list is written, so the next opening reads
                // exactly this answer.
                store.clear();
                store.insertAll(list);
                show(list);
            }
        }).send();
    }

    private void show(List<MessageFavoriteBean.MessageFavoriteAllInfo> list) {
        favorites.clear();
        // A null list leaves favorites empty, which shows the empty view.
        if (list != null) {
            favorites.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty view is visible only when there are zero entries after the refill.
        emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
