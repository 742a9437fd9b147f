/*
 * Hosts three order lists in a ViewPager, with WorkFragment on page 0, OrderFinishFragment on page
 * 1 and OrderCancelFragment on page 2, under three tab views whose selection and bold titles
 * follow the page. loadData checks the stored signStatus first: "2" and "5" show an authority
 * panel with different texts, and any other value hides the panel and reloads only the current
 * page's list. refreshPoint1 to refreshPoint3 take counts from callers and both set the tab badges
 * and pass the count to the matching child's top tip. switchTab chooses a page from a CountInfo,
 * and page changes ask MainActivity to refresh counts.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import preference.UserPreferences;

import com.evnevex.guide.utils.EventTracker;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.CalendarContainerActivivity;
import com.evnevex.guide.data.entity.CountInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单列表
 * 	待服务 	待审核 	历史订单  	服务页面 Fragment
 *
 */
public class ServerFragment extends BasicFragment {

    @ViewInject(R.id.main_toolbar)
    Toolbar toolbar;

    //订单tab按钮
    @ViewInject(R.id.order_work_type1)
    private RelativeLayout orderTab1;   //待服务tab
    @ViewInject(R.id.order_work_type2)
    private RelativeLayout orderTab2;   //待完成tab
    @ViewInject(R.id.order_work_type3)
    private RelativeLayout orderTab3;   //待审核tab
    @ViewInject(R.id.order_work_type1_point)
    private TextView orderTab1Point;    //待服务msg 提示
    @ViewInject(R.id.order_work_type2_point)
    private TextView orderTab2Point;    //待完成msg 提示
    @ViewInject(R.id.order_work_type3_point)
    private TextView orderTab3Point;    //待审核msg 提示
    @ViewInject(R.id.order_work_type1_title)
    private TextView orderTabTitle1;    //待服务title
    @ViewInject(R.id.order_work_type2_title)
    private TextView orderTabTitle2;    //待完成title
    @ViewInject(R.id.order_work_type3_title)
    private TextView orderTabTitle3;    //待审核title

    /**
     * This panel is filled by loadData for signStatus "2" or "5", and its button opens
     * CollegeActivity.
     */
    @ViewInject(R.id.order_list_authority)
    ConstraintLayout authorityLayout;
    @ViewInject(R.id.order_list_authority_txt1)
    TextView authorityTxt1;
    @ViewInject(R.id.order_list_authority_txt2)
    TextView authorityTxt2;
    @ViewInject(R.id.order_list_authority_btn)
    TextView authorityBtn;
    //订单加载容器
    @ViewInject(R.id.order_server_viewpager)
    private ViewPager serverViewPager;

    /**
     * The three children are created once in initView and kept, so the refresh and load methods
     * can reach them directly. The order in which they are added fixes their page index.
     */
    private WorkFragment workFragment;  // 代服务 fragment
    private OrderFinishFragment orderFinishFragment;    //代完成fragment
    private OrderCancelFragment orderCancelFragment;    //审核完成fragment

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public ServerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server, container, false);
        // Injection must come first because initView uses the pager and tab views at once.
        ViewInjector.getInstance().inject(this, view);
        initView();
        return view;
    }


    /**
     * 待服务有新待服务数据通知
     */
    public void refreshPoint1(int newOrderNum, int pendingOrderNum) {
        // The check skips calls made before the view is bound. A count of 0 hides the badge and 4
        // shows "4", while pendingOrderNum is passed separately to WorkFragment's tip.
        if (orderTab1Point != null) {
            if (newOrderNum > 0) {
                orderTab1Point.setText(String.valueOf(newOrderNum));
                orderTab1Point.setVisibility(View.VISIBLE);
            } else {
                orderTab1Point.setVisibility(View.GONE);
            }
        }
        if (workFragment != null) {
            workFragment.showTopTip(pendingOrderNum);
        }
    }


    /**
     * 已完成
     */
    public void refreshPoint2(int userNum) {
        // The same count sets both the tab badge and OrderFinishFragment's top tip.
        if (orderTab2Point != null) {
            if (userNum > 0) {
                orderTab2Point.setText(String.valueOf(userNum));
                orderTab2Point.setVisibility(View.VISIBLE);
            } else {
                orderTab2Point.setVisibility(View.GONE);
            }
        }
        if (orderFinishFragment != null) {
            orderFinishFragment.showTopTip(userNum);
        }
    }


    /**
     * 订单审核
     */
    public void refreshPoint3(int orderNum) {
        if (orderTab3Point != null) {
            if (orderNum > 0) {
                orderTab3Point.setText(String.valueOf(orderNum));
                orderTab3Point.setVisibility(View.VISIBLE);
            } else {
                orderTab3Point.setVisibility(View.GONE);
            }
        }
        // This repeats the same pattern for page 2, passing the count to OrderCancelFragment.
        if (orderCancelFragment != null)
            orderCancelFragment.showTopTip(orderNum);
    }

    /**
     * 加载第几页
     */
    public void loadData() {
        // 账号认证
        String signStatus = UserPreferences.getInstance(getActivity()).getString("signStatus","");
        // Before the view is bound nothing runs, not even the list reload.
        if (authorityLayout != null) {
            // The constant-first equals also handles a missing value, which defaults to "". With
            // status "2" or "5" no list is reloaded, only the panel is shown.
            if ("2".equals(signStatus)) {
                authorityLayout.setVisibility(View.VISIBLE);
                authorityTxt1.setText(R.string.authority_tip1);
                authorityTxt2.setText(R.string.authority_tip2);
                authorityBtn.setText(R.string.authority_btn1);
            }else if ("5".equals(signStatus)) {
                authorityLayout.setVisibility(View.VISIBLE);
                authorityTxt1.setText(R.string.authority_tip1);
                authorityTxt2.setText(R.string.authority_tip3);
                authorityBtn.setText(R.string.authority_btn2);
            }else {
                authorityLayout.setVisibility(View.GONE);
                loadTabView();
            }
        }
    }

    /**
     * 加载列表数据
     */
    private void loadTabView() {
        if (serverViewPager != null) {
            // Only the visible page's child reloads. An index outside 0 to 2 skips the reload, but
            // counts are still refreshed.
            switch (serverViewPager.getCurrentItem()) {
                case 0:
                    workFragment.loadData();
                    break;
                case 1:
                    orderFinishFragment.loadData();
                    break;
                case 2:
                    orderCancelFragment.loadData();
                    break;
            }
            flushParentTabNumber();
        }
    }

    /**
     * push,加载制定tab
     * @param orderpushBean
     */
    public void switchTab(CountInfo orderpushBean) {
        if (serverViewPager != null) {
            int curPageNum = getSwitchNum(orderpushBean);
            // A result of -1 leaves the current page and tab highlight unchanged.
            if (curPageNum != -1) {
                serverViewPager.setCurrentItem(curPageNum);
                // The tab highlight is set directly here as well as by the page listener.
                setTabSelect(curPageNum);
            }
        }
    }

    /**
     * Pages are chosen by priority, servicing first, then finished, then cancelled. For example,
     * counts of 0, 3 and 5 give page 1, and all zeros or a null bean give -1.
     */
    private int getSwitchNum(CountInfo orderpushBean) {
        if (orderpushBean == null) {
            return  -1;
        }
        int servicingOrderCount = orderpushBean.getServicingOrderCount();
        int finishedOrderCount = orderpushBean.getFinishedOrderCount();
        int cancelledOrderCount = orderpushBean.getCancelledOrderCount();
        if (servicingOrderCount > 0) {
            return 0;
        }else if (finishedOrderCount > 0) {
            return 1;
        }else if (cancelledOrderCount > 0) {
            return 2;
        }
        return -1;
    }

    private void initView() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The null checks keep the same child instances when the view is rebuilt for this fragment
        // instance.
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        fragmentList.add(workFragment);
        if (orderFinishFragment == null ) {
            orderFinishFragment = new OrderFinishFragment();
        }
        fragmentList.add(orderFinishFragment);
        if (orderCancelFragment == null) {
            orderCancelFragment = new OrderCancelFragment();
        }
        fragmentList.add(orderCancelFragment);
        // The child fragment manager makes the three pages belong to this fragment.
        ServerFragmentPagerAdapter pagerAdapter = new ServerFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        // With three pages, a limit of 3 keeps every child attached, so the counts and reloads can
        // reach each one whatever page is shown.
        serverViewPager.setOffscreenPageLimit(3);
        serverViewPager.setAdapter(pagerAdapter);
        serverViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The trace engine's enter and exit calls bracket the selection handling.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                setTabSelect(position);
                // Every page change asks MainActivity to recount, without reloading the newly
                // shown list.
                flushParentTabNumber();
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial page is highlighted by hand, and loadData then runs once during view
        // creation.
        setTabSelect(0);
        // 设置页面加载显示效果z
        loadData();
    }

    /**
     * 设置已选中项
     * @param position
     */
    private void setTabSelect(int position) {
        // Any position other than 0, 1 or 2 leaves all tab states as they are. The selected title
        // also gets a fake-bold paint.
        if (position == 0) {
            orderTab1.setSelected(true);
            orderTabTitle1.setSelected(true);
            orderTabTitle1.getPaint().setFakeBoldText(true);
            orderTab2.setSelected(false);
            orderTabTitle2.setSelected(false);
            orderTabTitle2.getPaint().setFakeBoldText(false);
            orderTab3.setSelected(false);
            orderTabTitle3.setSelected(false);
            orderTabTitle3.getPaint().setFakeBoldText(false);

        } else if (position == 1) {
            orderTab1.setSelected(false);
            orderTabTitle1.setSelected(false);
            orderTabTitle1.getPaint().setFakeBoldText(false);
            orderTab2.setSelected(true);
            orderTabTitle2.setSelected(true);
            orderTabTitle2.getPaint().setFakeBoldText(true);
            orderTab3.setSelected(false);
            orderTabTitle3.setSelected(false);
            orderTabTitle3.getPaint().setFakeBoldText(false);

        } else if (position == 2) {
            orderTab1.setSelected(false);
            orderTabTitle1.setSelected(false);
            orderTabTitle1.getPaint().setFakeBoldText(false);
            orderTab2.setSelected(false);
            orderTabTitle2.setSelected(false);
            orderTabTitle2.getPaint().setFakeBoldText(false);
            orderTab3.setSelected(true);
            orderTabTitle3.setSelected(true);
            orderTabTitle3.getPaint().setFakeBoldText(true);
        }
    }


    @Event({R.id.order_work_type1, R.id.order_work_type2, R.id.order_work_type3, R.id.travel_assistant,
            R.id.order_list_authority, R.id.order_list_authority_btn})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.order_list_authority_btn:
                startActivity(new Intent(getContext(), CollegeActivity.class));
                break;
            case R.id.order_work_type1:
                // Tapping the tab that is already shown reloads its list. Switching to another tab
                // only changes the page, and the list is not reloaded there.
                if (serverViewPager.getCurrentItem() == 0)
                    workFragment.loadData();
                serverViewPager.setCurrentItem(0);
                break;
            case R.id.order_work_type2:
                if (serverViewPager.getCurrentItem() == 1) {
                    orderFinishFragment.loadData();
                }
                serverViewPager.setCurrentItem(1);
                break;
            case R.id.order_work_type3:
                if (serverViewPager.getCurrentItem() == 2)
                    orderCancelFragment.loadData();
                serverViewPager.setCurrentItem(2);
                break;
            case R.id.travel_assistant:
                // The "enter_calendar" event is recorded before the calendar screen opens.
                EventTracker.track(getActivity(), "enter_calendar");
                startActivity(new Intent(getActivity(), CalendarContainerActivivity.class));
                break;
        }
    }


    /**
     * getItem returns the pre-built instances from the fixed list rather than creating new ones,
     * so the count is always the list size, here 3.
     */
    class ServerFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments;

        public ServerFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void flushParentTabNumber() {
        // Only a MainActivity host is asked to refresh its counts.
        if (null != getActivity() && getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).refreshCountInfo();
    }

}
