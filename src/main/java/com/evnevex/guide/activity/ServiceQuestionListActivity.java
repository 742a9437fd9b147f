/*
 * Shows a customer-service question feed as a vertical list: `onCreate` fetches one question group
 * from the server, appends it to the shared `questions` list and lets `QuestionListAdapter` render
 * it. Local broadcasts with `ACTION_QUESTION_LIST` carry a `QuestionItem` to `receiver`. The
 * receiver either opens a human-service group or appends two rows: the tapped question, then its
 * answer or sub-questions. If the fetch returns nothing usable, the user is sent to the service
 * group instead. The receiver is registered in `onCreate` and unregistered in `onDestroy`, so it
 * is active only while the activity lives.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.QuestionListAdapter;
import com.evnevex.guide.data.bean.ServiceQuestionBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.SpaceItemDecoration;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import preference.UserPreferences;

import app.request.ServiceQuestionRequest;

import app.util.PrefsStore;
import app.util.StatisticsTracker;
import app.util.QiyuHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_question_list)
public class ServiceQuestionListActivity extends BaseMessageHandlerActivity {

    /**
     * Action the receiver listens for. Senders must put a serializable
     * `ServiceQuestionBean.QuestionItem` under `EXTRA_SERVICE_KEY`, because `onReceive` casts that
     * extra and reads its fields directly.
     */
    public static final String ACTION_QUESTION_LIST = "com.evnevex.guide.activity.questionlist.action";
    public static final String EXTRA_SERVICE_KEY = "service_key";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.service_question_rv)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter. In this class rows are only appended: one row from the
     * server response, then two rows for each tapped non-transfer question.
     */
    List<ServiceQuestionBean> questions = new ArrayList<>(1);
    private QuestionListAdapter adapter;
    /**
     * Role id used for the transfer-to-human row. A type-2 answer gets that extra row only when
     * this is above zero; at the default 0 no extra row is added.
     */
    public long customRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setSupportActionBar(toolbar);
        setTitle("远行车客服");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatisticsTracker.getInstance().trackEvent("launch_questionlist");
        // A staggered grid with a single vertical span lays rows out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        // Only one spacing value is non-zero: 22dp converted to pixels for the current screen
        // density.
        spaceItemDecoration.setSpacingAndMode(0, 0, 0, ScreenUtil.dip2px(22), 1);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter receives this same list instance, so later appends to `questions` only need
        // `notifyDataSetChanged` to appear on screen.
        adapter = new QuestionListAdapter(questions, this);
        recyclerView.setAdapter(adapter);
        loadServiceQuestions();
        promptUnreadServiceMessages();

        // Registered through the application-wide local broadcast manager. It must be paired with
        // the unregister in `onDestroy`, or the manager would keep this activity's receiver.
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(receiver, new IntentFilter(ACTION_QUESTION_LIST));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads an unread counter stored per user, keyed by the saved `userid` (empty string when
     * none), and asks about it only when the count is above zero. The "view" choice is the
     * negative button and opens the service conversation; "ignore" is the positive button and only
     * closes the dialog.
     */
    private void promptUnreadServiceMessages() {
        long unreadCount = PrefsStore.getInt(HBCApplication.instance,
                UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""), "service_msg_unread_count");
        if (unreadCount > 0) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("您有未读的客服消息，前去查看？")
                    .setNegativeButton("去查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The group id comes from preferences, with a built-in fallback when
                            // none is stored; `loadServiceQuestions` uses the same lookup.
                            long groupId = PrefsStore.getInstance(HBCApplication.instance).getLongValue("qy_group_id", 126701L);
                            QiyuHelper.openServiceGroup(ServiceQuestionListActivity.this, groupId);
                            // Finishing here leaves the service conversation on top instead of
                            // returning to this list.
                            ServiceQuestionListActivity.this.finish();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `onCreate`. Without it, the application-wide manager would
        // keep delivering broadcasts to the receiver of a destroyed activity.
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(receiver);
    }

    private void loadServiceQuestions() {
        // Sends `ServiceQuestionRequest(4)` with a progress dialog. A `ServiceQuestionBean`
        // response becomes the first row; any other result skips the list and opens the service
        // group directly.
        ApiRequest request = new ApiRequest(this, new ServiceQuestionRequest(4), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object obj) {
                // Anything that is not a `ServiceQuestionBean`, null included, falls to the else
                // branch.
                if (obj != null && obj instanceof ServiceQuestionBean) {
                    questions.add((ServiceQuestionBean) obj);
                    adapter.notifyDataSetChanged();
                } else {
                    long groupId = PrefsStore.getInstance(HBCApplication.instance).getLongValue("qy_group_id", 126701L);
                    QiyuHelper.openServiceGroup(ServiceQuestionListActivity.this, groupId);
                }
            }
        });
        request.setShowDialog(true);
        request.send();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_QUESTION_LIST.equals(action)) {
                ServiceQuestionBean.QuestionItem item = (ServiceQuestionBean.QuestionItem) intent.getSerializableExtra(EXTRA_SERVICE_KEY);
                // Type-3 items, such as the transfer row built below, open the service group under
                // that item's own `customRole` and add no rows.
                if (item.type == 3) {
                    QiyuHelper.openServiceGroup(ServiceQuestionListActivity.this, item.customRole);
                } else {
                    // This row repeats the tapped question. It is given viewType 4, while the
                    // answer row below leaves viewType unset.
                    ServiceQuestionBean questionBean = new ServiceQuestionBean();
                    questionBean.viewType = 4;
                    ArrayList<ServiceQuestionBean.QuestionItem> clickQuestions = new ArrayList<>(1);
                    clickQuestions.add(item);
                    questionBean.advices = clickQuestions;

                    ServiceQuestionBean answerItem = new ServiceQuestionBean();
                    // Type-2 items carry their own answer: the item is shown again flagged
                    // `isAnswer`, optionally followed by the transfer row. Other types use their
                    // `sons` as the answer row's entries.
                    if (item.type == 2) {
                        ArrayList<ServiceQuestionBean.QuestionItem> answerItems = new ArrayList<>(2);
                        // Cloning keeps the `isAnswer` flag off the object already placed in the
                        // question row. If the clone is null, the original is used, and both rows
                        // then share one flagged object.
                        ServiceQuestionBean.QuestionItem clonedItem = (ServiceQuestionBean.QuestionItem) item.clone();
                        if (clonedItem != null) {
                            item = clonedItem;
                        }
                        item.isAnswer = true;
                        answerItems.add(item);
                        if (customRole > 0) {
                            ServiceQuestionBean.QuestionItem bottomItem = new ServiceQuestionBean.QuestionItem();
                            bottomItem.type = 3;
                            bottomItem.customRole = customRole;
                            // `parentName` records which answer the transfer row follows.
                            bottomItem.parentName = item.adviceName;
                            bottomItem.adviceName = "还没解决您的问题？转接人工服务";
                            answerItems.add(bottomItem);
                        }
                        answerItem.advices = answerItems;
                    } else {
                        answerItem.advices = item.sons;
                    }
                    List<ServiceQuestionBean> bottomItems = new ArrayList<ServiceQuestionBean>(2);
                    bottomItems.add(questionBean);
                    bottomItems.add(answerItem);
                    questions.addAll(bottomItems);
                    adapter.notifyDataSetChanged();
                    // Example: with one server row, the first tap makes the list 3 rows long, so
                    // the scroll target is position 2, the new answer row.
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    };
}
