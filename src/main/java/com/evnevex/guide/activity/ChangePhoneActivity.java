/*
 * Changes the signed-in user's contact phone number in two server calls. The user picks an area
 * code in CountryChooseActivity, fills in the new number, and requests a verification code through
 * sendCode. They then submit the code and their password through changePhone. A shared TextWatcher
 * recomputes checkFormState on every edit and enables the two buttons from the result, while a
 * background countdown thread posts to handler to lock the get-code button for 30 seconds. On
 * success the new area and number are written to UserPreferences and logout sends the user back to
 * login.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.request.SendUpdateMobileCaptchaRequest;
import app.request.UpdateContactRequest;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseMessageHandlerActivity {

    /**
     * Intent extra holding the current number; onCreate formats it into the old-phone label.
     */
    public static final String KEY_PHONE = "key_phone";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.change_phone_old_phone)
    TextView oldPhoneView;
    @ViewInject(R.id.change_phone_areacode)
    TextView areaCodeView;

    @ViewInject(R.id.change_phone_mobile)
    EditText mobileInput;
    @ViewInject(R.id.change_phone_code)
    EditText codeInput;
    @ViewInject(R.id.change_phone_password)
    EditText passwordInput;

    @ViewInject(R.id.change_phone_getcode)
    Button getCodeButton;
    @ViewInject(R.id.mime_setpas_ok)
    Button okButton;

    String countryCode;
    String countryName;

    private Thread countdownThread;

    /**
     * Runs on the main thread and receives the countdown; msg.what is the number of seconds left.
     * At 0 it restores the default label and re-enables the button. Any other value, for example
     * 12, shows "重新获取(12)" and leaves the button disabled.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(R.string.change_phone_get_code));
            } else {
                getCodeButton.setText("重新获取(" + String.valueOf(msg.what) + ")");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Formats the label whenever an intent exists; a missing extra is passed to String.format
        // as null.
        if (getIntent() != null) {
            oldPhoneView.setText(String.format(getString(R.string.change_phone_label_old_phone), getIntent().getStringExtra(KEY_PHONE)));
        }

        // The area-code view is watched too, so when onActivityResult sets its text the button
        // states are recomputed without any typing.
        areaCodeView.addTextChangedListener(inputWatcher);
        mobileInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One xUtils-bound click handler for three views. The area-code view starts the chooser with
     * request code 10010, and the other two go through validation before any request is sent.
     */
    @Event({R.id.change_phone_getcode,  R.id.mime_setpas_ok, R.id.change_phone_areacode})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_phone_areacode://选择区号
                Intent intent = new Intent(this, CountryChooseActivity.class);
                startActivityForResult(intent, 10010);
                break;
            case R.id.change_phone_getcode://获取验证码
                requestVerifyCode();
                break;
            case R.id.mime_setpas_ok://提交更改
                submitChange();
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        if (!validateAreaAndPhone()) return;
        String mobile = mobileInput.getText().toString();
        sendCode(countryCode, mobile);
    }

    /**
     * Checks the countryCode field, not the view text, so an area code counts only after one came
     * back from the chooser. Shows a toast and returns false at the first missing value.
     */
    private boolean validateAreaAndPhone() {
        if (TextUtils.isEmpty(countryCode)) {
            Toast.makeText(this, R.string.change_phone_error_area, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            mobileInput.requestFocus();
            Toast.makeText(this, R.string.change_phone_error_phone, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 提交更改
     */
    private void submitChange() {
        // Checks run in a fixed order: area, phone, code, password. The first empty field gets the
        // focus and a toast, and no request is sent.
        if (!validateAreaAndPhone()) return;

        String mobile = mobileInput.getText().toString();
        String secode = codeInput.getText().toString();
        if (TextUtils.isEmpty(secode)) {
            codeInput.requestFocus();
            Toast.makeText(this, R.string.change_phone_error_code, Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            passwordInput.requestFocus();
            Toast.makeText(this, R.string.change_phone_error_pwd, Toast.LENGTH_SHORT).show();
            return;
        }

        changePhone(countryCode, mobile, secode, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen country is accepted only when the result code is 10010 and data is present.
        if (resultCode == 10010 && data != null) {
            Bundle bundle = data.getExtras();
            countryCode = bundle.getString("countryCode");
            areaCodeView.setVisibility(View.VISIBLE);
            // The view always shows a leading '+', but the field stores the code without it. "+86"
            // displays as "+86" and is kept as "86"; "86" displays as "+86" and is also kept as
            // "86".
            if (countryCode.startsWith("+")) {
                areaCodeView.setText(countryCode);
                countryCode = countryCode.substring(1);
            } else {
                areaCodeView.setText("+" + countryCode);
            }
            // countryName is kept only so changePhone can store it as areaName after a successful
            // change.
            countryName = bundle.getString("countryName");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取验证码
     */
    private void sendCode(final String areaCode, final String mobile) {
        // Only the server call's success starts the countdown; on failure the button keeps its
        // default label and stays usable.
        SendUpdateMobileCaptchaRequest getPhoneCodePostData = new SendUpdateMobileCaptchaRequest(areaCode, mobile);
        ApiRequest request = new ApiRequest(this, getPhoneCodePostData, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object tag) {
                // The dialog cannot be cancelled, so the countdown starts only when the user
                // confirms it.
                new AlertDialog
                        .Builder(ChangePhoneActivity.this)
                        .setCancelable(false)
                        .setMessage(R.string.change_phone_success_code)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Disabled before the thread starts so no second request can be
                                // made during the countdown.
                                getCodeButton.setEnabled(false);
                                countdownThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Sends 31 messages, 30 down to 0, about one second apart.
                                        // The final 0 is what re-enables the button in handler.
                                        for (int i = 30; i >= 0; i--) {
                                            handler.sendEmptyMessage(i);
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                return;
                                            }
                                        }
                                    }
                                });
                                countdownThread.start();
                            }
                        })
                        .show();
            }
        });
        request.setTargetView(getCodeButton);
        request.send();
    }

    /**
     * Shared by all four inputs; only onTextChanged does work. State 3 enables both buttons, state
     * 2 only the get-code button, and anything else disables both.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int state = checkFormState();
            if (state == 3) {
                setGetCodeEnabled(true);
                okButton.setEnabled(true);
            } else if (state == 2) {
                setGetCodeEnabled(true);
                okButton.setEnabled(false);
            } else {
                setGetCodeEnabled(false);
                okButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Enables the button only when its text equals the default get-code label. While the countdown
     * shows "重新获取(n)" this always disables it, so typing cannot cut the lock short.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (enabled && getResources().getString(R.string.change_phone_get_code).equals(getCodeButton.getText().toString().trim())) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * 表单验证
     */
    private int checkFormState() {
        // Fields are trimmed here, so whitespace-only input counts as empty when setting button
        // state.
        if (TextUtils.isEmpty(areaCodeView.getText().toString().trim())) {// 区号
            return 1;
        }

        if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {// 手机
            return 1;
        }

        // Returns 2 when area and phone are present but the code or password is still missing,
        // which is enough to request a code.
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {// 验证码
            return 2;
        }

        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {// 密码
            return 2;
        }

        // All four fields are non-empty.
        return 3;
    }

    /**
     * 执行修改
     */
    private void changePhone(final String areaCode, final String mobile, String secode, String pwd) {
        // areaCode is the '+'-less value kept in countryCode.
        UpdateContactRequest updateContactPostData = new UpdateContactRequest(areaCode, mobile, secode, pwd);
        ApiRequest request = new ApiRequest(this, updateContactPostData, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object tag) {
                new AlertDialog.Builder(ChangePhoneActivity.this)
                        .setMessage(R.string.change_phone_success_change)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            // The preferences are written only after the user confirms the success
                            // dialog, and logout follows straight after.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 保存到缓存中
                                UserPreferences.getInstance(ChangePhoneActivity.this).putString("areaName", countryName);
                                UserPreferences.getInstance(ChangePhoneActivity.this).putString("areaCode", areaCode);
                                UserPreferences.getInstance(ChangePhoneActivity.this).putString("userphone", mobile);
                                logout();
                            }
                        })
                        .show();
            }
        });
        request.setTargetView(okButton);
        request.send();
    }

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 执行退出
     */
    private void logout() {
        // Clears the stored user id to an empty string before leaving the session.
        UserPreferences.getInstance(this).putString("userid", "");
        HBCApplication.getInstance().finishAllActivities();
        Intent intent = new Intent();
        // All activities are finished first through the application, then login is started with
        // the clear-task flag so the user cannot return to this screen with back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

}
