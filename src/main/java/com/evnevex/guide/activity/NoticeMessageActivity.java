/*
 * Shows notice messages in a paged, pull-to-refresh list, with loading handed to ZListPageView
 * through a MessageListRequest for the stored user id and the type "1". The incoming extras go to
 * ExtrasDispatcher, and then the first load starts. Tapping a row marks that message as read in
 * memory, updates the row's views in place and opens ForbiddenInfoActivity with the message URL.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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

public class NoticeMessageActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {

    private static final String TAG = NoticeMessageActivity.class.getSimpleName();

    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;

    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.listview)
    ZListPageView listView;
    @ViewInject(R.id.message_empty_footer)
    RelativeLayout emptyFooterLayout;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    private MessageAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        ViewUtils.inject(this);
        titleView.setText(getTitle());
        backLayout.setVisibility(View.VISIBLE);

        adapter = new MessageAdapter2(this);
        // Uses an empty user id when none is stored; the "1" is passed on as it stands.
        MessageListRequest request = new MessageListRequest(this, UserPreferences.getInstance(NoticeMessageActivity.this).getString("userid", ""),
                "1");
        // The adapter, refresh layout, empty view, request and error view are all set before
        // refreshList calls loadData.
        listView.setAdapter(adapter);
        listView.setzSwipeRefreshLayout(swipeRefreshLayout);
        listView.setEmptyLayout(emptyFooterLayout);
        listView.setRequestData(request);
        listView.setOnItemClickListener(this);
        listView.setNetworkErrorLayout(networkLayout);

        // Runs before the first load, with whatever extras started this screen.
        ExtrasDispatcher.getInstance().dispatch(this, getIntent().getExtras());

        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item and the custom back button both close the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }

    private void refreshList(){
        listView.loadData();
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, ForbiddenInfoActivity.class);
        // The position indexes the adapter's data list directly.
        MineMessage message = adapter.getData().get(position);
        if (message!=null) {
            // Only the object in memory is marked read here, and the row's views are changed
            // directly rather than through the adapter.
            message.setReadStatus("1");
            ImageView imageView = (ImageView) v.findViewById(R.id.message_item_unread);
            TextView dateView = (TextView) v.findViewById(R.id.message_item_date);
            resetItemLayout(imageView, dateView);
            intent.putExtra("title", getString(R.string.detail));
            intent.putExtra("url", message.getUrl());
            startActivity(intent);
        }
    }

    /**
     * 改变控件的布局参数
     */
    private void resetItemLayout(ImageView imageView, TextView dateView) {
        // Hides the unread dot and replaces the date view's layout params entirely, so it gets
        // wrap-content size with a 50 pixel right margin and loses any params from its layout; the
        // parent must be a LinearLayout.
        LinearLayout.LayoutParams reParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setVisibility(View.GONE);
        reParams.setMargins(0, 0, 50, 0);
        dateView.setLayoutParams(reParams);
    }
}
