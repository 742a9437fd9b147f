/*
 * Handles the answer to a request that should close its screen when accepted. The screen's loading
 * indicator is always hidden first. A 200 status shows the done text and finishes the screen, any
 * other status shows the server's message in a dialog, and a failed or unparsable answer shows the
 * given banner.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evnevex.guide.activity.BasicActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a sent assessment: accepted closes the screen, refused shows the server's message,
 * a failed request the network banner.
 */
public class SubmitAssessmentCallback extends RequestCallBack<String> {

    private final BasicActivity activity;
    private final View networkLayout;
    private final String done;

    /**
     * The assessment screen uses its own network banner and the "评价成功" toast.
     */
    public SubmitAssessmentCallback(AssessmentActivity activity) {
        this(activity, activity.networkLayout, "评价成功");
    }

    /** The same answer for another screen's request that closes it when accepted. */
    protected SubmitAssessmentCallback(BasicActivity activity, View networkLayout, String done) {
        this.activity = activity;
        this.networkLayout = networkLayout;
        this.done = done;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The indicator is hidden before the answer is read, so it never stays up, even when
        // parsing fails.
        activity.hideLoading();
        try {
            JSONObject answer = new JSONObject(responseInfo.result);
            if (answer.optInt("status") == 200) {
                Toast.makeText(activity, done, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                // The server's message is the dialog's title, and OK only dismisses it. The screen
                // stays open so that the guide can send again.
                new AlertDialog.Builder(activity).setTitle(answer.optString("message"))
                        .setPositiveButton(R.string.alert_ok, null).show();
            }
        } catch (JSONException e) {
            // Only JSON parse errors are caught here and treated like a network failure.
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoading();
        networkLayout.setVisibility(View.VISIBLE);
    }
}
