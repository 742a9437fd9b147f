package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.WorkOrderInfoActivity;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The older in-service order screen against the backend stand-in, as guide 1003. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderInfoScreenTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        AppRunner.logIn(runner.backend, "1003", "ut-workinfo");
        shadowOf(runner.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /** As the work list opens it: the ended daily order shows its price, and the guide confirms the cost. */
    @Test
    public void endedOrderShowsItsPriceAndTheGuideConfirmsTheCost() {
        Activity screen = runner.launch(new Intent(runner.app, WorkOrderInfoActivity.class)
                .putExtra("order_no", "S2002").putExtra("order_type", "3").putExtra("key_source", "WorkFragment"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("费用确认"));
        assertTrue(runner.visibleTexts().contains("900.0元 (1天)"));
        assertTrue(runner.visibleTexts().contains("包车费用"));

        screen.findViewById(R.id.wait_order_do_yes).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, Object> order = runner.backend.store().first("orders", "orderNo", "S2002");
        AppRunner.waitFor(() -> ((Number) order.get("orderStatus")).intValue() == 7);
        assertEquals(7, ((Number) order.get("orderStatus")).intValue());
        // After the tip the screen reloads the order: no step is left, the guest's assessment is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("客人尚未评价"));
        assertTrue(runner.visibleTexts().contains("客人尚未评价"));
        assertEquals(View.GONE, screen.findViewById(R.id.wait_order_do_layout).getVisibility());
    }

    /** An order due in days can't be acted on yet: the button counts down, and a pickup's notice reminds of the flight. */
    @Test
    public void orderDueInDaysCountsDownAndRemindsOfTheFlight() {
        runner.backend.store().first("orders", "orderNo", "S2001").put("serviceTime", new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 73 * 3600_000L)));   // 3 days ahead
        Activity screen = runner.launch(new Intent(runner.app, WorkOrderInfoActivity.class)
                .putExtra("order_no", "S2001").putExtra("order_type", "1"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("距离服务开始还有3天"));
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains("距离服务开始还有3天"));
        assertFalse(screen.findViewById(R.id.wait_order_do_yes).isClickable());
        assertTrue(runner.visibleTexts().contains("请关注航班动态，提前到达接送地点"));

        // two hours before the service the guide comes back to the screen: it says 我已到达, and a tap reaches it
        runner.backend.store().first("orders", "orderNo", "S2001").put("serviceTime", new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 2 * 3600_000L)));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppRunner.waitFor(() -> runner.visibleTexts().contains("我已到达"));
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains("我已到达"));
        assertTrue(screen.findViewById(R.id.wait_order_do_yes).isClickable());
    }

    /** Arrival is refused until the guest is contacted: the guide can tap again, and once it goes through, the next step and the extra-price button can be tapped. */
    @Test
    public void refusedThenAcceptedArrivalLeavesTheButtonsUsable() {
        Map<String, Object> order = runner.backend.store().first("orders", "orderNo", "S2001");
        order.put("serviceTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 2 * 3600_000L)));
        Activity screen = runner.launch(new Intent(runner.app, WorkOrderInfoActivity.class)
                .putExtra("order_no", "S2001").putExtra("order_type", "1"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("我已到达"));
        for (int tap = 0; tap < 2; tap++) {
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.wait_order_do_yes).performClick();
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (tap == 0) {
                AppRunner.waitFor(() -> runner.visibleTexts().contains("请先联系客人"));
                assertTrue(runner.visibleTexts().contains("请先联系客人"));
                assertTrue(screen.findViewById(R.id.wait_order_do_yes).isEnabled());
                ShadowDialog.getLatestDialog().dismiss();
                order.put("contractStatus", 1);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // the reload asks for the unit prices with the extra-price button as its target: wait for that answer too
        AppRunner.waitFor(() -> runner.visibleTexts().contains("我已接到客人")
                && screen.findViewById(R.id.work_order_info_afterprice).isEnabled());
        assertEquals(4, ((Number) order.get("orderStatus")).intValue());
        assertTrue(screen.findViewById(R.id.wait_order_do_yes).isEnabled());
        assertTrue(screen.findViewById(R.id.work_order_info_afterprice).isEnabled());
    }

    /** A cancelled order has no step left, and still shows its time, addresses, price and number, but no car or distance. */
    @Test
    public void cancelledOrderShowsWhatItWas() {
        Activity screen = runner.launch(new Intent(runner.app, WorkOrderInfoActivity.class)
                .putExtra("order_no", "S2004").putExtra("order_type", "2"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("S2004"));
        List<String> texts = runner.visibleTexts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("2030年01月15日") && t.endsWith("10:00")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("难波站", "关西机场T1", "¥ 430")));
        assertFalse(texts.toString(), texts.contains("暂未分配车辆") || texts.stream().anyMatch(t -> t.endsWith("km")));
        assertEquals(View.GONE, screen.findViewById(R.id.wait_order_do_layout).getVisibility());
    }
}
