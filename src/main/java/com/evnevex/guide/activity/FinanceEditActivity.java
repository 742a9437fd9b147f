/*
 * Adds a finance account of one of three kinds chosen by the type code in the intent: "1" bank
 * card, "2" Alipay, "3" PayPal. Only the matching form section is shown. The bank form fills its
 * bank name and area from BankChooseActivity and CityChooseActivity. Those screens return their
 * data through result codes 100 and 101, and it comes back in onActivityResult. Submitting
 * validates the visible form, then sends an AddFinanceAccountRequest with the stored user id. On
 * success, the OK button sets result 1000 and closes the screen; on failure, the server message is
 * shown.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import preference.UserPreferences;

import request.AddFinanceAccountRequest;

import app.util.StringUtils;

public class FinanceEditActivity extends BasicActivity {

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    @ViewInject(R.id.network_layout)
    private RelativeLayout networkLayout;

    @ViewInject(R.id.finance_edit_title)
    private TextView titleView;

    @ViewInject(R.id.finance_edit_bank)
    private LinearLayout bankLayout;
    @ViewInject(R.id.finance_edit_con_username)
    private EditText usernameEdit;
    @ViewInject(R.id.finance_edit_con_bankname)
    private EditText bankNameEdit;
    @ViewInject(R.id.finance_edit_con_bankarea)
    private EditText bankAreaEdit;
    @ViewInject(R.id.finance_edit_con_banknum)
    private EditText bankNumberEdit;

    @ViewInject(R.id.finance_edit_alipay)
    private LinearLayout alipayLayout;
    @ViewInject(R.id.finance_edit_con_alipayname)
    private EditText alipayNameEdit;
    @ViewInject(R.id.finance_edit_con_alipaynumber)
    private EditText alipayNumberEdit;

    @ViewInject(R.id.finance_edit_paypal)
    private LinearLayout paypalLayout;
    @ViewInject(R.id.finance_edit_con_paypalname)
    private EditText paypalNameEdit;
    @ViewInject(R.id.finance_edit_con_paypalnumber)
    private EditText paypalNumberEdit;

    public static final String KEY_FINANCE_TYPE = "key_finance_type";
    /**
     * These double as the result codes the chooser screens return, and onActivityResult switches
     * on them as result codes; for example, CityChooseActivity calls setResult(101, ...).
     */
    public static final int REQUEST_BANK_CHOOSE = 100;
    public static final int REQUEST_CITY_CHOOSE = 101;

    /**
     * Type code from the launching intent. Its equals calls assume it is not null.
     */
    private String financeType;

    /**
     * Set only by a city chooser result, so both stay null until a city has been picked.
     */
    private String cityId, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_edit);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        // The launching intent must carry extras holding KEY_FINANCE_TYPE.
        financeType = params.getString(KEY_FINANCE_TYPE);

        showFormForType();
    }

    @OnClick({R.id.main_toolbar_back, R.id.network_layout, R.id.finance_edit_con_bankname, R.id.finance_edit_con_bankarea, R.id.finance_edit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_layout:
                // The network layout opens the system Settings screen when tapped.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.finance_edit_con_bankname:
                Intent bankIntent = new Intent(this, BankChooseActivity.class);
                startActivityForResult(bankIntent, REQUEST_BANK_CHOOSE);
                break;
            case R.id.finance_edit_con_bankarea:
                Intent intentCity = new Intent(this, CityChooseActivity.class);
                startActivityForResult(intentCity, REQUEST_CITY_CHOOSE);
                break;
            case R.id.finance_edit_btn:
                // "1" bank, "2" Alipay, "3" PayPal
                if (financeType.equals("1") && validateForm()) {
                    // The bank form maps as follows: user name goes to acctAccount, card number to
                    // finAccount, bank name to acctBank, city name to province and city id to
                    // city.
                    submitFinanceAccount("1", usernameEdit.getText().toString(),
                            bankNumberEdit.getText().toString(), bankNameEdit.getText().toString(), cityName, cityId);
                } else if (financeType.equals("2") && validateForm()) {
                    // Alipay and PayPal send empty strings for bank, province and city.
                    submitFinanceAccount("2", alipayNameEdit.getText().toString(),
                            alipayNumberEdit.getText().toString(), "", "", "");
                } else if (financeType.equals("3") && validateForm()) {
                    submitFinanceAccount("3", paypalNameEdit.getText().toString(),
                            paypalNumberEdit.getText().toString(), "", "", "");
                }
                break;
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent, such as when a chooser is closed without a pick, is ignored
        // entirely, and in that case the superclass is not called either.
        if (data != null) {
            Bundle params = data.getExtras();
            // the choosers return their request code as result code
            switch (resultCode) {
                case REQUEST_BANK_CHOOSE:
                    bankNameEdit.setText(params.getString("result"));
                    break;
                case REQUEST_CITY_CHOOSE:
                    cityName = params.getString("result");
                    // The id is read as an int and stored as its string form for the request; for
                    // example, 12 becomes "12".
                    cityId = String.valueOf(params.getInt("cityId"));
                    bankAreaEdit.setText(cityName);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void submitFinanceAccount(final String finType, String acctAccount, String finAccount, String acctBank, String province, String city) {
        UserPreferences preferences = UserPreferences.getInstance(this);
        // The user id comes from preferences and defaults to an empty string when none is stored.
        AddFinanceAccountRequest request = new AddFinanceAccountRequest(this, preferences.getString("userid", ""), acctAccount, finAccount, acctBank, finType, province, city);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object data) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FinanceEditActivity.this)
                        .setTitle(R.string.add_account_success)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 1000 is the same code that FinanceAddActivity's onActivityResult
                                // treats as an added account.
                                FinanceEditActivity.this.setResult(1000);
                                FinanceEditActivity.this.finish();
                            }
                        });
                builder.show();
            }
            @Override
            public void onFailure(RequestResult result) {
                // The dialog title is the server's message, and its OK button only dismisses the
                // dialog, leaving the form open for another try.
                AlertDialog.Builder builder = new AlertDialog.Builder(FinanceEditActivity.this)
                        .setTitle(result.getMessage())
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        });
        // The task is given the same view that opens Settings when tapped.
        task.setNetworkLayout(networkLayout);
        task.send();
    }

    private void showFormForType() {
        // All three sections are hidden first, so exactly one is shown for types "1" to "3", and
        // none for any other value.
        bankLayout.setVisibility(View.GONE);
        alipayLayout.setVisibility(View.GONE);
        paypalLayout.setVisibility(View.GONE);

        if (financeType.equals("1")) {
            titleView.setText(getResources().getString(R.string.finance_edit_title1));
            bankLayout.setVisibility(View.VISIBLE);
        } else if (financeType.equals("2")) {
            titleView.setText(getResources().getString(R.string.finance_edit_title2));
            alipayLayout.setVisibility(View.VISIBLE);
        } else if (financeType.equals("3")) {
            titleView.setText(getResources().getString(R.string.finance_edit_title3));
            paypalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the fields of the current type's form, in a fixed order. The first failure moves
     * focus to its field, shows a toast and returns false; true means every check passed, or that
     * the type matched none of the three.
     */
    private boolean validateForm() {
        if (financeType.equals("1")) {
            String user = usernameEdit.getText().toString();
            String number = bankNumberEdit.getText().toString();
            String bank = bankNameEdit.getText().toString();
            String area = bankAreaEdit.getText().toString();
            // Trimming is used only for this empty check, so a name of spaces alone is rejected,
            // while the length check below counts the untrimmed text.
            if (StringUtils.isEmpty(user.trim())) {
                usernameEdit.requestFocus();
                Toast.makeText(this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Length is counted in bytes of the platform default charset, UTF-8 on Android, not in
            // characters. So "Li" (2 bytes) is rejected, while two Chinese characters (6 bytes)
            // pass.
            if (user.getBytes().length < 4 || user.getBytes().length > 100) {
                usernameEdit.requestFocus();
                Toast.makeText(this, R.string.name_length, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The bank name and area are normally filled by the choosers, but they are checked
            // here like typed text.
            if (StringUtils.isEmpty(bank)) {
                bankNameEdit.requestFocus();
                Toast.makeText(this, R.string.account_name_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (StringUtils.isEmpty(area)) {
                bankAreaEdit.requestFocus();
                Toast.makeText(this, R.string.account_location_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (StringUtils.isEmpty(number)) {
                bankNumberEdit.requestFocus();
                Toast.makeText(this, R.string.card_number_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }

            // This limit counts characters: a 21-digit card number fails, while a 20-digit one
            // passes.
            if (number.length() > 20) {
                bankNumberEdit.requestFocus();
                Toast.makeText(this, R.string.number_lenght, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (financeType.equals("2")) {
            String user = alipayNameEdit.getText().toString();
            String number = alipayNumberEdit.getText().toString();
            if (StringUtils.isEmpty(user.trim())) {
                alipayNameEdit.requestFocus();
                Toast.makeText(this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (user.getBytes().length < 4 || user.getBytes().length > 100) {
                alipayNameEdit.requestFocus();
                Toast.makeText(this, R.string.name_length, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (StringUtils.isEmpty(number)) {
                alipayNumberEdit.requestFocus();
                Toast.makeText(this, R.string.alipay_account_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (financeType.equals("3")) {
            String user = paypalNameEdit.getText().toString();
            String number = paypalNumberEdit.getText().toString();
            if (StringUtils.isEmpty(user.trim())) {
                paypalNameEdit.requestFocus();
                Toast.makeText(this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (user.getBytes().length < 4 || user.getBytes().length > 100) {
                paypalNameEdit.requestFocus();
                Toast.makeText(this, R.string.name_length, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (StringUtils.isEmpty(number)) {
                paypalNumberEdit.requestFocus();
                Toast.makeText(this, R.string.paypal_acctount_not_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }
}
