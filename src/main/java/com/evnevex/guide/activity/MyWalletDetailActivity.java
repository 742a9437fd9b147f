/*
 * Shows usable and frozen wallet amounts as two tabs over a two-page ViewPager, where each page is
 * a MyWalletDetailFragment of type TYPE_ACTIVE or TYPE_FROZEN. The starting amounts come from int
 * extras. A static listener on the fragment class later replaces both amounts with values the
 * fragment reports. Tab taps, page swipes and the initial setup all go through selectTab, so the
 * tab colors always follow the current page. The listener is cleared in onDestroy.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.MyWalletDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包
 */
@ContentView(R.layout.activity_my_wallet_detail)
public class MyWalletDetailActivity extends BaseMessageHandlerActivity {

    /**
     * Both amounts are read with getIntExtra and default to 0 when absent.
     */
    public static final String EXTRA_ACTIVE_MONEY = "key_active_money";
    public static final String EXTRA_FROZEN_MONEY = "key_frozen_money";

    public static final String MONEY_LIST_TYPE = "money_list_type";

    /**
     * The type codes are passed to MyWalletDetailFragment.newInstance. Active is shown as page 0
     * and frozen as page 1.
     */
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_FROZEN = 2;

    @ViewInject(R.id.toolbar_my_wallet_detail)
    Toolbar toolbar;

    @ViewInject(R.id.ll_my_wallet_detail_yes)
    LinearLayout yesTab;

    @ViewInject(R.id.ll_my_wallet_detail_no)
    LinearLayout noTab;

    @ViewInject(R.id.tv_my_wallet_detail_yes)
    TextView yesAmountText;

    @ViewInject(R.id.tv_my_wallet_detail_yes_title)
    TextView yesTitleText;

    @ViewInject(R.id.tv_my_wallet_detail_no)
    TextView noAmountText;

    @ViewInject(R.id.tv_my_wallet_detail_no_title)
    TextView noTitleText;

    @ViewInject(R.id.vp_my_wallet_detail)
    ViewPager pager;

    private MyWalletDetailFragment activeFragment;                // 可用金额列表Fragment
    private MyWalletDetailFragment frozenFragment;                // 不可用金额列表Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setStatusBarTransparent();

        yesAmountText.setText("¥" + getIntent().getIntExtra(EXTRA_ACTIVE_MONEY, 0));
        noAmountText.setText("¥" + getIntent().getIntExtra(EXTRA_FROZEN_MONEY, 0));

        List<Fragment> fragments = new ArrayList<>();

        if (activeFragment == null) {
            activeFragment = MyWalletDetailFragment.newInstance(TYPE_ACTIVE);
        }
        if (frozenFragment == null) {
            frozenFragment = MyWalletDetailFragment.newInstance(TYPE_FROZEN);
        }

        // The list order fixes the page positions, 0 for active and 1 for frozen, and selectTab's
        // indexes depend on that order.
        fragments.add(activeFragment);
        fragments.add(frozenFragment);

        MoneyPagerAdapter adapter = new MoneyPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // Only onPageSelected is used, so a swipe recolors the tabs once the new page is chosen.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is static on the fragment class. Both strings must be non-empty for either
        // label to change, so a report with one empty value leaves both amounts as they were.
        MyWalletDetailFragment.setChangeMoneyListener(new MyWalletDetailFragment.ChangeMoneyListener() {

            @Override
            public void money(String totalMoney, String reimbursedMoney) {
                if (!TextUtils.isEmpty(totalMoney) && !TextUtils.isEmpty(reimbursedMoney)) {
                    yesAmountText.setText("¥" + totalMoney);
                    noAmountText.setText("¥" + reimbursedMoney);
                }
            }
        });

        // Setting the item that is already current does not fire onPageSelected, so the first tab
        // is styled directly.
        pager.setCurrentItem(0);
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static listener before destruction stops the fragment class from keeping
        // this activity's views reachable.
        MyWalletDetailFragment.setChangeMoneyListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(value = {R.id.ll_my_wallet_detail_yes, R.id.ll_my_wallet_detail_no})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_wallet_detail_yes:
                // When the page really changes, onPageSelected runs selectTab again with the same
                // index, and both calls set the same state.
                selectTab(0);
                pager.setCurrentItem(0);
                break;
            case R.id.ll_my_wallet_detail_no:
                selectTab(1);
                pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The chosen tab gets hbc_common_black_color and the selected state, and the other tab gets
     * register_btn_normal. Indexes other than 0 and 1 change nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:                         // 可用
                yesAmountText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                yesTitleText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));

                noAmountText.setTextColor(getResources().getColor(R.color.register_btn_normal));
                noTitleText.setTextColor(getResources().getColor(R.color.register_btn_normal));

                yesTab.setSelected(true);
                noTab.setSelected(false);
                break;
            case 1:                         // 冻结
                yesAmountText.setTextColor(getResources().getColor(R.color.register_btn_normal));
                yesTitleText.setTextColor(getResources().getColor(R.color.register_btn_normal));

                noAmountText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                noTitleText.setTextColor(getResources().getColor(R.color.hbc_common_black_color));

                yesTab.setSelected(false);
                noTab.setSelected(true);
                break;
        }
    }
    /**
     * Serves the caller's list by position, so the page count and order are exactly those of the
     * list built in onCreate.
     */
    class MoneyPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        public MoneyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions 0 to getCount() - 1, which stay inside the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
