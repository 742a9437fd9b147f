/*
 * Shows the result of one withdrawal. onCreate requests the detail for the EXTRA_DRAW_NO extra,
 * and the response goes to showDetail, which fills in the amount, account, draw number and step
 * list and then reveals the layout. EXTRA_TITLE decides whether the headline shows; the submit
 * screen sets it to true.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MyWalletSubmitAdapter;
import com.evnevex.guide.data.entity.MyWalletSubmitDetail;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GetWithdrawDetailRequest;

import app.util.CustomerServiceHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_wallet_submit_detail)
public class MyWalletSubmitDetailActivity extends BaseMessageHandlerActivity {
    /**
     * Intent extra keys used by the submit screen when it opens this activity.
     */
    public static final String EXTRA_DRAW_NO ="drawNo";
    public static final String EXTRA_TITLE ="title";
    @ViewInject(R.id.toolbar_my_wallet_submit_detail)
    Toolbar toolbar;

    @ViewInject(R.id.tv_my_submit_money)
    TextView tvMoney;

    @ViewInject(R.id.tv_my_submit_account)
    TextView tvAccount;

    @ViewInject(R.id.tv_my_submit_draw_no)
    TextView tvDrawNo;

    @ViewInject(R.id.tv_my_submit_title)
    TextView tvTitle;

    @ViewInject(R.id.ll_my_submit_detail)
    LinearLayout llSubdetailLayout;

    @ViewInject(R.id.rv_my_submit)
    RecyclerView rvMysubmit;

    MyWalletSubmitAdapter myWalletSubmitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        loadDetail();
    }


    /**
     * Sends GetWithdrawDetailRequest with the draw number from the intent, which is null when the
     * extra is missing, and passes the response to showDetail.
     */
    private void loadDetail() {
        GetWithdrawDetailRequest request = new GetWithdrawDetailRequest(getIntent().getStringExtra(EXTRA_DRAW_NO));
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                MyWalletSubmitDetail myWalletSubmitDetail = (MyWalletSubmitDetail) data;
                showDetail(myWalletSubmitDetail);
            }

        }).send();
    }

    /**
     * Binds the detail to the views and builds a new adapter over stepList each time it runs.
     */
    private void showDetail(final MyWalletSubmitDetail myWalletSubmitDetail) {
        if (getIntent().getBooleanExtra(EXTRA_TITLE, false)) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvMoney.setText("¥" + myWalletSubmitDetail.price);
        tvAccount.setText(myWalletSubmitDetail.withdrawFinBank);
        tvDrawNo.setText(myWalletSubmitDetail.drawNo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMysubmit.setLayoutManager(linearLayoutManager);
        myWalletSubmitAdapter = new MyWalletSubmitAdapter(this, myWalletSubmitDetail.stepList);
        rvMysubmit.setAdapter(myWalletSubmitAdapter);
        myWalletSubmitAdapter.setListener(new MyWalletSubmitAdapter.OnSubmitDetailClickListener() {
            @Override
            public void onItemClick(View view, int position, MyWalletSubmitDetail.SubmitDetailInfo info) {
                // Only a tap on the last step whose status is not 1 opens the customer-service
                // call dialog; with three steps, that is position 2.
                if (position + 1 == myWalletSubmitDetail.stepList.size() && info.status != 1) {
                    CustomerServiceHelper.getInstance().showCallDialog(MyWalletSubmitDetailActivity.this);
                }
            }
        });
        // The detail block is made visible only here, after all data is bound.
        llSubdetailLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
