/*
 * Lets the guide browse lines that are not yet bound and filter them by day count, service city
 * and visit scope. The presenter first loads the filter options. showQueryCondition then selects
 * the first option of each list, and applyFilter pushes that selection to the filter bar, the
 * filter panel and the presenter before reloading the first page. The noServiceLines flag, set by
 * each applyFilter call, decides what an empty result means: after the default selection it means
 * there are no lines to serve and the filter bar is hidden, and otherwise it means the chosen
 * filter matched nothing. Tapping a line opens its detail screen marked as unbound.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.LineAdapter;
import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideGoodsVo;
import com.evnevex.guide.data.bean.GuideQueryConditionVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;
import com.evnevex.guide.widget.line.LineFilterConView;
import com.evnevex.guide.widget.line.LineFilterView;

import app.shareholder.presenter.AssociateFilterPresenter;

import app.zalletro.view.GuideQueryView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lines_add)
public class LinesAddActivity extends BaseListActivity implements GuideQueryView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.lines_add_filter_view)
    LineFilterView filterView;
    @ViewInject(R.id.lines_add_filter_content)
    LineFilterConView filterContentView;

    AssociateFilterPresenter filterPresenter;
    LineAdapter lineAdapter;
    View emptyView;
    /**
     * True only while the last applied selection was the automatic default; onEmpty reads it.
     */
    private boolean noServiceLines = false; // 是否没有可用线路

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setStatusBarTransparent();
        filterPresenter = new AssociateFilterPresenter();
        filterPresenter.attachView(this);
        setPagingState(filterPresenter);

        lineAdapter = new LineAdapter(this);
        lineAdapter.setBound(false);
        setAdapter(lineAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GuideGoodsVo vo = (GuideGoodsVo) adapter.getData().get(position);
                Intent intent = new Intent(LinesAddActivity.this, LinesInfoActivity.class);
                intent.putExtra("key_url", vo.getGoodsDetailUrl());
                intent.putExtra("key_goods_no", vo.getGoodsNo());
                intent.putExtra("key_money", vo.getCurrency() + " " + vo.getGuidePriceLocalFormat() + "起");
                // 0 marks the line as unbound, unlike the 1 sent from LinesActivity.
                intent.putExtra("key_is_bind", 0);
                startActivity(intent);
            }
        });
        // 第一次进入页面，不展示
        noServiceLines = true;
        filterView.setActivity(this);
        filterContentView.setActivity(this);
        // The filter options come back through showQueryCondition, which is where the default
        // selection is first applied.
        filterPresenter.loadQueryConditions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (filterContentView != null) {
            // Re-applies whatever the filter panel currently holds and keeps the current
            // noServiceLines value, so an empty result reads the same as before the pause.
            applyFilter(filterContentView.getSelectDaysVo(), filterContentView.getSelectCityVo(), filterContentView.getSelectScopeVo(), noServiceLines);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // The empty header is removed only once the adapter holds rows; with no data it stays.
        if (lineAdapter != null && lineAdapter.getData() != null && lineAdapter.getData().size() > 0) {
            if (emptyView != null) {
                lineAdapter.removeHeaderView(emptyView);
            }
        }
    }

    @Override
    public void onEmpty() {
        removeEmptyView(emptyView);
        emptyView = LayoutInflater.from(this).inflate(R.layout.line_empty_layout, recyclerView, false);
        lineAdapter.addHeaderView(emptyView);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_line_txt);
        // Defaults applied by showQueryCondition pass true, so an empty result hides the filter
        // bar and says there are no lines to serve. A later selection passes false, so the bar
        // stays visible.
        if (noServiceLines) {
            filterView.setVisibility(View.GONE);
            emptyTxt.setText("还没有您可以服务的线路哦～");
        } else {
            filterView.setVisibility(View.VISIBLE);
            emptyTxt.setText("没有找到合适的线路");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 调用筛选
     */
    public void applyFilterCondition(int tabId, GuideQueryConditionVo vo) {
        // Forwards the tab id and the conditions to the filter panel through showTab.
        filterContentView.showTab(tabId, vo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (filterPresenter != null) {
            filterPresenter.detachView();
        }
    }

    public void onFilterHidden() {
        if (filterView != null) {
            // On failure only the filter bar arrows are reset; no retry is made here, unlike
            // LinesActivity.
            filterView.resetArrows();
        }
    }

    /**
     * The selection is copied into both filter views and the presenter before requestData, so the
     * bar, the panel and the query agree. noServiceLines is updated last, after the request has
     * been started.
     */
    public void applyFilter(DaysCountVo daysCountVo, GuideServiceCityVo serviceCityVo, VisitScopeVo visitScopeVo, boolean noService) {
        if (filterView != null) {
            filterView.showSelection(daysCountVo, serviceCityVo, visitScopeVo);
        }
        if (filterContentView != null) {
            filterContentView.setSelection(daysCountVo, serviceCityVo, visitScopeVo);
        }
        filterPresenter.setFilter(daysCountVo, serviceCityVo, visitScopeVo);
        requestData(true);
        noServiceLines = noService;
    }

    @Override
    public void showQueryCondition(GuideQueryConditionVo vo) {
        // Defaults are applied only when all three option lists are non-empty, because the first
        // element of each is taken; otherwise nothing changes.
        if (vo.getDaysCounts() != null && vo.getDaysCounts().size() > 0
                && vo.getServiceCitys() != null && vo.getServiceCitys().size() > 0
                && vo.getVisitScopes() != null && vo.getVisitScopes().size() > 0) {
            // 成功拿到数据的时候，重置选中状态
            if (filterView != null) {
                filterView.setVo(vo);
            }
            filterView.setVisibility(View.VISIBLE);
            // The first option of each list becomes the selection, and true marks it as the
            // default, so an empty result reads as having no lines to serve.
            applyFilter(vo.getDaysCounts().get(0), vo.getServiceCitys().get(0), vo.getVisitScopes().get(0), true);
        }
    }

}
