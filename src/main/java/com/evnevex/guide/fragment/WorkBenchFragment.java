package com.evnevex.guide.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CalendarContainerActivivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.WorkBenchMoreActivity;
import com.evnevex.guide.data.entity.CountInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DateHelper;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import preference.ServerUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Workbench screen with two pager tabs: index 0 is the OrderFragment page (declare tab) and index
 * 1 is the TravelFragment page (service tab). The header tabs and the pager are kept in step
 * through setTab.
 */
public class WorkBenchFragment extends BaseFragment {

    private static final int activityToMore = 4567;

    @ViewInject(R.id.vp_work_bench)
    ViewPager mViewPager;
    @ViewInject(R.id.ll_work_bench_service)
    LinearLayout service_ll;
    @ViewInject(R.id.tv_work_bench_service_title)
    TextView service_title;
    @ViewInject(R.id.ll_work_bench_declare)
    LinearLayout declare_ll;
    @ViewInject(R.id.tv_work_bench_declare_title)
    TextView declare_title;
    @ViewInject(R.id.tv_work_bench_unread_tip)
    TextView unread_text;
    @ViewInject(R.id.iv_work_bench_more_point)
    ImageView more_redpoint;
    @ViewInject(R.id.tv_work_bench_setup)
    TextView tv_setup;
    @ViewInject(R.id.ll_work_bench_service)
    View serviceOrderTab;

    OrderFragment mOrderFragment;
    TravelFragment mTravelFragment;
    public List<Fragment> fragments;
    private View view;
    int state = 0;
    private MainActivity mActivity;
    private int cannel = 0;
    private int waitCount = 0;
    private int redPoint = 0;
    @Override
    protected View initViews() {
        // The inflated view is kept across onCreateView calls, so a second call reuses it and does
        // not inflate again.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_workbench, container, false);
        }
        // A reused view may still be attached to its old parent. Adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if(viewGroup != null){
            viewGroup.removeView(view);
        }

        ViewInjector.getInstance().inject(this, view);
        // 注册本地广播监听
        IntentFilter filter = new IntentFilter(PACKAGE_ORDER_GOT_ACTION);
        // Registered on every initViews call and unregistered in onDestroyView, so the two calls
        // stay paired once per view lifecycle.
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(receiver, filter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadDataFromVisible() {
        super.loadDataFromVisible();
        mActivity = (MainActivity) getActivity();
        // Pages are built only once. Later visibility callbacks keep the existing adapter and
        // listeners instead of stacking new ones.
        if (fragments != null && fragments.size() > 0) {
            return;
        }
        fragments = new ArrayList<>();
        if (mOrderFragment == null)
            mOrderFragment = new OrderFragment();
        if (mTravelFragment == null)
            mTravelFragment = new TravelFragment();
        fragments.add(mOrderFragment);
        fragments.add(mTravelFragment);
        // The pager adapter is given the activity's fragment manager, not this fragment's child
        // manager.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        // setCurrentItem(0) on a fresh adapter may not fire onPageSelected, so the tab styling is
        // applied here directly.
        setTab(0);
        // The unread tip is placed 38dp down and 5dp in from the right edge of its RelativeLayout
        // parent, whatever margins it had before.
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(unread_text.getLayoutParams());
        linearLayoutParams.setMargins(0, ScreenUtil.dip2px(38), ScreenUtil.dip2px(5), 0);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        unread_text.setLayoutParams(linearLayoutParams);
        // OrderFragment holds this listener statically. The last workbench to load is the one that
        // receives the setup-button visibility, and that value is kept in state for the "more"
        // screen.
        OrderFragment.setListener(new OrderFragment.BackControlListener() {
            @Override
            public void setVisibility(int state) {
                tv_setup.setVisibility(state);
                WorkBenchFragment.this.state = state;
            }
        });
        showGuidePage();
    }

    /**
     * The guide overlay is shown until the user finishes both pages. The flag defaults to true, so
     * a first run always shows it.
     */
    private void showGuidePage() {
        if(mActivity != null && mActivity.guidePageStub != null) {
            boolean isShow = PrefsStore.getInstance(HBCApplication.instance).getBooleanValue("key_service_guide_page_tip", true);
            if(isShow) {
                final View guideView = mActivity.guidePageStub.inflate();
                final View guideImage1 = guideView.findViewById(R.id.guide_image_1);
                final View guideImage2 = guideView.findViewById(R.id.guide_image_2);
                // The empty click handlers consume taps so they do not reach the views under the
                // overlay.
                guideImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                guideImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                View guideButton = guideView.findViewById(R.id.guide_page_button);
                // The tag tracks the guide page. A first press moves from image 1 to image 2 and
                // sets the tag to 2. The next press hides the overlay and saves the flag so it
                // never shows again.
                guideButton.setTag(1);
                guideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPosition = (int) v.getTag();
                        if(currentPosition == 1) {
                            guideImage1.setVisibility(View.GONE);
                            guideImage2.setVisibility(View.VISIBLE);
                            v.setTag(currentPosition + 1);
                        } else {
                            guideView.setVisibility(View.GONE);
                            PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_service_guide_page_tip", false);
                        }
                    }
                });
            }

        }
    }

    /**
     * Serves the fixed fragment list by position. The page count is the list size, which is 2
     * here.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pageFragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            pageFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

    }

    /**
     * Both header tabs set the style first and then move the pager. onPageSelected then calls
     * setTab again with the same index, which does no harm.
     */
    @Event({R.id.ll_work_bench_declare, R.id.ll_work_bench_service, R.id.tv_work_bench_more,R.id.tv_work_bench_setup,R.id.tv_work_bench_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_work_bench_declare:
                setTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_work_bench_service:
                setTab(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_work_bench_more:
                Intent intent = new Intent(getActivity(), WorkBenchMoreActivity.class);
                intent.putExtra("STATE", state);
                // When the "more" screen returns, onActivityResult refreshes the counts, whatever
                // the result code.
                startActivityForResult(intent, activityToMore);
                break;
            case R.id.tv_work_bench_setup://订单设置
                Intent intent1 = new Intent(getActivity(), DrpDetailActivity.class);
                intent1.putExtra("url", ServerUrls.getOrderSetUrl());
                StatisticsTracker.getInstance().trackEvent("enter_perferOrder_At_home_orderlist");
                startActivity(intent1);
                break;
            case R.id.tv_work_bench_time: //跳转到日程表
                Intent intent2 = new Intent(getContext(), CalendarContainerActivivity.class);
                try {
                    // Formatting to yyyy-MM-dd and parsing it back gives today's date at midnight,
                    // with the time of day dropped.
                    Date date = DateHelper.parseDate(DateHelper.formatWithPattern("yyyy-MM-dd", Calendar.getInstance().getTime().getTime()));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    long millis1 = calendar.getTimeInMillis();
                    calendar.add(Calendar.MONTH, 7);
                    long millis2 = calendar.getTimeInMillis();
                    // Adding seven months always gives a later time, so today's year, month and
                    // day are always passed on. Month is 0-based, as in Calendar.
                    if (millis1 < millis2) {
                        intent2.putExtra("key_year", year);
                        intent2.putExtra("key_month", month);
                        intent2.putExtra("key_day", day);
                    }
                }catch (Exception e){

                }
                getContext().startActivity(intent2);
                Map<String, Object> map = new HashMap<>();
                map.put("screen_name", "工作台");
                map.put("element_content", "我的日程");
                StatisticsTracker.getInstance().trackSensorsEvent("AppClick", map);
                break;
        }
    }

    /**
     * Only 0 and 1 change anything. Any other index leaves the tabs as they are.
     */
    public void setTab(int index) {
        switch (index) {
            case 0:
                declare_title.getPaint().setFakeBoldText(true);
                service_title.getPaint().setFakeBoldText(false);
                declare_title.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                service_title.setTextColor(getResources().getColor(R.color.register_btn_normal));
                declare_ll.setSelected(true);
                service_ll.setSelected(false);
                break;
            case 1:
                declare_title.getPaint().setFakeBoldText(false);
                service_title.getPaint().setFakeBoldText(true);
                declare_title.setTextColor(getResources().getColor(R.color.register_btn_normal));
                service_title.setTextColor(getResources().getColor(R.color.hbc_common_black_color));
                declare_ll.setSelected(false);
                service_ll.setSelected(true);
                break;
            default:
                break;
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * When a package order arrives, the app switches to the service tab the same way a user tap
     * would, and reloads the travel list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceOrderTab.performClick();
            if (mTravelFragment != null) {
                mTravelFragment.loadData(true);
            }
        }
    };

    /**
     * The tip text depends on the counts. For example, 2 cancelled and 3 awaiting settlement gives
     * "2个被取消+3个待结算". When both counts are zero or less, the tip is hidden. The "more" red dot
     * follows only the unread total.
     */
    public void updateRedpoint(CountInfo countInfo) {
        cannel = countInfo.getCancelledOrderCount();
        waitCount = countInfo.getToBeSettledOrderCount();
        redPoint = countInfo.getUnreadTotal();
        // Null checks allow this to be called before the views are injected. The counts are stored
        // either way.
        if (unread_text != null) {
            if (waitCount <= 0 && cannel <= 0) {
                unread_text.setVisibility(View.GONE);
            } else {
                if (waitCount > 0) {
                    if (cannel > 0) {
                        unread_text.setText(cannel + "个被取消+" + waitCount + "个待结算");
                    } else {
                        unread_text.setText(waitCount + "个待结算");
                    }
                } else {
                    unread_text.setText(cannel + "个被取消");
                }
                unread_text.setVisibility(View.VISIBLE);
            }
        }
        if (more_redpoint != null) {
            if (redPoint > 0) {
                more_redpoint.setVisibility(View.VISIBLE);
            } else {
                more_redpoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mActivity is only set in loadDataFromVisible, so this relies on that having run first.
        mActivity.refreshCountInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(receiver);
    }

    public static final String PACKAGE_ORDER_GOT_ACTION = "com.hbc.package_order_got.action";
}
