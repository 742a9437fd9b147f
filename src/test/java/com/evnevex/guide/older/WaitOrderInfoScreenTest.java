/*
 * Logs in guide 1003 before each test and drives WaitOrderInfoActivity and LostOrderActivity
 * through AppRunner. The first test checks that taking an offered order writes the guide and the
 * new status into the order row. The second checks that a missed order opens from the lost list
 * and shows its details.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.LostOrderActivity;
import com.evnevex.guide.activity.WaitOrderInfoActivity;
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

/** The older wait-order and lost-order screens against the backend stand-in, as guide 1003. */
@RunWith(RobolectricTestRunner.class)
public class WaitOrderInfoScreenTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        // Every test here runs as guide 1003, which is logged in before any screen is launched.
        AppRunner.logIn(runner.backend, "1003", "ut-wait");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void offeredOrderIsLoadedAndTaken() {
        Activity screen = runner.launch(new Intent(runner.app, WaitOrderInfoActivity.class)
                .putExtra("order_no", "R1001").putExtra("order_type", "1"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("接此单可获得2粮"));
        assertTrue(runner.visibleTexts().contains("接单后请在30分钟内联系客人"));

        runner.click(R.id.wait_order_do_yes);
        // The confirmation is an AppCompat AlertDialog that appears after the tap is handled, so
        // the test polls for it.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, Object> order = runner.backend.store().first("orders", "orderNo", "R1001");
        // The order row is read once and polled until taking the order sets guideId to 1003. After
        // that, orderStatus is expected to be 3.
        AppRunner.waitFor(() -> "1003".equals(order.get("guideId")));
        assertEquals(3, ((Number) order.get("orderStatus")).intValue());
    }

    @Test
    public void lostOrderListOpensTheMissedOrder() {
        runner.follow = false;
        Activity lost = runner.launch(LostOrderActivity.class);
        RecyclerView list = lost.findViewById(R.id.listview);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(runner.visibleTexts().contains("东京"));
        // Measuring and laying out the RecyclerView creates its row views, so getChildAt(0)
        // returns the row to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        runner.route();
        assertEquals(WaitOrderInfoActivity.class.getName(), runner.started.getComponent().getClassName());
        assertEquals("M4001", runner.started.getStringExtra("order_no"));
        // The lost-order flag is passed as the string "true" under
        // WaitOrderInfoActivity.lostOrderKey.
        assertEquals("true", runner.started.getStringExtra(WaitOrderInfoActivity.lostOrderKey));

        // the missed order shows its time, addresses, distance, price and number, and no car
        runner.launch(runner.started);
        AppRunner.waitFor(() -> runner.visibleTexts().contains("M4001"));
        List<String> texts = runner.visibleTexts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("2030年04月01日") && t.endsWith("09:00")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("成田机场T1", "东京站", "73.20km", "¥ 500")));
        assertFalse(texts.toString(), texts.contains("暂未分配车辆"));
    }
}
