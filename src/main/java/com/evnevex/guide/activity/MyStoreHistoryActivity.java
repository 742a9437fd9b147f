/*
 * Lists the store level history as a paged list. A PrivilegeHistoryPresenter is attached to this
 * view, handed to the base list's paging state, and asked for the first page through the base
 * class. The presenter is detached again in onDestroy.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MyStoreAdapter;

import app.shareholder.presenter.PrivilegeHistoryPresenter;

import app.zalletro.view.AuthView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_store_history)
public class MyStoreHistoryActivity extends BaseListActivity implements AuthView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    MyStoreAdapter adapter2;
    PrivilegeHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter must be created and attached before it is given to setPagingState and
        // before setupList issues the first request.
        presenter = new PrivilegeHistoryPresenter();
        presenter.attachView(this);
        setPagingState(presenter);
        setupList();
    }

    private void setupList() {
       setAdapter(new MyStoreAdapter(this));
        // The adapter has to be set first so the requested rows have somewhere to go.
        requestData(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Detaching keeps the presenter from holding this finished activity when a late response
       // arrives.
       presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
