/*
 * Hosts the older fragments one at a time inside a LargeImgActivity launched by AppRunner, with
 * guide 1003 logged in, and checks their loads, taps and tab switches against the Backend. The
 * pages of ServerFragment's pager live in nested fragment managers. So find walks the managers
 * depth-first, and list waits until the wanted page has a view before it takes its ZListPageView.
 * texts reads the time field of each row the RecyclerView has attached, so only laid-out rows
 * count. Each test gets its own AppRunner from setUp, and tearDown stops it.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.CalendarContainerActivivity;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.ForbiddenInfoActivity;
import com.evnevex.guide.activity.LargeImgActivity;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.fragment.MessageFragment;
import com.evnevex.guide.fragment.OrderCancelFragment;
import com.evnevex.guide.fragment.OrderFinishFragment;
import com.evnevex.guide.fragment.ServerFragment;
import com.evnevex.guide.fragment.WorkFragment;
import com.evnevex.guide.start.AppRunner;
import com.evnevex.guide.widget.recycler.ZListPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import preference.UserPreferences;

/**
 * The older fragments against the backend stand-in. Nothing in the app hosts them, so each is
 * hosted in a plain screen (LargeImgActivity) as a fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest {

    /**
     * Each test creates its own runner, which supplies the backend, the app, launch and the
     * visible texts.
     */
    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    private FragmentActivity host(Fragment fragment) {
        runner.follow = false;
        FragmentActivity host = (FragmentActivity) runner.launch(LargeImgActivity.class);
        // commitNow adds the fragment synchronously, so its view exists by the time host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void messageListLoadsOpensAndClearsTheGuidesMessages() {
        AppRunner.logIn(runner.backend, "1003", "ut-fragments-1003");
        // The lastID entry is removed from the "user" preferences before the fragment loads its
        // messages.
        runner.app.getSharedPreferences("user", 0).edit().remove("lastID").commit();
        MessageFragment fragment = new MessageFragment();
        FragmentActivity host = host(fragment);
        // The test waits for a text that the clear below must remove.
        AppRunner.waitFor(() -> runner.visibleTexts().contains("平台动态"));
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().containsAll(Arrays.asList("春节服务公告", "奖励通知")));

        ListView list = host.findViewById(R.id.mess_list_view);
        // ListView positions count the header views, so this position is the first message row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ForbiddenInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example/m/2", opened.getStringExtra("url"));

        shadowOf(host).clickMenuItem(R.id.action_message_clear);
        // The clear menu item asks for confirmation first, and only the positive button starts the
        // clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> !runner.visibleTexts().contains("平台动态"));
        assertTrue(runner.visibleTexts().contains("暂无消息"));

        // Cleared messages don't come back; a newer one does.
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("guideId", "1003");
        newer.put("item", "14");
        newer.put("title", "新消息");
        newer.put("readStatus", "0");
        // A new message for guide 1003 is inserted after the clear. Calling loadData again must
        // show it and not bring back the cleared ones.
        runner.backend.store().insert("messages", newer);
        fragment.loadData();
        AppRunner.waitFor(() -> runner.visibleTexts().contains("新消息"));
        assertTrue(!runner.visibleTexts().contains("平台动态"));
    }

    /** The list of one page of ServerFragment's pager, once the pager has made the page. */
    private static ZListPageView list(FragmentActivity host, Class<? extends Fragment> page) {
        // The pager creates its pages after the fragment is hosted, so the test polls until the
        // wanted page exists with a view.
        AppRunner.waitFor(() -> find(host, page) != null);
        return find(host, page).getView().findViewById(R.id.listview);
    }

    private static Fragment find(FragmentActivity host, Class<? extends Fragment> page) {
        return find(host.getSupportFragmentManager(), page);
    }

    /** The pages sit in ServerFragment's child fragment manager, so nested managers are searched too. */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> page) {
        // The search is depth-first. A fragment of the wanted class that has no view yet is passed
        // over, and its children are still searched.
        for (Fragment fragment : manager.getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
            // getChildFragmentManager throws on a fragment that is not attached, so only added
            // fragments are searched further.
            Fragment nested = fragment.isAdded() ? find(fragment.getChildFragmentManager(), page) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the rows the RecyclerView has attached are read, so the list must have laid them
        // out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.order_list_item_time)).getText().toString());
        }
        return texts;
    }

    @Test
    public void workListShowsTheOrdersToServeAndATapOpensTheOrder() {
        AppRunner.logIn(runner.backend, "1003", "ut-fragments-1003");
        FragmentActivity host = host(new ServerFragment());
        ZListPageView work = list(host, WorkFragment.class);
        AppRunner.waitFor(() -> work.getChildCount() > 0);
        // Only one order is expected in the work list, and it is identified by its service time.
        assertEquals(Arrays.asList("2030-04-20 10:00:00"), texts(work));

        work.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkOrderInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped row is expected to open the order screen with that order's number as the
        // order_no extra.
        assertEquals("S2001", opened.getStringExtra("order_no"));
    }

    @Test
    public void serverTabsShowTheFinishedAndCancelledOrders() throws InterruptedException {
        AppRunner.logIn(runner.backend, "1003", "ut-fragments-1003");
        FragmentActivity host = host(new ServerFragment());
        ViewPager pager = host.findViewById(R.id.order_server_viewpager);
        // Tapping the second tab moves the pager to index 1 and selects the tab's title.
        host.findViewById(R.id.order_work_type2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(host.findViewById(R.id.order_work_type2_title).isSelected());
        ZListPageView finished = list(host, OrderFinishFragment.class);
        AppRunner.waitFor(() -> finished.getChildCount() > 0);
        assertEquals(Arrays.asList("2030-02-01 10:00:00"), texts(finished));

        Thread.sleep(310); // xUtils takes taps 300 ms apart
        host.findViewById(R.id.order_work_type3).performClick();
        // The cancelled page may not exist until the pager switches to it, so list waits for it.
        ZListPageView cancelled = list(host, OrderCancelFragment.class);
        AppRunner.waitFor(() -> cancelled.getChildCount() > 0);
        assertEquals(Arrays.asList("2030-01-15 10:00:00"), texts(cancelled));
    }

    @Test
    public void anUncertifiedGuideSeesTheAuthorityPanelAndTheCalendarStillOpens() throws InterruptedException {
        AppRunner.logIn(runner.backend, "1003", "ut-fragments-1003");
        // signStatus "2" is stored in the preferences before ServerFragment is hosted, and with it
        // the authority panel is expected to show.
        UserPreferences.getInstance(runner.app).putString("signStatus", "2");
        FragmentActivity host = host(new ServerFragment());
        assertEquals(View.VISIBLE, host.findViewById(R.id.order_list_authority).getVisibility());
        assertTrue(runner.visibleTexts().contains(host.getString(R.string.authority_btn1)));

        host.findViewById(R.id.order_list_authority_btn).performClick();
        assertEquals(CollegeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(310);
        // The sleep above keeps this tap from being dropped for following the previous one too
        // closely.
        host.findViewById(R.id.travel_assistant).performClick();
        assertEquals(CalendarContainerActivivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
