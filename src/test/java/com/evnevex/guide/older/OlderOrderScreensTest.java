/*
 * Tests two older message screens as guide 1003. The message list must show the guide's messages,
 * and its clear action must delete all of them from the store. Tapping a training message must
 * open its URL page and hide the row's unread marker. The GUIDE constant feeds both the login and
 * the store query, so they always refer to the same guide.
 */
package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.evnevex.guide.R;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.activity.ForbiddenInfoActivity;
import com.evnevex.guide.activity.MessMessageActivity;
import com.evnevex.guide.activity.TrainMessageActivity;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * The older order and message screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderScreensTest {

    private static final String GUIDE = "1003";

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
        AppRunner.logIn(runner.backend, GUIDE, "ut-oldorders-" + GUIDE);
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void messageListShowsTheGuidesMessagesAndClearsThem() {
        runner.launch(MessMessageActivity.class);
        List<String> texts = runner.visibleTexts();
        assertTrue(texts.toString(), texts.contains("平台动态") && texts.contains("奖励通知"));
        // A third message text must not appear in this list.
        assertTrue(!texts.contains("春节服务公告"));

        runner.click(R.id.main_toolbar_call);
        // The clear-confirm dialog is an androidx.appcompat AlertDialog, so it is fetched through
        // ShadowDialog and cast to that class.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.route();
        // After the confirm, the store must hold no messages rows for the guide, and the list must
        // no longer show them.
        assertEquals(0, runner.backend.store().where("messages", "guideId", GUIDE).size());
        assertTrue(!runner.visibleTexts().contains("平台动态"));
    }

    @Test
    public void tappingAMessageOpensItsPageAndMarksItRead() {
        // With follow off, the opened intent is read from runner.started and the test stays on the
        // list.
        runner.follow = false;
        runner.launch(TrainMessageActivity.class);
        assertTrue(runner.visibleTexts().contains("新司导培训"));

        RecyclerView list = runner.current().findViewById(R.id.listview);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_item_unread).getVisibility());
        row.performClick();
        runner.route();
        Intent opened = runner.started;
        assertEquals(ForbiddenInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The message's URL goes to ForbiddenInfoActivity in the "url" extra.
        assertEquals("https://h5.example/m/4", opened.getStringExtra("url"));
        // The same row view is checked again, so the unread marker must be hidden on the existing
        // row without a reload.
        assertEquals(View.GONE, row.findViewById(R.id.message_item_unread).getVisibility());
    }
}
