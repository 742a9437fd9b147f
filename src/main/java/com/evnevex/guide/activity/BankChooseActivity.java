/*
 * Lets the user pick a bank from a list read from a local database and returns that choice to the
 * calling screen. onCreate binds the views and fills the list synchronously: BankDbHelper opens
 * the database, BankLoader reads the banks, and the adapter receives them. Tapping a row puts that
 * bank's name under "result" with result code 100 and closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import adapter.BankListAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bank;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZListRecyclerView;

import loader.BankLoader;

import util.BankDbHelper;

import java.util.List;

/**
 * 更换银行卡
 */
public class BankChooseActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {
    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;

    @ViewInject(R.id.choose_bank_listview)
    ZListRecyclerView bankList;

    ///////////////////////////////////////////////////////////////////////////
    // attributes
    ///////////////////////////////////////////////////////////////////////////

    private BankListAdapter bankAdapter;

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choose);
        ViewUtils.inject(this);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());
        initBankList();
    }

    private void initBankList() {
        // The database is read on the calling thread during onCreate, so the list is complete
        // before the adapter is attached.
        BankDbHelper dbHelper = new BankDbHelper(this);
        BankLoader bankLoader = new BankLoader(dbHelper.getDatabase());
        List<Bank> datas = bankLoader.loadBanks();
        bankAdapter = new BankListAdapter(this);
        // Clicks are registered on the adapter, not on the list view, and come back through
        // onItemClick with the adapter position.
        bankAdapter.setOnItemClickListener(this);
        bankAdapter.setData(datas);
        bankList.setAdapter(bankAdapter);
    }

    ///////////////////////////////////////////////////////////////////////////
    // click
    ///////////////////////////////////////////////////////////////////////////

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }

    /**
     * item点击,选择了银行
     */
    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list passed to setData; the cast relies on every element
        // being a Bank, as loaded in initBankList.
        Bank bank = (Bank) bankAdapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("result", bank.getBankName());
        // Callers must check for code 100, not RESULT_OK, to receive the bank name.
        setResult(100, intent);
        finish();
    }
}
