/*
 * Lists the lines the guide is already bound to, backed by AssociateListPresenter through the
 * paging support of BaseListActivity. The presenter is attached in onCreate and released in
 * onDestroy, and the first page is requested on every resume and again after each failure. Tapping
 * a line that is on sale opens its detail screen, and a long press offers removal behind a
 * confirmation dialog. When the result is empty, an empty-state layout is added as an adapter
 * header rather than replacing the list.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.LineAdapter;
import com.evnevex.guide.data.bean.GuideGoodsVo;

import app.shareholder.presenter.AssociateListPresenter;

import app.zalletro.view.EmptyStateView;

import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lines)
public class LinesActivity extends BaseListActivity implements EmptyStateView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    AssociateListPresenter linePresenter;
    LineAdapter lineAdapter;
    /**
     * Header view shown for an empty result; it is kept so it can be removed once data appears.
     */
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setStatusBarTransparent();
        linePresenter = new AssociateListPresenter();
        linePresenter.attachView(this);
        // Hands the presenter to the base class for paging before the first request is made in
        // onResume.
        setPagingState(linePresenter);
        lineAdapter = new LineAdapter(this);
        lineAdapter.setBound(true);
        setupItemListener();
    }

    private void setupItemListener() {
        lineAdapter = new LineAdapter(this);
        lineAdapter.setBound(true);
        // This instance is the one attached to the list and kept in lineAdapter for the
        // empty-header handling below.
        setAdapter(lineAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is captured as final so the nested dialog listener can still read its
                // goods number after the first dialog closes.
                final GuideGoodsVo guideGoodsVo = (GuideGoodsVo) adapter.getData().get(position);
                new AlertDialog.Builder(LinesActivity.this)
                        .setItems(new CharSequence[]{"移除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(LinesActivity.this)
                                        .setTitle("确认移除")
                                        .setMessage("移除此线路后，您将不再收到任何有关此线路的订单，确认移除吗？")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the confirm button acts, passing the goods
                                                // number to removeGoods; the cancel button has a
                                                // null listener and simply closes the dialog.
                                                linePresenter.removeGoods(guideGoodsVo.getGoodsNo());
                                            }
                                        })
                                        .setPositiveButton("暂不移除", null)
                                        .show();
                            }
                        })
                        .show();
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GuideGoodsVo vo = (GuideGoodsVo) adapter.getData().get(position);
                // Only status 1 opens the detail screen; a tap on a line with any other status
                // does nothing.
                if (vo.getOnsaleStatus() == 1) {
                    // 上架中
                    Intent intent = new Intent(LinesActivity.this, LinesInfoActivity.class);
                    intent.putExtra("key_url", vo.getGoodsDetailUrl());
                    intent.putExtra("key_goods_no", vo.getGoodsNo());
                    // Builds the price label from the currency and the formatted price; for
                    // example, "EUR" and "120" give "EUR 120起".
                    intent.putExtra("key_money", vo.getCurrency() + " " + vo.getGuidePriceLocalFormat() + "起");
                    // 1 marks the line as already bound; LinesAddActivity sends 0 for the same
                    // key.
                    intent.putExtra("key_is_bind", 1);
                    intent.putExtra("key_recommend_reason", vo.getGuideRecommendedReason());
                    startActivity(intent);
                    StatisticsTracker.getInstance().trackEventWithParam("link_tripProducts", "view_Page", "浏览线路");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so a line added on another screen appears on
        // return.
        requestData(true);
    }

    @Event(value = {R.id.line_bottom_addbtn})
    private void onClick(View v) {
        if (v.getId() == R.id.line_bottom_addbtn) {
            // 添加更多线路
            Intent intent = new Intent(this, LinesAddActivity.class);
            startActivity(intent);

            StatisticsTracker.getInstance().trackEventWithParam("link_tripProducts", "view_Page", "点击添加更多线路");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        linePresenter.detachView();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Removes the empty header only when the adapter already holds rows; with an empty list
        // the header stays.
        if (lineAdapter.getData() != null && lineAdapter.getData().size() > 0) {
            if (emptyView != null) {
                lineAdapter.removeHeaderView(emptyView);
            }
        }
    }

    @Override
    public void onEmpty() {
        // Any previous empty view is removed first, so repeated empty results do not stack
        // headers.
        removeEmptyView(emptyView);
        emptyView = LayoutInflater.from(this).inflate(R.layout.line_empty_layout, recyclerView, false);
        lineAdapter.addHeaderView(emptyView);
    }

    @Override
    public void onGoodsRemoved() {
        // After a removal the list is loaded again from the first page.
        requestData(true);
    }
}
