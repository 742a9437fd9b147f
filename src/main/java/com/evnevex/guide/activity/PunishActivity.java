/*
 * Lists the guide's penalty records and shows their total. BaseListActivity handles the list and
 * paging, and PunishPresenter supplies the data. The presenter is attached in onCreate and
 * detached in onDestroy. In between it calls showPunish with the total and onEmpty when there are
 * no records.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.PunishAdapter;
import com.evnevex.guide.data.entity.PunishRoot;

import app.shareholder.presenter.PunishPresenter;

import app.zalletro.view.PunishView;

import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_punish)
public class PunishActivity extends BaseListActivity implements PunishView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.punish_store_sumstore)
    TextView sumView;

    View emptyHeaderView;

    PunishPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("司导12分");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        StatisticsTracker.getInstance().trackEvent("view_score12");
        presenter = new PunishPresenter();
        presenter.attachView(this);
        // The presenter is attached and set as the paging source before setupList issues the first
        // request.
        setPagingState(presenter);
        setupList();
    }

    private void setupList() {
        setAdapter(new PunishAdapter());
        requestData(true);
    }

    @Override
    public void onEmpty() {
        // Any earlier empty header is passed to removeEmptyView before a new one is made; on the
        // first call the field is still null.
        removeEmptyView(emptyHeaderView);
        // Passing recyclerView as the parent with attachToRoot false gives the header list layout
        // params without adding it to the list directly.
        emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.punish_empty, recyclerView, false);
        adapter.addHeaderView(emptyHeaderView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this activity once it is destroyed.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPunish(PunishRoot data) {
        // A null result keeps the previously shown total.
        if (null != data) {
            sumView.setText(data.getPunishment());
        }
    }

}
