/*
 * Shows one customer's orders on two swipeable pages: car orders and hotel orders. Each page is a
 * fragment given the user id taken from the intent. Two tab headers and a ViewPager are kept in
 * step in both directions. Tapping a tab styles it and moves the pager, and swiping the pager
 * restyles the tabs through the page-change listener. selectTab changes only appearance (bold
 * text, colour and selected state), never the pager.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.CommonOrderListFragment;
import com.evnevex.guide.fragment.HotelOrderListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 客户订单列表Activity
 */
@ContentView(R.layout.activity_customer_order)
public class CustomerOrderActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.customer_car_tab_layout)
    View carTabLayout;
    @ViewInject(R.id.customer_hotel_tab_layout)
    View hotelTabLayout;

    @ViewInject(R.id.customer_car_tab_text)
    TextView carTabText;
    @ViewInject(R.id.customer_hotel_tab_text)
    TextView hotelTabText;

    @ViewInject(R.id.customer_order_viewpager)
    ViewPager orderPager;

    /**
     * Intent key for the customer id. The value is read once in onCreate and handed to both page
     * fragments.
     */
    public static final String EXTRA_USER_ID ="key_user_id";

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客户订单");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();

        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        // Styles the first tab as selected before the adapter is attached, matching the pager's
        // starting page 0.
        selectTab(0);
        orderPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        orderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab styling in line with pages changed by swiping.
                selectTab(position);
            }
        });
    }

    @Event({R.id.customer_car_tab_layout, R.id.customer_hotel_tab_layout})
    private void onClick(View view) {
        // Tab taps both restyle and move the pager. If the pager then reports the page change,
        // selectTab runs again with the same position, which only reapplies the same styling.
        switch (view.getId()) {
            case R.id.customer_car_tab_layout: //  用车
                selectTab(0);
                orderPager.setCurrentItem(0);
                break;
            case R.id.customer_hotel_tab_layout:
                selectTab(1);
                orderPager.setCurrentItem(1);
                break;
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
     * Positions other than 0 and 1 leave the tabs unchanged.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0: // 用车
                carTabText.getPaint().setFakeBoldText(true);
                hotelTabText.getPaint().setFakeBoldText(false);
                carTabText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                hotelTabText.setTextColor(getResources().getColor(R.color.register_btn_normal));
                carTabLayout.setSelected(true);
                hotelTabLayout.setSelected(false);
                break;
            case 1:
                carTabText.getPaint().setFakeBoldText(false);
                hotelTabText.getPaint().setFakeBoldText(true);
                carTabText.setTextColor(getResources().getColor(R.color.register_btn_normal));
                hotelTabText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                carTabLayout.setSelected(false);
                hotelTabLayout.setSelected(true);
                break;
        }
    }

    /**
     * Builds page fragments on demand from the outer activity's userId, so userId must be set
     * before the adapter is attached.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return CommonOrderListFragment.newInstance(1, userId);
                case 1:
                    return HotelOrderListFragment.newInstance(userId);
                // Any index beyond the two pages falls back to the car order list.
                default:
                    return CommonOrderListFragment.newInstance(1, userId);
            }
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two tab headers handled in onClick and selectTab.
            return 2;
        }
    }
}
