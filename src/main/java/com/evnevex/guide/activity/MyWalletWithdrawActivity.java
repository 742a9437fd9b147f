/*
 * Shows the guide's wallet withdrawal records as a list and opens a detail screen for a tapped
 * record. A MyWalletPresenter is created, attached to this activity as its ProfileView and
 * registered through setPresenter before setupList installs the adapter and calls
 * requestData(true). The presenter is released in onDestroy. onEmpty swaps in a placeholder header
 * when no records come back.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MyWalletWithdrawListAdapter;
import com.evnevex.guide.data.entity.MyWalletSubmitList;

import app.shareholder.presenter.MyWalletPresenter;

import app.zalletro.view.ProfileView;

import app.util.DeviceInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_wallet_withdraw_list)
public class MyWalletWithdrawActivity extends BaseListActivity implements ProfileView {
    //标题栏
    @ViewInject(R.id.toolbar_my_wallet_withdraw)
    Toolbar toolbar;
    View emptyView;

    MyWalletPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setStatusBarTransparent();
        //创建p
        presenter = new MyWalletPresenter();
        //绑定v
        presenter.attachView(this);
        //保存p
        setPagingState(presenter);
        // The presenter is created, attached and registered first because this call goes straight
        // on to requestData(true).
        setupList();
    }

    private void setupList() {
        setAdapterWithDecoration(new MyWalletWithdrawListAdapter(), new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp top gap above every item, converted to pixels so the spacing looks
                // the same on any screen density. The other sides stay 0.
                outRect.set(0, DeviceInfo.dpToPx(HBCApplication.instance, 10), 0, 0);
            }
        });
        requestData(true);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap when the data is null or empty, the position is past the last
                // item, or the adapter is another type. This keeps the get(position) call and the
                // adapter cast below from failing.
                if (adapter.getData() != null && adapter.getData().size() > 0 && position < adapter.getData().size() && adapter instanceof MyWalletWithdrawListAdapter) {
                    MyWalletWithdrawListAdapter withdrawListAdapter = (MyWalletWithdrawListAdapter) adapter;
                    Intent it = new Intent(MyWalletWithdrawActivity.this, MyWalletSubmitDetailActivity.class);
                    // The detail screen receives only the record's drawNo as its key.
                    it.putExtra("drawNo", ((MyWalletSubmitList.MyWalletSubmitListInfo) withdrawListAdapter.getData().get(position)).drawNo);
                    it.putExtra("title", false);
                    MyWalletWithdrawActivity.this.startActivity(it);
                }
            }
        });
    }

    @Override
    public void onEmpty() {
        // Removes any earlier placeholder first, so repeated empty results don't stack several
        // headers.
        removeEmptyView(emptyView);
        emptyView = View.inflate(this, R.layout.activity_my_wallet_withdraw_list_empty, null);
        // The placeholder is added as a header view instead of replacing the list.
        adapter.addHeaderView(emptyView);
    }

    @Override
    protected void onDestroy() {
        // Releasing the presenter here pairs with attachView in onCreate.
        super.onDestroy();
        //View解绑
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen, and the item is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
