/*
 * Robolectric tests that drive the app's web screens and the flows they lead to. Before each test,
 * setUp starts a Backend, points the application at it and logs in guide 1001, so every screen
 * built afterwards sees a signed-in guide; tearDown stops it again. Each test builds one activity
 * from an intent, then either calls the page's javaObj bridge through callBridge or acts as the
 * user would. It then checks the next started intent, a view's text, the WebView's last loaded URL
 * or rows in the backend store. Started activities are only recorded, never launched, so a test
 * that follows one builds it from the captured intent.
 */
package com.evnevex.guide.web;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.CollegeArticleActivity;
import com.evnevex.guide.activity.CommonShareActivity;
import com.evnevex.guide.activity.CustomOrderCardActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.ForbiddenInfoActivity;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.PushDispatcherActivity;
import com.evnevex.guide.activity.ReserveActivity;
import com.evnevex.guide.activity.ReserveSuccessActivity;
import com.evnevex.guide.activity.ShareActivity;
import com.evnevex.guide.data.bean.CollegeArticleContent;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.widget.DrpWebView;
import com.evnevex.guide.widget.ZWebView;
import com.evnevex.guide.widget.zcalendar.CalendarAdapter;
import com.evnevex.guide.widget.zcalendar.CalendarCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.WechatShare;
import backend.Backend;
import backend.LibsApi;
import preference.UserPreferences;

/**
 * The web part's jobs from where the guide meets them: a web page and its bridge, an hbcg:// link, a push message
 * and its notification, the college (articles, rating, exam booking), against the backend stand-in (WebApi).
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Every page-based test loads this address, and it is what getLastLoadedUrl is compared
     * against.
     */
    private static final String PAGE = "https://info.guideapp.example/guide/about.html";

    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        // The order matters: the backend must be running before the app is pointed at it, and the
        // login is stored only after that.
        backend = Backend.start();
        backend.pointApp(app);
        AppRunner.logIn(backend, "1001", "ut-web");
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }


    /**
     * Measures and lays the view out at exactly 1080 by 1920 pixels so it and its children get
     * real sizes and positions. The calendar test needs this before findViewByPosition and tap can
     * find a cell and compute its centre.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches the tree depth first and returns the first TextView whose whole text equals the
     * given string. A partial match does not count, and the result is null when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds DrpDetailActivity on PAGE. A null title leaves key_title out, which the test whose
     * bridge call sets the title relies on.
     */
    private DrpDetailActivity openPage(String title) {
        Intent intent = new Intent(app, DrpDetailActivity.class).putExtra("url", PAGE);
        if (title != null) {
            intent.putExtra("key_title", title);
        }
        return Robolectric.buildActivity(DrpDetailActivity.class, intent).setup().get();
    }

    /** What a page's script does: window.javaObj.doAction(json). */
    private static void callBridge(DrpDetailActivity page, String json) throws Exception {
        callBridge((DrpWebView) page.findViewById(R.id.drp_detail_webview), json);
    }

    /**
     * Looks up the object the WebView registered as javaObj and calls its doAction(String)
     * reflectively, as the page's script would. It then runs the main looper so that any work the
     * bridge posted, such as a new activity, a title or a javascript: callback, happens before the
     * caller checks the result.
     */
    private static void callBridge(ZWebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("javaObj");
        Method doAction = bridge.getClass().getMethod("doAction", String.class);
        doAction.setAccessible(true);
        // The page's address is saved before the call because a callback into the page replaces
        // the shadow's current URL.
        String page = webView.getUrl();
        doAction.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
        // a javascript: call back into the page leaves the page's address as it was, as in a real WebView
        if (String.valueOf(webView.getUrl()).startsWith("javascript:")) {
            // Restoring the page address means a later callBridge on the same page still comes
            // from the page's own address and not from a javascript: URL.
            shadowOf(webView).pushEntryToHistory(page);
        }
    }

    /**
     * Removes and returns the oldest intent the application started, or null when none is left, so
     * each intent is seen only once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Gives the date offset days from today in the same yyyy-MM-dd form that position compares
     * against; an offset of 3 gives the day three days ahead.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void webPageOpensWithItsTitleAndUrl() {
        DrpDetailActivity page = openPage("关于我们");
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.drp_detail_title)).getText().toString());
        DrpWebView webView = page.findViewById(R.id.drp_detail_webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeShareOpensTheShareScreenWhoseChannelCopiesTheLink() throws Exception {
        DrpDetailActivity page = openPage("邀请");
        // Action 4 with the channel list "1,2,5" is expected to offer exactly three channels, one
        // for each listed number.
        callBridge(page, "{\"t\":1,\"v\":4,\"d\":{\"sf\":1,\"sch\":\"1,2,5\",\"st\":\"邀请好友\",\"su\":\"https://share.example/invite\"}}");

        Intent share = nextStarted();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is built from the captured intent; it shows its channels in a dialog,
        // which is read through ShadowDialog.
        Robolectric.buildActivity(CommonShareActivity.class, share).setup();
        ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        assertEquals(3, channels.getAdapter().getCount());
        // Position 2 is the third entry, the channel listed last, and clicking it must put the
        // share link on the clipboard.
        channels.performItemClick(channels.getAdapter().getView(2, null, channels), 2, 2);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bridgeFunctionsSetTheTitleGiveTheGuidesInfoAndCloseThePage() throws Exception {
        DrpDetailActivity page = openPage(null);
        // Action 58 takes its title from d.title; the page was opened without key_title, so the
        // toolbar's text can only come from this call.
        callBridge(page, "{\"t\":1,\"v\":58,\"d\":{\"title\":\"服务规则\"}}");
        assertEquals("服务规则", ((TextView) page.findViewById(R.id.drp_detail_title)).getText().toString());

        // the guide's info, with the phone the login stored
        UserPreferences.getInstance(app).putString("userphone", "13800000001");
        callBridge(page, "{\"t\":1,\"v\":50,\"d\":{\"callBack\":\"onGuide\"}}");
        DrpWebView webView = page.findViewById(R.id.drp_detail_webview);
        String call = shadowOf(webView).getLastLoadedUrl();
        // The name given in d.callBack becomes the function in the javascript: URL, and the
        // guide's stored phone appears in its JSON argument.
        assertTrue(call, call.startsWith("javascript:onGuide({") && call.contains("\"phone\":\"13800000001\""));

        // Action 7 with no data closes the page.
        callBridge(page, "{\"t\":1,\"v\":7}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeRequestPostsThePagesParameters() throws Exception {
        DrpDetailActivity page = openPage("服务礼仪");
        // the page rates its article through the app's request: a POST with its parameters
        callBridge(page, "{\"t\":1,\"v\":0,\"d\":{\"url\":\"https://api-gw.tripguide.example/gapp/supplier/v1.0/g/article/evaluate\","
                + "\"type\":\"POST\",\"params\":\"{\\\"articleId\\\":\\\"9003\\\",\\\"evaluate\\\":\\\"1\\\"}\","
                + "\"method\":\"onRated\",\"failMethod\":\"onFailed\"}}");
        DrpWebView webView = page.findViewById(R.id.drp_detail_webview);
        // The request completes off the main thread, so the test waits until the page has been
        // called back before checking which function was used.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onRated("));
        // The rating of "1" in the POST parameters must end up stored in the backend for article
        // 9003.
        assertEquals("1", rating("9003"));
    }

    @Test
    public void bridgeOpensASignedPdfLinkOnceItIsDownloaded() throws Exception {
        // a signed link as the storage gives it out: the query holds the expiry and an escaped signature
        String link = LibsApi.publish("docs/rules.pdf", "%PDF-1.4 rules".getBytes(StandardCharsets.UTF_8))
                + "?Expires=1893456000&Signature=k9%2Bx%3D";
        // Registering a viewer activity with an application/pdf filter lets the app's view intent
        // for the downloaded file resolve to something.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);

        // the file provider keeps the folders of the application that first asked it, here and in later tests
        Map<?, ?> providerRoots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        // The cache is cleared both before and after the test so that neither this test nor a
        // later one uses roots cached for an earlier application.
        providerRoots.clear();
        try {
            DrpDetailActivity page = openPage("服务规则");
            callBridge(page, "{\"t\":1,\"v\":72,\"d\":{\"value\":\"" + link + "\"}}");
            // A one-element array lets the lambda keep the intent it removed from the queue,
            // because a lambda cannot assign to a local variable.
            Intent[] opened = new Intent[1];
            // The download runs in the background, so the test waits until some activity has been
            // started.
            waitFor(() -> (opened[0] = nextStarted()) != null);

            assertNotNull("the PDF is downloaded from its link and opened", opened[0]);
            assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
            assertEquals("application/pdf", opened[0].getType());
        } finally {
            providerRoots.clear();
        }
    }

    @Test
    public void sharePageLinkSharesToWechatMoments() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under this name makes the package manager report the app as
        // installed for the share path.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WechatShare.getInstance(app).release(); // the shared handle outlives an earlier test's application
        Intent intent = new Intent(app, ShareActivity.class).putExtra(ShareActivity.KEY_URL, PAGE);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ZWebView webView = share.findViewById(R.id.share_webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // the page's share button navigates to its share link
        String link = "notification://share?title=" + Uri.encode("邀请好友") + "&url="
                + Uri.encode("https://share.example/invite") + "&target=WXTimeLine";
        // A true return means the WebView does not load the share link itself and the app handles
        // it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent sent = nextStarted();
        assertEquals(WXAPIFactory.ACTION_SEND, sent.getAction());
        assertEquals("邀请好友", sent.getStringExtra("title"));
        assertEquals("https://share.example/invite", sent.getStringExtra("webpageUrl"));
        // The link's target of WXTimeLine must become the timeline scene in the outgoing intent,
        // and its title and url must be carried over unchanged.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
    }

    @Test
    public void messageDetailOpensItsPageAndThePageClosesIt() throws Exception {
        Intent intent = new Intent(app, ForbiddenInfoActivity.class).putExtra("title", "详情").putExtra("url", PAGE);
        ForbiddenInfoActivity info = Robolectric.buildActivity(ForbiddenInfoActivity.class, intent).setup().get();
        assertEquals("详情", ((TextView) info.findViewById(R.id.main_toolbar_title)).getText().toString());
        ZWebView webView = info.findViewById(R.id.forbidden_info_webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // On this screen action 6 closes it, whereas DrpDetailActivity is closed with action 7.
        callBridge(webView, "{\"t\":1,\"v\":6}");
        assertTrue(info.isFinishing());
    }

    @Test
    public void unknownActionIdIsIgnored() throws Exception {
        DrpDetailActivity page = openPage("关于我们");
        // Action 999 is tried with both t values; neither call may start a screen or close the
        // page.
        callBridge(page, "{\"t\":2,\"v\":999,\"d\":{\"u\":\"https://x.example\"}}");
        callBridge(page, "{\"t\":1,\"v\":999}");
        assertNull(nextStarted());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void bridgeOfAPageOutsideTheAppsSitesRunsNoAction() throws Exception {
        DrpDetailActivity page = openPage("邀请");
        DrpWebView webView = page.findViewById(R.id.drp_detail_webview);
        // Loading a different address makes it the WebView's current URL, so the next bridge call
        // comes from outside the app's pages.
        webView.loadUrl("https://share.example/invite");
        // The same action 7 that closes the page in another test must do nothing from this
        // address.
        callBridge(page, "{\"t\":1,\"v\":7}");
        assertTrue(!page.isFinishing());
    }

    @Test
    public void hbcgLinkOpensTheScreenOfItsActionId() {
        // The link's query is the URL-encoded action JSON; action 75 carries the order number in
        // d.on.
        String link = "hbcg://?" + Uri.encode("{\"t\":2,\"v\":75,\"d\":{\"on\":\"Q7001\"}}");
        Intent intent = new Intent(app, PushDispatcherActivity.class)
                .putExtra(PushDispatcherActivity.KEY_FROM, PushDispatcherActivity.FROM_SCHEME_VALUE)
                .setData(Uri.parse(link));
        // Calling create() alone is enough for the dispatcher to start the target screen.
        Robolectric.buildActivity(PushDispatcherActivity.class, intent).create();

        Intent card = nextStarted();
        assertEquals(CustomOrderCardActivity.class.getName(), card.getComponent().getClassName());
        CustomOrderCardActivity screen = Robolectric.buildActivity(CustomOrderCardActivity.class, card).setup().get();
        TextView title = screen.findViewById(R.id.custom_order_title);
        // The card's fields are filled from the backend after the screen opens, so the test waits
        // for the title before reading it.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("东京一日包车", title.getText().toString());
        assertEquals("定制订单", screen.getSupportActionBar().getTitle().toString());
        assertEquals("+86 13900000001", ((TextView) screen.findViewById(R.id.custom_phone)).getText().toString());
    }

    @Test
    public void pushMessageNotifiesAndItsTapGoesThroughTheDispatcherToItsScreen() {
        // READ_PHONE_STATE is granted before the push arrives, so the app's handling of the push
        // can read phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String push = "{\"action\":\"{\\\"t\\\":2,\\\"v\\\":46}\"}";
        // as the HMS service delivers a pass-through message to the app's receiver
        com.huawei.hms.support.api.push.PushReceiver.simulatePushMessage(app, push.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits until at least one is
        // shown.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's PendingIntent is unwrapped to the intent it would send when tapped.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushDispatcherActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(PushDispatcherActivity.class, tap).create();
        Intent target = nextStarted();
        // The dispatcher turns the push's action, t 2 and v 46, into the college screen.
        assertEquals(CollegeActivity.class.getName(), target.getComponent().getClassName());

        // a logout push (M10) is shown too, and its tap, while the app's screens are open, signs the guide out
        com.huawei.hms.support.api.push.PushReceiver.simulatePushMessage(app, "{\"type\":\"M10\"}".getBytes(StandardCharsets.UTF_8));
        // The notifications are not looked up by index; the M10 one is found through the
        // PushMessage stored under key_push_content.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        Intent logoutTap = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent saved = shadowOf(notification.contentIntent).getSavedIntent();
            if ("M10".equals(((PushMessage) saved.getSerializableExtra("key_push_content")).getType())) {
                logoutTap = saved;
            }
        }
        assertNotNull(logoutTap);
        Robolectric.buildActivity(PushDispatcherActivity.class, logoutTap).create();
        // A null default separates a token cleared to "" from one that is missing; the logout must
        // leave "".
        assertEquals("", UserPreferences.getInstance(app).getString("token", null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void collegeListsItsArticleGroups() {
        CollegeActivity college = Robolectric.buildActivity(CollegeActivity.class).setup().get();
        View groups = college.findViewById(R.id.college_article_group_list_layout);
        // The groups are loaded from the backend, so the test waits for the first group's title
        // before checking the rest.
        waitFor(() -> findText(groups, "新手必读") != null);

        assertNotNull(findText(groups, "服务规范"));
        RecyclerView firstGroup = groups.findViewById(R.id.college_common_list);
        // The first college_common_list found inside the groups layout is the first group's list,
        // expected to hold two articles.
        assertEquals(2, firstGroup.getAdapter().getItemCount());
        assertNotNull(findText(college.findViewById(R.id.college_growth_layout), "已完成2/3"));
        RecyclerView steps = college.findViewById(R.id.zstep_list);
        // getDisplayMetrics().density converts 120dp to pixels; at a density of 2, for example, a
        // step must be at least 240 pixels wide.
        assertTrue("the timeline's steps stand 120dp apart", steps.getChildAt(0).getWidth() >= 120 * college.getResources().getDisplayMetrics().density);
    }

    @Test
    public void articleIsRatedInTheBackend() {
        CollegeListItem item = new CollegeListItem();
        item.viewId = 301;
        item.viewType = 0;
        item.title = "平台介绍";
        item.contentUrl = "https://info.guideapp.example/college/301.html";
        item.article = new CollegeArticleContent();
        item.article.articleId = 9001;
        item.article.title = "平台介绍";
        item.article.showThumbs = 1;
        Intent intent = new Intent(app, CollegeArticleActivity.class).putExtra(CollegeArticleActivity.KEY_COLLEGE_LIST_ITEM, item);
        CollegeArticleActivity article = Robolectric.buildActivity(CollegeArticleActivity.class, intent).setup().get();
        // The article screen is built straight from a serialized CollegeListItem for article 9001,
        // and the looper is run so that posted setup work finishes before the support view is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        View support = article.findViewById(R.id.college_content_support);
        support.performClick();
        // The rating is sent in the background, so the test waits until the backend has stored a
        // row for the article.
        waitFor(() -> rating("9001") != null);
        assertEquals("1", rating("9001"));
    }

    /**
     * Returns the text of evaluateType from the first articleEvaluates row for the article. It
     * returns null when there is no such row or the row has no value, which lets waitFor poll on
     * it.
     */
    private String rating(String articleId) {
        Map<String, Object> row = backend.store().first("articleEvaluates", "articleId", articleId);
        return row == null || row.get("evaluateType") == null ? null : Backend.Store.text(row.get("evaluateType"));
    }

    @Test
    public void examSeatIsBookedInTheBackend() {
        Intent intent = new Intent(app, ReserveActivity.class).putExtra(ReserveActivity.KEY_TYPE, 2);
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
        RecyclerView calendar = reserve.findViewById(R.id.reserve_calendar);
        CalendarAdapter cells = (CalendarAdapter) calendar.getAdapter();
        // the first open day, so the calendar opens on its month
        String target = day(3);
        // The calendar's cells are filled from the backend's open dates, so the test waits until
        // the target day has a cell.
        waitFor(() -> position(cells, target) >= 0);

        // the guide taps the day: its morning (two seats left; the afternoon is full) is chosen
        layout(calendar);
        int position = position(cells, target);
        calendar.scrollToPosition(position);
        layout(calendar);
        View cell = calendar.getLayoutManager().findViewByPosition(position);
        // A touch at the cell's centre goes through the list as a finger would, instead of calling
        // performClick on the cell.
        tap(calendar, cell);
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.reserve_choose_date_layout).getVisibility());

        reserve.findViewById(R.id.reserve_submit_btn).performClick();
        // Submitting books the seat in the background; the test waits for the first row in
        // examBookings.
        waitFor(() -> !backend.store().table("examBookings").isEmpty());

        Map<String, Object> booking = backend.store().table("examBookings").get(0);
        assertEquals("E2-A1", Backend.Store.text(booking.get("bookingDateNo")));
        assertEquals(target, Backend.Store.text(booking.get("date")));
        Map<String, Object> seats = backend.store().first("examDates", "amBookingDateNo", "E2-A1");
        // The morning count for slot E2-A1 falls from two to 1 once the seat is booked.
        assertEquals("1", Backend.Store.text(seats.get("amNum")));
        waitFor(() -> reserve.isFinishing());
        assertEquals(ReserveSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Walks the adapter's cells and returns the index of the first one whose date, formatted as
     * yyyy-MM-dd, equals day. Cells with a null date are skipped, and -1 is returned when the data
     * is null or no cell matches.
     */
    private static int position(CalendarAdapter adapter, String day) {
        List<CalendarCell> data = adapter.getData();
        for (int i = 0; data != null && i < data.size(); i++) {
            CalendarCell cell = data.get(i);
            if (cell != null && cell.getDate() != null
                    && day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cell.getDate().getTime()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child's left and top are measured in the list's own coordinates, so its centre can be
     * sent to the list directly. The up event follows the down by 10 ms, and running the looper
     * afterwards lets the tap's effects finish.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
