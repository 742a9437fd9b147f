/*
 * Shows a paged message list in a ZListView. Every onResume clears the held items and calls
 * loadData with "0", and MessageListCallback2 receives each reply. Pull-to-refresh and load-more
 * are delegated to RefreshListener2 and LoadMoreListener2, which are built with this activity.
 * datas, adapter and lastItemId are package-visible and are not assigned anywhere in this class
 * except lastItemId's initial "0". Tapping a row opens ForbiddenInfoActivity with that message's
 * URL.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnevex.guide.adapter.MessageAdapter4;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.entity.FMessage;
import com.evnevex.guide.tracking.ApiUrls;
import com.evnevex.guide.tracking.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ralvivan.zfutil.widget.ZListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TrainMessageActivity extends BasicActivity {

    final static String TAG = TrainMessageActivity.class.getSimpleName();

    MessageAdapter4 adapter;
    List datas;
    /**
     * Starts at "0", the same id onResume passes to loadData after clearing the list.
     */
    String lastItemId = "0";

    @ViewInject(R.id.list_view)
    ZListView listView;

    @ViewInject(R.id.message_empty_footer)
    RelativeLayout messEmptyLaoutLayout;
    @ViewInject(R.id.loading_layout_view)
    RelativeLayout loadingLayout;

    @ViewInject(R.id.loading_layout_image)
    ImageView loadingImg;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    /**
     * Both listeners are created at field initialisation, before onCreate, with this activity.
     * They are attached to the list in onCreate after injection.
     */
    ZListView.OnRefreshListener OnRefreshListener = new RefreshListener2(TrainMessageActivity.this);
    ZListView.OnLoadListener OnLoadListener = new LoadMoreListener2(
    		TrainMessageActivity.this);

    @OnItemClick(R.id.list_view)
    public void OnItemClickListener(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(TrainMessageActivity.this, ForbiddenInfoActivity.class);
        // The item comes from the adapter the list actually uses and is cast to FMessage. A null
        // item opens nothing.
        FMessage fMessage = (FMessage) arg0.getAdapter().getItem(arg2);
        if (fMessage != null) {
            intent.putExtra("title", "详情");
            intent.putExtra("url", fMessage.getUrl());
            startActivity(intent);
        }
    }

	public void loadData(String itemId) {
        try {
            // The full loading layout appears only when no items are held, so loading more onto a
            // filled list does not cover it.
            if (datas == null || datas.size() == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // itemId goes to the service with the fixed argument "4". Session and user id default
            // to empty strings.
            http.send(ApiConfig.baseUrl, ApiUrls.messageList(), messageService.messageList(
            		userSession.getString("session", ""),
            		userSession.getString("userid", ""), itemId, "4"),
                    new MessageListCallback2(TrainMessageActivity.this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewUtils.inject(this);
        listView.setonRefreshListener(OnRefreshListener);
        listView.setonLoadListener(OnLoadListener);

        // 加载动画
        ((AnimationDrawable) this.loadingImg.getBackground()).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	//埋点
            	EventTracker.track(this, "c");
            	
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	protected void onResume() {
		// Clearing first means each return to this screen reloads from "0". When datas is still
		// null, nothing is cleared and loadData shows the loading layout.
		if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        loadData("0");
		super.onResume();
	}

}
