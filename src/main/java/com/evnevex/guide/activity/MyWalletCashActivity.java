/*
 * Lists the accounts bound for withdrawal and offers a way to bind a new one. The list is fetched
 * with a BankListRequest on every resume, so it refreshes after the user comes back from the
 * add-account web page. A non-empty result shows the list and the add button. A null or empty
 * result shows the no-account layout. Tapping an account opens its withdrawal URL in
 * DrpDetailActivity.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WalletAccountAdapter;
import com.evnevex.guide.data.entity.BankList;
import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.ServerUrls;

import app.request.BankListRequest;
import app.request.BaseRequest;

import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现页
 */
@ContentView(R.layout.activity_my_wallet_cash)
public class MyWalletCashActivity extends BasicActivity {
    @ViewInject(R.id.toolbar_my_wallet_cash)
    Toolbar toolbar;

    @ViewInject(R.id.rl_my_wallet_cash_noaccount)
    RelativeLayout noAccountLayout;

    @ViewInject(R.id.tv_my_wallet_add)
    TextView addButton;

    @ViewInject(R.id.rv_my_wallet_cash)
    private RecyclerView bankList;
    private WalletAccountAdapter bankAdapter;
    private List<Finance> bankItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // No request is made here because onResume, which runs right after, calls setupBankList.
        setStatusBarTransparent();
    }

    private void setupBankList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bankList.setLayoutManager(layoutManager);

        // The adapter is cleared before each reload, so the previous list is not shown while the
        // request is pending.
        bankAdapter = null;
        bankList.setAdapter(bankAdapter);

        loadBankList();
    }

    private void loadBankList() {
        BankListRequest request = new BankListRequest(1);
        ApiRequest apiRequest = new ApiRequest(MyWalletCashActivity.this, request, new ErrorHandlingCallback(MyWalletCashActivity.this) {

            @Override
            public void onResponse(Object message) {
                BankList result = (BankList) message;
                bankItems = result.resultBean;
                // A null or empty account list counts as having no account.
                if (bankItems != null && bankItems.size() != 0) {
                    // The cast requires resultBean to really be an ArrayList; any other List type
                    // would throw ClassCastException here.
                    bankAdapter = new WalletAccountAdapter(MyWalletCashActivity.this, (ArrayList<Finance>) bankItems);
                    bankAdapter.setListener(new WalletAccountAdapter.AccountClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Finance finance) {
                            Intent sudokuDetail = new Intent(MyWalletCashActivity.this, DrpDetailActivity.class);
                            sudokuDetail.putExtra("url", finance.withdrawWayUrl);
                            // The same key_top value of false is passed both here and on the
                            // add-account path below.
                            sudokuDetail.putExtra("key_top", false);
                            startActivity(sudokuDetail);
                        }
                    });
                    bankList.setAdapter(bankAdapter);
                    noAccountLayout.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    noAccountLayout.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(BaseRequest failedRequest, RequestResult message) {
                super.onFailure(failedRequest, message);
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
            }
        });
        apiRequest.send();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(value = {R.id.tv_my_wallet_add, R.id.tv_my_wallet_add_account})
    private void onClick(View view) {
        switch (view.getId()) {
            // Both the add button and the empty-state link open the same add-account page, built
            // from the server base URL plus "account/add".
            case R.id.tv_my_wallet_add:                                // 绑定账户
            case R.id.tv_my_wallet_add_account:                                // 绑定账户
                Intent _intent = new Intent(MyWalletCashActivity.this, DrpDetailActivity.class);
                _intent.putExtra("url", ServerUrls.getNsBaseUrl() + "account/add");
                _intent.putExtra("key_top", false);
                startActivity(_intent);
                // The key_new_withdraw_type flag in the "share_res_file" store is set to true on
                // the first tap and only written when it is not already true.
                boolean sr = PrefsStore.getBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type");
                if (!sr) {
                    PrefsStore.putBoolean(HBCApplication.instance, "share_res_file", "key_new_withdraw_type", true);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up an account that was added on the web page.
        setupBankList();
    }
}
