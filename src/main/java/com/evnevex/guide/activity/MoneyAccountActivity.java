/*
 * Lists the user's finance accounts so one can be picked and returned to the calling screen. The
 * caller's current financeId is handed to the adapter. The list is fetched again on every
 * onResume, so an account added through FinanceAddActivity appears after returning. A valid pick
 * sets result code 100 with the account's details and finishes. An unvalidated type "4" account is
 * ignored, and an account whose isUsed is not "1" only shows a tip dialog.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.FinanceAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import request.FinanceListRequest;

import java.util.List;

public class MoneyAccountActivity extends BasicActivity {

    private final static String TAG = MoneyAccountActivity.class.getSimpleName();


    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.money_account_listview)
    ListView listView;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    private FinanceAdapter adapter;
    /**
     * Holds the list from the most recent non-empty response; an empty response leaves it and the
     * adapter unchanged.
     */
    private List<Finance> finances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_account);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());
        adapter = new FinanceAdapter(this);
        adapter.setSelectedFinanceId(getIntent().getStringExtra("financeId"));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {

        // Reloading on every resume, not just in onCreate, is what picks up accounts created in
        // FinanceAddActivity.
        loadFinances();

        super.onResume();
    }

    @OnClick({R.id.finance_footer, R.id.main_toolbar_back, R.id.network_layout})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.finance_footer:
                startActivity(new Intent(this, FinanceAddActivity.class));
                break;
            case R.id.main_toolbar_back:
                finish();
                break;
            case R.id.network_layout: {

                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            }
        }
    }

    @OnItemClick(R.id.money_account_listview)
    public void onFinanceSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only reacts to clicks from this activity's own account list.
        if (parent == listView) {
            Intent intent = new Intent();
            Finance finance = (Finance) parent.getAdapter().getItem(position);
            // Example: type "4" with isValidated "0" returns here with no dialog and no result.
            // Type "4" with isValidated "1" continues to the isUsed check.
            if (finance == null || ("4".equals(finance.getType()) && "0".equals(finance.getIsValidated()))) {
                return;
            }
            // isUsed must be exactly "1"; any other value, such as "0", shows the closed-account
            // tip and keeps the screen open.
            if (!finance.getIsUsed().equals("1")) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.finance_close_tips)
                        .setNegativeButton(R.string.alert_ok, null)
                        .show();
            } else {
                intent.putExtra("financeId", finance.getGuideFinanceId());
                intent.putExtra("account", finance.getAccount());
                String type = finance.getType();
                intent.putExtra("type", type);
                // Only type "1" accounts also carry the holder name and bank. Callers must not
                // expect those extras for other types.
                if (type.equals("1")) {
                    intent.putExtra("name", finance.getName());
                    intent.putExtra("bank", finance.getBank());
                }
                // Result code 100 is what the caller checks to tell a real selection apart from a
                // plain back press.
                setResult(100, intent);
                finish();
            }
        }
    }


    private void loadFinances() {
        // The response is read as an Object[] whose element at index 1 is the finance list. Other
        // indexes are not used here.
        FinanceListRequest financeListRequest = new FinanceListRequest(1);
        RequestTask task = new RequestTask(this, financeListRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object data) {
                Object[] objects = (Object[]) data;
                finances = (List<Finance>) objects[1];
                // An empty list is not pushed to the adapter, so any rows already shown from an
                // earlier load stay visible.
                if (finances.size() > 0) {
                    adapter.setData(finances);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The network layout is handed to the task before send, so the task has it in place for
        // the request.
        task.setNetworkLayout(networkLayout);
        task.send();
    }

}
