/*
 * Checks MainActivity's jobs through an AppRunner that holds the application, the Backend and the
 * current activity: the five tabs and their badges, reporting of device codes, tab choice from
 * intents, the profile header, reloading sessions on an IM push, the location upload service and
 * the weak-password dialog after login. Each test logs a guide in, launches the screen, then polls
 * with waitFor until views or backend tables show the expected data. Taps go through tap, which
 * pauses first so xUtils' double-tap guard does not drop them, while texts and collect gather a
 * fragment's visible non-empty texts for the checks.
 */
package com.evnevex.guide.mainscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.SetPasswordActivity;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.fragment.DataCenterFragment;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.fragment.NIMSessionListFragment;
import com.evnevex.guide.fragment.StoreFragment;
import com.evnevex.guide.fragment.WorkBenchFragment;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.start.AppRunner;
import com.evnevex.guide.widget.CustomScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.LocationHelper;
import app.util.RequestThrottle;
import com.umeng.commonsdk.UMConfigure;

import preference.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, against the backend stand-in: guide 1003's orders, studio, income and
 * profile (orders.json, money.json), its location switch (main.json: on, every 60 s); guide 1004 has a weak
 * password (main.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Created for each test; gives access to the app, the backend and the current activity.
     */
    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        // the badge counts are asked at most once per server interval; a new start asks at once
        RequestThrottle.getInstance().skipOnce();
    }

    @After
    public void tearDown() {
        // Static flag, reset so that the next test starts with the service marked as stopped.
        LocationService.running = false;
        runner.stop();
    }

    private void loggedIn(String guideId) {
        AppRunner.logIn(runner.backend, guideId, "ut-main-" + guideId);
        // Every logged-in test also stores signStatus "3", so MainActivity starts from the same
        // sign state.
        UserPreferences.getInstance(runner.app).putString("signStatus", "3");
    }

    /** The five tabs, each showing its first content from the stand-in, and the badges from the order counts. */
    @Test
    public void mainScreenShowsFiveTabsWithBadgeCounts() {
        loggedIn("1003");
        MainActivity main = (MainActivity) runner.launch(MainActivity.class);
        CustomScrollViewPager pager = main.findViewById(R.id.pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, adapter.getCount());
        assertEquals(0, pager.getCurrentItem());

        // counts: two orders offered, one cancelled unread, one to be settled
        waitFor("the order badge", () -> main.findViewById(R.id.footer_order_btn_point).getVisibility() == View.VISIBLE);
        // The workbench shows the cancelled and to-be-settled counts in one text.
        assertTrue(texts(adapter.getItem(0)).contains("1个被取消+1个待结算"));
        // the workbench header is one bar (the two tabs and 更多, 我的日程 side by side), the orders right below it
        View bench = adapter.getItem(0).getView();
        View declare = bench.findViewById(R.id.ll_work_bench_declare);
        // Each header element must share the declare bar's top, which shows they sit on one row.
        for (int id : new int[] {R.id.ll_work_bench_service, R.id.tv_work_bench_more, R.id.tv_work_bench_time}) {
            assertEquals(main.getResources().getResourceEntryName(id) + " in the tabs' row", declare.getTop(), bench.findViewById(id).getTop());
        }
        int line = bench.findViewById(R.id.tv_work_bench_declare_title).getHeight();
        int listTop = bench.findViewById(R.id.vp_work_bench).getTop();
        // With a line height of, say, 40 px, the list has to start at 120 px or higher.
        assertTrue("the orders start below the bar and the tip, within 3 lines: " + listTop + " px, line " + line + " px", listTop <= 3 * line);

        int[] buttons = {R.id.footer_order_btn, R.id.footer_fx_btn, R.id.footer_data_center_btn, R.id.footer_letter_btn, R.id.footer_mine_btn};
        Class<?>[] tabs = {WorkBenchFragment.class, StoreFragment.class, DataCenterFragment.class, NIMSessionListFragment.class, MineFragment.class};
        String[] shown = {"待表态", "张导的工作室", "累计收入", "暂无聊天消息",
                "司导编号: " + runner.backend.store().first("guides", "guideId", "1003").get("guideNo")};
        // Tabs are visited from last to first, so starting on tab 0 every tap moves the pager to a
        // new tab.
        for (int tab = 4; tab >= 0; tab--) {
            tap(buttons[tab]);
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(main.findViewById(buttons[tab]).isSelected());
            Fragment fragment = adapter.getItem(tab);
            assertEquals(tabs[tab], fragment.getClass());
            String text = shown[tab];
            // Tab content loads asynchronously, so each expected text is waited for rather than
            // asserted at once.
            waitFor(text + " on tab " + tab, () -> texts(fragment).contains(text));
        }
    }

    /** The main screen reports the device's codes (analytics id, Android id) for the guide. */
    @Test
    public void mainScreenReportsDeviceCodes() {
        loggedIn("1003");
        // A known Android id lets the uploaded value be compared.
        Settings.Secure.putString(runner.app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        runner.launch(MainActivity.class);
        // The upload is asynchronous, and the row shows up in deviceCodes once it is done.
        waitFor("the device codes", () -> runner.backend.store().first("deviceCodes", "guideId", "1003") != null);
        Map<String, Object> codes = runner.backend.store().first("deviceCodes", "guideId", "1003");
        assertEquals(UMConfigure.getUMIDString(runner.app), codes.get("umId"));
        assertEquals("9774d56d682e549c", codes.get("androidId"));
    }

    /** key_main_type picks the tab at the start and on a later intent (the workbench's second page by key_workbench_tab). */
    @Test
    public void mainTypeSelectsTab() {
        loggedIn("1003");
        Intent intent = new Intent(runner.app, MainActivity.class).putExtra(MainActivity.mainTypeKey, MainActivity.MainType.MAIN_TYPE_MINE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Drains the looper repeatedly so that posted tab switches have completed.
        idle();
        CustomScrollViewPager pager = main.findViewById(R.id.pager);
        // MAIN_TYPE_MINE selects pager index 4, the last tab.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_mine_btn).isSelected());

        // newIntent must move the pager again, to tab 0, and workbench tab "1" selects the
        // workbench pager's second page.
        controller.newIntent(new Intent(runner.app, MainActivity.class)
                .putExtra(MainActivity.mainTypeKey, MainActivity.MainType.MAIN_TYPE_PLATFORM)
                .putExtra(MainActivity.workbenchTabKey, "1"));
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_order_btn).isSelected());
        WorkBenchFragment workbench = (WorkBenchFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(1, workbench.getViewPager().getCurrentItem());
    }

    /** The mine tab's header shows the guide's profile completeness (90 %) beside the audit status. */
    @Test
    public void mineTabShowsCompletenessBesideAuditStatus() {
        loggedIn("1003");
        MainActivity main = (MainActivity) runner.launch(MainActivity.class);
        CustomScrollViewPager pager = main.findViewById(R.id.pager);
        Fragment mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
        tap(R.id.footer_mine_btn);
        // Waits until the profile has loaded, shown by the audit status, before checking the
        // completeness text.
        waitFor("the audit status", () -> texts(mine).contains("已上线"));
        assertTrue(texts(mine).contains("信息完整度90%"));
    }

    /** An IM push opening the main screen reloads the message tab's session list. */
    @Test
    public void imPushReloadsSessionList() {
        loggedIn("1003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(runner.app, MainActivity.class)).setup();
        CustomScrollViewPager pager = controller.get().findViewById(R.id.pager);
        Fragment sessions = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        waitFor("the empty session list", () -> texts(sessions).contains("暂无聊天消息"));

        // Copies the first stored session into a new map and assigns it to guide 1003 with a new
        // name, so the reload has a session to show without the original row being changed.
        Map<String, Object> session = new java.util.LinkedHashMap<>(runner.backend.store().table("imSessions").get(0));
        session.put("guideId", "1003");
        session.put("targetName", "周先生");
        runner.backend.store().insert("imSessions", session);
        // A push of type IM, passed with fromPushKey set, is what makes MainActivity reload the
        // session list on newIntent.
        PushMessage push = new PushMessage();
        push.setType("IM");
        controller.newIntent(new Intent(runner.app, MainActivity.class)
                .putExtra(MainActivity.fromPushKey, true)
                .putExtra("key_push_title", "新消息")
                .putExtra("key_push_content", push));
        waitFor("the new session", () -> texts(sessions).contains("周先生"));
    }

    /** The server's location switch starts LocationService, which uploads the device's fix. */
    @Test
    public void locationSwitchStartsServiceThatUploadsPosition() {
        loggedIn("1003");
        // Grants both location permissions and enables GPS with a known position before launch, so
        // the service has a location to send.
        shadowOf(runner.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) runner.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(139.7671);
        fix.setLatitude(35.6812);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        runner.launch(MainActivity.class);
        Intent started = null;
        // Drains every started service and keeps the last one, which must be LocationService.
        for (Intent next; (next = shadowOf(runner.app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertNotNull("no service started", started);
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The server's 60 s interval is expected in LocationHelper as 60 000 ms.
        assertEquals(60_000L, LocationHelper.minIntervalMillis);

        // The service is built from the captured intent by the test, and destroy in finally stops
        // it even when the wait fails.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        try {
            List<Map<String, Object>> positions = runner.backend.store().table("positions");
            waitFor("a position upload", () -> !positions.isEmpty());
            Map<String, Object> position = positions.get(0);
            assertEquals("1003", position.get("guideId"));
            // Coordinates are stored as strings and compared within 1e-6.
            assertEquals(139.7671, Double.parseDouble((String) position.get("longitude")), 1e-6);
            assertEquals(35.6812, Double.parseDouble((String) position.get("latitude")), 1e-6);
        } finally {
            service.destroy();
        }
    }

    /** A guide whose login answer says the password is weak is asked to change it, and can. */
    @Test
    public void weakPasswordDialogLeadsToSetPassword() {
        AlertDialog dialog = loginWithWeakPassword();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.route();
        assertTrue(runner.current() instanceof SetPasswordActivity);
    }

    /** ... or logs out to the login screen. */
    @Test
    public void weakPasswordDialogLogsOut() {
        AlertDialog dialog = loginWithWeakPassword();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runner.route();
        assertTrue(runner.current() instanceof LoginActivity);
        // Logging out leaves the stored userid empty.
        assertEquals("", UserPreferences.getInstance(runner.app).getString("userid", ""));
    }

    private AlertDialog loginWithWeakPassword() {
        // Logs in with the phone of the guide whose stored row carries weakPasswordMsg.
        runner.launch(new Intent(runner.app, LoginActivity.class).putExtra("country_code", "86").putExtra("login_phone", "13800000004"));
        runner.type(R.id.password, "123456");
        runner.click(R.id.sign_in_button);
        assertTrue(runner.current() instanceof MainActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no weak-password dialog", dialog);
        // The dialog text must be exactly the server's weakPasswordMsg.
        assertEquals(runner.backend.store().first("guides", "guideId", "1004").get("weakPasswordMsg"),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void tap(int buttonId) {
        // xUtils drops a click that follows the previous one within 300 ms (its double-tap guard)
        sleep(350);
        runner.click(buttonId);
    }

    /**
     * Returns an empty list while the fragment has no view yet, so waitFor keeps polling instead
     * of failing on null.
     */
    private static List<String> texts(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        if (fragment.getView() != null) {
            collect(fragment.getView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible or gone views and their whole subtrees are skipped, so hidden texts cannot
        // satisfy a check.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void idle() {
        // Thirty rounds of draining with 20 ms pauses, about 600 ms, let work posted from other
        // threads reach the main looper and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        AppRunner.waitFor(condition);
        // If AppRunner.waitFor returns without the condition holding, this assert fails and names
        // what was awaited.
        assertTrue("waited in vain: " + what, condition.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
