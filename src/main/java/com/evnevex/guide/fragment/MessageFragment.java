/*
 * Shows the message list and keeps it current. Every onResume calls loadData(), which shows the
 * network banner when offline. When online, it requests messages newer than the lastID saved in
 * the user session, and LoadCallback receives the reply. Tapping a row opens ForbiddenInfoActivity
 * with that message's fields. The host supplies the unread-dot view through setPointNum, and
 * showRedPoint toggles it. The options menu offers clearing all messages behind a confirmation
 * dialog.
 */
package com.evnevex.guide.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.activity.ForbiddenInfoActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MessageAdapter2;
import com.evnevex.guide.utils.ApiUrls;
import com.evnevex.guide.utils.EventTracker;
import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.data.entity.Message;
import com.evnevex.guide.receiver.SwitchObservable;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ralvivan.zfutil.widget.ZListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * @ClassName: MessageFragment
 * @Description:消息
 * 
 */
public class MessageFragment extends BasicFragment {

	static final String TAG = MessageFragment.class.getSimpleName();

	@ViewInject(R.id.mess_list_view)
	ZListView listView;

	ImageView pointNum;

	List datas;

	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	MessageAdapter2 adapter;

	@ViewInject(R.id.loading_layout_view)
	RelativeLayout loadingLayout;
	@ViewInject(R.id.loading_layout_image)
	ImageView loadingImg;
	@ViewInject(R.id.message_empty_footer)
	RelativeLayout messEmptyLaoutLayout;

	/**
	 * Given to listView in onCreateView; the list calls it when a pull passes the header height
	 * and is released.
	 */
	ZListView.OnRefreshListener OnRefreshListener = new RefreshListener(this);

	public MessageFragment() {

	}

	@OnItemClick(R.id.mess_list_view)
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ForbiddenInfoActivity.class);
		// The list's footer rows carry no data item, so tapping one yields null and the null check
		// below opens nothing.
		Message item = (Message) parent.getAdapter().getItem(position);
		EventTracker.track(getActivity(), "a2");
		if (null != item) {
			intent.putExtra("messageId", item.getMessageId());
			intent.putExtra("title", item.getTitle());
			intent.putExtra("url", item.getUrl());
			intent.putExtra("pubDate", item.getPubDate());
			startActivity(intent);
		}
	}

	public ImageView getPointNum() {
		return pointNum;
	}

	public void loadData() {
		if (!SwitchObservable.getInstance().isEnabled()) {
			networkLayout.setVisibility(View.VISIBLE);
			// Returns the pull-to-refresh header to its hidden state, so a refresh started while
			// offline does not keep spinning.
			listView.resetHeader();
		} else {
			networkLayout.setVisibility(View.GONE);
			if (getActivity() != null) {
				EventTracker.track(getActivity(), "v6");
			}
			// Without a saved lastID the request starts from "0".
			loadData(BasicActivity.userSession.getString("lastID", "0"));
		}
	}

	public void loadData(String lastID) {
		try {
			// The full-screen loading overlay appears only when no messages are loaded yet; a
			// refresh over an existing list leaves the list visible.
			if (datas == null || datas.size() == 0) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			EventTracker.track(getActivity(), "s14");
			BasicActivity.http.send(ApiConfig.REQUEST_METHOD, ApiUrls.getMessageUrl(),
					BasicActivity.messageService.getMessageParams(BasicActivity.userSession.getString("session", ""),
							BasicActivity.userSession.getString("userid", ""), lastID),
					new LoadCallback(this));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only printed, so no request is sent and the loading overlay
			// stays as it was.
			e.printStackTrace();
		}
	}

	@Override
	@OnClick(R.id.network_layout)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_layout:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before the menu is built so that onPrepareOptionsMenu is called for this
		// fragment.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mess, container, false);
		ViewUtils.inject(this, view);

		listView.setonRefreshListener(OnRefreshListener);
		// Starts with the footer text hidden.
		listView.showNoMore();

		// Assumes the loading image's background is an AnimationDrawable; it animates until the
		// layout is hidden.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
		animationDrawable.start();

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_message_clear:
			new AlertDialog.Builder(getActivity()).setTitle("确定清空所有消息吗？").setNegativeButton("取消", null)
					.setPositiveButton("清空", new ClearDialogListener(this)).show();

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first drops any items the host activity already inflated, so only the message
		// menu shows.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.message, menu);
	}

	@Override
	public void onResume() {

		// Reloads on every resume, so messages read in ForbiddenInfoActivity are refreshed on
		// return.
		loadData();

		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	public void setPointNum(ImageView pointNum) {
		this.pointNum = pointNum;
	}

	public void showRedPoint(List datas) {
		// 统计未读个数显示图标
		int count = 0;
		for (Message role : (List<Message>) datas) {
			if (role.getStatus().equals("0")) {
				count++;
			}
		}
		// Stays null until the host calls setPointNum; until then nothing is shown.
		if (null != pointNum) {
			if (count > 0) {
				pointNum.setVisibility(View.VISIBLE);
			} else {
				pointNum.setVisibility(View.GONE);
			}
		}
	}

}
