/*
 * Routes an incoming intent either to push-message handling or to an hbcg scheme link, then closes
 * itself. For push intents it reads a PushMessage and a title from extras. If the message has a
 * record id, it first fetches a popup plan and opens the message only from that callback. For
 * scheme intents it runs the link's query as an action when the app already has activities, and
 * otherwise hands the link to the splash screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.garravex.mobile.action.ActionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.PushMessage;

import java.io.Serializable;

import preference.UserPreferences;

import app.util.LogoutHelper;
import app.util.PopupPlanCache;
import app.util.PushDispatcher2;
import app.util.StringUtils;

public class PushDispatcherActivity extends AppCompatActivity {
    public static final int FROM_TYPE_NONE = 0;
    public static final int FROM_TYPE_SCHEME = 1;
    public static final int FROM_TYPE_PUSH = 2;
    public static final int FROM_TYPE_THIRD = 3;
    public static final int FROM_TYPE_OTHER = 4;

    /**
     * Only FROM_SCHEME_VALUE (1) in this extra selects the scheme branch; a missing extra reads as
     * FROM_DEFAULT (0) and takes the push branch.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_SCHEME_VALUE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        int from = intent.getIntExtra(KEY_FROM, FROM_DEFAULT);
        dispatchIntent(from, intent); // 转发intent
    }

    private void dispatchIntent(int from, Intent intent) {
        if (from != FROM_SCHEME_VALUE) {
            final String pushTitle = intent.getStringExtra("key_push_title");
            // A push intent without this extra has nothing to open, so the activity closes at
            // once.
            Serializable serializable = intent.getSerializableExtra("key_push_content");
            if (serializable == null) {
                finish();
                return;
            }
            // Requires the extra to be a PushMessage; the cast would fail for any other
            // Serializable.
            final PushMessage message = (PushMessage) serializable;
            if (message.getRecordId() > 0) {
                // A positive id such as 42 is passed as "42". The message opens, and the activity
                // finishes, only when the fetch reports completion.
                PopupPlanCache.fetchPlanDetailThenNotify(message.getRecordId() + "", new PopupPlanCache.PlanCallback() {
                    @Override
                    public void onComplete() {
                        openMessage(message, pushTitle);
                    }
                });
            } else {
                openMessage(message, pushTitle);
            }
        } else { //通过hbcg://打开app
            // The scheme must equal "hbcg" exactly; equals is case-sensitive, so a differently
            // cased scheme is rejected.
            if (TextUtils.isEmpty(intent.getScheme()) || !intent.getScheme().equals("hbcg")) {
                finish();
                return;
            }
            Uri uri = intent.getData();
            if (uri != null) {
                // When activities already exist, the query string is handed to ActionUtils in
                // place. On a cold start, the splash screen is launched with the same URI as its
                // data.
                if (HBCApplication.hasActivities()) {
                    ActionUtils.doActionOfJson(this, uri.getQuery());
                } else {
                    Intent spaintent = new Intent(this, SplashActivity.class);
                    spaintent.setData(uri);
                    startActivity(spaintent);
                }
                finish();
            } else {
                finish();
            }
        }
    }

    private void openMessage(PushMessage message, String pushTitle) {
        // An empty stored user id logs the user out and skips the push entirely.
        if (StringUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""))) {
            LogoutHelper.logout(HBCApplication.instance);
            finish();
            return;
        }
        // Runs after the login check, so pushes are handled only for a user with a stored id; the
        // activity closes right after handing the message off.
        PushDispatcher2.handlePush(this, message, pushTitle, 0);
        finish();
    }

}
