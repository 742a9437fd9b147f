/*
 * A feedback form. submit rejects empty text with a toast and moves focus to the field. Otherwise
 * it adds a reply of the form "userid:text" to the Umeng feedback agent's default conversation,
 * starts a sync with FeedbackSyncCallback, and shows a success dialog handled by
 * SubmitDialogListener. Both the submit button and the action-bar item call submit.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnevex.guide.utils.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.ralvivan.zfutil.utils.ValidateUtils;

public class CallbackActivity extends BasicActivity {

    static final String TAG = CallbackActivity.class.getSimpleName();

    @ViewInject(R.id.callback_content)
    EditText content;

    private void submit() {
        String value = content.getText().toString();
        if (ValidateUtils.isEmpty(value)) {
            content.requestFocus();
            Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
        } else {
            FeedbackAgent agent = new FeedbackAgent(this);
            Conversation conversation = agent.getDefaultConversation();
            // The user id comes first: id "123" and text "hi" give "123:hi". With no stored id the
            // reply is ":hi".
            conversation.addUserReply(userSession.getString("userid","") + ":" + value);
            conversation.sync(new FeedbackSyncCallback(CallbackActivity.this));

            // The dialog appears as soon as the sync starts, without waiting for its result.
            // Because it cannot be cancelled, only its button closes it.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提交成功")
                    .setMessage("感谢您对星途的支持")
                    .setPositiveButton("确定", new SubmitDialogListener(CallbackActivity.this))
                    .show();
        }
    }

    @Override
    @OnClick({R.id.callback_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callback_submit:
                // Only the button path tracks this event. The action-bar item calls submit
                // directly.
                EventTracker.track(this, "a1");
                submit();
                break;
            default:break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_callback_submit, Menu.NONE, "提交");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EventTracker.track(this, "c");

                finish();
                break;
            // Same submit as the button, but without the tracking event.
            case R.id.action_callback_submit:
                submit();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        EventTracker.track(this, "v37");

        super.onResume();
    }
}
