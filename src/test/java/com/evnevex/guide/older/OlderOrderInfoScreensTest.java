/*
 * Tests two older order-info screens that take all their input from the launch intent or a static
 * list, so neither test logs in. The first hands OrderPriceIncreaseActivity a price span and reads
 * the span it returns as its result. The second fills OrderMoneyActivity's static day list before
 * launch and checks which days get a charge row and how their amounts are formatted.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyActivity;
import com.evnevex.guide.activity.OrderPriceIncreaseActivity;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The older order-info screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderInfoScreensTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void priceIncreaseAgreedAndConfirmedReturnsTheSpanWithoutRaise() {
        // The span uses min 50, acceptable 100, max 200 and a guide raise of 80, so a reset raise
        // and a carried-over minimum can both be told apart.
        Order.GuidePriceSpan span = new Order.GuidePriceSpan();
        span.minFloatPrice = 50;
        span.acceptableFloatPrice = 100;
        span.maxFloatPrice = 200;
        span.priceGuideRaise = 80;
        Activity screen = runner.launch(new Intent(runner.app, OrderPriceIncreaseActivity.class)
                .putExtra(Order.GuidePriceSpan.SERIAL_KEY, span));
        // Agreeing and then confirming must finish with RESULT_OK. The returned span has its raise
        // reset to 0, while the minimum of 50 is passed through unchanged.
        runner.click(R.id.ll_order_price_agree);
        runner.click(R.id.tv_price_confirm_order);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Order.GuidePriceSpan back = (Order.GuidePriceSpan) shadowOf(screen).getResultIntent()
                .getSerializableExtra(Order.GuidePriceSpan.SERIAL_KEY);
        assertEquals(0, back.priceGuideRaise);
        assertEquals(50, back.minFloatPrice);
    }

    @Test
    public void orderMoneyListsTheDaysWithExtraCharges() {
        // One entry has an empty overDay and nothing else set. The other has 20 km over, 3
        // over-time, a 40 distance charge and a 12.5 other fee.
        DayPriceInfo plain = new DayPriceInfo();
        plain.setOverDay("");
        DayPriceInfo day = new DayPriceInfo();
        day.setDailyDate("2026-12-20");
        day.setOverDistance(20);
        day.setOverTime(3);
        day.setOverDistancePrice(40);
        day.setSumPrice(40);
        day.setOtherFee1(12.5);
        // The screen reads its days from this static field, so the list has to be set before
        // launch.
        OrderMoneyActivity.dayPriceList = Arrays.asList(plain, day);
        Activity screen = runner.launch(new Intent(runner.app, OrderMoneyActivity.class)
                .putExtra(OrderMoneyActivity.KEY_ORDER_PRICE, "500")
                .putExtra(OrderMoneyActivity.KEY_SHOULD_PAY, "40")
                .putExtra(OrderMoneyActivity.KEY_ACTUAL_PAY, "540"));
        // Of the two days, only one row is expected: the one with extra charges.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.order_add_money_content_layout)).getChildCount());
        // The row shows the distance charge as 40.0元 with its 20公里 and the other fee as 12.5元. The
        // total comes from KEY_ACTUAL_PAY, 540.
        assertTrue(runner.visibleTexts().containsAll(Arrays.asList("540元", "12月20日", "超公里", "40.0元(20公里)", "12.5元")));
    }
}
