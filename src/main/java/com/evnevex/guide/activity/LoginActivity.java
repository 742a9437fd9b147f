package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;

import app.shareholder.presenter.LoginPresenter;
import app.util.StringUtils;
import app.zalletro.view.ContentView2;
import preference.UserPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录: area code (chosen in CountryChooseActivity), phone and password go to LoginPresenter;
 * a guide whose sign status is a registration status goes on to RegisterCenterActivity, any other
 * to MainActivity. Callers may fill the form with "country_code", "country_name" and
 * "login_phone"; otherwise the last login's area and phone are shown.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseMessageHandlerActivity implements ContentView2 {

    @ViewInject(R.id.country_code_input)
    TextView countryNameText;
    @ViewInject(R.id.login_area_code)
    TextView areaCodeText;
    @ViewInject(R.id.email)
    EditText phoneEdit;
    @ViewInject(R.id.password)
    EditText passwordEdit;
    @ViewInject(R.id.sign_in_button)
    Button loginButton;

    private final LoginPresenter presenter = new LoginPresenter();

    /** The dial code without "+", as LoginRequest sends it. */
    private String areaCode = "";
    private String countryId = "";
    private String countryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
        UserPreferences preferences = UserPreferences.getInstance(this);
        Intent intent = getIntent();
        String code = intent.getStringExtra("country_code");
        if (!TextUtils.isEmpty(code)) {
            setArea(code, intent.getStringExtra("country_name"), "");
        } else {
            // LoginPresenter keeps the dial code under "areaCode" and the country id under "areaId".
            setArea(preferences.getString("areaCode", ""), preferences.getString("areaName", ""), preferences.getString("areaId", ""));
        }
        String phone = intent.getStringExtra("login_phone");
        phoneEdit.setText(TextUtils.isEmpty(phone) ? preferences.getString("userphone", "") : phone);
    }

    private void setArea(String code, String name, String id) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        areaCode = code.startsWith("+") ? code.substring(1) : code;
        countryName = name == null ? "" : name;
        countryId = id == null ? "" : id;
        areaCodeText.setText("+" + areaCode);
        areaCodeText.setVisibility(View.VISIBLE);
        countryNameText.setText(countryName);
    }

    @Event({R.id.country_code_input, R.id.sign_in_button, R.id.login_forget_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.country_code_input:
                startActivityForResult(new Intent(this, CountryChooseActivity.class), CountryChooseActivity.REQUEST_CODE_COUNTRY);
                break;
            case R.id.sign_in_button:
                login();
                break;
            case R.id.login_forget_btn:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CountryChooseActivity answers with the result code 10010.
        if (resultCode == CountryChooseActivity.REQUEST_CODE_COUNTRY && data != null) {
            setArea(data.getStringExtra(CountryChooseActivity.EXTRA_COUNTRY_CODE),
                    data.getStringExtra(CountryChooseActivity.EXTRA_COUNTRY_NAME),
                    data.getStringExtra(CountryChooseActivity.EXTRA_COUNTRY_ID));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The checks stop at the first failure, with its toast and the field focused.
     */
    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(areaCode)) {
            Toast.makeText(this, "请点击选择区号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
        } else if (!StringUtils.isValidPassword(password)) {
            Toast.makeText(this, "密码为6-32个数字或字母的字符", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
        } else {
            collapseSoftInputMethod(passwordEdit);
            presenter.loadLoginInfo(areaCode, phone, password, countryId, countryName);
        }
    }

    /**
     * Status 10003 from the login: the screen starts over.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A guide still registering: the register centre for that status.
     */
    @Override
    public void openRegisterCenter(String signStatus) {
        Intent intent = new Intent(this, RegisterCenterActivity.class);
        intent.putExtra("key_register_status", signStatus);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
