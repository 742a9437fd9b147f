/*
 * Shows two bonus-detail fragments, register bonus and order reward, under a two-tab HTabLayout.
 * It switches between them by hiding one and showing the other. The starting tab comes from
 * EXTRA_TAB_INDEX. initFragments finds both fragments by tag or creates them, and it must run
 * before either show method, which needs both fields. The two listener callbacks write amounts
 * into the tab subtitles.
 */
package com.evnevex.guide.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.widget.tab.HTabLayout;

import app.shareholder.fragment.ShareholderOrderBonusFragment;
import app.shareholder.fragment.ShareholderRegisteBonusFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 股东奖金明细
 */
@ContentView(R.layout.activity_shareholder_bonus_detail)
public class ShareholderBonusDetailActivity extends BaseMessageHandlerActivity implements HTabLayout.OnTabClickListener, ShareholderOrderBonusFragment.OrderBonusListener, ShareholderRegisteBonusFragment.RegisteBonusListener {

    /**
     * Value 0 opens the register tab and any other value the order tab; a missing extra counts as
     * 0.
     */
    public static final String EXTRA_TAB_INDEX = "key_tab_index";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.shareholder_bonus_tablayout)
    HTabLayout tabLayout;
    ShareholderRegisteBonusFragment registerFragment;
    ShareholderOrderBonusFragment orderFragment;
    private int tabIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
        }
        setStatusBarTransparent();
        setTitle("奖金明细");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into finish.
        actionBar.setDisplayHomeAsUpEnabled(true);
        initTabs();
    }


    private void initTabs() {
        List<HTabLayout.TabItem> tabItems = new ArrayList<>();
        HTabLayout.TabItem item1 = new HTabLayout.TabItem();
        item1.title = "注册奖金";
        tabItems.add(item1);
        HTabLayout.TabItem item2 = new HTabLayout.TabItem();
        item2.title = "订单奖励";
        tabItems.add(item2);
        tabLayout.setItems(tabItems);
        tabLayout.setTabClickListener(this::onTabClick);
        // initFragments(0) always commits with the register fragment visible. The show call below
        // then switches to the order fragment when tabIndex is non-zero, e.g. 1.
        initFragments(0);
        tabLayout.setIndex(tabIndex);
        if (tabIndex == 0) {
            showRegisterTab();
        } else {
            showOrderTab();
        }
    }

    private void initFragments(int i) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looking up by tag reuses fragments that the FragmentManager restored after recreation,
        // instead of adding a second copy to the container.
        registerFragment = (ShareholderRegisteBonusFragment) getSupportFragmentManager().findFragmentByTag("register_bonus");
        orderFragment = (ShareholderOrderBonusFragment) getSupportFragmentManager().findFragmentByTag("order_bonus");
        if (registerFragment == null) {
            registerFragment = ShareholderRegisteBonusFragment.newInstance();
            fragmentTransaction.add(R.id.shareholder_bonus_container, registerFragment, "register_bonus");
        }
        if (orderFragment == null) {
            orderFragment = ShareholderOrderBonusFragment.newInstance();
            fragmentTransaction.add(R.id.shareholder_bonus_container, orderFragment, "order_bonus");
        }
        if (i == 0) {
            fragmentTransaction.show(registerFragment);
            fragmentTransaction.hide(orderFragment);
        } else {
            fragmentTransaction.hide(registerFragment);
            fragmentTransaction.show(orderFragment);
        }
        // commit only schedules the transaction; later ones from the show methods run after it in
        // order.
        fragmentTransaction.commit();
    }


    private void showRegisterTab() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fields must be non-null, so initFragments has to run first.
        fragmentTransaction.hide(orderFragment);
        fragmentTransaction.show(registerFragment);
        fragmentTransaction.commit();
    }

    private void showOrderTab() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(registerFragment);
        fragmentTransaction.show(orderFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the page; the event is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabClick(HTabLayout.TabItem tab, int index) {
        // Index 1 selects the order tab; every other index selects the register tab.
        if (index == 1) {
            showOrderTab();
        } else {
            showRegisterTab();
        }
    }

    @Override
    public void onOrderBonusChanged(int callAmount, int flightAmount) {
        updateTabTitles(callAmount, flightAmount);

    }

    @Override
    public void onBonusChanged(int callAmount, int flightAmount) {
        updateTabTitles(callAmount, flightAmount);
    }

    private void updateTabTitles(int callAmount, int flightAmount) {
        // With callAmount 120 and flightAmount 30, tab 0 reads "￥120" and tab 1 reads "￥30"; both
        // callbacks set both subtitles.
        tabLayout.setItemSubTitle(0, "￥" + String.valueOf(callAmount));
        tabLayout.setItemSubTitle(1, "￥" + String.valueOf(flightAmount));
    }
}
