/*
 * Lets a logged-in user change their password using three fields: current password, new password,
 * and the new password repeated. The OK button is enabled only while all three fields are
 * non-empty. Submitting, from the button or from the Done key on the repeat field, first runs
 * `validateInputs` and then sends `UpdatePasswordRequest` with the saved `userid`. On success a
 * dialog confirms the change; its OK button resets the stored `weakPassword` flag and finishes
 * with result code 100. Only the success path is overridden; other outcomes go to
 * `ErrorHandlingCallback`'s own handling.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.UpdatePasswordRequest;

import app.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 *
 */
@ContentView(R.layout.activity_set_password)
public class SetPasswordActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.mime_setpas_ok)
    Button okButton;

    @ViewInject(R.id.mime_setpas_oldpas)
    private EditText oldPasswordEdit;

    @ViewInject(R.id.mime_setpas_newpas)
    private EditText newPasswordEdit;

    @ViewInject(R.id.mime_setpas_renewpas)
    private EditText reNewPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Lets the keyboard's Done action submit the form after the same validation the button
        // uses. Returning false leaves the action unconsumed, so the default Done handling still
        // runs.
        reNewPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInputs()) {
                        submitChange(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
                    }
                }
                return false;
            }
        });
        // One shared watcher on all three fields re-evaluates the button state after an edit in
        // any of them.
        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        reNewPasswordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Only `onTextChanged` acts: it sets `okButton` from `allFieldsFilled`. The button therefore
     * reflects only whether the fields are empty, not the validity or match rules that are checked
     * on submit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (allFieldsFilled()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(R.id.mime_setpas_ok)
    private void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mime_setpas_ok) {
            if (validateInputs()) {
                submitChange(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
            }
        }
    }

    private void submitChange(String oldPassword, String newPassword) {
        // Uses the stored `userid`, or an empty string if none is saved.
        UpdatePasswordRequest request = new UpdatePasswordRequest(UserPreferences.getInstance(this).getString("userid", ""), oldPassword, newPassword);
        ApiRequest passwordResultRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object obj) {
                // Shown only on a successful response. `SettingActivity` starts this screen with
                // request code 100, the same value passed to `setResult` here.
                new AlertDialog.Builder(SetPasswordActivity.this).setMessage(R.string.change_password_success)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Marks the account's password as no longer weak in the saved
                                // preferences before closing.
                                UserPreferences.getInstance(SetPasswordActivity.this).putString("weakPassword", "false");
                                setResult(100);
                                finish();
                            }
                        }).show();
            }
        });
        passwordResultRequest.send();
    }

    /**
     * Checks emptiness only; used to enable the button. It shows no messages and moves no focus.
     */
    private boolean allFieldsFilled() {
        String oldPsaaword = oldPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(oldPsaaword)) {
            return false;
        }
        String newPassword = newPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPassword)) {
            return false;
        }
        String newPassword1 = reNewPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPassword1)) {
            return false;
        }
        return true;
    }

    /**
     * Checks the fields in screen order and stops at the first problem, showing a toast and
     * focusing that field. Each field must be non-empty and pass `StringUtils.isValidPassword`,
     * and the two new entries must then match. Example: all three fields valid but the repeat
     * differs in one letter's case gives the mismatch toast, focuses the repeat field and returns
     * false.
     */
    private boolean validateInputs() {
        // 当前密码
        String oldPasswordStr = oldPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(oldPasswordStr)) {
            oldPasswordEdit.requestFocus();
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.isValidPassword(oldPasswordStr)) {
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_length, Toast.LENGTH_SHORT).show();
            oldPasswordEdit.requestFocus();
            return false;
        }
        // 新密码
        String newPasswordStr = newPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPasswordStr)) {
            newPasswordEdit.requestFocus();
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_new_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.isValidPassword(newPasswordStr)) {
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_new_length, Toast.LENGTH_SHORT).show();
            newPasswordEdit.requestFocus();
            return false;
        }

        // 重复一遍新密码
        String newPasswordStr1 = reNewPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(newPasswordStr1)) {
            reNewPasswordEdit.requestFocus();
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_new2_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.isValidPassword(newPasswordStr1)) {
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_new2_length, Toast.LENGTH_SHORT).show();
            reNewPasswordEdit.requestFocus();
            return false;
        }
        // `equals` is exact, so any difference in case or whitespace counts as a mismatch.
        if (!newPasswordStr.equals(newPasswordStr1)) {
            reNewPasswordEdit.requestFocus();
            Toast.makeText(SetPasswordActivity.this, R.string.change_password_not_equals, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
