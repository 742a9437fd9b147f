/*
 * Shows a two-tab screen of studio orders, with car orders ("用车") and hotel orders ("酒店"), each in
 * its own list fragment inside one container. onCreate sets up the toolbar, builds the tabs,
 * registers this activity as the tab listener and creates both fragments once. After that, every
 * tab click only changes which fragment is visible and logs an analytics click event.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.HotelOrderListFragment;
import com.evnevex.guide.fragment.StudioCarOrderListFragment;
import com.evnevex.guide.widget.tab.HTabLayout;

import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_studio_order)
public class StudioOrderActivity extends BaseMessageHandlerActivity implements HTabLayout.OnTabClickListener {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.studio_order_tab_layout)
    HTabLayout tabLayout;
    /**
     * Both fragments are created once in initFragments and reused on every tab switch, so neither
     * is rebuilt when the user switches back and forth.
     */
    StudioCarOrderListFragment carOrderFragment;
    HotelOrderListFragment hotelOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setTitle("工作室订单");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupTabs();
    }

    /**
     * Called once from onCreate. The tab order matters, because onTabClick maps position 0 to the
     * car list and position 1 to the hotel list.
     */
    private void setupTabs() {
        List<HTabLayout.TabItem> tabs = new ArrayList<>();
        HTabLayout.TabItem item = new HTabLayout.TabItem();
        item.title = "用车";
        tabs.add(item);

        HTabLayout.TabItem item2 = new HTabLayout.TabItem();
        item2.title = "酒店";
        tabs.add(item2);

        tabLayout.setItems(tabs);
        tabLayout.setTabClickListener(this);
        // Runs after the listener is set, so the fragments exist before any tab click can reach
        // showCarOrderList or showHotelOrderList.
        initFragments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both fragments go into the same container in one transaction. The car fragment gets the same
     * call that showCarOrderList gives it, so the car tab is what the user sees first.
     */
    private void initFragments() {
        carOrderFragment = (StudioCarOrderListFragment) getSupportFragmentManager().findFragmentByTag("studio_car_orders");
        hotelOrderFragment = (HotelOrderListFragment) getSupportFragmentManager().findFragmentByTag("studio_hotel_orders");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (carOrderFragment == null || hotelOrderFragment == null) {
            carOrderFragment = StudioCarOrderListFragment.newInstance();
            hotelOrderFragment = HotelOrderListFragment.newInstance("");
            transaction.add(R.id.data_income_detail_container, carOrderFragment, "studio_car_orders");
            transaction.add(R.id.data_income_detail_container, hotelOrderFragment, "studio_hotel_orders");
        }
        transaction.show(carOrderFragment);
        transaction.hide(hotelOrderFragment);
        transaction.commit();
    }

    /**
     * Mirrors showHotelOrderList with the roles of the two fragments swapped. Both rely on the
     * fields set by initFragments.
     */
    private void showCarOrderList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hotelOrderFragment);
        transaction.show(carOrderFragment);
        transaction.commit();
    }

    private void showHotelOrderList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(carOrderFragment);
        transaction.show(hotelOrderFragment);
        transaction.commit();
    }

    /**
     * Any position other than 0 or 1 falls back to the car list and logs it as a car-tab click.
     */
    @Override
    public void onTabClick(HTabLayout.TabItem tabItem, int position) {
        switch (position) {
            case 0:
                showCarOrderList();
                trackTabClick("用车");
                break;
            case 1:
                showHotelOrderList();
                trackTabClick("酒店");
                break;
            default:
                showCarOrderList();
                trackTabClick("用车");
        }
    }

    /**
     * Sends one "AppClick" event whose element_content is the tab label. For example, a tap on the
     * hotel tab sends screen_name "工作室订单" and element_content "酒店".
     */
    private void trackTabClick(String label) {
        Map<String, Object> map = new HashMap<>();
        map.put("screen_name", "工作室订单");
        map.put("element_type", "工作室订单tab");
        map.put("element_content", label);
        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
