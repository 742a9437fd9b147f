/*
 * Lists the finance account types fetched from the server and sends the user on from the chosen
 * one. Type "4" fetches a help URL and opens it with ACTION_VIEW. Any other type opens
 * FinanceEditActivity with that type code. This screen finishes right after a type is tapped. The
 * list is reloaded on every resume through a FinanceTypesRequest whose result fills the adapter.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.FinanceTypeAdapter;
import com.evnevex.guide.data.entity.FinanceType;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import request.FinanceHelpUrlRequest;
import request.FinanceTypesRequest;

import java.util.List;

public class FinanceAddActivity extends BasicActivity {

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    @ViewInject(R.id.finance_add_type_listview)
    private ListView typeListView;
    private FinanceTypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_add);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        // The adapter starts without data; rows appear only once loadFinanceTypes gets a response.
        typeAdapter = new FinanceTypeAdapter(this);
        typeListView.setAdapter(typeAdapter);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list each time the screen comes back to the
        // front, not only on first creation.
        loadFinanceTypes();
        super.onResume();
    }

    @OnItemClick(R.id.finance_add_type_listview)
    public void onFinanceTypeClick(AdapterView<?> parent, View v, int position, long id) {
        // Only clicks from this list are handled.
        if (parent == typeListView) {
            FinanceType type = (FinanceType) typeAdapter.getItem(position);
            // The isEmpty check lets a null type skip straight to the else branch, so such an item
            // opens FinanceEditActivity with a null type.
            if (!TextUtils.isEmpty(type.getFinType()) && "4".equals(type.getFinType())) {
                openUrl();
            } else {
                Intent intent = new Intent(this, FinanceEditActivity.class);
                intent.putExtra(FinanceEditActivity.KEY_FINANCE_TYPE, type.getFinType());
                startActivity(intent);
            }
            // Runs in both branches right after the request is sent or the edit screen is started,
            // so this screen never stays open after a tap.
            finish();
        }
    }

    private void loadFinanceTypes() {
        FinanceTypesRequest request = new FinanceTypesRequest();
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the callback data is assumed to be the List<FinanceType>
                // produced by FinanceTypesRequest.
                List<FinanceType> types = (List<FinanceType>) data;
                showFinanceTypes(types);
            }
        });
        task.send();
    }

    private void openUrl(){
        FinanceHelpUrlRequest request = new FinanceHelpUrlRequest(null);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object data) {
                // The response is turned into text with String.valueOf and parsed as the URI to
                // view.
                Uri uri = Uri.parse(String.valueOf(data));
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        task.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // account added
            case 1000:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFinanceTypes(List<FinanceType> types) {
        // setData alone does not redraw, so notifyDataSetChanged follows.
        typeAdapter.setData(types);
        typeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.main_toolbar_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }
}
