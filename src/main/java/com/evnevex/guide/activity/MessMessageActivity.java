/*
 * Shows the user's message list (requested with type "2") in a paged, pull-to-refresh view. The
 * toolbar's call button is relabelled to clear all messages. When started with the "isClear"
 * extra, the screen is in clear mode. It then cancels all of the app's notifications on open and
 * again on back, and back leads to MainActivity with type "3" instead of simply closing. The
 * intent's extras are passed to ExtrasDispatcher before the first load. A confirmed clear sends a
 * ClearMessageRequest and reloads the list on success.
 */
package com.evnevex.guide.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import com.evnevex.guide.adapter.MessageAdapter2;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import preference.UserPreferences;

import request.ClearMessageRequest;
import request.MessageListRequest;

import util.ExtrasDispatcher;

public class MessMessageActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener{
	
	private static final String TAG = MessMessageActivity.class.getSimpleName();

	@ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;
	@ViewInject(R.id.main_toolbar_call)
    RelativeLayout toolbarCall;
	@ViewInject(R.id.main_toolbar_calltxt)
	TextView toolbarCallText;
	@ViewInject(R.id.swipe)
	ZSwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.listview)
	ZListPageView listView;
	@ViewInject(R.id.message_empty_footer)
	RelativeLayout emptyFooter;
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	private MenuItem menuItem;
	private MessageAdapter2 adapter;
	
	/**
	 * Set once from the "isClear" intent extra, which defaults to false. It decides both whether
	 * notifications are cancelled on open and where the back button leads.
	 */
	private boolean clearMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mess_message);
		ViewUtils.inject(this);
		
		toolbarTitle.setText(getTitle());
		toolbarCall.setVisibility(View.VISIBLE);
		// Reuses the toolbar call slot as the clear-all button; its click path shows a confirm
		// dialog instead of placing a call.
		toolbarCallText.setText(R.string.message_list_clear);
		toolbarBack.setVisibility(View.VISIBLE);

		adapter = new MessageAdapter2(this);
		listView.setAdapter(adapter);
		listView.setzSwipeRefreshLayout(swipeRefresh);
		listView.setEmptyLayout(emptyFooter);
		MessageListRequest messageListRequest = new MessageListRequest(this, UserPreferences.getInstance(this).getString("userid", ""), "2");
		listView.setRequestData(messageListRequest);
		listView.setOnItemClickListener(this);
		listView.setNetworkErrorLayout(networkLayout);

		clearMode = getIntent().getBooleanExtra("isClear", false);
		if (clearMode) {
			resetMessageState();
		}

		ExtrasDispatcher.getInstance().dispatch(this, getIntent().getExtras());
		// The first list load happens after the extras are dispatched, so anything they set up is
		// in place before data arrives.
		refreshList();
	}


    @OnClick({R.id.main_toolbar_back, R.id.main_toolbar_call})
	public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.main_toolbar_back:
				if (clearMode) {
					resetMessageState();
					Intent intent = new Intent(this, MainActivity.class);
					// With CLEAR_TOP, an existing MainActivity in the task is brought forward and
					// any activities above it are finished. Extra "type" = "3" is passed along
					// with it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("type", "3");
					startActivity(intent);
					finish();
				} else {
					finish();
				}
                break;
            case R.id.main_toolbar_call:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.clean_message_alert)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								// Clearing only starts from the dialog's positive button. The
								// negative button has no listener, so it just closes the dialog.
								clearMessages();
                            }
                        })
                        .show();
                break;
        }

	}

	/**
	 * Cancels every notification this app has posted, not only message notifications.
	 */
	private void resetMessageState() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

	private void refreshList() {
		listView.loadData();
	}

	private void clearMessages() {
		// Skips the request when the adapter or its data is null.
		if (adapter == null || adapter.getData() == null) {
			return;
		}
		final ClearMessageRequest clearRequest = new ClearMessageRequest(this, UserPreferences.getInstance(this).getString("userid",""));
		new RequestTask(this, clearRequest, new ResponseCallback(this) {
			@Override
			public void onSuccess(Object data) {
				// Reloads from the server after a successful clear, so the list reflects the new
				// server state.
				refreshList();
			}
		}).send();
	}

	@Override
	public void onItemClick(View v, int position) {

	}
}
