package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.MessMessageActivity;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import preference.UserPreferences;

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
        String token = "ut-oldorders-" + GUIDE;
        runner.backend.store().first("guides", "guideId", GUIDE).put("token", token);
        UserPreferences.getInstance(runner.app).putString("token", token);
        UserPreferences.getInstance(runner.app).putString("userid", GUIDE);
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
        assertTrue(!texts.contains("春节服务公告"));

        runner.click(R.id.main_toolbar_call);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.route();
        assertEquals(0, runner.backend.store().where("messages", "guideId", GUIDE).size());
        assertTrue(!runner.visibleTexts().contains("平台动态"));
    }
}
