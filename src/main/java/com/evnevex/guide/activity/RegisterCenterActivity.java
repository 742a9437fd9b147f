/*
 * Shows a guide's registration state: the sign status first comes from the KEY_REGISTER_STATUS
 * extra and is reloaded with GetRegisterInitInfoRequest on every resume, and each status drives
 * the three step views, the status text and the submit button. At status "4" a second request
 * fetches the audit results for the personal and car steps. Submitting sends AuditRegisterRequest
 * and then reloads the status. The city manager's WeChat line appears once any source gives a
 * non-empty id.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RegisterAduitResultEntity;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.register.RegisterStepView;

import app.request.AuditRegisterRequest;
import app.request.GetRegisterInitInfoRequest;
import app.request.RegisterAuditRequest;
import preference.UserPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册中心: the three steps of a guide's application (personal info, car, service region), each a
 * RegisterStepView that reads the application's sign status, and the button that hands the
 * finished application in for audit. -2: nothing done, -1: personal info done, -3: car done, -4:
 * region done, 1: in audit, 4: not passed (the audit's reasons are shown in the steps).
 */
@ContentView(R.layout.activity_register_center)
public class RegisterCenterActivity extends BaseMessageHandlerActivity {

    public static final String KEY_REGISTER_STATUS = "key_register_status";
    public static final String KEY_CITY_MANAGER_WECHAT = "key_city_manager_wechat";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.register_center_status)
    TextView statusText;
    @ViewInject(R.id.register_center_wechat)
    TextView wechatText;
    @ViewInject(R.id.register_step_personal)
    RegisterStepView personalStep;
    @ViewInject(R.id.register_step_car)
    RegisterStepView carStep;
    @ViewInject(R.id.register_step_region)
    RegisterStepView regionStep;
    @ViewInject(R.id.register_center_submit)
    Button submitButton;

    /**
     * Last status shown; written only by showStatus and read by the response handlers after it has
     * run.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        // onResume runs right after onCreate, so the extra only fills the screen until the first
        // status request answers.
        showStatus(getIntent().getStringExtra(KEY_REGISTER_STATUS));
        showManagerWechat(getIntent().getStringExtra(KEY_CITY_MANAGER_WECHAT));
    }

    /**
     * Each step's screen changes the application, so its status is read again whenever this
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadStatus();
    }

    private void loadStatus() {
        // With no stored user id the request is sent with an empty string.
        String userId = UserPreferences.getInstance(this).getString("userid", "");
        new ApiRequest(this, new GetRegisterInitInfoRequest(userId), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof User) {
                    User user = (User) data;
                    showStatus(user.getSignStatus());
                    showManagerWechat(user.getManagerWechat());
                    // Tested after showStatus has set the field, so it checks the status just
                    // loaded, not the earlier one.
                    if ("4".equals(status)) {
                        loadAuditResults();
                    }
                }
            }
        }).send();
    }

    private void loadAuditResults() {
        new ApiRequest(this, new RegisterAuditRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof RegisterAduitResultEntity) {
                    RegisterAduitResultEntity result = (RegisterAduitResultEntity) data;
                    // Replaces the plain step info set by showStatus with one carrying the audit's
                    // reasons; only the car step also gets the result's statusCode, and the region
                    // step keeps its plain info.
                    personalStep.setRegisterStep(new RegisterStepView.StepInfo(status, RegisterStepView.STEP_PERSONAL, result.personResults));
                    carStep.setRegisterStep(new RegisterStepView.StepInfo(status, RegisterStepView.STEP_CAR, result.carResults, result.statusCode));
                }
            }
        }).send();
    }

    private void showStatus(String status) {
        this.status = status;
        personalStep.setRegisterStep(new RegisterStepView.StepInfo(status, RegisterStepView.STEP_PERSONAL));
        carStep.setRegisterStep(new RegisterStepView.StepInfo(status, RegisterStepView.STEP_CAR));
        regionStep.setRegisterStep(new RegisterStepView.StepInfo(status, RegisterStepView.STEP_REGION));
        // Submission is offered only at -4, once all three steps are done; every other status,
        // null included, hides it.
        submitButton.setVisibility("-4".equals(status) ? View.VISIBLE : View.GONE);
        // "1" shows the auditing text, "4" the not-passed text, and every other status, null
        // included, the general tip.
        if ("1".equals(status)) {
            statusText.setText(R.string.register_center_auditing);
        } else if ("4".equals(status)) {
            statusText.setText(R.string.register_center_not_pass);
        } else {
            statusText.setText(R.string.register_center_tip);
        }
    }

    private void showManagerWechat(String wechat) {
        // An empty id leaves the line as it was, so a WeChat id shown earlier stays after a later
        // empty answer.
        if (!TextUtils.isEmpty(wechat)) {
            wechatText.setText(getString(R.string.register_center_wechat, wechat));
            wechatText.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.register_center_submit)
    private void onClick(View view) {
        // The answer data is not read; any response the callback receives leads to a status
        // reload, which moves the screen on from -4.
        new ApiRequest(this, new AuditRegisterRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                loadStatus();
            }
        }).send();
    }
}
