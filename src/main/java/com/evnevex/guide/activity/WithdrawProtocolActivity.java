/*
 * Runs a withdrawal through two fragments in one container. The protocol fragment is added first,
 * and its next() callback stacks the confirm fragment; both fragments are built from the intent's
 * "key_withdraw" bundle. The withdraw callback checks its three strings and sends a
 * WithdrawApplyRequest carrying the fund account id stored in user preferences. Success opens the
 * submission detail and closes the screen, status 89006 shows a dialog that leads back to the
 * wallet, and other failures use ErrorHandlingCallback's default handling.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyWalletSubmitResult;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.fragment.WithdrawProtocolConfirmFragment;
import com.evnevex.guide.fragment.WithdrawProtocolFragment;
import com.evnevex.guide.service.HbcService;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.WithdrawApplyRequest;

import app.dialog.DialogManager;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_withdraw_protocol)
public class WithdrawProtocolActivity extends BaseMessageHandlerActivity implements WithdrawProtocolFragment.Callback {
    public static final String guideAccountNoKey = "key_guide_account_no";
    public static final String withdrawAmountKey = "key_withdraw_ammount";
    public static final String withdrawTypeKey = "key_withdraw_type";
    public static final String accountDataKey = "key_account_data";
    public static final String accountUrlKey = "key_account_url";
    /**
     * Intent extra key for the bundle that both fragments receive.
     */
    public static final String withdrawKey = "key_withdraw";

    /**
     * Null when the activity is launched without that extra; it is then passed as-is to both
     * fragment factories.
     */
    Bundle withdrawBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readWithdrawBundle();
        // After recreation the fragment manager restores the shown fragments.
        if (savedInstanceState == null) {
            showProtocolFragment();
        }
    }

    private void readWithdrawBundle(){
        withdrawBundle = getIntent().getBundleExtra(withdrawKey);
    }

    private void showProtocolFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.withdraw_protocol_container, WithdrawProtocolFragment.newInstance(withdrawBundle));
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // accepting that the transaction may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    private void showConfirmFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.withdraw_protocol_container, WithdrawProtocolConfirmFragment.newInstance(withdrawBundle));
        // The confirm fragment is added on top of the protocol fragment rather than replacing it,
        // and goes on the back stack, so a back press removes it and shows the protocol fragment
        // again.
        ft.addToBackStack("");
        ft.commitAllowingStateLoss();
    }

    private void submitWithdraw(String account, String withdrawAmount, String guideBalanceAccountId) {
        // The request carries the stored fundAccountId (an empty string if none is saved), the
        // amount and the account string.
        WithdrawApplyRequest request = new WithdrawApplyRequest(UserPreferences.getInstance(HBCApplication.instance).getString("fundAccountId", ""), withdrawAmount, account);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object body) {
                // The response body is cast to MyWalletSubmitResult, and its drawNo is passed to
                // the detail screen.
                MyWalletSubmitResult result = (MyWalletSubmitResult) body;
                onWithdrawSubmitted(result.drawNo);
                WithdrawProtocolActivity.this.finish();
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // Only status 89006 gets its own dialog; every other status goes to the callback's
                // default onFailure.
                if (89006 == result.getStatus()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HbcService.appContext);
                    // Not cancelable, so the button is the only way to close the dialog.
                    builder.setCancelable(false);
                    builder.setTitle(HBCApplication.instance.getResources().getString(R.string.tips));
                    if (request != null) {
                        // For example, message "X" with request code 12 is shown as "X(12)".
                        builder.setMessage(result.getMessage() + "(" + request.getRequestCode() + ")");
                    } else {
                        builder.setMessage(result.getMessage());
                    }
                    builder.setPositiveButton(HBCApplication.instance.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(WithdrawProtocolActivity.this,MyWalletActivity.class);
                            // CLEAR_TOP brings an existing wallet screen forward and removes the
                            // activities above it in that task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            WithdrawProtocolActivity.this.startActivity(intent);
                            WithdrawProtocolActivity.this.finish();
                        }
                    });
                    DialogManager.getInstance().showDialog(builder.create());
                } else {
                    super.onFailure(request, result);
                }
            }
        });
        // Turns off the request's own dialog for this call.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Opens the submission detail, then also closes the wallet-submit screen returned by
     * MyWalletSubmitActivity.getInstance(), so going back skips the form.
     */
    public void onWithdrawSubmitted(String drawNo) {
        Intent intent = new Intent(this, MyWalletSubmitDetailActivity.class);
        intent.putExtra("drawNo", drawNo);
        intent.putExtra("title", true);
        startActivity(intent);
        MyWalletSubmitActivity.getInstance().finish();
        finish();
    }

    /**
     * The type string is not used; refusing simply closes the screen.
     */
    public void onWithdrawRefused(String type) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through onBackPressed and consuming it means the confirm fragment
        // is popped first, and the activity finishes only from the protocol fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void next() {
        showConfirmFragment();
    }

    @Override
    public void refused(String type) {
        onWithdrawRefused(type);
    }

    @Override
    public void withdraw(String account, String ammount, String guideBalanceAccountId) {
        // If any of the three strings is null or empty, the call returns with no request and no
        // message.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(ammount) || TextUtils.isEmpty(guideBalanceAccountId)) {
            return;
        }
        submitWithdraw(account, ammount, guideBalanceAccountId);
    }
}
