/*
 * Hosts two tabs of trip plans for a chat partner. Tab 0 shows ImTravelFragment and the other tab
 * ImRecommondFragment, both built from the user id and name in the intent. Each fragment is first
 * looked up by tag, so one the fragment manager already restored is reused instead of duplicated.
 * Each tab change then shows one fragment and hides the other in a single transaction. The travel
 * fragment reports a URL through onSetUrl, and the create button opens that URL in
 * DrpDetailActivity; until a URL arrives the button only shows an error toast.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.fragment.ImRecommondFragment;
import com.evnevex.guide.fragment.ImTravelFragment;
import com.evnevex.tools.Logger;

import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择行程
 */
@ContentView(R.layout.activity_im_order_travel)
public class ImTravelPageActivity extends BaseMessageHandlerActivity implements TabLayout.OnTabSelectedListener, ImTravelFragment.FragmentCallback {
    /**
     * Intent extra keys read in createFragments; callers must put the name and id under these
     * exact keys.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_USER_ID = "userid";
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;

    Fragment travelFragment;
    Fragment recommendFragment;

    /**
     * Supplied by a fragment through onSetUrl; null until then.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only user tab changes arrive here. The first fragment is shown by the direct showTab(0)
        // call below, not by a selection event.
        tabLayout.addOnTabSelectedListener(this);

        // Must run before showTab, which needs both fragments to be non-null.
        createFragments();

        showTab(0);

        StatisticsTracker.getInstance().trackEventWithParam( "choosePlan", "ownPlan",  "浏览我的行程");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void createFragments() {

        // These defaults only hold without an intent. getStringExtra returns null for an absent
        // extra, so a missing key passes null on to the fragments.
        String userID = "";
        String username = "";
        Intent intent = getIntent();
        if (intent != null) {
            userID = intent.getStringExtra(EXTRA_USER_ID);
            username = intent.getStringExtra(EXTRA_USERNAME);
        }

        // The tags match those used when showTab adds the fragments. After the activity is
        // recreated, the restored fragments are found here and are not added a second time.
        if (travelFragment == null) {
            travelFragment = getSupportFragmentManager().findFragmentByTag("travel");
        }
        if (recommendFragment == null) {
            recommendFragment = getSupportFragmentManager().findFragmentByTag("recommend");
        }
        if (travelFragment == null) {
            travelFragment = ImTravelFragment.newInstance(userID, username);
        }
        if (recommendFragment == null) {
            recommendFragment = ImRecommondFragment.newInstance(userID, username);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.log("当前选中-" + tab.getPosition());
        showTab(tab.getPosition());

        // Position 0 is logged as browsing own plans; any other position as browsing recommended
        // plans.
        if (tab.getPosition() == 0) {
            StatisticsTracker.getInstance().trackEventWithParam( "choosePlan", "ownPlan",  "浏览我的行程");
        } else {
            StatisticsTracker.getInstance().trackEventWithParam( "choosePlan", "sysPlan",  "浏览推荐行程");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Each fragment is added only the first time its tab is shown; after that it is only shown or
     * hidden, so its state survives tab switches. Hiding the other fragment is safe even before it
     * has been added.
     */
    private void showTab(int position) {
        FragmentTransaction beginFragment = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            if (!travelFragment.isAdded()) {
                beginFragment.add(R.id.fragment_container, travelFragment, "travel");
            }
            beginFragment.show(travelFragment);
            beginFragment.hide(recommendFragment);
        } else {
            if (!recommendFragment.isAdded()) {
                beginFragment.add(R.id.fragment_container, recommendFragment, "recommend");
            }
            beginFragment.show(recommendFragment);
            beginFragment.hide(travelFragment);
        }
        // commit schedules the transaction instead of running it at once, so isAdded may stay
        // false until it executes.
        beginFragment.commit();
    }

    @Override
    public void onSetUrl(String url) {
        this.url = url;
    }

    @Event(R.id.create_new_travel)
    private void onClick(View v) {
        if (v.getId() == R.id.create_new_travel) {
            // Covers both null and empty, e.g. when no fragment has called onSetUrl yet.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(HBCApplication.instance, "服务器返回数据异常，请联系城市经理", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(ImTravelPageActivity.this, DrpDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("key_top", false);
            startActivity(intent);
        }
    }
}
