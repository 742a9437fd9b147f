/*
 * Drives the chat screens under Robolectric: the session list and unread badges, sending from
 * single and team chats, refusing blank and sensitive texts, favourites, blocking a customer,
 * platform messages, pushed popup plans and the paging of the share list. setUp starts a Backend,
 * logs guide 1001 in and waits for the IM login to g1001, so every screen opens with a logged-in
 * chat account. Assertions read both the views and the state held by Backend's store or
 * NimServer's history, which shows that a tap reached the server side. Lists are laid out by hand
 * before their children are read, because a RecyclerView creates no item views until it is
 * measured and laid out.
 */
package com.evnevex.guide.chat;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.waitFor;

import app.util.DataCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.ImShareListActivity;
import com.evnevex.guide.activity.ImUserInfoActivity;
import com.evnevex.guide.activity.MineMessageActivity;
import com.evnevex.guide.activity.P2PChatActivity;
import com.evnevex.guide.activity.PlatformInformationActivity;
import com.evnevex.guide.activity.TeamChatActivity;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.im.custom.attachment.MsgOrderAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.NimLoginManager;
import app.util.PopupPlanCache;
import app.util.PrefsStore;
import backend.Backend;

/**
 * The chat jobs from the screens the guide opens, against the backend stand-in (ChatApi) and the
 * NIM stand-in's server seeded from nim/nim.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointApp(app);
        AppRunner.logIn(backend, "1001", "ut-chat-screens");
        // IM login is done here because every test opens a chat or a session list that needs the
        // account logged in.
        NimLoginManager.getInstance(app).autoLogin();
        waitFor(() -> "g1001".equals(NimUIKit.getAccount()));
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }


    /**
     * Measures and lays out at a fixed 1080×1920 so that getChildAt returns bound item views.
     * Callers repeat this after data changes, as the polling loop on the session list does.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Passes the account and the P2P session type as extras, then waits until the message list has
     * at least one item, so the history is loaded before the test counts or taps messages.
     */
    private P2PChatActivity openChatWith(String account) {
        Intent intent = new Intent(app, P2PChatActivity.class).putExtra("account", account).putExtra("type", SessionTypeEnum.P2P);
        P2PChatActivity chat = Robolectric.buildActivity(P2PChatActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount() > 0);
        return chat;
    }

    /**
     * Types the text, taps send and drains the main looper, so the send handler and any toast it
     * posts have run before the caller asserts.
     */
    private static void send(android.app.Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentTextShowsInTheChatAndTopsTheSessionList() {
        com.evnevex.guide.MainActivity main = Robolectric.buildActivity(com.evnevex.guide.MainActivity.class).setup().get();
        RecyclerView sessions = main.findViewById(R.id.session_list);
        // Three sessions are expected: two customers and one team, as the badge comment below
        // counts them.
        waitFor(() -> sessions.getAdapter().getItemCount() == 3);
        layout(sessions);
        // the customer 陈女士 wrote twice, unread: the newest session, with its count
        assertEquals("陈女士", ((TextView) sessions.getChildAt(0).findViewById(R.id.service_name)).getText().toString());
        assertEquals("2", ((TextView) sessions.getChildAt(0).findViewById(R.id.footer_order_btn_point)).getText().toString());
        // the messages tab counts the unread messages of all chats (张先生 1, 陈女士 2, the team 1)
        TextView badge = main.findViewById(R.id.footer_letter_btn_point);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge sums the unread counts of all chats: 1 + 2 + 1 = 4.
        assertEquals("4", badge.getText().toString());

        P2PChatActivity chat = openChatWith("c2001");
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // The count before sending is also the index at which the new message must appear in the
        // server history.
        int before = list.getAdapter().getItemCount();
        send(chat, "明天八点酒店大堂见");
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("明天八点酒店大堂见", NimServer.get().history("c2001", "g1001", SessionTypeEnum.P2P).get(before).getContent());

        // The session list updates asynchronously, so each poll lays it out again until the
        // customer's session is at the top.
        waitFor(() -> {
            layout(sessions);
            View first = sessions.getChildAt(0);
            return first != null && "张先生".contentEquals(((TextView) first.findViewById(R.id.service_name)).getText());
        });
        assertEquals("明天八点酒店大堂见", ((TextView) sessions.getChildAt(0).findViewById(R.id.letter_item_message)).getText().toString());
        // Opening the chat cleared its one unread message: 4 − 1 = 3.
        assertEquals("3", badge.getText().toString());   // 张先生's chat was read
    }

    @Test
    public void emptyMessageIsNotSent() {
        P2PChatActivity chat = openChatWith("c2001");
        // The stored count is taken before the attempt, so an unchanged count afterwards proves
        // nothing was sent.
        int stored = NimServer.get().history("g1001", "c2001", SessionTypeEnum.P2P).size();
        send(chat, "   ");
        assertEquals(stored, NimServer.get().history("g1001", "c2001", SessionTypeEnum.P2P).size());
        // The input still holds the blank text instead of being emptied.
        assertEquals("   ", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
    }

    @Test
    public void messageWithASensitiveWordIsRefusedWithTheTip() {
        // the session list fetches the sensitive words the chats check
        MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        // Blocks until DataCache holds the word list, because without it the chat has nothing to
        // check the text against.
        waitFor(() -> DataCache.loadSensitiveWords() != null);
        assertNotNull(messages);
        P2PChatActivity chat = openChatWith("c2001");
        int stored = NimServer.get().history("g1001", "c2001", SessionTypeEnum.P2P).size();
        send(chat, "加我微信吧");
        assertEquals(stored, NimServer.get().history("g1001", "c2001", SessionTypeEnum.P2P).size());
        // The refused text leaves the server history unchanged, and the latest toast carries the
        // warning.
        assertEquals("为保障服务质量，请勿在聊天中索要或提供私人联系方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamChatOpenedFromTheSessionListShowsItsMembersAndSends() {
        MineMessageActivity messages = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        RecyclerView sessions = messages.findViewById(R.id.session_list);
        waitFor(() -> sessions.getAdapter().getItemCount() == 3);
        layout(sessions);
        // Finds the team row by its shown name among the laid-out rows and clicks it, which relies
        // on layout having bound all three rows.
        for (int i = 0; i < sessions.getChildCount(); i++) {
            if ("东京六日游".contentEquals(((TextView) sessions.getChildAt(i).findViewById(R.id.service_name)).getText())) {
                sessions.getChildAt(i).performClick();
            }
        }
        // The click only records an intent to start the activity, so the test builds
        // TeamChatActivity from that intent itself.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        TeamChatActivity team = Robolectric.buildActivity(TeamChatActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        RecyclerView list = team.findViewById(R.id.messageListView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        // In the team chat the first message shows its sender's nickname.
        TextView sender = list.getChildAt(0).findViewById(R.id.message_item_nickname);
        assertEquals(View.VISIBLE, sender.getVisibility());
        assertEquals("客服小美", sender.getText().toString());

        // The action bar title is empty, and the group name appears among the screen's other
        // visible texts.
        assertTrue("the group's name stands alone on the bar", team.getSupportActionBar().getTitle().length() == 0 && AppRunner.visibleTexts(team).contains("东京六日游"));
        send(team, "大家明早八点大堂集合");
        // The team history held one message, so after sending there are two and the new one sits
        // at index 1 in the server history.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("大家明早八点大堂集合", NimServer.get().history("g1001", "t5001", SessionTypeEnum.Team).get(1).getContent());
    }

    @Test
    public void messageIsAddedToFavourites() {
        P2PChatActivity chat = openChatWith("c2001");
        // favourites are taken once the chat partner is loaded
        waitFor(() -> "张先生".contentEquals(((TextView) chat.findViewById(R.id.user_nick)).getText()));
        RecyclerView list = chat.findViewById(R.id.messageListView);
        layout(list);
        // A long press on the first message opens its menu, and item position 1 is the entry this
        // test expects to add a favourite.
        list.getChildAt(0).findViewById(R.id.message_item_content).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);
        // The favourite reaches the backend asynchronously, so the test waits for the first row.
        waitFor(() -> !backend.store().table("messageFavorites").isEmpty());
        Map<String, Object> favourite = backend.store().table("messageFavorites").get(0);
        // The stored target uses the server id C2001, not the IM account c2001.
        assertEquals("C2001", favourite.get("targetId"));
        assertTrue(favourite.get("messageFavorites").toString().contains("王导您好"));
    }

    @Test
    public void customerIsBlockedAndUnblocked() {
        // Sets both ids by hand: the server id C2001, which the block state is stored under, and
        // the IM account c2001.
        Letter customer = new Letter();
        customer.targetId = "C2001";
        customer.neTargetId = "c2001";
        customer.targetType = 1;
        Intent intent = new Intent(app, ImUserInfoActivity.class).putExtra("key_userinfo", customer);
        ImUserInfoActivity info = Robolectric.buildActivity(ImUserInfoActivity.class, intent).setup().get();
        TextView label = info.findViewById(R.id.im_black_label);
        // Waits until the profile has loaded, shown by the nickname, before the switch is toggled.
        waitFor(() -> "张先生".contentEquals(((TextView) info.findViewById(R.id.user_nick)).getText()));

        // Blocking asks for confirmation, and the dialog's positive button is clicked next.
        info.findViewById(R.id.im_black_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "解除拉黑客人".contentEquals(label.getText()));
        // inBlack is read as text: "1" while blocked, "0" after unblocking.
        assertEquals("1", Backend.Store.text(backend.store().first("imSessions", "targetId", "C2001").get("inBlack")));

        // The second tap unblocks without any dialog.
        info.findViewById(R.id.im_black_switch).performClick();
        waitFor(() -> "拉黑客人".contentEquals(label.getText()));
        assertEquals("0", Backend.Store.text(backend.store().first("imSessions", "targetId", "C2001").get("inBlack")));
    }

    @Test
    public void platformMessagesAreListedAndMarkedRead() {
        // Seeds an unread count of 2 for guide 1001, so the test can see it reset to 0.
        PrefsStore.putInt(app, "1001", PrefsStore.KEY_PLATFORM_MSG_UNREAD, 2);
        ActivityController<PlatformInformationActivity> controller = Robolectric.buildActivity(PlatformInformationActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        // Two platform messages are listed, and every stored one is expected to be marked read on
        // the server.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("结算通知", ((TextView) list.getChildAt(0).findViewById(R.id.plattitle)).getText().toString());
        for (Map<String, Object> message : backend.store().table("platformMessages")) {
            assertEquals(Boolean.TRUE, message.get("read"));
        }
        // Drives the activity through pause, stop and destroy before checking that the stored
        // unread count is zero.
        controller.pause().stop().destroy();
        assertEquals(0, PrefsStore.getInt(app, "1001", PrefsStore.KEY_PLATFORM_MSG_UNREAD));
        assertNotNull(controller.get());
    }

    @Test
    public void planPushedWhileAScreenIsOpenShowsAsATopBannerThatOpensItsPage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MineMessageActivity screen = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        // A plan row for guide 1001 with status 1 and popupPage 0, whose action map matches the
        // action carried in the push.
        Map<String, Object> plan = new HashMap<>();
        plan.put("recordId", 9001);
        plan.put("guideId", "1001");
        plan.put("planType", 1);
        plan.put("popupPage", 0);
        plan.put("status", 1);
        plan.put("popupTitle", "服务分已更新");
        plan.put("popupContent", "本月服务分为98分");
        Map<String, Object> action = new HashMap<>();
        action.put("t", 2);
        action.put("v", 58);
        plan.put("action", action);
        // insert returns the stored row, which is kept so that the wait below can see the read
        // flag set on it.
        plan = backend.store().insert("popupPlans", plan);
        // as the HMS service delivers a pass-through message naming the plan's record
        String push = "{\"recordId\":9001,\"action\":\"{\\\"t\\\":2,\\\"v\\\":58}\"}";
        com.huawei.hms.support.api.push.PushReceiver.simulatePushMessage(app, push.getBytes(StandardCharsets.UTF_8));
        // The banner views do not exist until the push has been handled, so the wait looks for the
        // title view itself.
        waitFor(() -> screen.findViewById(R.id.top_msg_title) != null);

        assertEquals("服务分已更新", ((TextView) screen.findViewById(R.id.top_msg_title)).getText().toString());
        screen.findViewById(R.id.top_msg_layout).performClick();
        // An effectively final copy for the lambda, because plan was reassigned.
        Map<String, Object> read = plan;
        waitFor(() -> Boolean.TRUE.equals(read.get("read")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformInformationActivity.class.getName(), opened.getComponent().getClassName());
        // After the tap the banner is gone from the screen.
        assertNull(screen.findViewById(R.id.top_msg_title));
        assertEquals(Boolean.TRUE, read.get("read"));
    }

    @Test
    public void coverPlanOfTheMessageTabShowsFullScreenWhenTheTabOpensAndCloses() throws InterruptedException {
        // A cover plan with planType 2 tied to popupPage 30, the page this test opens through the
        // message tab.
        Map<String, Object> plan = new HashMap<>();
        plan.put("recordId", 9002);
        plan.put("guideId", "1001");
        plan.put("planType", 2);
        plan.put("popupPage", 30);
        plan.put("status", 1);
        plan.put("pictures", "https://img.example/cover.png");
        Map<String, Object> read = backend.store().insert("popupPlans", plan);
        // the app comes back from the background: its first screen loads the plans
        com.evnevex.guide.activity.BasicActivity.appInForeground = false;
        com.evnevex.guide.MainActivity main = Robolectric.buildActivity(com.evnevex.guide.MainActivity.class).setup().get();
        // Waits until PopupPlanCache holds the record for page 30 before the tab is tapped.
        waitFor(() -> PopupPlanCache.findRecordByPopupPage(30) != null);
        Thread.sleep(310); // xUtils takes taps 300 ms apart
        main.findViewById(R.id.footer_letter_btn).performClick();
        waitFor(() -> main.findViewById(R.id.msg_view_pager) != null);

        // The pager holds a single page, for the one plan.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.msg_view_pager)).getAdapter().getCount());
        Thread.sleep(310);
        // A second pause, so the close tap is not dropped as a double tap.
        main.findViewById(R.id.close_pop_msg).performClick();
        waitFor(() -> Boolean.TRUE.equals(read.get("read")));
        assertNull(main.findViewById(R.id.msg_view_pager));
        // Closing marks the plan read, removes the pager and drops page 30's record from
        // PopupPlanCache.
        assertNull(PopupPlanCache.findRecordByPopupPage(30));
    }

    @Test
    public void shareListScrolledToItsEndLoadsTheRestOnce() {
        // 28 more customers: 31 chats, a full first page of 30 and one more
        for (int i = 0; i < 28; i++) {
            Map<String, Object> session = new HashMap<>();
            session.put("guideId", "1001");
            session.put("targetId", "C30" + i);
            session.put("neTargetId", "c30" + i);
            session.put("targetType", 1);
            session.put("targetName", "客人" + i);
            session.put("timeStamp", 1600000000000L - i);
            backend.store().insert("imSessions", session);
        }
        Intent intent = new Intent(app, ImShareListActivity.class).putExtra("key_custom_attachment", new MsgOrderAttachment());
        ImShareListActivity share = Robolectric.buildActivity(ImShareListActivity.class, intent).setup().get();
        RecyclerView list = share.findViewById(R.id.recent_share_list);
        // The first page holds 30 of the 31 sessions.
        waitFor(() -> list.getAdapter().getItemCount() == 30);

        // Scrolling to the last item of the first page requests the next page, and the wait ends
        // once more items arrive.
        list.smoothScrollToPosition(29);
        waitFor(() -> list.getAdapter().getItemCount() > 30);
        // the one letter left, and no letter of the first page a second time
        assertEquals(31, list.getAdapter().getItemCount());
    }
}
