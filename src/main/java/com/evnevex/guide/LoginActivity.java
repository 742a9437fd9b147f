/*
 * Login screen that combines a native phone-and-password form with a WebView page. On creation
 * gotoSetp starts background key and session requests when no session key is stored, starts a
 * session sync when the stored version differs, and then either jumps to MainActivity if a user id
 * is stored or fills in the saved area code and phone. loginGo validates the form, then either
 * fetches a key first or calls login directly. The AsyncTask classes build RequestParams off the
 * main thread through infoService and send them on the main thread through the inherited http
 * client, and every send first checks NetworkMonitor.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.util.ApiUrls;
import com.evnevex.guide.util.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.common.AppVersionUtils;
import com.ralvivan.zfutil.common.ValidateUtils;

import java.io.UnsupportedEncodingException;

public class LoginActivity extends BasicActivity {

    static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Set false in gotoSetp and true in loginGo just before KeyRequestTask starts.
     */
    boolean isLogin = false;
    /**
     * Holds the dial code without a leading "+", the form passed to buildLoginParams.
     */
    String areaCode = "";
    @ViewInject(R.id.login_webview)
    WebView loginWebView;
    @ViewInject(R.id.email)
    AutoCompleteTextView autoCompleteTextView;
    @ViewInject(R.id.password)
    EditText editText;
    @ViewInject(R.id.sign_in_button)
    Button loginBtn;
    @ViewInject(R.id.country_code_input)
    EditText countryCodeEditText;
    @ViewInject(R.id.login_area_code)
    TextView areaCodeText;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        ViewUtils.inject(this);
        // Notifications are cleared only when the intent carries isClear set to true.
        if (getIntent().getBooleanExtra("isClear", false)) {
            clearAllNotification();
        }
        initWebView();
        gotoSetp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * When no session key is stored and the version has also changed, SessionSyncTask is started
     * twice. Navigation then depends only on the stored user id; tasks already started keep
     * running even after finish().
     */
    private void gotoSetp() {
        if (isHasAccessKey()) {
            //区分是点击登录时还是同步信息返回的成功信息
            isLogin = false;
            new KeyRequestTask().execute();
            new SessionSyncTask().execute();
        }
        String ver = AppVersionUtils.getVersionName(this);
        if (!userSession.getString("version", "").equals(ver)) {
            new SessionSyncTask().execute();
        }
        String userid = userSession.getString("userid", "");
        if (!ValidateUtils.isEmpty(userid)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            EventTracker.onEvent(this, "c");
            finish();
        } else {
            areaCode = userSession.getString("areaCode", "");
            String areaName = userSession.getString("areaName", "");
            if (!ValidateUtils.isEmpty(areaName)) {
                countryCodeEditText.setText(areaName);
                areaCodeText.setVisibility(View.VISIBLE);
                // Normalises the saved code: "+81" is shown as "+81" and kept as "81", while "81"
                // is shown as "+81" and kept unchanged.
                if (areaCode.startsWith("+")) {
                    areaCodeText.setText(areaCode);
                    areaCode = areaCode.substring(1);
                } else {
                    areaCodeText.setText("+" + areaCode);
                }

            }
            String usrName = userSession.getString("userphone", "");
            if (!ValidateUtils.isEmpty(usrName)) {
                autoCompleteTextView.setText(usrName);
            }
            editText.setOnEditorActionListener(new PasswordEditorActionListener(this));
        }
    }

    /**
     * Enables JavaScript and loads login.html from ApiConfig.WEB_BASE_URL, with long clicks and
     * page events handled by the listener and client classes.
     */
    private void initWebView() {
        loginWebView.getSettings().setJavaScriptEnabled(true);
        loginWebView.setOnLongClickListener(new WebViewLongClickListener(this));
        loginWebView.setWebViewClient(new LoginWebViewClient(this));
        loginWebView.loadUrl(ApiConfig.WEB_BASE_URL + "login.html");
    }

    @Override
    @OnClick({R.id.country_code_input, R.id.sign_title_msg, R.id.login_forget_btn, R.id.sign_in_button, R.id.network_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_forget_btn:
                EventTracker.onEvent(this, "a2");
                Intent intentForget = new Intent(this, ForgetPwdActivity.class);
                startActivity(intentForget);
                break;
            case R.id.sign_title_msg:

                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);

                break;
            case R.id.sign_in_button:
                EventTracker.onEvent(this, "a3");
                loginGo();

                break;
            case R.id.country_code_input:
                Intent intent1 = new Intent(this, CountryChooseActivity.class);
                // 10010 is the request code here. onActivityResult matches that same number
                // against the result code.
                startActivityForResult(intent1, 10010);
                break;
            case R.id.network_layout:
                Intent intent2 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Matches the result code, not reqCode, so the country is applied only when the returning
        // activity sets result code 10010.
        switch (resCode) {
            case 10010:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Same "+" normalisation as in gotoSetp.
                    areaCode = bundle.getString("countryCode");
                    areaCodeText.setVisibility(View.VISIBLE);
                    if (areaCode.startsWith("+")) {
                        areaCodeText.setText(areaCode);
                        areaCode = areaCode.substring(1);
                    } else {
                        areaCodeText.setText("+" + areaCode);
                    }

                    String country = bundle.getString("countryName");
                    countryCodeEditText.setText(country);
                }
                break;
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    // true when no session key is stored yet
    private boolean isHasAccessKey() {
        return ValidateUtils.isEmpty(userSession.getString("session", ""));
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its toast and focusing the
     * field where there is one. A country field still holding the login_country_country resource
     * text means no area code has been chosen.
     */
    private boolean isValidate(String account, String pwd) {
        boolean flag = false;
        if (countryCodeEditText.getText().toString().equals(getResources().getString(R.string.login_country_country))) {
            Toast.makeText(this, "请点击选择区号", Toast.LENGTH_SHORT).show();
        } else if (ValidateUtils.isEmpty(account)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            autoCompleteTextView.requestFocus();
        } else if (!ValidateUtils.isPhoneNumber(account)) {
            Toast.makeText(this, "账号必须是手机格式", Toast.LENGTH_SHORT).show();
            autoCompleteTextView.requestFocus();
        } else if (ValidateUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            editText.requestFocus();
        } else if (!ValidateUtils.isValidPassword(pwd)) {
            Toast.makeText(this, "密码为6-32个数字或字母的字符", Toast.LENGTH_SHORT).show();
            editText.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The button is disabled at once and is enabled again here only when validation fails. After a
     * valid submission this method leaves it disabled.
     */
    final void loginGo() {
        loginBtn.requestFocus();
        loginBtn.setEnabled(false);
        String userAccount = autoCompleteTextView.getText().toString();
        String pwd = editText.getText().toString();
        if (isValidate(userAccount, pwd)) {
            showLoading();
            // Without a stored session key, a key request and a session sync are started instead,
            // and login() is not called from this branch.
            if (isHasAccessKey()) {
                isLogin = true;
                new KeyRequestTask().execute();
                new SessionSyncTask().execute();
            } else {
                login();
            }
        } else {
            loginBtn.setEnabled(true);
        }
    }

    /**
     * Reads the form fields again and sends them with the stored session, or "" if none, and the
     * stripped areaCode. When offline it shows the network bar, sends nothing, and clears the
     * loading state and the disabled button from loginGo so the user can try again.
     */
    final void login() {
        String userAccount = autoCompleteTextView.getText().toString();
        String pwd = editText.getText().toString();
        try {
            if (!NetworkMonitor.getInstance().isConnected()) {
                networkLayout.setVisibility(View.VISIBLE);
                dismissLoading();
                loginBtn.setEnabled(true);
            } else {
                networkLayout.setVisibility(View.GONE);
                EventTracker.onEvent(this, "s2");
                http.send(ApiConfig.HTTP_METHOD, ApiUrls.getLoginUrl(),
                        loginService.buildLoginParams(userSession.getString("session", ""), userAccount, pwd, areaCode), new LoginCallback(this, userAccount, pwd));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches register info in the background and then opens RegisterActivity with it as the
     * "hasValue" extra.
     */
    class RegisterCheckTask extends AsyncTask {

        protected String fetchRegisterInfo(Object[] objects) {
            String str = infoService.getRegisterInfo(LoginActivity.this);
            return str;
        }

        protected void openRegister(String hasValue) {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("hasValue", hasValue);
            startActivity(intent);
            super.onPostExecute(hasValue);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchRegisterInfo(objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            openRegister((String) result);
        }
    }

    class KeyRequestTask extends AsyncTask {

        protected RequestParams buildKeyParams(Object[] objects) {
            RequestParams params = null;
            try {
                // When parameter building throws, the error is printed and null params go on to
                // requestKey.
                params = infoService.getKeyParams(LoginActivity.this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return params;
        }

        protected void onKeyParamsReady(RequestParams params) {
            requestKey(params);
            super.onPostExecute(params);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return buildKeyParams(objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            onKeyParamsReady((RequestParams) result);
        }
    }

    /**
     * When offline it shows the network bar, which opens system settings on click, instead of
     * sending, and clears the loading state and the disabled button from loginGo.
     */
    public void requestKey(RequestParams params) {
        if (!NetworkMonitor.getInstance().isConnected()) {
            networkLayout.setVisibility(View.VISIBLE);
            dismissLoading();
            loginBtn.setEnabled(true);
        } else {
            networkLayout.setVisibility(View.GONE);
            EventTracker.onEvent(this, "s1");
            http.send(ApiConfig.HTTP_METHOD, ApiUrls.getKeyUrl(),
                    params, new RequestKeyCallback(LoginActivity.this));
        }
    }

    /**
     * Sends session parameters to the same key URL that requestKey uses, but with SessionCallback,
     * which is given this task.
     */
    class SessionSyncTask extends AsyncTask {

        protected RequestParams buildParams(Object[] objects) {
            RequestParams params = null;
            try {
                params = infoService.getSessionParams(LoginActivity.this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return params;
        }

        protected void sendParams(RequestParams params) {
            if (!NetworkMonitor.getInstance().isConnected()) {
                networkLayout.setVisibility(View.VISIBLE);
            } else {
                networkLayout.setVisibility(View.GONE);
                EventTracker.onEvent(LoginActivity.this, "s1");
                http.send(ApiConfig.HTTP_METHOD, ApiUrls.getKeyUrl(), params, new SessionCallback(this));
                super.onPostExecute(params);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return buildParams(objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            sendParams((RequestParams) result);
        }
    }

    /**
     * The application-wide exit runs before the default back handling.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "系统退出");
        HBCApplication.getInstance().exitApp();
        super.onBackPressed();
    }
}
