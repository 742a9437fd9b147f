/*
 * Fetches the audit result of the signed-in guide's homepage edits and lists it. onCreate reads
 * the guide id from UserPreferences and sends an AuditInfoRequest. The callback passes only a
 * HomepageExamineResultInfo answer on to showResult. showResult writes the status and one numbered
 * row for each audit item. The edit button opens HomePageActivity and closes this screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.HomepageExamineResultInfo;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.AuditInfoRequest;
import preference.UserPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页审核结果: how the audit of the guide's homepage edits came out, with the reasons of the parts
 * that did not pass; the homepage is one tap away to change them.
 */
@ContentView(R.layout.activity_homepage_examine_result)
public class HomepageExamineResultActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.homepage_examine_status)
    TextView statusText;
    @ViewInject(R.id.homepage_examine_reasons)
    LinearLayout reasonsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        // When no id is stored this is "", and the request is still sent with it.
        String guideId = UserPreferences.getInstance(this).getString("userid", "");
        new ApiRequest(this, new AuditInfoRequest(guideId), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // The instanceof test also skips a null answer, so showResult never receives null.
                if (data instanceof HomepageExamineResultInfo) {
                    showResult((HomepageExamineResultInfo) data);
                }
            }
        }).send();
    }

    private void showResult(HomepageExamineResultInfo result) {
        statusText.setText(result.statusName);
        // Old rows are removed first, so a second answer replaces the list instead of adding to
        // it.
        reasonsLayout.removeAllViews();
        if (result.itemList != null) {
            int index = 1;
            for (HomepageExamineResultInfo.ExamineItem item : result.itemList) {
                TextView reason = new TextView(this);
                // index++ yields the value before the increment, so the first row reads "1. title"
                // with its content indented on the next line, and the second row is numbered 2.
                reason.setText(index++ + ". " + item.title + "\n    " + item.content);
                reasonsLayout.addView(reason);
            }
        }
    }

    @Event(R.id.homepage_examine_edit)
    private void onClick(View view) {
        startActivity(new Intent(this, HomePageActivity.class));
        // Finishing drops this screen from the back stack, so Back from the homepage does not
        // return to the old result.
        finish();
    }
}
