/*
 * Tests two older order screens as guide 1003. The first is the lost-order info screen, whose
 * delete menu removes the order's row from missedOrders. The second is the assessment screen,
 * whose submit button writes a rating row to assessments. setUp also puts the guide id into the
 * "user" preferences and hands that object to BasicActivity. Each test launches with intent
 * extras, waits for a known text to appear, and then checks both the views and the backend rows.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnevex.guide.AssessmentActivity;
import com.evnevex.guide.LostOrderInfoActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

/** The oldest order screens (lost-order info, assessment) against the backend stand-in, as guide 1003. */
@RunWith(RobolectricTestRunner.class)
public class LostOrderInfoScreenTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        AppRunner.logIn(runner.backend, "1003", "ut-lostinfo");
        // The oldest screens read the guide from the gen-1 base's own handle on the "user" preferences.
        SharedPreferences session = runner.app.getSharedPreferences("user", Context.MODE_PRIVATE);
        // commit() writes at once rather than in the background, so "userid" is present before the
        // first screen reads it.
        session.edit().putString("userid", "1003").commit();
        // userSession is a static field shared by every activity in the process, so it is set
        // again before each test with this run's preferences.
        BasicActivity.userSession = session;
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void lostOrderShowsItsOrderAndIsDeleted() {
        Activity screen = runner.launch(new Intent(runner.app, LostOrderInfoActivity.class)
                .putExtra("isLost", true).putExtra("orderId", "M4001").putExtra("orderType", "1"));
        // The wait ends only once the order's status text is rendered, so the date check that
        // follows sees loaded data.
        AppRunner.waitFor(() -> runner.visibleTexts().contains("已被接单"));
        assertTrue(runner.visibleTexts().contains("2030年04月01日 09:00"));

        // Deleting takes two steps: the menu item opens a confirm dialog, and only its positive
        // button starts the delete.
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes after the delete, and only then is the missedOrders row expected to
        // be gone.
        AppRunner.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(runner.backend.store().first("missedOrders", "orderNo", "M4001"));
    }

    @Test
    public void assessmentShowsTheOrderAndSubmitsTheRating() {
        // the server writes the order's zero extra price with decimals
        runner.backend.store().first("orders", "orderNo", "S2003").put("actualPrice", "0.00");
        // The same "0.00" actualPrice is written before launch, so this screen also sees a zero
        // extra charge.
        Activity screen = runner.launch(new Intent(runner.app, AssessmentActivity.class)
                .putExtra("orderId", "S2003").putExtra("orderType", "1"));
        AppRunner.waitFor(() -> runner.visibleTexts().contains("2030年02月01日 10:00"));
        assertTrue(runner.visibleTexts().containsAll(Arrays.asList("接机", "520元")));
        // With no extra charge, the add-price row is hidden and the sum equals the base price,
        // 520元.
        assertEquals(View.GONE, screen.findViewById(R.id.assessment_order_addprice_layout).getVisibility());
        assertEquals("520元", ((TextView) screen.findViewById(R.id.assessment_order_sumprice)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.assess_rating_bar)).setRating(4);
        // The rating is set directly on the RatingBar, and the comment is typed before submit, so
        // both reach the stored row.
        runner.type(R.id.assess_content, "客人很准时");
        runner.click(R.id.assess_submit_btn);
        AppRunner.waitFor(screen::isFinishing);
        Map<String, Object> row = runner.backend.store().first("assessments", "orderId", "S2003");
        // The stored rating is a Double, compared with zero tolerance, so 4 stars must be saved as
        // exactly 4.0.
        assertEquals(4.0, (Double) row.get("rating"), 0);
        assertEquals("客人很准时", row.get("content"));
    }
}
