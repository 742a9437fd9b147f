package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.ForbiddenInfoActivity;
import com.evnevex.guide.activity.LargeImgActivity;
import com.evnevex.guide.fragment.MessageFragment;
import com.evnevex.guide.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The older fragments against the backend stand-in. Nothing in the app hosts them, so each is
 * hosted in a plain screen (LargeImgActivity) as a fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest {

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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void messageListLoadsOpensAndClearsTheGuidesMessages() {
        AppRunner.logIn(runner.backend, "1003", "ut-fragments-1003");
        runner.app.getSharedPreferences("user", 0).edit().remove("lastID").commit();
        MessageFragment fragment = new MessageFragment();
        FragmentActivity host = host(fragment);
        AppRunner.waitFor(() -> runner.visibleTexts().contains("平台动态"));
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().containsAll(java.util.Arrays.asList("春节服务公告", "奖励通知")));

        ListView list = host.findViewById(R.id.mess_list_view);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(ForbiddenInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        shadowOf(host).clickMenuItem(R.id.action_message_clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> !runner.visibleTexts().contains("平台动态"));
        assertTrue(runner.visibleTexts().contains("暂无消息"));

        // Cleared messages don't come back; a newer one does.
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("guideId", "1003");
        newer.put("item", "14");
        newer.put("title", "新消息");
        newer.put("readStatus", "0");
        runner.backend.store().insert("messages", newer);
        fragment.loadData();
        AppRunner.waitFor(() -> runner.visibleTexts().contains("新消息"));
        assertTrue(!runner.visibleTexts().contains("平台动态"));
    }
}
