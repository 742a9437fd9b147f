/*
 * Shows one saved withdrawal account passed in through the launching intent's extras, and lets the
 * user unbind it. onCreate injects the views and keeps the extras in a field. It then fills at
 * most one of four account panels, chosen by the "type" extra, and turns the toolbar's right-hand
 * button into the unbind action. Confirming the unbind sends a release request keyed by the
 * "financeId" extra. The screen closes on success and shows the server's message on failure.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import request.ReleaseRequest;

/**
 * 结算详情
 */
public class FinanceInfoActivity extends BasicActivity{

    private static final String TAG = FinanceInfoActivity.class.getSimpleName();

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;

    /**
     * Right-hand toolbar button reused as the unbind action; fillAccountInfo hides it again for
     * Payoneer accounts.
     */
    @ViewInject(R.id.main_toolbar_call)
    RelativeLayout toolbarCall;
    @ViewInject(R.id.main_toolbar_calltxt)
    TextView toolbarCallText;

    @ViewInject(R.id.finance_info_bank_layout)
    private LinearLayout bankLayout;
    @ViewInject(R.id.finance_bank_user)
    private TextView bankUser;
    @ViewInject(R.id.finance_bank_area)
    private TextView bankArea;
    @ViewInject(R.id.finance_bank_name)
    private TextView bankName;
    @ViewInject(R.id.finance_bank_number)
    private TextView bankNumber;

    @ViewInject(R.id.finance_info_alipay_layout)
    private LinearLayout alipayLayout;
    @ViewInject(R.id.finance_alipay_user)
    private TextView alipayUser;
    @ViewInject(R.id.finance_alipay_account)
    private TextView alipayAccount;

    @ViewInject(R.id.finance_info_paypal_layout)
    private LinearLayout paypalLayout;
    @ViewInject(R.id.finance_paypal_user)
    private TextView paypalUser;
    @ViewInject(R.id.finance_paypal_account)
    private TextView paypalAccount;

    @ViewInject(R.id.finance_info_payoneer_layout)
    private LinearLayout payoneerLayout;
    @ViewInject(R.id.finance_payoneer_user)
    private TextView payoneerUser;
    @ViewInject(R.id.finance_payoneer_account)
    private TextView payoneerAccount;

    /**
     * Handed to the unbind request task; a tap on it opens the system settings screen.
     */
    @ViewInject(R.id.network_layout)
    private RelativeLayout networkLayout;

    /**
     * Extras are kept for the activity's lifetime, so the panel filling and the later unbind
     * request read the same values.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_info);
        // Injection must run after setContentView and before any annotated field is used, or those
        // fields are still null.
        ViewUtils.inject(this);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        // Made visible for every account type here; the Payoneer branch below turns it off again,
        // so the order of these two steps matters.
        toolbarCall.setVisibility(View.VISIBLE);
        toolbarCallText.setText(getString(R.string.finance_remove_text));
        extras = getIntent().getExtras();
        fillAccountInfo();
    }

    /**
     * 根据提现账户类型填充内容
     */
    private void fillAccountInfo(){
        // The type is a string code: "1" bank, "2" Alipay, "3" PayPal, "4" Payoneer. A null or any
        // other value leaves every panel untouched and fills no text.
        String extrasType = extras.getString("type");
        if (extrasType!=null){
            if (extrasType.equals("1")){//银行账户
                bankLayout.setVisibility(View.VISIBLE);
                bankUser.setText(extras.getString("name"));
                bankName.setText(extras.getString("bank"));
                bankArea.setText(extras.getString("cityName"));
                bankNumber.setText(extras.getString("account"));
            }else if (extrasType.equals("2")){//支付宝
                alipayLayout.setVisibility(View.VISIBLE);
                alipayUser.setText(extras.getString("name"));
                alipayAccount.setText(extras.getString("account"));
            }else if (extrasType.equals("3")){//paypal
                paypalLayout.setVisibility(View.VISIBLE);
                paypalUser.setText(extras.getString("name"));
                paypalAccount.setText(extras.getString("account"));
            }else if (extrasType.equals("4")){//Payoneer
                // Payoneer accounts get no unbind button on this screen, so the button made
                // visible in onCreate is hidden again.
                toolbarCall.setVisibility(View.GONE);
                payoneerLayout.setVisibility(View.VISIBLE);
                payoneerUser.setText(extras.getString("name"));
                payoneerAccount.setText(extras.getString("account"));
            }
        }
    }


    @OnClick({R.id.main_toolbar_back, R.id.main_toolbar_call, R.id.network_layout})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.main_toolbar_back://返回
                finish();
                break;
            case R.id.main_toolbar_call://解绑
                // The request is sent only after the user picks the positive button; the negative
                // button just dismisses the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.release_binding)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                releaseBinding();
                            }
                        }).show();
                break;
            case R.id.network_layout://无网络页面，打开系统设置
                startActivity(new Intent("android.settings.SETTINGS"));
                break;
        }
    }

    /**
     * 接口访问：解绑
     */
    private void releaseBinding() {
        // The account to unbind is identified by the "financeId" extra, not by the displayed
        // account number or type.
        ReleaseRequest request = new ReleaseRequest(this, extras.getString("financeId"));
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onResponse(Object pojo) {
                // Success closes the detail screen; the response object itself is ignored.
                finish();
            }

            @Override
            public void onFailure(RequestResult result) {
                // On failure the screen stays open and the message carried in the result is shown
                // in a dialog.
                new AlertDialog.Builder(FinanceInfoActivity.this).setTitle(R.string.release_binding_failed)
                        .setMessage(result.getMessage())
                        .setNegativeButton(R.string.i_know, null).show();
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }
}
