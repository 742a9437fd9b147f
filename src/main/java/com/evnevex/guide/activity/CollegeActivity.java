/*
 * Shows the college home page: a growth summary view on top and an embedded article fragment
 * listing the article groups. onCreate adds the fragment first and then requests the college data,
 * and the reply fills both the growth view and the fragment. The same reload runs on
 * pull-to-refresh and after the reserve screen returns RESULT_OK. Taps on articles in the fragment
 * open CollegeArticleActivity.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.CollegeBean;
import com.evnevex.guide.data.bean.CollegeGroupListItem;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.fragment.CollegeArticleFragment;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.college.CollegeGrowthView;

import preference.ReserveType;

import app.request.GetCollegeRequest;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_college)
public class CollegeActivity extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener, CollegeArticleFragment.OnFragmentInteractionListener {

    /**
     * Lets onActivityResult recognize results from the reserve screen opened by startReserve.
     */
    private static final int REQUEST_CODE_RESERVE = 30010;

    @ViewInject(R.id.toolbar2)
    Toolbar toolbar;

    @ViewInject(R.id.college_swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.college_growth_layout)
    CollegeGrowthView growthView;

    CollegeArticleFragment articleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("示例学院");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        initViews();
        // Must come before the data request, because the reply hands its groups to
        // articleFragment.
        showArticleFragment();
        loadCollege();
    }

    private void initViews() {
        refreshLayout.setColorSchemeResources(R.color.college_graw_line1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the college data. A CollegeBean reply updates the growth view and then the article
     * groups, and any other reply is ignored.
     */
    private void loadCollege() {
        GetCollegeRequest request = new GetCollegeRequest();
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                if (result instanceof CollegeBean) {
                    CollegeBean bean = (CollegeBean) result;
                    growthView.bind(bean);
                    showGroups(bean.getCollegeGroupListItems());
                }
            }
        }).send();
    }


    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the reload finishes.
        refreshLayout.setRefreshing(false);
        loadCollege();
    }

    private void showGroups(ArrayList<CollegeGroupListItem> groups) {
        articleFragment.updateGroupInfo(groups);
    }

    private void showArticleFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.college_article_group_list_layout);
        if (existing instanceof CollegeArticleFragment) {
            articleFragment = (CollegeArticleFragment) existing;
            return;
        }
        // Created with a null item, unlike CollegeArticleActivity, which always passes the tapped
        // item.
        articleFragment = CollegeArticleFragment.newInstance(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.college_article_group_list_layout, articleFragment);
        transaction.commit();
    }

    @Override
    public void onFragmentInteraction(CollegeListItem mCollegeListItem) {
        Intent intent = new Intent(this, CollegeArticleActivity.class);
        intent.putExtra(CollegeArticleActivity.KEY_COLLEGE_LIST_ITEM, mCollegeListItem);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RESERVE && resultCode == RESULT_OK) {
            loadCollege();
        }
    }

    public void startReserve(ReserveType type) {
        Intent intent = new Intent(this, ReserveActivity.class);
        // Passes the code of the reserve type, not the enum itself, under the key "key_type".
        intent.putExtra("key_type", type.getCode());
        startActivityForResult(intent, REQUEST_CODE_RESERVE);
    }
}
