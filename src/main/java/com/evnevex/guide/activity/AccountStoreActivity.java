/*
 * Shows the user's stored-grain entries in a paged, swipe-to-refresh list, with two totals above
 * it. onCreate binds the views and then calls setupView, which hands the adapter, refresh layout,
 * request and a notice callback to ZListPageView. Every onResume calls loadData again, so the list
 * is fetched on first display and after each return to the screen. The notice callback casts its
 * data to an Object array and fills the totals from indices 2 and 3. The toolbar's right button
 * opens a rules page in WebViewActivity.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import adapter.AccountStoreAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import preference.UserPreferences;

import request.AccountStoreRequest;

/**
 * 我的囤粮
 *
 */
public class AccountStoreActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {
    ///////////////////////////////////////////////////////////////////////////
    // Views
    ///////////////////////////////////////////////////////////////////////////
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_call)
    RelativeLayout toolbarCall;
    @ViewInject(R.id.main_toolbar_calltxt)
    TextView toolbarCallText;

    @ViewInject(R.id.account_store_sumstore)
    TextView sumStoreText;

    @ViewInject(R.id.account_store_stopstore)
    TextView stopStoreText;

    @ViewInject(R.id.swipe)
    ZSwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.listview)
    ZListPageView listView;

    /////////////////////////////////////////////////////////////////////////////
    // arrtibutes
    /////////////////////////////////////////////////////////////////////////////

    AccountStoreAdapter adapter;
    /**
     * Fixed request type; it is passed into the AccountStoreRequest built in setupView.
     */
    private final int requestType = 0;

    ///////////////////////////////////////////////////////////////////////////
    // lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_store);
        // Injection must follow setContentView so the annotated fields find their views; setupView
        // dereferences them next and would fail on unbound fields.
        ViewUtils.inject(this);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first load happens only after setupView has set the
        // adapter and request.
        refreshList();

    }

    ///////////////////////////////////////////////////////////////////////////
    /// ui
    ///////////////////////////////////////////////////////////////////////////

    private void setupView() {
        // Toolbar
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());
        toolbarCall.setVisibility(View.VISIBLE);
        toolbarCallText.setText(getString(R.string.account_store_toolbar_btn));

        // list
        adapter = new AccountStoreAdapter(this);

        // The request carries the stored user id, which falls back to an empty string when none is
        // saved; requestType 0 asks for every kind of entry.
        AccountStoreRequest request = new AccountStoreRequest(requestType, UserPreferences.getInstance(this).getString(
                "userid", ""));
        listView.setAdapter(adapter);
        // The refresh layout is linked before any loadData call, so the first load can use it.
        listView.setzSwipeRefreshLayout(swipeRefresh);
        listView.setRequestData(request);
        listView.setOnItemClickListener(this);

        // The callback is a field initialised when the activity is constructed, so it already
        // exists here even though it is declared below.
        listView.setNoticeViewTask(noticeTask);
    }

    ZListPageView.NoticeViewTask noticeTask = new ZListPageView.NoticeViewTask() {
        @Override
        public void notice(Object data) {
            // Indices 0 and 1 are not read here. Each total is updated only when the array is long
            // enough, so an array of length 3 updates the sum but leaves the second total as it
            // was.
            Object[] objs = (Object[]) data;
            if (objs.length > 2) {
                String sumWallet = String.valueOf(objs[2]);
                // String.valueOf turns a null element into the text "null", so a null and an empty
                // value both display as 0.
                if (TextUtils.isEmpty(sumWallet) || sumWallet.equals("null"))
                    sumWallet = "0";
                // The amount fills the placeholder of the shared grain format string; the same
                // format is used for the second total.
                sumStoreText.setText(String.format(getString(R.string.order_info_grain), sumWallet));
            }
            if (objs.length > 3) {
                String stopWallet = String.valueOf(objs[3]);
                if (TextUtils.isEmpty(stopWallet) || stopWallet.equals("null"))
                    stopWallet = "0";
                stopStoreText.setText(String.format(getString(R.string.order_info_grain), stopWallet));
            }
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    /// 点击
    ///////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.main_toolbar_back, R.id.main_toolbar_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
            case R.id.main_toolbar_call:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("key_title", getString(R.string.title_account_store_rule));
                // The title and a fixed page address are passed under the extras key_title and
                // key_url.
                intent.putExtra("key_url", "https://info.guideapp.example/guide/hldesc.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Refreshing just repeats loadData with the request set in setupView.
     */
    private void refreshList() {
        listView.loadData();
    }
}
