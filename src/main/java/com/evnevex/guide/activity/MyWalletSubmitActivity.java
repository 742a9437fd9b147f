/*
 * Lets the user withdraw wallet balance to one of their saved payout accounts. refreshView reads
 * the MyWalletHome extra "home": a withdrawStatus of 0 shows the forbid panel with its unlock date
 * and reason, and any other value loads the account list and shows the usable amount. loadBankList
 * picks the first usable account, and selectFinance fills the header, the input hint and the
 * selectedBankNo/selectedType pair; the account popup inflated from the ViewStub can change that
 * pair later. Submitting checks the typed amount, runs SwitchWithdrawAccountRequest, and then
 * either opens WithdrawProtocolActivity or sends WithdrawApplyRequest and moves on to
 * MyWalletSubmitDetailActivity. The static instance field points at the live activity from
 * onCreate until onDestroy.
 */
package com.evnevex.guide.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.FinanceAccountAdapter;
import com.evnevex.guide.data.entity.BankList;
import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.data.entity.MyWalletHome;
import com.evnevex.guide.data.entity.MyWalletSubmitResult;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.WithdrawCheckEntity;
import com.evnevex.guide.service.HbcService;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import preference.UserPreferences;
import preference.ServerUrls;

import app.request.BankListRequest;
import app.request.BaseRequest;
import app.request.WithdrawApplyRequest;
import app.request.SwitchWithdrawAccountRequest;

import app.util.CustomerServiceHelper;
import app.util.PrefsStore;
import app.util.SpannableBuilder;
import app.util.StringUtils;

import app.dialog.DialogManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_wallet_submit)
public class MyWalletSubmitActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar_my_wallet_submit)
    Toolbar toolbar;

    @ViewInject(R.id.iv_mywallet_submit_img)//提现账号的icon
            ImageView ivIcon;

    @ViewInject(R.id.tv_mywallet_submit_name)//提现类型
            TextView tvName;

    @ViewInject(R.id.tv_mywallet_submit_email)//提现人
            TextView tvMail;

    @ViewInject(R.id.tv_mywallet_submit_detail)//账号或卡号 or备注
            TextView tvDetail;

    @ViewInject(R.id.tv_mywallet_submit_all)
    TextView tvAll;

    @ViewInject(R.id.tv_mywallet_submit_submit)//提交时候可点击并变色
            TextView tvSubmit;

    @ViewInject(R.id.tv_mywallet_submit_date)//限制提现日期
            TextView tvDate;

    @ViewInject(R.id.tv_mywallet_submit_reason)//限制提现的原因
            TextView tvReason;

    @ViewInject(R.id.et_mywallet_submit)
    EditText etWallet;

    @ViewInject(R.id.ll_my_wallet_submit)
    LinearLayout llSubmitLayout;

    @ViewInject(R.id.ll_my_wallet_submit_forbid)
    LinearLayout llForbidLayout;

    @ViewInject(R.id.rl_my_wallet_submit_noaccount)
    RelativeLayout rlNoAccountLayout;

    /**
     * Tip that stays visible until the shared preference "key_new_withdraw_type" becomes true,
     * which openAddAccount sets.
     */
    @ViewInject(R.id.tv_new_withdraw_top_tip)
    View newWithdrawTop;

    @ViewInject(R.id.tv_my_wallet_submit_active)
    TextView tvActive;

    /**
     * Inflated at most once, on the first showBankPopup call; the result is kept in popupView2.
     */
    @ViewInject(R.id.my_wallet_submit_view_stub)
    ViewStub withdrawView;

    /**
     * Read from the "home" intent extra in refreshView; its withdrawStatus picks the forbid or
     * submit layout, and useableAmount caps the submit check.
     */
    private MyWalletHome myWalletHome;
    /**
     * Full server list, shared by reference with financeAdapter, so the flags that markSelected
     * sets show up in the popup rows.
     */
    private List<Finance> financeList;
    private FinanceAccountAdapter financeAdapter;
    /**
     * Account chosen most recently; its minAmount and maxAmount bound the amount check on submit.
     */
    private Finance mFinance;
    /**
     * Copied from the chosen account in selectFinance and passed to submitWithdraw and
     * openProtocol.
     */
    private String selectedBankNo;
    private String selectedType;
    /**
     * Null until the popup is first shown; hideBankPopup checks for that before animating.
     */
    View popupView2;
    /**
     * Blocks a second submit while the account check is in flight; every callback of
     * submitWithdraw clears it.
     */
    private Boolean isSubmiting = false;

    /**
     * Static handle to the running activity; null before onCreate and after onDestroy.
     */
    public static MyWalletSubmitActivity instance = null;

    public static MyWalletSubmitActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        // Set before refreshView, so the handle is already valid while the first list request is
        // pending.
        instance = this;
        refreshView();
    }

    /**
     * Fetches the payout accounts and chooses the default one; called from refreshView and again
     * from onResume when withdrawStatus is 1.
     */
    private void loadBankList() {
        BankListRequest request = new BankListRequest(1);
        new ApiRequest(MyWalletSubmitActivity.this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                BankList bankList = (BankList) data;
                financeList = bankList.resultBean;
                // A null or empty list swaps in the no-account layout and leaves mFinance and the
                // adapter unchanged.
                if (financeList == null || financeList.size() == 0) {
                    rlNoAccountLayout.setVisibility(View.VISIBLE);
                    llSubmitLayout.setVisibility(View.GONE);
                    return;
                }
                rlNoAccountLayout.setVisibility(View.GONE);
                llSubmitLayout.setVisibility(View.VISIBLE);
                // The adapter gets the whole list, not just the usable entries, so the popup lists
                // every account; the cast requires the response list to be an ArrayList.
                financeAdapter = new FinanceAccountAdapter(MyWalletSubmitActivity.this, (ArrayList<Finance>) financeList);
                List<Finance> useFinanceList = new ArrayList<>();
                // Holds the index in financeList, not in useFinanceList, so markSelected flags the
                // right row. Example: [type 1 unused, type 4 used but not validated, type 2 used]
                // gives useFinanceList [type 2] and defalutSelect 2.
                int defalutSelect = 0;
                for (int i = 0; i < financeList.size(); i++) {
                    Finance f = financeList.get(i);
                    if (f.getType().equals("4")) { // Payoneer
                        // A type "4" account counts only when both isValidated and isUsed are "1";
                        // every other type needs only isUsed.
                        if (f.getIsValidated().equals("1") & f.getIsUsed().equals("1")) {
                            if (useFinanceList.size() == 0) {
                                defalutSelect = i;
                            }
                            useFinanceList.add(financeList.get(i));
                        }
                    } else {
                        if (f.getIsUsed().equals("1")) {
                            if (useFinanceList.size() == 0) {
                                defalutSelect = i;
                            }
                            useFinanceList.add(financeList.get(i));
                        }
                    }
                }
                // Accounts can exist but none be usable, and that case also falls back to the
                // no-account layout.
                if (useFinanceList.size() > 0) {
                    selectFinance(useFinanceList.get(0), defalutSelect);
                } else {
                    rlNoAccountLayout.setVisibility(View.VISIBLE);
                    llSubmitLayout.setVisibility(View.GONE);
                }
                // The activity tip line is hidden when the server sends no text.
                if (TextUtils.isEmpty(bankList.activityTip)) {
                    tvActive.setVisibility(View.GONE);
                } else {
                    tvActive.setVisibility(View.VISIBLE);
                    tvActive.setText(bankList.activityTip);
                }
            }
        }).send();
    }

    /**
     * Chooses between the forbid panel and the withdraw form; when the "home" extra is missing it
     * returns and both layouts keep their inflated state.
     */
    private void refreshView() {
        myWalletHome = getIntent().getParcelableExtra("home");
        if (myWalletHome == null) {
            return;
        }
        // Only status 0 forbids; every other value loads the account list here, although onResume
        // reloads it only for status 1.
        if (myWalletHome != null && myWalletHome.withdrawStatus == 0) {
            llForbidLayout.setVisibility(View.VISIBLE);
            llSubmitLayout.setVisibility(View.GONE);
            // An empty end date is shown as a permanent ban instead of a date.
            if (!TextUtils.isEmpty(myWalletHome.forbitEnddate)) {
                tvDate.setText("解禁日期: " + myWalletHome.forbitEnddate);
            } else {
                tvDate.setText("解禁日期: 永久禁止");
            }
            tvReason.setText(myWalletHome.forbitReason);
        } else {
            loadBankList();
            // Three segments: a grey label, the grey formatted amount followed by a comma, and a
            // blue "withdraw all" cue that the tv_mywallet_submit_all click handler acts on.
            tvAll.setText(SpannableBuilder.create(this)
                    .addSegment("可提现金额 ¥", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.fx_order_descrption_color))
                    .addSegment(formatAmount(myWalletHome != null ? myWalletHome.useableAmount + "" : 0 + "") + ",", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.fx_order_descrption_color))
                    .addSegment(" 全部提现", R.dimen.text_size_13, ContextCompat.getColor(this, R.color.hbc_common_light_blue_color))
                    .build());
        }
    }

    /**
     * The toolbar home arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes f the current account: it sets the icon and label by type code, the hint, the
     * submit-button watcher, selectedBankNo/selectedType and the selected row flag. A type code
     * outside 1, 2, 4, 5 and 6 keeps the previous icon and label.
     */
    private void selectFinance(Finance f, int position) {
        mFinance = f;
        if ("1".equals(f.getType())) {
            ivIcon.setImageResource(R.mipmap.icon_domestic);
            tvName.setText("提现账户 (中国大陆银行卡)");
        } else if ("2".equals(f.getType())) {
            ivIcon.setImageResource(R.mipmap.icon_alipay);
            tvName.setText("提现账户 (支付宝)");
        } else if ("4".equals(f.getType())) {
            ivIcon.setImageResource(R.mipmap.icon_payoneer);
            tvName.setText("提现账户 (Payoneer)");
        } else if ("5".equals(f.getType())) {
            ivIcon.setImageResource(R.mipmap.icon_international);
            tvName.setText("提现账户 (国际电汇)");
        } else if ("6".equals(f.getType())) {
            ivIcon.setImageResource(R.mipmap.icon_airwallex);
            tvName.setText("提现账户 (Airwallex)");
        }
        tvMail.setText(f.withdrawFinBank);// 提现人
        tvDetail.setText(f.withdrawRemark);// 账号
        // The new-withdraw tip shows until the preference flag is true.
        if (!PrefsStore.getBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type")) {
            newWithdrawTop.setVisibility(View.VISIBLE);
        } else {
            newWithdrawTop.setVisibility(View.GONE);
        }
        // 设置提现输入框hint
        String temp = " 最低提现金额" + (f.minAmount > 0 ? f.minAmount : 0) + "元";
        // The hint shows the account minimum, with zero for a non-positive value; minAmount 100
        // gives " 最低提现金额100元". The 19dip size span covers the whole hint.
        SpannableString ss = new SpannableString(temp);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(19, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etWallet.setHint(new SpannedString(ss));

        // The submit button is enabled and turns red only while the field holds text; clearing the
        // field disables it again.
        etWallet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tvSubmit.setBackgroundResource(R.drawable.order_bottom_menu_red_angel_bg);
                    tvSubmit.setEnabled(true);
                    etWallet.getPaint().setFakeBoldText(true);
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.my_wallet_submit_submit_bg);
                    etWallet.getPaint().setFakeBoldText(false);
                }
                etWallet.invalidate();
            }
        });
        selectedBankNo = f.bankNo;
        selectedType = f.getType();
        // Needs financeList and financeAdapter already set, so it can run only after loadBankList
        // has filled them.
        markSelected(position);
    }

    /**
     * Clears every flag, sets the one at position and redraws the list; position must index
     * financeList, and a bad index throws.
     */
    private void markSelected(int position) {
        for (int i = 0; i < financeList.size(); i++) {
            financeList.get(i).setFlag(false);
        }
        financeList.get(position).setFlag(true);
        financeAdapter.notifyDataSetChanged();
    }

    /**
     * 转换数字
     */
    public String formatAmount(String price) {
        NumberFormat df = DecimalFormat.getInstance();
        double c = Double.parseDouble(price);
        return df.format(c);
    }

    private static boolean isWholeNumber(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Event({R.id.tv_mywallet_submit_service, R.id.tv_mywallet_submit_all, R.id.tv_mywallet_submit_submit, R.id.rl_mywallet_submit, R.id.tv_my_wallet_add_account})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mywallet_submit:
                showBankPopup();
                break;
            case R.id.tv_my_wallet_add_account:
                openAddAccount();
                break;
            case R.id.tv_mywallet_submit_all:
                if (myWalletHome != null) {
                    // Fills the field with the whole usable amount, which also fires the text
                    // watcher and enables submit.
                    etWallet.setText(myWalletHome.useableAmount + "");
                }
                break;
            case R.id.tv_mywallet_submit_service:
                CustomerServiceHelper.getInstance().showCallDialog(MyWalletSubmitActivity.this);
                break;
            case R.id.tv_mywallet_submit_submit:
                // The checks run in order: empty, not a whole number, not positive, below the account minimum, above
                // the usable balance, above the account maximum. With min 100, usable 500 and max
                // 1000, "50" fails as too low, "600" fails as over balance and "300" passes.
                // Integer.parseInt accepts whole numbers only.
                String num = etWallet.getText().toString();
                if (StringUtils.isEmpty(num)) {
                    Toast.makeText(MyWalletSubmitActivity.this, R.string.bill_input_money, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!isWholeNumber(num)) {
                    Toast.makeText(MyWalletSubmitActivity.this, R.string.bill_input_money_format, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(num) <= 0) {
                    Toast.makeText(MyWalletSubmitActivity.this, R.string.bill_input_money_format, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(num) < mFinance.minAmount) {
                    Toast.makeText(MyWalletSubmitActivity.this, "您输入的金额小于最低提现金额", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(num) > myWalletHome.useableAmount) {
                    Toast.makeText(MyWalletSubmitActivity.this, R.string.bill_input_money_large, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(num) > mFinance.maxAmount) {
                    Toast.makeText(MyWalletSubmitActivity.this, "您输入的金额大于最高提现金额(" + mFinance.maxAmount + "元)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is set before the request goes out, so a second tap during the check
                // only shows a wait toast.
                if (!isSubmiting) {
                    isSubmiting = true;
                    submitWithdraw(selectedBankNo, num);
                } else {
                    Toast.makeText(MyWalletSubmitActivity.this, "提现申请中，请稍后", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 提交提现之前检查绑定
     */
    private void submitWithdraw(final String accountNo, final String amount){
        SwitchWithdrawAccountRequest request = new SwitchWithdrawAccountRequest(accountNo);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this){
            @Override
            public void onResponse(Object data) {
                isSubmiting = false;
                if (data != null && data instanceof WithdrawCheckEntity) {
                    WithdrawCheckEntity checkEntity = (WithdrawCheckEntity)data;
                    if (checkEntity.getIsLimit() == 1) {
                        openProtocol(accountNo, amount, selectedType, checkEntity.getAccountInfo(), checkEntity.getClickUrl());
                    } else {
                        confirmWithdraw(accountNo, amount);
                    }
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                // Runs the shared error handling first, then clears the busy flag so the user can
                // retry.
                super.onNetworkError(exception);
                isSubmiting = false;
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                super.onFailure(request, result);
                isSubmiting = false;
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }


    /**
     * Packs the account, amount, type and the server-supplied info and link into one Bundle under
     * "key_withdraw" for WithdrawProtocolActivity.
     */
    private void openProtocol(String accountNo, String amount, String type, String accountInfo, String accountUrl){
        Bundle bundle = new Bundle();
        bundle.putString("key_guide_account_no", accountNo);
        bundle.putString("key_withdraw_ammount", amount);
        bundle.putString("key_withdraw_type", type);
        bundle.putString("key_account_data", accountInfo);
        bundle.putString("key_account_url", accountUrl);

        Intent intent = new Intent(this, WithdrawProtocolActivity.class);
        intent.putExtra("key_withdraw", bundle);
        startActivity(intent);
    }

    /**
     * 二次确认提现
     */
    private void confirmWithdraw(final String bankNo, final String amount) {

        String accountId = UserPreferences.getInstance(MyWalletSubmitActivity.this).getString("fundAccountId", "");
        WithdrawApplyRequest request = new WithdrawApplyRequest(accountId, amount, bankNo);
        new ApiRequest(MyWalletSubmitActivity.this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                etWallet.setText("");
                MyWalletSubmitResult myWalletSubmitResult = (MyWalletSubmitResult) data;
                openDetail(myWalletSubmitResult.drawNo);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                etWallet.setText("");
                // Status 89006 shows a dialog built on the service context, with the request id
                // appended when a request is present; its only button finishes this activity.
                // Every other failure goes to the default handler.
                if (89006 == result.getStatus()) {
                    AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(HbcService.appContext);
                    messageDialogBuilder.setCancelable(false);
                    messageDialogBuilder.setTitle(HBCApplication.instance.getResources().getString(R.string.tips));
                    if (null != request){
                        messageDialogBuilder.setMessage(result.getMessage() + "(" + request.getRequestCode() + ")");
                    } else {
                        messageDialogBuilder.setMessage(result.getMessage());
                    }
                    messageDialogBuilder.setPositiveButton(HBCApplication.instance.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyWalletSubmitActivity.this.finish();
                        }
                    });
                    AlertDialog messageDialog = messageDialogBuilder.create();
                    DialogManager.getInstance().showDialog(messageDialog);
                } else {
                    super.onFailure(request, result);
                }

            }
        }).send();
    }

    /**
     * EXTRA_TITLE true makes the detail screen show its headline, and finish() keeps Back from
     * returning to the filled-in form.
     */
    private void openDetail(String drawNo) {
        Intent intent = new Intent(this, MyWalletSubmitDetailActivity.class);
        intent.putExtra(MyWalletSubmitDetailActivity.EXTRA_DRAW_NO, drawNo);
        intent.putExtra(MyWalletSubmitDetailActivity.EXTRA_TITLE, true);
        startActivity(intent);
        finish();
    }

    /**
     * 显示银行卡列表dialog
     */
    private void showBankPopup() {
        if (popupView2 == null) {
            popupView2 = withdrawView.inflate();
            popupView2.setOnClickListener((View v) -> consumeClick(v));
            popupView2.findViewById(R.id.my_wallet_submit_bank_close).setOnClickListener((View v) -> this.onBankCloseClick(v));
        }
        collapseSoftInputMethod(etWallet);
        RecyclerView recyclerView = (RecyclerView) popupView2.findViewById(R.id.rv_my_wallet_submit_bank);
        View bottomLayout = popupView2.findViewById(R.id.tv_new_withdraw_bottom_tip);
        if (!PrefsStore.getBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type")) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(financeAdapter);
        financeAdapter.setListener(new FinanceAccountAdapter.OnFinanceAccountClickListener() {
            @Override
            public void onItemClick(View view, int position, Finance finance) {
                // Picking a row makes it the current account and fades the popup out.
                selectFinance(finance, position);
                hideBankPopup();
            }
        });
        // Going to add an account hides the popup at once, without the fade, and drops the bottom
        // tip.
        popupView2.findViewById(R.id.ll_add_withdraw_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAccount();
                bottomLayout.setVisibility(View.GONE);
                popupView2.setVisibility(View.GONE);
            }
        });
        popupView2.setVisibility(View.VISIBLE);
        ObjectAnimator animator=ObjectAnimator.ofFloat(popupView2, View.ALPHA,0.0f,1.0f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Does nothing but log; it exists only so that taps on the popup background are consumed.
     */
    private static void consumeClick(View v) {
        Logger.log("屏蔽点击效果");
    }

    private void onBankCloseClick(View v) {
        hideBankPopup();
    }

    /**
     * Opens the account/add page under the NS base url in DrpDetailActivity and marks the
     * new-withdraw tip as seen, so both tips stay hidden from then on.
     */
    private void openAddAccount() {
        Intent intent = new Intent(MyWalletSubmitActivity.this, DrpDetailActivity.class);
        intent.putExtra("url", ServerUrls.getNsBaseUrl() + "account/add");
        intent.putExtra("key_top", false);
        startActivity(intent);
        if (!PrefsStore.getBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type")) {
            PrefsStore.putBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type", true);
        }
        if (newWithdrawTop != null) {
            newWithdrawTop.setVisibility(View.GONE);
        }
    }

    /**
     * Fades out over 300 ms and sets GONE only when the animation ends; nothing happens if the
     * popup was never inflated or is not showing.
     */
    private void hideBankPopup() {
        if (popupView2 != null && popupView2.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(popupView2, View.ALPHA, 1.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    popupView2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it no longer points at a destroyed activity.
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on return lets an account added on the add-account page show up; only status 1
        // reloads here.
        if (myWalletHome != null && 1 == myWalletHome.withdrawStatus) {
            loadBankList();
        }
    }

}
