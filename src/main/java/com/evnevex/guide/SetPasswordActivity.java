/*
 * Lets a signed-in user change their password. A tap on the submit button runs isValidate, which
 * checks the three fields in order and stops at the first one that fails. If all pass, loadSetPass
 * sends the old and new password with the stored session and user id, and
 * SetPasswordResultCallback receives the reply. When NetworkMonitor reports no connection, the
 * network banner is shown instead of sending, and tapping the banner opens system settings. The
 * inherited http, loginService, userSession and showLoading carry the request.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.tracking.ApiUrls;
import com.evnevex.guide.tracking.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.ValidateUtils;

import java.io.UnsupportedEncodingException;

public class SetPasswordActivity extends BasicActivity {

	final static String TAG = SetPasswordActivity.class.getSimpleName();

	@ViewInject(R.id.mime_setpas_oldpas)
	EditText oldPasEditText;

	@ViewInject(R.id.mime_setpas_newpas)
	EditText newPasEditText;

	@ViewInject(R.id.mime_setpas_renewpas)
	private EditText renewPasEditText;

	@ViewInject(R.id.mime_setpas_ok)
	Button submitBtn;
	
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	/**
	 * Returns false as soon as any of the three fields is empty, and true only when all are
	 * filled. The click path uses isValidate instead, which repeats this check field by field.
	 */
	public boolean isNull() {
		
		if(ValidateUtils.isEmpty(oldPasEditText.getText().toString()) || ValidateUtils.isEmpty(newPasEditText.getText().toString()) || ValidateUtils.isEmpty(renewPasEditText.getText().toString())){
			return false;
		}
		return true;
		
	}

	/**
	 * 判断密码是否合法
	 */
	public boolean isValidate() {

		// The checks run old, new, then confirm, each testing emptiness first and then
		// ValidateUtils.isValidPassword. The first failing field gets focus and a single toast,
		// and later fields are not examined.
		String oldPwd = oldPasEditText.getText().toString();
		if (ValidateUtils.isEmpty(oldPwd)) {
			oldPasEditText.requestFocus();
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!ValidateUtils.isValidPassword(oldPwd)) {
			Toast.makeText(this, "原密码为6-32个数字或字母的字符", Toast.LENGTH_SHORT).show();
			oldPasEditText.requestFocus();
			return false;
		}

		String newPwd = this.newPasEditText.getText().toString();
		if (ValidateUtils.isEmpty(newPwd)) {
			newPasEditText.requestFocus();
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!ValidateUtils.isValidPassword(newPwd)) {
			Toast.makeText(this, "新密码为6-32个数字或字母的字符", Toast.LENGTH_SHORT).show();
			newPasEditText.requestFocus();
			return false;
		}

		String rePwd = renewPasEditText.getText().toString();
		if (ValidateUtils.isEmpty(rePwd)) {
			renewPasEditText.requestFocus();
			Toast.makeText(this, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!ValidateUtils.isValidPassword(rePwd)) {
			Toast.makeText(this, "确认新密码为6-32个数字或字母的字符", Toast.LENGTH_SHORT).show();
			renewPasEditText.requestFocus();
			return false;
		}

		// The match is tested last, after both new entries passed the format checks. It is an
		// exact, case-sensitive equals, so "abc123" against "ABC123" fails here and focuses the
		// confirm field.
		if(!newPwd.equals(rePwd)){
			renewPasEditText.requestFocus();
			Toast.makeText(this, "新密码不统一", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}

	public void loadSetPass( String oldPwd, String newPwd) {

		try {
			
			// When offline, this returns before showLoading, tracking and the request, so nothing
			// is sent. A later online attempt hides the banner again at the next line.
			if(!NetworkMonitor.getInstance().isConnected()){	
				networkLayout.setVisibility(View.VISIBLE);
				return;
			}
			networkLayout.setVisibility(View.GONE);
			showLoading();

			//埋点
			EventTracker.track(this, "s21");
			
			// Session and user id default to empty strings when userSession lacks them. If
			// building the parameters throws UnsupportedEncodingException, it is only logged,
			// after showLoading has already run.
			http.send(ApiConfig.baseUrl, ApiUrls.changePassword(), loginService.changePassword(
					userSession.getString("session", ""), userSession.getString("userid", ""), oldPwd, newPwd),
					new SetPasswordResultCallback(SetPasswordActivity.this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	@OnClick({ R.id.mime_setpas_ok, R.id.network_layout })
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.mime_setpas_ok:
			//埋点
			EventTracker.track(this, "a1");
			
			// The fields are read again here rather than passed out of isValidate, so the strings
			// sent are the ones just validated.
			if (isValidate()) {
				loadSetPass(oldPasEditText.getText().toString(), newPasEditText.getText().toString());
			}
			break;
		case R.id.network_layout:
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			break;
		default:
			break;
		}
		// The base handler runs for every click, after the case handling above.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Injection must come before the listener setup below, because the annotated fields stay
		// null until ViewUtils.inject fills them.
		ViewUtils.inject(this);
        renewPasEditText.setOnEditorActionListener(new RenewPasswordEditorActionListener(
                SetPasswordActivity.this));

        oldPasEditText.addTextChangedListener(new OldPasswordWatcher(this));
        newPasEditText.addTextChangedListener(new NewPasswordWatcher(this));
        renewPasEditText.addTextChangedListener(new RenewPasswordWatcher(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no items are added. The up arrow still reaches
		// onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			EventTracker.track(this, "c");
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume(){
		EventTracker.track(this, "v16");
		super.onResume();
	}
}
