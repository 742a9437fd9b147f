/*
 * Resets a forgotten password by phone. The user picks a country code in CountryChooseActivity,
 * requests a verification code for the number, then submits the number, code and new password. A
 * successful code request disables the send button and starts a background thread that counts down
 * 180 seconds. That thread posts each remaining value to countdownHandler on the main thread,
 * which shows it and re-enables the button at zero; onDestroy stops the countdown. A successful
 * reset shows a dialog whose OK button closes the screen.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.ResetPasswordRequest;
import app.request.SendResetPasswordCaptchaRequest;

import app.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码页面
 */
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseMessageHandlerActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.country_code)
    EditText countryCodeEdit;

    @ViewInject(R.id.forget_phone)
    EditText phoneEdit;

    @ViewInject(R.id.forget_code)
    EditText codeEdit;

    @ViewInject(R.id.forget_password)
    EditText passwordEdit;

    @ViewInject(R.id.forget_submit)
    Button submitButton;

    @ViewInject(R.id.forget_code_btn)
    Button sendCodeButton;

    @ViewInject(R.id.forget_pwd_scroll)
    NestedScrollView scrollView;

    /**
     * Set only from the country chooser result. While it is empty, both sending a code and
     * resetting are refused.
     */
    private String countryCode; // 区号
    private String countryName;

    /**
     * The background countdown is kept here so onDestroy can interrupt it.
     */
    private Thread countdownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action on the password field submits the form. Returning
                // false lets the default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetPassword();
                }
                return false;
            }
        });
        phoneEdit.setOnTouchListener(touchListener);
        codeEdit.setOnTouchListener(touchListener);
        passwordEdit.setOnTouchListener(touchListener);
    }

    /**
     * Shared by the three input fields. It returns false so the touch still reaches the field and
     * it takes focus as usual.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollToSubmit();
            return false;
        }
    };

    private void scrollToSubmit() {
        // Waits 300 ms, then scrolls to a y offset equal to the submit button's height plus 80
        // pixels.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, submitButton.getHeight() + 80);
            }
        }, 300);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            collapseSoftInputMethod(submitButton);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({ R.id.country_code, R.id.forget_code_btn, R.id.forget_submit })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.country_code:
                // 10010 is also the result code that onActivityResult expects from the chooser.
                startActivityForResult(new Intent(this, CountryChooseActivity.class), 10010);
                break;
            case R.id.forget_code_btn:
                sendVerifyCode();
                break;
            case R.id.forget_submit:
                resetPassword();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on resultCode rather than requestCode, so the chooser must finish with result
        // code 10010 and extras holding "countryCode" and "countryName".
        if (resultCode == 10010 && data != null) {
            Bundle bundle = data.getExtras();
            countryCode = bundle.getString("countryCode");
            countryName = bundle.getString("countryName");
            // Displays a "+", the code, two spaces and the country name.
            countryCodeEdit.setText("+" + countryCode + "  " + countryName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the country code and then the phone, stopping with a toast at the first one that is
     * missing.
     */
    private void sendVerifyCode() {
        if (StringUtils.isEmpty(countryCode)) {
            Toast.makeText(this, R.string.select_areacode, Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
            Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        SendResetPasswordCaptchaRequest captchaRequest = new SendResetPasswordCaptchaRequest(countryCode, phone);
        ApiRequest apiRequest = new ApiRequest(this, captchaRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                Toast.makeText(ForgetPwdActivity.this, R.string.send_verify_code, Toast.LENGTH_SHORT).show();
                sendCodeButton.setEnabled(false);
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends 181 messages, from 180 down to 0, one second apart. An interrupt
                        // ends the loop early without sending 0, so the button stays disabled.
                        for (int countDownTime = 180; countDownTime >= 0; countDownTime--) {
                            countdownHandler.sendEmptyMessage(countDownTime);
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
        });
        apiRequest.setTargetView(sendCodeButton);
        apiRequest.send();
    }

    /**
     * The message's what value holds the seconds left. At 0 the button gets its original label
     * back and is enabled; any other value is shown with the seconds suffix.
     */
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getResources().getString(R.string.forget_pwd_send_code));
            } else {
                sendCodeButton.setText(String.valueOf(msg.what) + getString(R.string.seconds));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Interrupting ends the sleep loop, and clearing the handler's queue drops counts already
        // posted. After that, no update touches the button once the activity is destroyed.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks the country code, phone, verification code and password in that order, focusing the
     * first empty field.
     */
    private void resetPassword() {
        if (StringUtils.isEmpty(countryCode)) {
            Toast.makeText(this, R.string.select_areacode, Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
            Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            codeEdit.requestFocus();
            Toast.makeText(this, R.string.verify_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            Toast.makeText(this, R.string.password_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Arguments go in the order country code, phone, password, code.
        ResetPasswordRequest resetRequest = new ResetPasswordRequest(countryCode, phone, password, code);
        ApiRequest apiRequest = new ApiRequest(this, resetRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                new AlertDialog.Builder(ForgetPwdActivity.this).setTitle(R.string.reset_password_success)
                    .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            }
        });
        apiRequest.setTargetView(submitButton);
        apiRequest.send();
    }
}
