/*
 * Checks the finished-order detail screen for order S2003 as guide 1003, then checks the two
 * screens it opens. setUp builds a new AppRunner and logs in before each test, and tearDown stops
 * it, so every test starts from the runner's seeded backend store. The test edits the stored order
 * before launch. It then waits for loading to end before reading any views. With runner.follow set
 * to false, each click's outgoing intent is read from runner.started.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evnevex.guide.AssessmentActivity;
import com.evnevex.guide.FinishOrderInfoActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.PriceChangeInfoActivity;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The oldest finished-order screen against the backend stand-in, as guide 1003 (S2003 is a finished pickup of theirs). */
@RunWith(RobolectricTestRunner.class)
public class FinishOrderInfoScreenTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        AppRunner.logIn(runner.backend, "1003", "ut-finish");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void finishedOrderIsShownAndOpensItsPriceDetailsAndAssessment() {
        // the server writes the order's zero extra price with decimals
        runner.backend.store().first("orders", "orderNo", "S2003").put("actualPrice", "0.00");
        // The stored actualPrice is changed before launch, so the screen loads a zero extra charge
        // written as "0.00".
        Activity screen = runner.launch(new Intent(runner.app, FinishOrderInfoActivity.class)
                .putExtra("orderId", "S2003").putExtra("orderType", "1").putExtra("flag", "1"));
        // Views are read only after the loading overlay is GONE, so the text checks see the loaded
        // order and not the empty layout.
        AppRunner.waitFor(() -> screen.findViewById(R.id.loading_layout_view).getVisibility() == View.GONE);
        assertTrue(runner.visibleTexts().containsAll(Arrays.asList("S2003", "关西机场T1", "难波站", "评价")));
        // "0.00" counts as no extra price here, so the add-price row must stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.order_work_info_momey_addprice_layout).getVisibility());

        runner.follow = false;
        runner.click(R.id.order_finish_info_price_more);
        // The price-details button must start PriceChangeInfoActivity with a "status" extra of
        // "100".
        assertEquals(PriceChangeInfoActivity.class.getName(), runner.started.getComponent().getClassName());
        assertEquals("100", runner.started.getStringExtra("status"));

        // The button under this id must open the assessment screen and pass on the order id and
        // type from the launch intent.
        runner.click(R.id.order_work_info_getorder);
        assertEquals(AssessmentActivity.class.getName(), runner.started.getComponent().getClassName());
        assertEquals("S2003", runner.started.getStringExtra("orderId"));
        assertEquals("1", runner.started.getStringExtra("orderType"));
    }
}
