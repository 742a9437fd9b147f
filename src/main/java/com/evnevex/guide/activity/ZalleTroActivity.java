/*
 * Shows a vertical list fed by ZalleTroHomePresenter. onCreate sets up the toolbar and
 * RecyclerView, then attaches the presenter and asks it to load. The presenter answers through
 * ZalleTroHomeView: showOrderHome hides any error view, shows the list, stores the order URL and
 * passes the data to the adapter. showNetErrorToastMsg reveals an error view from the ViewStub,
 * and tapping it reloads. The order button opens DrpDetailActivity with the stored URL, or shows a
 * toast when no URL is held.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.ZalleTroAdapter;
import com.evnevex.guide.data.entity.ZalleTroHome;
import com.evnevex.guide.utils.net.APIException;

import app.shareholder.presenter.ZalleTroHomePresenter;

import app.zalletro.view.ZalleTroHomeView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_valet_order)
public class ZalleTroActivity extends BaseMessageHandlerActivity implements ZalleTroHomeView {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.valet_type_order_enterace)
    RecyclerView orderList;
    @ViewInject(R.id.store_view_stub)
    ViewStub storeViewStub;
    /**
     * Null until the first error inflates the stub. A ViewStub can be inflated only once, so later
     * errors reuse this view.
     */
    View emptyView;


    ZalleTroHomePresenter presenter;
    ZalleTroAdapter adapter;
    String orderUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The adapter is created before loading starts, so it already exists when showOrderHome is
        // called.
        setupList();
        loadData();
    }
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        adapter = new ZalleTroAdapter(this);
        orderList.setAdapter(adapter);
    }
    private void loadData(){
        presenter = new ZalleTroHomePresenter();
        // Attached before loadData so results have a view to go to; it is detached in onDestroy.
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Event(value = { R.id.valet_order_btn},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v.getId() == R.id.valet_order_btn) {
            Intent intent = new Intent(this, DrpDetailActivity.class);
            // orderUrl is null until showOrderHome runs and may be empty in the response;
            // TextUtils.isEmpty covers both cases, and both lead to the toast.
            if (!TextUtils.isEmpty(orderUrl)){
                intent.putExtra("url", orderUrl);
                intent.putExtra("key_top", false);
                startActivity(intent);
            }else {
                Toast.makeText(HBCApplication.instance, "获取URL失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void showErrorView(){
        // On the first error the stub is inflated and given the retry listener; on later errors
        // only the visibility changes.
        if (emptyView == null) {
            emptyView = storeViewStub.inflate();
            emptyView.setOnClickListener((v) -> onRetry(v));
        }
        emptyView.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.GONE);
    }

    private void onRetry(View v) {
        // Reuses the same presenter, and the error view stays visible until a successful
        // showOrderHome hides it.
        presenter.loadData();
    }
    @Override
    public void showNetErrorToastMsg(APIException apiException) {
        super.showNetErrorToastMsg(apiException);
        showErrorView();
    }

    @Override
    public void showOrderHome(ZalleTroHome order) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        orderList.setVisibility(View.VISIBLE);
        orderUrl = order.orderUrl;
        // Each successful load passes its data to addData, including loads started by a retry.
        adapter.addData(order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is non-null here because loadData creates it in onCreate.
        presenter.detachView();
    }
}
