/*
 * Shows one date's income split into two tabs, order income and other income, each backed by a
 * fragment built for the date passed in under KEY_DATE. onCreate reads the date and calls
 * initTabs. initTabs builds the two tab items and then calls initFragments, which creates both
 * fragments once and places them in a single transaction. Tab clicks after that only switch
 * between those same two instances. The fragments report their totals back through the Callback
 * methods, which write a yuan-prefixed subtitle onto the matching tab, and every switch records an
 * analytics event named for the tab.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.DataIncomeOtherFragment;
import com.evnevex.guide.fragment.DataOrderIncomeFragment;
import com.evnevex.guide.widget.tab.HTabLayout;

import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.data_income_detail_activity)
public class DataIncomeDetailActivity extends BaseMessageHandlerActivity implements DataOrderIncomeFragment.Callback, HTabLayout.OnTabClickListener{

    /**
     * Intent extra key for the date handed to both fragments. It is read with getStringExtra, so a
     * missing extra leaves date null rather than the empty default.
     */
    public static final String KEY_DATE = "key_date";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.data_income_detail_tab_layout)
    HTabLayout tabLayout;

    DataOrderIncomeFragment orderIncomeFragment;

    DataIncomeOtherFragment otherIncomeFragment;

    String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setTitle("收入详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Overwrites the empty default. It must run before initTabs, because initFragments passes
        // this value into both newInstance calls.
        date = getIntent().getStringExtra(KEY_DATE);

        initTabs();
    }

    private void initTabs() {
        List<HTabLayout.TabItem> items = new ArrayList<>();
        HTabLayout.TabItem item1 = new HTabLayout.TabItem();
        item1.title = "订单收入";
        items.add(item1);
        HTabLayout.TabItem item2 = new HTabLayout.TabItem();
        item2.title = "其他收入";
        items.add(item2);
        tabLayout.setItems(items);
        // Tab positions follow the order the items were added here: 0 is order income and 1 is
        // other income. onTabClick and both postXxxIncomeValue methods index by these positions.
        tabLayout.setTabClickListener(this::onTabClick);

        initFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFragments() {
        // Both fragments are created once and kept in fields. showOrderIncome and showOtherIncome
        // reuse these same instances, so neither may run before this method.
        orderIncomeFragment = (DataOrderIncomeFragment) getSupportFragmentManager().findFragmentByTag("order_income");
        otherIncomeFragment = (DataIncomeOtherFragment) getSupportFragmentManager().findFragmentByTag("other_income");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (orderIncomeFragment == null) {
            orderIncomeFragment = DataOrderIncomeFragment.newInstance(date);
            transaction.add(R.id.data_income_detail_container, orderIncomeFragment, "order_income");
        }
        if (otherIncomeFragment == null) {
            otherIncomeFragment = DataIncomeOtherFragment.newInstance(date);
            transaction.add(R.id.data_income_detail_container, otherIncomeFragment, "other_income");
        }
        transaction.show(orderIncomeFragment);
        transaction.hide(otherIncomeFragment);
        transaction.commit();

        // The order tab is the one shown first, so its event is tracked on the initial display as
        // well as on later clicks.
        StatisticsTracker.getInstance().trackEvent("Dashboard_Order_revenue");

    }

    private void showOrderIncome() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(otherIncomeFragment);
        transaction.show(orderIncomeFragment);
        transaction.commit();
        StatisticsTracker.getInstance().trackEvent("Dashboard_Order_revenue");
    }

    private void showOtherIncome() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(orderIncomeFragment);
        transaction.show(otherIncomeFragment);
        transaction.commit();
        StatisticsTracker.getInstance().trackEvent("Dashboard_Other_income");
    }

    @Override
    public void onTabClick(HTabLayout.TabItem tabItem, int position) {
        // Any position other than 1 falls back to the order tab; for example, position 2 shows
        // order income.
        switch (position) {
            case 0:
                showOrderIncome();
                break;
            case 1:
                showOtherIncome();
                break;
            default:
                showOrderIncome();
                break;
        }
    }

    @Override
    public void postOrderIncomeValue(int money) {
        // Index 0 is the order tab. money is concatenated as a whole number, so 1250 shows as
        // ￥1250 with no decimals.
        tabLayout.setItemSubTitle(0, "￥" + String.valueOf(money));
    }

    @Override
    public void postOtherIncomeValue(int money) {
        // Index 1 is the other-income tab, the second item added in initTabs.
        tabLayout.setItemSubTitle(1, "￥" + String.valueOf(money));
    }
}
