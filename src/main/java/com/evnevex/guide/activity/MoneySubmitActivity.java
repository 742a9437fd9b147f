/*
 * Runs the withdrawal screen: it fetches the balance once on create, reloads the payout account
 * list on every resume, checks the typed amount and sends the withdrawal. The chosen account id
 * sits in financeId and is mirrored into UserPreferences under "financeId", so the screen, the
 * account picker result and the account list reply all read and overwrite the same value. maxMoney
 * is set only by showBalance, from the balance reply or the withdrawal reply, and the submit
 * checks compare the typed amount against it. All three requests run asynchronously through
 * RequestTask, so the account and balance fields can change after the user has typed an amount.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import preference.UserPreferences;

import request.BalanceRequest;
import request.FinanceListRequest;
import request.WithdrawRequest;

import com.evnevex.tools.Logger;
import app.util.StringUtils;

import java.util.List;

public class MoneySubmitActivity extends BasicActivity {
	private static final String TAG = MoneySubmitActivity.class.getSimpleName();
	/**
	 * Used as the request code when opening the account picker, and compared with the result code
	 * in onActivityResult.
	 */
	public static final int REQUEST_CODE = 100;

	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;
	@ViewInject(R.id.main_toolbar_call)
	RelativeLayout toolbarCall;
	@ViewInject(R.id.main_toolbar_calltxt)
	TextView toolbarCallText;

	@ViewInject(R.id.my_bill_title_total)
	TextView billTotal;
	@ViewInject(R.id.money_submit_total_price)
	TextView totalPrice;
	@ViewInject(R.id.money_submit_btn)
	Button submitButton;
	@ViewInject(R.id.money_submit_title_t4)
	TextView accountText;
	@ViewInject(R.id.money_submit_title_t4_layout)
	LinearLayout accountLayout;
	@ViewInject(R.id.money_submit_title_t2)
	EditText moneyInput;
	@ViewInject(R.id.money_submit_vip)
	RelativeLayout vipLayout;
	@ViewInject(R.id.money_submit_default)
	RelativeLayout defaultLayout;
	@ViewInject(R.id.money_submit_rule_webview)
	WebView ruleWebView;
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;

	/**
	 * Withdrawable whole amount taken from balance[0]. It stays 0 until a balance reply arrives,
	 * so before then every positive amount fails the "too large" check.
	 */
	private int maxMoney = 0;
	private Bundle savedBundle;

	/**
	 * Id of the chosen payout account. Null or empty means no account is chosen, which keeps the
	 * submit button disabled and blocks submission.
	 */
	private String financeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_submit);
		ViewUtils.inject(this);

		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());
		toolbarCall.setVisibility(View.VISIBLE);
		toolbarCallText.setText(getString(R.string.title_activity_my_bill));

		ruleWebView.loadUrl("https://info.guide-service.example/guide/notice_5.html");

		// Restoring the last choice lets findFinance prefer it when loadFinance runs in onResume.
		financeId = UserPreferences.getInstance(MoneySubmitActivity.this).getString("financeId", null);

		accountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoneySubmitActivity.this, MoneyAccountActivity.class);
				intent.putExtra("isBill", "1");
				intent.putExtra("financeId", financeId);
				// The picked account comes back through onActivityResult, and onResume then
				// reloads the list as well.
				startActivityForResult(intent,REQUEST_CODE);
			}
		});

		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button is enabled only when an amount is typed and an account is chosen. For
				// example, "50" with no financeId leaves it disabled.
				if (StringUtils.isEmpty(s.toString()) || !canSubmit()){
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});

		loadBalance();

	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including after the account picker closes, so the
		// shown account follows the latest list.
		loadFinance();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode){
			case REQUEST_CODE:
				// Only a reply that carries extras updates the account. Its id is stored first so
				// that the loadFinance reply can keep it if it is still in use.
				Bundle bundle = data.getExtras();
				if (bundle != null){
					financeId = bundle.getString("financeId");
					UserPreferences.getInstance(MoneySubmitActivity.this).putString("financeId", financeId);
					loadFinance();
					// This uses financeId from the extras right away. The asynchronous loadFinance
					// reply may still replace it or clear it.
					if (moneyInput.getText().toString().equals("") || !canSubmit()){
						submitButton.setEnabled(false);
					} else {
						submitButton.setEnabled(true);

					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Type "1" keeps the given value, the bank name from the caller. Types "2" to "4" replace it
	 * with a fixed string resource, and any other type yields "".
	 */
	private String resolvePayType(String type, String value) {
		switch (type){
			case "1":
				break;
			case "2":
				value = getString(R.string.alipay);
				break;
			case "3":
				value = getString(R.string.paypal);
				break;
			case "4":
				value = getString(R.string.payoneer);
				break;
			default:
				value = "";
				break;
		}
		return value;
	}

	private boolean canSubmit() {
		return !StringUtils.isEmpty(financeId) && !StringUtils.isEmpty(moneyInput.getText().toString());
	}

	@OnClick({R.id.main_toolbar_back,R.id.main_toolbar_call,R.id.money_submit_btn,R.id.network_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_toolbar_back:
				finish();
				break;
			case R.id.main_toolbar_call:
				startActivity(new Intent(MoneySubmitActivity.this, MyBillActivity.class));
				break;
			case R.id.money_submit_btn:
				// The checks run in order: account chosen, amount typed, amount above zero, amount
				// not above maxMoney. The first failure shows a dialog and stops.
				if (StringUtils.isEmpty(financeId)) {
					new AlertDialog.Builder(MoneySubmitActivity.this).setTitle(R.string.select_withdrawals_type).setPositiveButton(getString(R.string.alert_ok), null).show();
					return;
				}

				//输入的金额
				String money = moneyInput.getText().toString();
				if (StringUtils.isEmpty(money)) {
					moneyInput.requestFocus();
					new AlertDialog.Builder(MoneySubmitActivity.this).setTitle(R.string.bill_input_money).setPositiveButton(R.string.alert_ok, null).show();
					return;
				}

				Integer moneyInt = Integer.parseInt(money);
				if (moneyInt <= 0) {
					moneyInput.requestFocus();
					new AlertDialog.Builder(MoneySubmitActivity.this).setTitle(R.string.bill_input_money_format).setPositiveButton(R.string.alert_ok, null).show();
					return;
				}

				// Example: with maxMoney 500, "600" is rejected here while "500" goes through.
				if (moneyInt > maxMoney) {
					moneyInput.requestFocus();
					new AlertDialog.Builder(MoneySubmitActivity.this).setTitle(R.string.bill_input_money_large).setPositiveButton(R.string.alert_ok, null).show();
					return;
				}

				// Re-formatting the parsed number drops leading zeros, so typing "050" sends "50".
				withdraw( financeId,String.valueOf(moneyInt));
				break;
			case R.id.network_layout:
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				break;
		}
	}

	/**
	 * The amount is sent together with the stored fundAccountId and the chosen account. A
	 * successful reply has the same String array shape as the balance reply, so it refreshes the
	 * limit and totals before the dialog appears.
	 */
	private void withdraw(final String financeId, final String moneyInt) {
		WithdrawRequest withdrawRequest = new WithdrawRequest(this, UserPreferences.getInstance(MoneySubmitActivity.this).getString("fundAccountId", ""), moneyInt,financeId);
		RequestTask requestTask = new RequestTask(MoneySubmitActivity.this, withdrawRequest, new ResponseCallback(MoneySubmitActivity.this) {
			@Override
			public void onSuccess(Object data) {
				String[] balance = (String[])data;
				showBalance(balance);
				new AlertDialog.Builder(MoneySubmitActivity.this).setTitle(R.string.withdrawals_success).setMessage(R.string.withdrawals_success_message).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The input is cleared only when the user confirms the dialog. Clearing it
						// also disables the button through the text watcher.
						moneyInput.setText("");
					}
				}).show();
			}

			@Override
			public void onFailure(RequestResult rs) {
				// The input is cleared before the default failure handling runs.
				moneyInput.setText("");//清空输入框
				super.onFailure(rs);
			}
		});
		requestTask.setNetworkLayout(networkLayout);
		requestTask.send();
	}

	public void loadBalance() {
		// The balance is looked up by the "userid" preference, while withdrawals use
		// "fundAccountId".
		BalanceRequest balanceRequest = new BalanceRequest(this, UserPreferences.getInstance(MoneySubmitActivity.this).getString("userid", ""));
		RequestTask requestTask = new RequestTask(MoneySubmitActivity.this, balanceRequest, new ResponseCallback(MoneySubmitActivity.this) {
			@Override
			public void onSuccess(Object data) {
				String[] balance = (String[])data;
				showBalance(balance);
			}
		});
		requestTask.setNetworkLayout(networkLayout);
		requestTask.send();
	}

	private void showBalance(String[] balance){
		try {
			// If parsing fails, maxMoney keeps its earlier value and the error is only logged, so
			// the limit and hint below show that older number.
			maxMoney = Integer.valueOf(balance[0]);
		} catch (Exception e) {
			Logger.error("提现金额", e);
		}

		// balance[1] is the overall total shown in the bill header, and balance[0] is the
		// withdrawable amount.
		String total = balance[1];
		billTotal.setText(total + getString(R.string.order_money_price_label));
		totalPrice.setText(maxMoney + getString(R.string.order_money_price_label));
		// Example: a maxMoney of 250 gives a hint made of the hint text, "250" and the price
		// label.
		if (maxMoney == 0) {
			moneyInput.setHint(getString(R.string.bill_price_hint) + "0" + getString(R.string.order_money_price_label));
		} else {
			moneyInput.setHint(getString(R.string.bill_price_hint) + maxMoney + getString(R.string.order_money_price_label));
		}
	}

	private void loadFinance() {
		FinanceListRequest financeRequest = new FinanceListRequest(1);
		RequestTask requestTask = new RequestTask(this, financeRequest, new ResponseCallback(MoneySubmitActivity.this) {
			@Override
			public void onSuccess(Object data) {
				// The reply is an Object array whose element 1 holds the account list.
				Object[] responseData = (Object[]) data;
				List<Finance> finances = (List<Finance>) responseData[1];
				Finance findFinance = findFinance(finances);
				if (findFinance != null){
					financeId = findFinance.getGuideFinanceId();
					UserPreferences.getInstance(MoneySubmitActivity.this).putString("financeId", financeId);
					// The label is the resolved type or bank name followed by the account in
					// parentheses.
					accountText.setText(resolvePayType(findFinance.getType(), findFinance.getBank()) + "(" + findFinance.getAccount() + ")");
				} else {
					// With no usable account, the id is cleared to "" so that canSubmit and the
					// submit checks treat it as unset.
					financeId = "";
					accountText.setText("");
				}
			}
		});
		requestTask.setNetworkLayout(networkLayout);
		requestTask.send();
	}

	// Prefers the stored account when it is in use, otherwise the first account in use.
	private Finance findFinance(List<Finance> finances) {
		Finance defaultFinance = null;
		Finance findFinance = null;
		for (Finance finance:finances){
			// Remembers the first account whose isUsed flag is "1", to use as the fallback.
			if (defaultFinance == null && finance.getIsUsed().equals("1")){
				defaultFinance = finance;
			}
			if (finance.getGuideFinanceId().equals(financeId)){
				findFinance = finance;
			}
		}
		// Example: for the list [A in use, B not in use] with B stored, this returns A. An empty
		// list returns null.
		if (findFinance != null && findFinance.getIsUsed().equals("1")){
			return findFinance;
		}
		if (defaultFinance != null){
			return defaultFinance;
		}
		return null;
	}
}
