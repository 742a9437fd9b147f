/*
 * Drives the main screen's five bottom tabs through one shared instance. The activity hands over
 * its pager, footer bar and adapter through the chained setters, then initFragments builds the
 * pages in pager order: 0 workbench, 1 store, 2 data center, 3 session list, 4 mine.
 * selectTabFromBundle picks the starting page from launch extras, and onFooterClick switches pages
 * on footer taps, refreshes the target fragment, then asks the activity for a cover popup for the
 * page it lands on. The activity used for popups and the message guide is captured only in
 * onFooterClick, so showTabTip and showMessageTip do nothing before the first footer tap.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.MainPagerAdapter;
import com.evnevex.guide.fragment.DataCenterFragment;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.fragment.NIMSessionListFragment;
import com.evnevex.guide.fragment.OrderFragment;
import com.evnevex.guide.fragment.StoreFragment;
import com.evnevex.guide.fragment.WorkBenchFragment;
import com.evnevex.guide.widget.CustomScrollViewPager;
import com.evnevex.guide.widget.tab.HomeFooterBar;
import com.evnevex.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabNavigator {

    /**
     * Created lazily by getInstance and reset by release, after which the next getInstance builds
     * a navigator with no pager, footer or adapter.
     */
    private static MainTabNavigator instance;
    private CustomScrollViewPager viewPager;
    private HomeFooterBar footerBar;
    /**
     * release compares this adapter's context with the screen being destroyed to decide whether
     * the shared instance belongs to it.
     */
    MainPagerAdapter adapter;
    private MainActivity activity;
    /**
     * The fragment fields are filled by initFragments and are null before it runs.
     */
    private WorkBenchFragment workBenchFragment;
    private StoreFragment storeFragment;
    private NIMSessionListFragment sessionListFragment;
    private MineFragment mineFragment;
    private DataCenterFragment dataCenterFragment;

    /**
     * List index equals the pager position that every switch in this class uses.
     */
    List<Fragment> fragments = new ArrayList<>();

    public static MainTabNavigator getInstance() {
        if (null == instance) {
            instance = new MainTabNavigator();
        }
        return instance;
    }

    /**
     * Called as a main screen is destroyed: drops the instance, with that screen's activity, views
     * and fragments, unless a newer main screen has already set its own adapter.
     */
    public static void release(MainActivity act) {
        if (instance == null) return;
        if (instance.activity == act) instance.activity = null;
        // A matching context, or no adapter at all, means the instance belongs to the dying
        // screen; any other context means a newer screen has replaced the adapter.
        if (instance.adapter == null || instance.adapter.getContext() == act) instance = null;
    }

    public MainTabNavigator setViewPager(CustomScrollViewPager viewPager) {
        this.viewPager = viewPager;
        return self();
    }

    public MainTabNavigator setFooterBar(HomeFooterBar footerBar) {
        this.footerBar = footerBar;
        return self();
    }

    public MainTabNavigator setAdapter(MainPagerAdapter adapter){
        this.adapter = adapter;
        return self();
    }

    /**
     * Maps key_main_type to a page: platform 0, drp 1, data center 2, letter 3, mine 4. Anything
     * else, including a missing key, maps to 0. Both the activity's tab state and the pager are
     * moved so they agree. A null bundle throws.
     */
    public void selectTabFromBundle(Activity act, Bundle bundle) {
        if (act instanceof MainActivity) {
            Object keyObj = bundle.get("key_main_type");
            if (MainActivity.MainType.MAIN_TYPE_PLATFORM.equals(keyObj)) {
                ((MainActivity) act).switchTab(0);
                viewPager.setCurrentItem(0);
                // When initFragments has run, key_workbench_tab picks the inner page. "1" picks
                // inner page 1, any other non-empty value picks 0, and an empty or missing value
                // leaves the inner page as it was.
                if (workBenchFragment != null) {
                    String tab = bundle.getString("key_workbench_tab", "");
                    if (!TextUtils.isEmpty(tab)) {
                        if ("1".equals(bundle.getString("key_workbench_tab", ""))) {
                            workBenchFragment.getViewPager().setCurrentItem(1);
                            workBenchFragment.setTab(1);
                        } else {
                            workBenchFragment.getViewPager().setCurrentItem(0);
                            workBenchFragment.setTab(0);
                        }
                    }
                }
            } else if (MainActivity.MainType.MAIN_TYPE_DRP.equals(keyObj)) {
                ((MainActivity) act).switchTab(1);
                viewPager.setCurrentItem(1);
            } else if (MainActivity.MainType.MAIN_TYPE_DATA_CENTER.equals(keyObj)) {
                ((MainActivity) act).switchTab(2);
                viewPager.setCurrentItem(2);
            } else if (MainActivity.MainType.MAIN_TYPE_LETTER.equals(keyObj)) {
                ((MainActivity) act).switchTab(3);
                viewPager.setCurrentItem(3);
            } else if (MainActivity.MainType.MAIN_TYPE_MINE.equals(keyObj)) {
                ((MainActivity) act).switchTab(4);
                viewPager.setCurrentItem(4);
            } else {
                ((MainActivity) act).switchTab(0);
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * With five pages, a limit of 5 keeps every page inside the retained range whichever tab is
     * shown.
     */
    public void setupOffscreenLimit() {
        viewPager.setOffscreenPageLimit(5);
    }

    public void selectFooter(int index) {
        if (null != footerBar) {
            footerBar.setFooterSelected(index);
        }
    }

    public void initFragments() {
        // Clearing first keeps repeated initFragments calls from doubling the page list.
        if(null!=fragments && fragments.size()>0) fragments.clear();
        // Without an adapter nothing is created, and the fragment fields keep their earlier
        // values.
        if(null!=adapter) {
            workBenchFragment = new WorkBenchFragment();
            adapter.setWorkBenchFragment(workBenchFragment);
            fragments.add(workBenchFragment);

            storeFragment = new StoreFragment();
            adapter.setStoreFragment(storeFragment);
            fragments.add(storeFragment);

            // Unlike the other four pages, the data center page gets no separate adapter setter
            // and is only added to the list.
            dataCenterFragment = DataCenterFragment.newInstance();
            fragments.add(dataCenterFragment);

            sessionListFragment = new NIMSessionListFragment();
            adapter.setNimSessionListFragment(sessionListFragment);
            fragments.add(sessionListFragment);

            mineFragment = new MineFragment();
            adapter.setMineFragment(mineFragment);
            fragments.add(mineFragment);
            adapter.setFragments(fragments);
        }

    }

    /**
     * Each branch does its page-specific refresh before switching, using the current item to tell
     * a repeat tap from an arrival from another tab. Any exception, such as a failed cast or a
     * field not yet set, is printed and swallowed, which also skips the popup step.
     */
    public void onFooterClick(View view, Activity act) {
        try {
            if (act instanceof MainActivity) {
                this.activity = (MainActivity)act;
            }
            switch (view.getId()) {
                case R.id.footer_order_btn:
                    // On a repeat tap of the workbench, the order list is refreshed; it is the
                    // workbench's first child fragment.
                    if(viewPager.getCurrentItem()==0){
                        if(null!=adapter){
                            if(null!=adapter.getWorkBenchFragment() && null!=adapter.getWorkBenchFragment().fragments) {
                                ((OrderFragment) adapter.getWorkBenchFragment().fragments.get(0)).requestOrderInfo();
                            }
                        }
                    }else{
                        if(null!=adapter) {
                            // When arriving from another tab, orders are re-requested only if the
                            // activity's deliver count is above zero. flushForceMsg runs in every
                            // case.
                            int delivrtCnt = ((MainActivity) adapter.getContext()).getDeliverCount();
                            if (adapter.getWorkBenchFragment() != null && null!=adapter.getWorkBenchFragment().fragments){
                                OrderFragment fragment = (OrderFragment) adapter.getWorkBenchFragment().fragments.get(0);
                                if(delivrtCnt > 0){
                                    fragment.requestOrderInfo();
                                }
                                fragment.flushForceMsg();
                            }
                        }
                    }
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.footer_fx_btn:
                    viewPager.setCurrentItem(1);
                    // If initFragments has not run, storeFragment is null and this throws after
                    // the page has already switched.
                    storeFragment.requestForceMsg();
                    break;
                case R.id.footer_data_center_btn:
                    // The page being left is logged, because the current item has not changed yet.
                    // For example, tapping data center from the mine tab logs position 4's name.
                    trackTabClick(viewPager.getCurrentItem());
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.footer_letter_btn:
                    // A repeat tap reloads the session list from 0. An arrival from another tab
                    // refreshes the notice count instead, using the activity captured above.
                    if (viewPager.getCurrentItem() == 3) {
                        if (null != adapter && null != adapter.getNimSessionListFragment() ) {
                            adapter.getNimSessionListFragment().loadData(0);
                        }
                    } else {
                        activity.refreshNoticeCount();
                    }
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.footer_mine_btn:
                    // Mine data reloads only when the tab is entered from another tab.
                    if (viewPager.getCurrentItem() != 4 && null!=adapter && null!=adapter.getMineFragment()) {
                        adapter.getMineFragment().loadData();
                    }
                    viewPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
            showTabTip(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * screen_name is the name string for the given position, and unknown positions fall back to
     * position 0's string. element_type and element_content are fixed.
     */
    private void trackTabClick(int position){
        String pageName = "";
        switch (position) {
            case 0:
                pageName = "工作台";
                break;
            case 1:
                pageName = "工作室";
                break;
            case 2:
                pageName = "经营概况";
                break;
            case 3:
                pageName = "消息";
                break;
            case 4:
                pageName = "我";
                break;
            default:
                pageName = "工作台";
                break;
        }

        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("screen_name", pageName);
        properties.put("element_type", "底部导航");
        properties.put("element_content", "底部导航-经营概况");
        StatisticsTracker.getInstance().trackSensorsEvent("AppClick", properties);
    }

    /**
     * The instanceof checks also serve as null checks, since the field is typed MainActivity.
     * Pages 1 to 4 pass fixed ids straight to the activity. Page 0 goes through resolveBadge
     * first.
     */
    private void showTabTip(int position) {
        switch (position) {
            case 0:
                if (activity instanceof MainActivity) {
                    int badge1 = resolveBadge(48);
                    int badge2 = resolveBadge(49);
                    if (badge1 > 0 || badge2 > 0) {
                        // When both ids are registered, 49 wins. If only 48 is registered, badge1
                        // = 48 and badge2 = 0, so 48 is shown. If neither is registered, nothing
                        // is shown.
                        if (badge2 > 0) {
                            activity.showCoverPopup(badge2, "工作台");
                        } else if (badge1 > 0) {
                            activity.showCoverPopup(badge1, "工作台");
                        }
                    }
                }
                break;
            case 1:
                if (activity instanceof MainActivity) {
                    activity.showCoverPopup(57, "工作室");
                }
                break;
            case 2:
                if (activity instanceof MainActivity) {
                    activity.showCoverPopup(70, "经营概况");
                }
                break;
            case 3:
                if (activity instanceof MainActivity) {
                    activity.showCoverPopup(30, "消息");
                }
                break;
            case 4:
                if (activity instanceof MainActivity) {
                    activity.showCoverPopup(13, "我");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the id itself when PopupPlanCache holds a plan for that page, otherwise 0, so the callers' "> 0" check
     * means "registered".
     */
    private int resolveBadge(int badgeId) {
        if (PopupPlanCache.findRecordByPopupPage(badgeId) != null) {
            return badgeId;
        }
        return 0;
    }

    /**
     * The overlay is shown while the file_chat_tip flag, which defaults to true, is still set. The
     * flag is cleared only by the overlay's button.
     */
    public void showMessageTip() {
        if (activity == null) return;
        if (activity.guidePageStub == null) return;
        boolean show = PrefsStore.getBooleanOr(HBCApplication.instance, "file_chat_tip", "key_message_list_tip", true);
        if (show) {
            View guidePage = activity.guideMessageStub.inflate();
            // Taps on the overlay go to interceptClick, which only logs, so they stop there
            // instead of reaching the views beneath.
            guidePage.setOnClickListener(v -> interceptClick(v));
            View btn = guidePage.findViewById(R.id.guide_page_button);
            btn.setOnClickListener(view -> dismissTip(guidePage, view));
        }
    }

    private static void interceptClick(View view) {
        Logger.debug("intercept click event!");
    }

    private static void dismissTip(View guidePage, View view) {
        // Storing false makes later showMessageTip calls skip the overlay.
        guidePage.setVisibility(View.GONE);
        PrefsStore.putBoolean(HBCApplication.instance, "file_chat_tip", "key_message_list_tip", false);
    }

    public MainTabNavigator self() {
        return this;
    }

}
