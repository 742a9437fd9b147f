/*
 * Shows the guide's message list with pull-to-refresh and load-more paging, and can clear all
 * messages after a confirmation. Every load goes through loadData, which posts the session, user
 * id, a last-id cursor and a fixed 2 to the message list URL with a MessageListCallBack bound to
 * this activity. onResume and refresh first empty datas and request from cursor 0. When opened
 * with isClear, notifications are cleared on create and again on Up, which then returns to
 * MainActivity with type 3.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnevex.guide.adapter.MessageAdapter;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.tracking.ApiUrls;
import com.evnevex.guide.tracking.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ralvivan.zfutil.widget.ZListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/***
 * 消息列表
 */
public class MessMessageActivity extends BasicActivity {

	static final String TAG = MessMessageActivity.class.getSimpleName();

	@ViewInject(R.id.loading_layout_view)
	RelativeLayout loadingLayout;

	@ViewInject(R.id.loading_layout_image)
	ImageView loadingImg;

	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	@ViewInject(R.id.message_empty_footer)
	RelativeLayout messEmptyLaoutLayout;

	@ViewInject(R.id.list_view)
	ZListView listView;

	MessageAdapter adapter;
	List datas;
	/**
	 * Cursor sent on load-more; it starts at 0, the same value that refresh and resume use for the
	 * first page.
	 */
	String lastItemId = "0";
	/**
	 * Clear menu item, hidden when the menu is created.
	 */
	MenuItem clearMenu;

	/**
	 * Set from the isClear extra in onCreate; it decides whether Up clears notifications and opens
	 * MainActivity.
	 */
	boolean isClear;

	@OnItemClick(R.id.list_view)
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mess_message);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ViewUtils.inject(this);
		listView.setonRefreshListener(OnRefreshListener);
		listView.setonLoadListener(OnLoadListener);
		((AnimationDrawable) loadingImg.getBackground()).start();
		isClear = getIntent().getBooleanExtra("isClear", false);
		if (isClear) {
			clearAllNotification();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mess_message, menu);
		clearMenu = menu.findItem(R.id.action_mess_message_clear);
		clearMenu.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			EventTracker.trackEvent(this, "c");
			if (isClear) {
				clearAllNotification();
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP reuses a MainActivity already in the task and drops the screens above
				// it; extra type 3 goes with the intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "3");
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.action_mess_message_clear:
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您确定要清空所有消息吗?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							clearData();
						}
					}).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying datas before the request makes loadData show the loading overlay, because it
		// checks for an empty list.
		if (datas != null && datas.size() > 0) {
			datas.clear();
		}
		loadData("0");
	}

	ZListView.OnRefreshListener OnRefreshListener = new ZListView.OnRefreshListener() {
		public void onRefresh() {
			if (datas != null && datas.size() > 0) {
				datas.clear();
			}
			loadData("0");
		}
	};

	ZListView.OnLoadListener OnLoadListener = new ZListView.OnLoadListener() {
		public void onLoad() {
			// Load-more does nothing on an empty list, so paging only follows a loaded first page.
			if (datas != null && datas.size() > 0) {
				loadData(lastItemId);
			}
		}
	};

	public void loadData(String lastId) {
		try {
			// The overlay appears only when no items are loaded, so refresh and paging keep the
			// current list on screen.
			if (datas == null || datas.size() == 0) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			http.send(
					ApiConfig.REQUEST_METHOD,
					ApiUrls.getMessageListUrl(),
					messageService.buildMessageListParams(userSession.getString("session", ""),
							userSession.getString("userid", ""), lastId, "2"),
					new MessageListCallBack(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	final void clearData() {
		try {
			// Posts the session and user id to the clear URL, and ClearMessageCallBack handles the
			// reply. An encoding error is printed and nothing is sent.
			http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getClearMessageUrl(),
					messageService.buildClearMessageParams(userSession.getString("session", ""),
							userSession.getString("userid", "")),
					new ClearMessageCallBack(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
