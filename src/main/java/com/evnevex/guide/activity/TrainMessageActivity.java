/*
 * Lists messages for the stored user in a paged, pull-to-refresh list and opens each one in
 * ForbiddenInfoActivity. onCreate gives ZListPageView the adapter, the refresh layout, the empty
 * and network-error views and the request. It then runs the intent extras through ExtrasDispatcher
 * before the first load. A tap marks the message read and updates its row in place before opening
 * the detail.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import com.evnevex.guide.adapter.MessageAdapter2;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MineMessage;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import preference.UserPreferences;

import request.MessageListRequest;

import util.ExtrasDispatcher;

public class TrainMessageActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {

    private static final String TAG = TrainMessageActivity.class.getSimpleName();

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;

    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.listview)
    ZListPageView listView;
    @ViewInject(R.id.message_empty_footer)
    RelativeLayout emptyFooter;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    private MessageAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_message);
        ViewUtils.inject(this);

        toolbarTitle.setText(getTitle());
        toolbarBack.setVisibility(View.VISIBLE);

        adapter = new MessageAdapter2(this);
        // Builds the request for the stored user id, which is empty when none is saved, with "4"
        // passed as given.
        MessageListRequest messageListRequest = new MessageListRequest(this, UserPreferences.getInstance(this).getString("userid", ""),"4");
        listView.setAdapter(adapter);
        listView.setzSwipeRefreshLayout(swipeRefreshLayout);
        listView.setEmptyLayout(emptyFooter);
        listView.setRequestData(messageListRequest);
        listView.setOnItemClickListener(this);

        listView.setNetworkErrorLayout(networkLayout);
        ExtrasDispatcher.getInstance().dispatch(this, getIntent().getExtras());
        // Loading starts last, once the list has every view and the request it needs.
        listView.loadData();
    }

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, ForbiddenInfoActivity.class);
        // The position indexes the adapter's current data. A null entry does nothing, so no detail
        // opens for it.
        MineMessage fMessage = adapter.getData().get(position);
        if (fMessage != null) {
            // Sets the read flag on the item and edits the tapped row directly, so the list shows
            // it as read without reloading.
            fMessage.setReadStatus("1");
            updateItemViews((ImageView) v.findViewById(R.id.message_item_unread), (TextView) v.findViewById(R.id.message_item_date));
            intent.putExtra("title", getString(R.string.detail));
            intent.putExtra("url", fMessage.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Hides the unread marker and gives the date wrap-content params with a 50 pixel right margin,
     * replacing whatever params it had before.
     */
    private void updateItemViews(ImageView messageItemUnread, TextView messageItemDate) {
        LinearLayout.LayoutParams paramBody = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        messageItemUnread.setVisibility(View.GONE);
        paramBody.setMargins(0, 0, 50, 0);
        messageItemDate.setLayoutParams(paramBody);
    }

}
