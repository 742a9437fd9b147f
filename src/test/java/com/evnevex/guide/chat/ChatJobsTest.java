/*
 * Runs two chat flows under Robolectric against a Backend that is started for each test: logging
 * guide 1001 in to the IM SDK through NimLoginManager, and checking that texts sent both ways
 * reach the recent contacts that ImDataSyncUtils.recentListSync merges into the app's Letter list.
 * setUp starts the backend, points the application at it and logs the guide in to the app, so
 * every test begins with an app session. IM login has to finish before any message is sent, and
 * loginToChat waits for that.
 */
package com.evnevex.guide.chat;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.im.ImDataSyncUtils;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.ImObserverHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.NimLoginManager;
import backend.Backend;
import preference.UserPreferences;

/**
 * Chat jobs against the backend stand-in and the NIM stand-in: the guide's chat login through
 * ImTokenRequest, and a sent text reaching the top of the session list with the unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * A new Backend is started in each setUp and stopped in tearDown through AppRunner.
     */
    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointApp(app);
        // the guide 1001 has logged in to the app: its session token is known to the server
        AppRunner.logIn(backend, "1001", "ut-chat-test");
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }


    /**
     * Starts the SDK's automatic login, then blocks until the UI kit reports g1001, the IM account
     * the first test expects the server to hand out for guide 1001.
     */
    private void loginToChat() {
        NimLoginManager.getInstance(app).autoLogin();
        waitFor(() -> "g1001".equals(NimUIKit.getAccount()));
    }

    @Test
    public void guideLogsInToChatWithTheAccountFromTheServer() {
        loginToChat();

        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("g1001", NimUIKit.getAccount());
        // Checks that the account and token are also kept in UserPreferences, not only handed to
        // the SDK.
        assertEquals("g1001", UserPreferences.getInstance(app).getString("nim_userid", ""));
        assertEquals("nim-g1001-7f3a", UserPreferences.getInstance(app).getString("nim_usertoken", ""));
    }

    @Test
    public void sentTextTopsTheSessionListAndIncomingOnesCountUnread() {
        loginToChat();
        List<RecentContact> changed = new ArrayList<>();
        ImObserverHelper observer = new ImObserverHelper();
        // Every batch of changed contacts is appended, so the wait below can count the updates
        // caused by both messages.
        observer.setOnNewMsgListener(changed::addAll);
        observer.registerMessageObservers(true);

        // One text goes out through the app's helper, and one incoming text is injected from c2002
        // on the NimServer side.
        ImMessageHelper.sendTextMsg("c2001", "明天见", null, SessionTypeEnum.P2P);
        NimServer.get().sendText("c2002", "g1001", SessionTypeEnum.P2P, "好的，谢谢");
        // Waits for at least two updates, one per message, before the recent contacts are read.
        waitFor(() -> changed.size() >= 2);

        List<Letter> sessions = new ArrayList<>();
        sessions.add(letter("c2002", "陈女士"));
        sessions.add(letter("c2001", "张先生"));
        // A one-element array lets the callback lambda assign its result, and the wait polls until
        // it has been set.
        final List<RecentContact>[] recents = new List[1];
        ImHelper.getRecentContacts(contacts -> recents[0] = contacts);
        waitFor(() -> recents[0] != null);
        // The two letters were added newest first, so the assertions below show that the merge
        // orders them by time and fills in their last text.
        ImDataSyncUtils.recentListSync(sessions, recents[0]);

        // the incoming text is the latest, then the guide's own
        assertEquals("c2002", sessions.get(0).getNeTargetId());
        assertEquals("好的，谢谢", sessions.get(0).getLastMsg());
        assertEquals(3, sessions.get(0).getImCount());
        assertEquals("c2001", sessions.get(1).getNeTargetId());
        assertEquals("明天见", sessions.get(1).getLastMsg());
        assertEquals(1, sessions.get(1).getImCount());
        assertNotNull(changed.get(0).getContactId());
        assertTrue(sessions.get(0).getTimeStamp() > sessions.get(1).getTimeStamp());
        observer.registerMessageObservers(false);
    }

    /**
     * Builds a minimal single-customer letter whose IM id also serves as its target id, with
     * targetType 1 as the other chat tests use for a customer.
     */
    private static Letter letter(String imId, String name) {
        Letter letter = new Letter();
        letter.neTargetId = imId;
        letter.targetId = imId;
        letter.targetName = name;
        letter.targetType = 1;
        return letter;
    }
}
