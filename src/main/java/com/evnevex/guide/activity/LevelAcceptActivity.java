/*
 * Shows the guide's current grade and the other grades as a swipeable row of badges, with the
 * details of the selected grade listed below it. The grade data arrives once as a JSON extra and
 * is parsed in onCreate. showLevels then rebuilds the pager from that data on every resume, on
 * every window focus gain and on every pull-to-refresh, without making a new request. Each page
 * comes from one LevelMap, and swiping to a page replaces the list contents with that entry's
 * level info, so the pager index and the list index always refer to the same entry.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.LevelAcceptAdapter;
import com.evnevex.guide.data.entity.LevelMap;
import com.evnevex.guide.data.entity.MyLevelInfo;
import com.evnevex.guide.widget.viewpager.CenterPageTransformer;
import com.evnevex.guide.widget.viewpager.CenterViewPager;
import com.evnevex.guide.widget.viewpager.LevelPagerAdapter;
import com.evnevex.tools.JsonUtil;
import com.evnevex.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_level_accept)
public class LevelAcceptActivity extends BaseMessageHandlerActivity implements SwipeRefreshLayout.OnRefreshListener, CenterViewPager.OnPageChangeListener {

    public static final String MORE_LEVEL_KEY = "key_more_level";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.level_accept_refresh)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.level_accept_listview)
    RecyclerView levelList;
    @ViewInject(R.id.level_accept_viewpager)
    CenterViewPager levelViewPager;
    @ViewInject(R.id.level_accept_scroll)
    NestedScrollView scrollView;

    /**
     * Stays null when the extra is missing or empty; showLevels then does nothing and the pager
     * and list stay empty.
     */
    MyLevelInfo levelInfo;
    LevelAcceptAdapter levelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        levelAdapter = new LevelAcceptAdapter(this);
        levelList.setLayoutManager(new LinearLayoutManager(this));
        levelList.setAdapter(levelAdapter);
        levelList.setFocusable(false);
        if (getIntent() != null) {
            String json = getIntent().getStringExtra(MORE_LEVEL_KEY);
            if (!TextUtils.isEmpty(json)) {
                levelInfo = JsonUtil.fromJson(json, MyLevelInfo.class);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item is still passed to super after finishing, and super's result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLevels();
    }



    /**
     * Rebuilds the whole pager from levelInfo on each call, so repeated calls from resume, focus
     * and refresh replace the earlier pages instead of adding to them. The page listener is
     * registered only here, after the null check, which is why onPageSelected can read levelInfo
     * without checking it.
     */
    private void showLevels() {
        if (levelInfo != null) {
            LevelPagerAdapter pagerAdapter = new LevelPagerAdapter(this, createPageViews(levelInfo.getGuideLevel(), levelInfo.getMapLevelList()));
            levelViewPager.setAdapter(pagerAdapter);
            levelViewPager.resetPages();
            levelViewPager.setPageTransformer(true, new CenterPageTransformer());
            levelViewPager.setOnPageChangeListener(this);
            // The start page is counted from the end of the list: with four entries and guide
            // level 1 the index is 4 - 1 = 3, and with level 4 it is 0. This expects a guide level
            // from 1 to the list size, and the same index feeds the list below so both start on
            // the same entry.
            levelViewPager.setCurrentItem(levelInfo.getMapLevelList().size() - levelInfo.getGuideLevel(), false);
            levelAdapter.replaceData(levelInfo.getMapLevelList().get(levelInfo.getMapLevelList().size() - levelInfo.getGuideLevel()).getLevelInfo());
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            // Returns the scroll view to the top before the rebuild each time the window regains
            // focus.
            scrollView.scrollTo(0, 0);
            showLevels();
        }
    }





    @Override
    public void onRefresh() {
        // The spinner stops at once because the refresh only redraws the data already parsed and
        // waits on nothing.
        refreshLayout.setRefreshing(false);
        showLevels();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes getMapLevelList in the same order that createPageViews used to build
        // the pages.
        Logger.log("=========滑动到:" + position);
        levelAdapter.replaceData(levelInfo.getMapLevelList().get(position).getLevelInfo());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one page per LevelMap, in list order; only the page whose level equals guideLevel
     * gets the coloured badge and the visible memo text.
     */
    public List<View> createPageViews(int guideLevel, List<LevelMap> list) {
        List<View> pageViews = new ArrayList<View>();
        for (LevelMap level_:list) {
            // Inflated with a null parent; the views are handed to LevelPagerAdapter as a list.
            View view = inflater.inflate(R.layout.level_accept_viewpager_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.level_accept_viewpager_item_img);
            TextView memo = (TextView) view.findViewById(R.id.level_accept_viewpager_item_memo);
            img.setImageResource(getBadgeResId(level_.getLevel(), guideLevel));
            memo.setVisibility(level_.getLevel() == guideLevel ? View.VISIBLE : View.GONE);
            pageViews.add(view);
        }
        return pageViews;
    }

    /**
     * Maps levels 1 to 4 onto badges a to d, coloured when level equals guideLevel and gray otherwise;
     * for example, level 3 with guideLevel = 2 gives grade_badge_c_gray. Any other level leaves res at
     * 0, so no badge drawable is chosen.
     */
    private int getBadgeResId(int level, int guideLevel) {
        int res = 0;
        switch (level) {
            case 1:
                res = level == guideLevel ? R.mipmap.grade_badge_a_colour : R.mipmap.grade_badge_a_gray;
                break;
            case 2:
                res = level == guideLevel ? R.mipmap.grade_badge_b_colour : R.mipmap.grade_badge_b_gray;
                break;
            case 3:
                res = level == guideLevel ? R.mipmap.grade_badge_c_colour : R.mipmap.grade_badge_c_gray;
                break;
            case 4:
                res = level == guideLevel ? R.mipmap.grade_badge_d_colour : R.mipmap.grade_badge_d_gray;
                break;
        }
        return res;
    }
}
