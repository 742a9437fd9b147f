/*
 * Shows the wallet's usable, pending and total amounts, a banner and a three-column grid of
 * actions. The data comes from one AccountBalanceRequest whose response is cached in walletHome
 * and drives every view. The request runs once in onCreate with a progress dialog and again
 * without one on each later resume, so returning from a sub-page refreshes the figures. Grid taps
 * send indexes 0 to 2 to fixed wallet pages and any other index to a web page.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WalletAdapter;
import com.evnevex.guide.data.entity.MyWalletHome;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.AccountBalanceRequest;

import app.util.ImageLoader;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包
 */
@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.iv_my_wallet_banner)
    ImageView banner;

    @ViewInject(R.id.tv_my_wallet_cash)
    private TextView cashText;

    @ViewInject(R.id.tv_my_wallet_no_cash)
    private TextView noCashText;

    @ViewInject(R.id.tv_my_wallet_total)
    private TextView totalText;

    @ViewInject(R.id.rv_my_wallet)
    private RecyclerView sudokuList;
    private WalletAdapter sudokuAdapter;

    private MyWalletHome walletHome;

    /**
     * Lets the first onResume, which directly follows onCreate's load, skip a duplicate request.
     */
    private Boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        // The flag is still true here, so only this first load shows the dialog, while reloads
        // from onResume pass false.
        loadWallet(isFirstResume);
    }

    private void loadWallet(Boolean showDialog) {
        // The user id is read from preferences and defaults to an empty string when none is
        // stored.
        AccountBalanceRequest request = new AccountBalanceRequest(UserPreferences.getInstance(MyWalletActivity.this).getString("userid",""));
        ApiRequest apiRequest = new ApiRequest(MyWalletActivity.this, request, new ErrorHandlingCallback(MyWalletActivity.this) {
            @Override
            public void onResponse(Object message) {
                // The cast relies on the callback delivering a MyWalletHome for this request type.
                showWallet((MyWalletHome)message);
            }
        });
        apiRequest.setShowDialog(showDialog);
        apiRequest.send();
    }

    private void showWallet(MyWalletHome myWalletHome) {
        walletHome = myWalletHome;
        // Each amount is turned into a string and reparsed by formatAmount, so for example 1234.5
        // becomes "1,234.5" in a locale that groups by thousands.
        cashText.setText("¥ "+formatAmount(myWalletHome.useableAmount+""));
        noCashText.setText("¥ "+formatAmount(myWalletHome.onTheWayAmount+""));
        totalText.setText("¥ "+formatAmount(myWalletHome.totalAmount+""));

        if (TextUtils.isEmpty(myWalletHome.iconURL)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, banner, myWalletHome.iconURL);
        }

        // The layout manager and adapter are rebuilt on every response, so a reload replaces the
        // whole grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        sudokuList.setLayoutManager(layoutManager);
        sudokuAdapter = new WalletAdapter(this, myWalletHome.sudokus);
        sudokuList.setAdapter(sudokuAdapter);
        sudokuAdapter.setListener(new WalletAdapter.WalletItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MyWalletHome.SUDOKUS sudokus) {
                // Index 0 opens the submit page with the cached walletHome as an extra, 1 opens
                // the cash page and 2 the withdraw page. Other indexes open destUrl in the web
                // page and do nothing when it is empty.
                if(sudokus.index == 0){
                    Intent intent = new Intent(MyWalletActivity.this, MyWalletSubmitActivity.class);
                    intent.putExtra("home",walletHome);
                    startActivity(intent);
                }else  if(1 == sudokus.index){
                    Intent intent = new Intent(MyWalletActivity.this, MyWalletCashActivity.class);
                    startActivity(intent); 
                }else if(2 == sudokus.index){
                    Intent intent = new Intent(MyWalletActivity.this, MyWalletWithdrawActivity.class);
                    startActivity(intent);
                } else {
                    if(TextUtils.isEmpty(sudokus.destUrl)){
                        return;
                    }
                    Intent intent = new Intent(MyWalletActivity.this, DrpDetailActivity.class);
                    intent.putExtra("url",sudokus.destUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag; every later resume reloads quietly.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadWallet(isFirstResume);
        }
    }

    @Event(value = {R.id.iv_my_wallet_back, R.id.iv_my_wallet_banner, R.id.tv_my_wallet_detail})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_wallet_back:
                finish();
                break;
            case R.id.iv_my_wallet_banner:
                // walletHome is null until the first response arrives, so banner and detail taps
                // made before then do nothing.
                if (walletHome != null) {
                    Intent _intent = new Intent(MyWalletActivity.this, DrpDetailActivity.class);
                    _intent.putExtra("url", walletHome.jumpURL);
                    startActivity(_intent);
                }
                break;
            case R.id.tv_my_wallet_detail:
                Intent intent = new Intent(this, MyWalletDetailActivity.class);
                if (walletHome != null) {
                    // The usable and pending amounts are passed under the detail page's own extra
                    // keys.
                    intent.putExtra(MyWalletDetailActivity.EXTRA_ACTIVE_MONEY, walletHome.useableAmount);
                    intent.putExtra(MyWalletDetailActivity.EXTRA_FROZEN_MONEY, walletHome.onTheWayAmount);
                    startActivity(intent);
                }
                break;
        }
    }
    
    /**
     * Parses the text as a double and formats it with the default locale's number format, which
     * groups digits and keeps at most three fraction digits.
     */
    public String formatAmount(String str){
        return DecimalFormat.getInstance().format(Double.parseDouble(str));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setStatusBarTransparent() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Sets the status bar to a dark opaque color, so the default light icons stay
                // readable.
                getWindow().setStatusBarColor(0xFF2A3045);
            }
        } catch (Exception e) {
        }
    }
}
