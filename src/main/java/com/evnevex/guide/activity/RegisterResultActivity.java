/*
 * Shows the outcome of a registration check and decides where the user goes next. The check is
 * fetched again on every resume. onStart clears the previous output, onResume reads the source
 * extra and calls requestCheck, and the response goes to handleCheckResult. That method either
 * draws the results through showCheckResult or opens another screen and finishes this one.
 * sourceKey sets the mode: when it equals MineFragment's simple class name, results are read-only
 * and back simply closes; otherwise back asks to confirm a logout.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RegisterCheckResult;
import com.evnevex.guide.data.entity.RegisterResult;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import request.RegisterCheckRequest;

import app.util.LogoutHelper;

import java.util.List;

public class RegisterResultActivity extends BasicActivity {
	/**
	 * Holds the last non-empty KEY_SOURCE value seen. It stays null when none is given, which
	 * selects the logout-confirm behaviour.
	 */
	String sourceKey;
	/**
	 * Extra key whose value is compared with MineFragment's simple class name.
	 */
	public static final String KEY_SOURCE = "key_source";
	@ViewInject(R.id.main_toolbar_title)
	TextView titleView;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout backLayout;
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;
	@ViewInject(R.id.my_car_result_layout)
	LinearLayout carResultLayout;
	@ViewInject(R.id.tv_reason_title)
	TextView reasonTitleView;
	@ViewInject(R.id.tv_edit_regist_resource)
	TextView editResourceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_result);
		ViewUtils.inject(this);
		initToolbar();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Clearing here means that coming back from another screen starts blank, until the request
		// made in onResume fills the views again.
		reasonTitleView.setText("");
		carResultLayout.removeAllViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a non-empty extra overwrites sourceKey, so an earlier value is kept when the intent
		// has none.
		if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_SOURCE))) {
			sourceKey = getIntent().getStringExtra(KEY_SOURCE);
		}
		requestCheck();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Takes the source from the newly delivered intent; the check that onResume then runs
		// reads sourceKey.
		if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(KEY_SOURCE))) {
			sourceKey = intent.getStringExtra(KEY_SOURCE);
 		}
	}

	/**
	 * 设置ToolBar
	 */
	private void initToolbar() {
		backLayout.setVisibility(View.VISIBLE);
		titleView.setText(getTitle());
	}
	@OnClick({ R.id.main_toolbar_back, R.id.tv_edit_regist_resource })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_edit_regist_resource:
				// Opens registration step 2 and finishes this screen, so going back from step 2
				// does not return here.
				startActivity(new Intent(this, RegisterStep2Activity.class));
				finish();
				break;
		case R.id.main_toolbar_back:
			if(MineFragment.class.getSimpleName().equals(sourceKey)) {
				finish();
			} else {
				// The negative button has a null listener, so cancel only dismisses the dialog;
				// logging out needs the positive button.
				new AlertDialog.Builder(this).setTitle(R.string.alert_logout)
						.setNegativeButton(R.string.order_info_cancel_btn1, null)
						.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logout();
							}
						}).show();
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Same rule as the toolbar back button, so the system back key and the toolbar behave
		// alike.
		if(MineFragment.class.getSimpleName().equals(sourceKey)) {
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.alert_logout)
					.setNegativeButton(R.string.order_info_cancel_btn1, null)
					.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					}).show();
		}
	}

	private void logout() {
		LogoutHelper logoutHelper = new LogoutHelper();
		logoutHelper.logout(this);
	}
	

	/**
	 * 申请结果
	 */
	private void requestCheck() {
		RegisterCheckRequest request = new RegisterCheckRequest();
 			// Only a RegisterCheckResult is handled; any other result leaves the views as onStart
 			// cleared them.
 			new RequestTask(RegisterResultActivity.this, request, new ResponseCallback(RegisterResultActivity.this) {
				@Override
				public void onResponse(Object requestResult) {
					if(requestResult instanceof RegisterCheckResult){
						handleCheckResult((RegisterCheckResult)requestResult);
 					}
 				}
			}).send();
	 
	}

	/**
	 * canEdit controls only the edit link. Items are numbered from 1, so the third result (i = 2)
	 * gets the label for 3.
	 */
	private void showCheckResult(RegisterCheckResult data, boolean canEdit) {
		reasonTitleView.setText(data.getReasonTitle());
		List<RegisterResult> registerResults = data.getRegisterResults();
		if(canEdit) {
			editResourceView.setVisibility(View.VISIBLE);
		} else {
			editResourceView.setVisibility(View.GONE);
		}
		if (registerResults != null && registerResults.size() > 0) {
			// Removing earlier rows first means only this response's items are listed.
			carResultLayout.removeAllViews();
			for (int i = 0; i < registerResults.size(); i++) {
				RegisterResult ordersCar = registerResults.get(i);
				View itemView = getLayoutInflater().inflate(R.layout.car_check_item, null);
				((TextView) itemView.findViewById(R.id.my_car_result_label)).setText(String.format(getString(R.string.my_car_check_sequence), i + 1));
				((TextView) itemView.findViewById(R.id.my_car_result_title)).setText(ordersCar.getTitle());
				((TextView) itemView.findViewById(R.id.my_car_result_request)).setText(String.format(getString(R.string.my_car_check_request), ordersCar.getContent()));
				carResultLayout.addView(itemView);
			}
		}
	}

	private void handleCheckResult(RegisterCheckResult data) {
		// The view-only source is checked first, so from MineFragment the results are shown
		// without the edit link, whatever the sign status.
		if (MineFragment.class.getSimpleName().equals(sourceKey)) {
			showCheckResult(data, false);
		} else if (data.getSignStatus().equals("1")) {
			reasonTitleView.setText(getResources().getString(R.string.register_resource_registing));
			editResourceView.setVisibility(View.GONE);
		} else if (data.getSignStatus().equals("4")) {
			showCheckResult(data, true);
		} else if (data.getSignStatus().equals("-2")) {
			Intent intent = new Intent(this, RegisterStep2Activity.class);
			startActivity(intent);
			finish();
		} else if (data.getSignStatus().equals("-1")) {
			Intent intent = new Intent(this, RegisterStep3Activity.class);
			startActivity(intent);
			finish();
		} else if (data.getSignStatus().equals("-3")) {
			Intent intent = new Intent(this, RegisterStep4Activity.class);
			startActivity(intent);
			finish();
		} else if (data.getSignStatus().equals("-4")) {
			Intent intent = new Intent(this, RegisterStep5Activity.class);
			startActivity(intent);
			finish();
		} else {
			// Any other status refreshes the stored user info, then opens MainActivity and
			// finishes this screen.
			HBCApplication application = HBCApplication.getInstance();
			application.refreshUserInfo();
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
