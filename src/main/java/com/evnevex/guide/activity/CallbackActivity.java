/*
 * Collects a free-text opinion and sends it through the Umeng feedback agent. Submitting empty
 * text keeps the screen open, focuses the field and shows a hint. Otherwise the stored user id and
 * a colon are put in front of the text, and the result is added as a user reply on the default
 * conversation. A sync is then started whose callbacks only log the replies. A success dialog
 * appears straight after the sync starts, without waiting for its result, and its OK button closes
 * the screen.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import preference.UserPreferences;

import app.util.StringUtils;

import java.util.List;

/**
 * 建议反馈
 * 
 * 
 */
public class CallbackActivity extends BasicActivity {
	/**
	 * Log tag for the two sync callbacks.
	 */
	private static final String TAG = CallbackActivity.class.getSimpleName();

	// View的声明初始化
	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;

	@ViewInject(R.id.callback_content)
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callback);
		ViewUtils.inject(this);

		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());
	}

		@OnClick({ R.id.main_toolbar_back, R.id.callback_submit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_toolbar_back:
			finish();
			break;
		case R.id.callback_submit:
			submitFeedback();
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitFeedback() {
		String content = contentEdit.getText().toString();
		if (StringUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			Toast.makeText(this, R.string.enter_your_opinion, Toast.LENGTH_SHORT).show();
		} else {
			FeedbackAgent agent = new FeedbackAgent(this);
			final Conversation conversation = agent.getDefaultConversation();
			// For example, user id 42 and text "hi" send "42:hi"; with no saved id the reply is
			// ":hi".
			conversation.addUserReply(UserPreferences.getInstance(this).getString("userid", "") + ":" + content);
			conversation.sync(new SyncListener() {

				@Override
				public void onSendUserReply(List<Reply> arg0) {
					Log.i(TAG, arg0.toString());
				}

				@Override
				public void onReceiveDevReply(List<Reply> arg0) {
					Log.i(TAG, arg0.toString());
				}
			});
			// Because the dialog cannot be cancelled, the back key does not dismiss it; OK is the
			// only way out, and it finishes the activity.
			new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.submit_success)
					.setMessage(R.string.thanks_your_support)
					.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

}
