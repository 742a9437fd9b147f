/*
 * Drives the guide app's income, wallet, studio, resale-order, mine and comment screens under
 * Robolectric against a backend started for each test, and checks both what the screens show and
 * what the backend's store holds afterwards. Each flow moves from screen to screen by building the
 * next activity from the intent the previous one started, as a guide tapping through would. Before
 * each test the backend starts, the application is pointed at it, guide 1003 logs in and a few
 * preferences are set; after each test the backend stops. The helpers lay views out on a fixed
 * 1080 by 1920 pixel frame, search shown text views depth-first, and space taps 310 ms apart.
 */
package com.evnevex.guide.money;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.row;
import static com.evnevex.guide.start.AppRunner.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DataIncomeDetailActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.EvaluateActivity;
import com.evnevex.guide.activity.FxOrderCenterActivity;
import com.evnevex.guide.activity.FxOrderDetailActivity;
import com.evnevex.guide.activity.FxPickupInputActivity;
import com.evnevex.guide.activity.FxSelectServiceCarActivity;
import com.evnevex.guide.activity.FxSendInputActivity;
import com.evnevex.guide.activity.HomePageActivity;
import com.evnevex.guide.activity.GuideLabActivity;
import com.evnevex.guide.activity.GuideLabLastMonthActivity;
import com.evnevex.guide.activity.LinesActivity;
import com.evnevex.guide.activity.LinesAddActivity;
import com.evnevex.guide.activity.LinesInfoActivity;
import com.evnevex.guide.activity.MyCarsListActivity;
import com.evnevex.guide.activity.MyWalletActivity;
import com.evnevex.guide.activity.MyWalletDetailActivity;
import com.evnevex.guide.activity.MyWalletSubmitActivity;
import com.evnevex.guide.activity.MyWalletSubmitDetailActivity;
import com.evnevex.guide.activity.MyWalletWithdrawActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.activity.PrivilegeActivity;
import com.evnevex.guide.activity.PunishActivity;
import com.evnevex.guide.activity.StudioOrderActivity;
import com.evnevex.guide.activity.WithdrawProtocolActivity;
import com.evnevex.guide.data.bean.AirPort;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.data.bean.FlightBean;
import com.evnevex.guide.fragment.DataCenterFragment;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.fragment.StoreFragment;
import com.evnevex.guide.user.ShareHoldersPlanActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.WechatShare;
import backend.Backend;
import preference.UserPreferences;

/**
 * The money and mine jobs against the backend stand-in, from the screen the guide opens: guide
 * 1003 (orders.json; money.json holds its money) has 1200 withdrawable, 300 in transit, income this month and accounts, one of
 * which (Airwallex) needs the withdrawal protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Started anew in setUp and stopped in tearDown, so the store edits a test makes do not carry
     * into the next test.
     */
    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        // The test application, cast to the app's own class so it can be passed to the backend and
        // to the preferences below.
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        // The steps keep this order: the backend runs first, then the app is pointed at it, and
        // only then does the login go through.
        backend = Backend.start();
        backend.pointApp(app);
        AppRunner.logIn(backend, "1003", "ut-money-test");
        // The preferences are written after the login, so the values the tests rely on are in
        // place when the first screen opens.
        UserPreferences.getInstance(app).putString("fundAccountId", "FA1003");
        // the mine tab already knows this guide's status, so it asks no refresh of the main screen
        UserPreferences.getInstance(app).putString("signStatus", "3");
        // Privilege level 0 matches the "V0" that the mine test expects in its privilege row, and
        // the V0 button that privilegeIsAppliedFor taps.
        UserPreferences.getInstance(app).putString("user_privilege", "0");
        UserPreferences.getInstance(app).putString("user_show_privilege", "1");
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }

    @Test
    public void dataCentreShowsTotalsAndIncomeDetailListsOrderAndOtherIncome() {
        FragmentActivity host = host(new DataCenterFragment());
        // Waits until the total has been fetched and drawn; the assert below repeats the check
        // only so that a failure message lists the texts shown.
        waitFor(() -> hasText(host, "2,500"));
        // Worked number: 1850 + 600 of order income plus 50 of other income gives 2500, shown with
        // a grouping comma as "2,500".
        assertTrue("total income (1850 + 600 order, 50 other) shows: " + texts(host), hasText(host, "2,500"));

        Intent intent = new Intent(app, DataIncomeDetailActivity.class);
        // The detail screen is asked for the current month as a YearMonth string in yyyy-MM form,
        // so the month follows the clock when the test runs.
        intent.putExtra(DataIncomeDetailActivity.KEY_DATE, YearMonth.now().toString());
        Activity detail = Robolectric.buildActivity(DataIncomeDetailActivity.class, intent).setup().get();
        // Both figures come from the same load, so the wait holds until both the 1850 order figure
        // and the 50 other figure are shown.
        waitFor(() -> hasText(detail, "￥1850") && hasText(detail, "￥50"));
        assertTrue(hasText(detail, "￥1850"));
        assertTrue(hasText(detail, "￥50"));
        assertTrue("the hotel order income is listed", hasText(detail, "东京湾酒店\n入住1晚"));
        assertTrue("the daily order's days and dates: " + texts(detail), hasText(detail, "1天") && hasText(detail, "10月12日"));
        assertTrue("the pickup's distance", hasText(detail, "约68.50km"));
        ((ViewGroup) detail.findViewById(R.id.h_tab_content_layout)).getChildAt(1).performClick();
        assertTrue("the other income is listed: " + texts(detail), hasText(detail, "好评奖励"));
    }

    @Test
    public void withdrawalToChosenAccountAfterProtocolLowersBalanceAndShowsInRecords() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The withdrawable 1200 is shown with a grouping comma; the wait ends once the wallet's
        // load has filled the cash view.
        waitFor(() -> text(wallet, R.id.tv_my_wallet_cash).contains("1,200"));
        assertTrue(text(wallet, R.id.tv_my_wallet_cash).contains("1,200"));
        assertNotNull("the back button shows an image", ((ImageView) wallet.findViewById(R.id.iv_my_wallet_back)).getDrawable());
        assertTrue(AppRunner.visibleTexts(wallet).contains("我的钱包"));
        RecyclerView menu = wallet.findViewById(R.id.rv_my_wallet);
        // The menu rows are bound only after a measure and layout pass, so
        // findViewHolderForAdapterPosition would return null without this.
        layout(menu);
        // Menu row 0 starts the withdrawal screen; the started intent is taken and replayed into a
        // freshly built activity below.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toSubmit = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyWalletSubmitActivity.class.getName(), toSubmit.getComponent().getClassName());

        MyWalletSubmitActivity submit = Robolectric.buildActivity(MyWalletSubmitActivity.class, toSubmit).setup().get();
        waitFor(() -> text(submit, R.id.tv_mywallet_submit_detail).length() > 0);
        // Opens the account list so that its rows can be laid out and the second account picked.
        tap(submit.findViewById(R.id.rl_mywallet_submit));
        RecyclerView accounts = submit.findViewById(R.id.rv_my_wallet_submit_bank);
        layout(accounts);
        // Row 1 is the account that needs the withdrawal protocol, so submitting goes to the
        // protocol screen and not straight to the detail screen.
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Airwallex 账户 AWX1003", text(submit, R.id.tv_mywallet_submit_detail));
        ((EditText) submit.findViewById(R.id.et_mywallet_submit)).setText("300");
        tap(submit.findViewById(R.id.tv_mywallet_submit_submit));
        // Submitting makes a request first, so the wait peeks without consuming the intent;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent toProtocol = shadowOf(submit).getNextStartedActivity();
        assertEquals(WithdrawProtocolActivity.class.getName(), toProtocol.getComponent().getClassName());

        WithdrawProtocolActivity protocol = Robolectric.buildActivity(WithdrawProtocolActivity.class, toProtocol).setup().get();
        // Runs the main looper's queued work so the protocol screen has finished starting before
        // its accept button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(protocol.findViewById(R.id.withdraw_accept));
        waitFor(() -> shadowOf(protocol).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(protocol).getNextStartedActivity();
        assertEquals(MyWalletSubmitDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // Worked number: the store's wallet row for guide 1003 goes from 1200 to 1200 - 300 = 900
        // once the protocol is accepted.
        assertEquals(900L, ((Number) backend.store().first("wallets", "guideId", "1003").get("useableAmount")).longValue());

        // The records screen is built directly with no intent; it loads the withdrawals from the
        // backend on its own.
        Activity records = Robolectric.buildActivity(MyWalletWithdrawActivity.class).setup().get();
        waitFor(() -> hasText(records, "¥300"));
        assertTrue("the new withdrawal is in the records", hasText(records, "¥300"));

        // The wallet built at the start of the test is still alive, and its detail link is tapped
        // to reach the money detail pages.
        tap(wallet.findViewById(R.id.tv_my_wallet_detail));
        Activity detail = start(shadowOf(wallet).getNextStartedActivity(), MyWalletDetailActivity.class);
        // The 300 withdrawn appears as a "-300" line on the first page of the detail.
        waitFor(() -> hasText(detail, "-300"));
        ((ViewPager) detail.findViewById(R.id.vp_my_wallet_detail)).setCurrentItem(1);
        waitFor(() -> hasText(detail, "O1003003"));
        assertTrue("the frozen order money is named by its order type: " + texts(detail), hasText(detail, "送机"));
    }

    @Test
    public void withdrawScreenRefusesAnAmountAboveTheBalanceOrEmpty() {
        // Opens the withdrawal screen the same way as the flow test, through wallet menu row 0.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.tv_my_wallet_cash).contains("1,200"));
        RecyclerView menu = wallet.findViewById(R.id.rv_my_wallet);
        layout(menu);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        MyWalletSubmitActivity submit = Robolectric.buildActivity(MyWalletSubmitActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        waitFor(() -> text(submit, R.id.tv_mywallet_submit_detail).length() > 0);

        EditText amount = submit.findViewById(R.id.et_mywallet_submit);
        // 2000 is above the 1200 balance, so the screen refuses it with the "too large" string,
        // read from resources so the text is not hard-coded here.
        amount.setText("2000");
        tap(submit.findViewById(R.id.tv_mywallet_submit_submit));
        assertEquals(app.getString(R.string.bill_input_money_large), ShadowToast.getTextOfLatestToast());
        // 12.5 is under the balance but has a fractional part, so it is refused with the format
        // string.
        amount.setText("12.5");
        tap(submit.findViewById(R.id.tv_mywallet_submit_submit));
        assertEquals("an amount with cents is refused", app.getString(R.string.bill_input_money_format), ShadowToast.getTextOfLatestToast());
        amount.setText("");
        // With an empty field the submit button is disabled, so no tap is made and no toast is
        // expected.
        assertFalse("an empty amount can't be submitted", submit.findViewById(R.id.tv_mywallet_submit_submit).isEnabled());

        // Runs any queued work first, so a late screen start or request would show in the two
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three amounts started a screen, and the balance in the store is still the
        // full 1200.
        assertEquals(null, shadowOf(submit).getNextStartedActivity());
        assertEquals(1200L, ((Number) backend.store().first("wallets", "guideId", "1003").get("useableAmount")).longValue());
    }

    @Test
    public void storeListsStudioOrdersAndShowsTheBadgeFromLastMonth() {
        FragmentActivity host = host(new StoreFragment());
        // Waits for the studio's name, which shows once the store fragment's load has come back.
        waitFor(() -> hasText(host, "张导的工作室"));
        assertTrue(hasText(host, "张导的工作室"));

        // The matching text view may not carry the listener itself, so clickable climbs to the
        // nearest ancestor that does.
        tap(clickable(find(host.getWindow().getDecorView(), "工作室订单")));
        // The fragment starts screens through its host activity, so the intent is read from the
        // host's shadow.
        Activity orders = start(shadowOf(host).getNextStartedActivity(), StudioOrderActivity.class);
        waitFor(() -> hasText(orders, "￥700"));
        assertTrue("the studio's car order is listed with its income and distance: " + texts(orders),
                hasText(orders, "￥700") && hasText(orders, "约66.40km"));
        ((ViewGroup) orders.findViewById(R.id.h_tab_content_layout)).getChildAt(1).performClick();
        waitFor(() -> hasText(orders, "东京湾酒店"));
        assertTrue("the hotel order is listed: " + texts(orders), hasText(orders, "东京湾酒店") && hasText(orders, "￥150"));

        tap(clickable(find(host.getWindow().getDecorView(), "好赞工作室")));
        Activity lab = start(shadowOf(host).getNextStartedActivity(), GuideLabActivity.class);
        waitFor(() -> hasText(lab, "好赞工作室徽章"));
        // Worked number: last month's 1 order against the standard of 2 leaves the badge unlit.
        assertEquals("last month's 1 order of 2 leaves the badge unlit", "未点亮", text(lab, R.id.guide_lab_medal_status));
        tap(lab.findViewById(R.id.guide_lab_last_month));
        Activity lastMonth = start(shadowOf(lab).getNextStartedActivity(), GuideLabLastMonthActivity.class);
        waitFor(() -> hasText(lastMonth, "600元"));
        assertTrue("the standards against last month's orders: " + texts(lastMonth), hasText(lastMonth, "1单") && hasText(lastMonth, "600元"));
    }

    @Test
    public void resaleOrderIsPricedAndSubmitted() {
        // the detail of the order in service S2001 recommends booking the guest's return transfer
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("order_no", "S2001")).setup().get();
        // The entry text shows only once S2001's detail has loaded; the entrance view is then
        // tapped.
        waitFor(() -> hasText(detail, "帮客人预订回程送机"));
        tap(detail.findViewById(R.id.order_detail_fx_enterace_view));
        Activity center = start(shadowOf(detail).getNextStartedActivity(), FxOrderCenterActivity.class);
        tap(center.findViewById(R.id.fx_order_center_send));
        FxSendInputActivity input = start(shadowOf(center).getNextStartedActivity(), FxSendInputActivity.class);
        ChooseDateBean date = new ChooseDateBean();
        // 86,400,000 ms is 24 hours, so the service date is a day ahead of the clock.
        date.serviceDate = new java.util.Date(System.currentTimeMillis() + 86400000L);
        date.serverTime = "09:30";
        // Each answer taps a row that starts a picker for its result and hands back the picked
        // value as if that picker had returned RESULT_OK.
        answer(input, R.id.fx_order_send_time_layout, new Intent().putExtra("chooseDateBean", date));
        AirPort airport = new AirPort();
        airport.cityId = 217;
        airport.cityName = "东京";
        airport.airportName = "成田机场";
        airport.airportCode = "NRT";
        airport.location = "35.77,140.39";
        answer(input, R.id.fx_order_send_airport_address_layout, new Intent().putExtra("key_airport", airport));
        // The address arrives as a JSON string in the poi_data extra, as the map picker would
        // return it.
        answer(input, R.id.fx_order_send_address_layout, new Intent().putExtra("poi_data",
                "{\"placeName\":\"新宿站\",\"placeAddress\":\"新宿区\",\"cityId\":217,\"placeLat\":35.69,\"placeLng\":139.70}"));
        // the guide asks for help with check-in, then picks the station again where the city offers none
        tap(input.findViewById(R.id.fx_order_send_checkin_switch));
        // A checkInPrice of -1 marks the address as offering no check-in, so the switch turned on
        // above ends as "0" on the order.
        answer(input, R.id.fx_order_send_address_layout, new Intent().putExtra("poi_data",
                "{\"placeName\":\"新宿站\",\"placeAddress\":\"新宿区\",\"cityId\":217,\"placeLat\":35.69,\"placeLng\":139.70,\"checkInPrice\":-1}"));
        tap(input.findViewById(R.id.fx_order_next));
        Activity cars = start(shadowOf(input).getNextStartedActivity(), FxSelectServiceCarActivity.class);

        // 自己服务 offers the quote of the guide's own car model (C31, 丰田 埃尔法), priced for the order's guest
        RecyclerView list = cars.findViewById(R.id.fx_service_car_list);
        // Only the guide's own car quote is on the first tab, so exactly one row is expected
        // before it is laid out and clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue("the guide's car on the 自己服务 tab: " + texts(cars), hasText(cars, "品川300"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> cars.findViewById(R.id.fx_generate_order).isEnabled());
        // Worked number: the quote's 820 less the 50 coupon gives the 770 the guest pays.
        assertTrue("the quote's 820 less the coupon's 50: " + texts(cars), hasText(cars, "客人支付金额: ¥770"));

        // the platform's quotes (1003) come in on their own request, which may still be on its way after the guide's
        // own quotes (1001, then the guide's cars and the coupon): the tab shows what has come
        Object presenter = ReflectionHelpers.getField(cars, "orderController");
        waitFor(() -> ReflectionHelpers.getField(presenter, "secondPriceInfo") != null);
        tap(cars.findViewById(R.id.fx_platform_service_view));
        // The platform tab lists two cars; its row 0 is the 500 car.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> cars.findViewById(R.id.fx_generate_order).isEnabled());
        // Worked number: 500 less the 50 coupon gives 450, which also becomes the order's
        // priceActual checked below.
        assertTrue("the car's 500 less the coupon's 50: " + texts(cars), hasText(cars, "客人支付金额: ¥450"));
        tap(cars.findViewById(R.id.fx_order_attachment_fee));
        // Opening the fee detail pop-up and checking its bounds against the toolbar; apart fails
        // if either view is hidden or has no size.
        assertTrue("费用明细 is drawn apart from the toolbar", apart(cars, R.id.toolbar, R.id.order_order_price_detail_pop));
        tap(cars.findViewById(R.id.order_price_detail_pop_close));
        tap(cars.findViewById(R.id.fx_generate_order));
        waitFor(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(cars).getNextStartedActivity();
        assertEquals(FxOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The created order is looked up in the store by the order_no extra of the detail intent.
        Map<String, Object> order = backend.store().first("resaleOrders", "orderNo", toDetail.getStringExtra("order_no"));
        assertEquals("NRT", order.get("flightAirportCode"));
        assertEquals("no check-in where the address offers none", "0", order.get("isCheckin"));
        assertEquals("booked for S2001's guest", "U501", order.get("userId"));
        // priceActual goes through Backend.Store.text and is then parsed, so the check holds
        // whether the value is stored as text or as a number; the delta of 0 asks for an exact
        // 450.
        assertEquals(450.0, Double.parseDouble(Backend.Store.text(order.get("priceActual"))), 0);

        // the new order's detail: waiting for the guest's payment, with its type, time, car, price and the guest's account
        FxOrderDetailActivity orderDetail = start(toDetail, FxOrderDetailActivity.class);
        waitFor(() -> hasText(orderDetail, "待支付"));
        // Formats the service date in the JVM's default time zone, which the screen's own
        // formatting is expected to share for the strings below to match.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.serviceDate);
        // Each string must appear in some shown text view; the spaces in the time line are matched
        // exactly as the screen builds it.
        for (String shown : new String[]{"待支付", "送机", day + " 09:30   经济5座", "订单号: " + order.get("orderNo"), "¥450", "原价:500",
                "新客立减50", "-¥50", "手机尾号5501", "01时59分", "发送支付链接"}) {
            assertTrue(shown + " in the order's detail: " + texts(orderDetail), hasText(orderDetail, shown));
        }
        assertTrue("the title bar stands apart from the detail", apart(orderDetail, R.id.fx_order_alpha_title, R.id.fx_pay_order_qcode)
                && apart(orderDetail, R.id.fx_order_alpha_title, R.id.fx_pay_countdown_time));

        // 发送支付链接 shares the order's pay link to a WeChat chat; the link opens the order to pay
        PackageInfo wechat = new PackageInfo();
        // Registering a package under WeChat's name lets the share code find the app installed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Releasing the shared handle here makes the next share build a new one against this
        // test's application.
        WechatShare.getInstance(app).release(); // the shared handle outlives an earlier test's application
        tap(orderDetail.findViewById(R.id.fx_send_pay_link));
        // The share is started from the application context, so the intent is read from the
        // application's shadow and not from the activity's.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a share went to WeChat", sent);
        assertEquals(WXAPIFactory.ACTION_SEND, sent.getAction());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("scene", -1));
        String payUrl = sent.getStringExtra("webpageUrl");
        // The shared link points at the running backend, so read can fetch the page over HTTP.
        assertTrue("the stand-in's pay page: " + payUrl, payUrl.startsWith(backend.url()));
        String page = read(payUrl);
        // The surrounding space and "<" pin the order number and the price to whole text nodes in
        // the page's HTML.
        assertTrue(page, page.contains(" " + order.get("orderNo") + "<") && page.contains("待支付 ¥450<"));

        // once the coupon asks for more than the car's 500, the car chosen again is priced in full and its order
        // carries no coupon
        backend.store().first("resaleCoupons", "couponId", "C1").put("meetPrice", 600);
        // The same platform row is chosen again, which prices it anew against the changed coupon.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> hasText(cars, "客人支付金额: ¥500"));
        assertTrue("the car's full 500: " + texts(cars), hasText(cars, "客人支付金额: ¥500"));
        tap(cars.findViewById(R.id.fx_generate_order));
        waitFor(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Map<String, Object> fullPrice = backend.store().first("resaleOrders", "orderNo",
                shadowOf(cars).getNextStartedActivity().getStringExtra("order_no"));
        assertEquals(500.0, Double.parseDouble(Backend.Store.text(fullPrice.get("priceActual"))), 0);
        // The second order has no coupId, as the full price shows no coupon was used.
        assertEquals("no coupon on the full-price order", null, fullPrice.get("coupId"));
    }

    @Test
    public void resalePickupAsksForTheAddressAgainAfterTheDateChanges() {
        // Built without an intent, the order center offers the pickup entry that is tapped below.
        Activity center = Robolectric.buildActivity(FxOrderCenterActivity.class).setup().get();
        tap(center.findViewById(R.id.fx_order_center_pickup));
        FxPickupInputActivity input = start(shadowOf(center).getNextStartedActivity(), FxPickupInputActivity.class);
        ChooseDateBean date = new ChooseDateBean();
        date.serviceDate = new java.util.Date(System.currentTimeMillis() + 86400000L);
        // serviceDateStr is set along with serviceDate, since the flight's arrival date below is
        // copied from it.
        date.serviceDateStr = new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.serviceDate);
        answer(input, R.id.fx_order_pickup_time_layout, new Intent().putExtra("chooseDateBean", date));
        FlightBean flight = new FlightBean();
        flight.flightNo = "NH920";
        flight.depCityName = "上海";
        flight.arrCityName = "东京";
        flight.arrCityId = 217;
        flight.arrAirport = "成田机场";
        flight.arrAirportCode = "NRT";
        flight.arrDate = date.serviceDateStr;
        flight.arrTime = "14:05";
        answer(input, R.id.fx_order_pickup_info_layout, new Intent().putExtra("key_result_flight_bean", flight));
        // the hotel's area offers no pickup sign
        answer(input, R.id.fx_order_pickup_airport_address_layout, new Intent().putExtra("poi_data",
                "{\"placeName\":\"新宿王子酒店\",\"placeAddress\":\"新宿区\",\"cityId\":217,\"placeLat\":35.69,\"placeLng\":139.70,\"pickupSignPrice\":-1}"));

        // the guide picks another day, which drops the flight, and then asks for a pickup sign
        ChooseDateBean nextDay = new ChooseDateBean();
        // Worked number: one more day of 86,400,000 ms puts the new date two days ahead of the
        // clock.
        nextDay.serviceDate = new java.util.Date(date.serviceDate.getTime() + 86400000L);
        nextDay.serviceDateStr = new java.text.SimpleDateFormat("yyyy-MM-dd").format(nextDay.serviceDate);
        answer(input, R.id.fx_order_pickup_time_layout, new Intent().putExtra("chooseDateBean", nextDay));
        // Turning the sign switch on after the date change is the step whose refusal is checked.
        tap(input.findViewById(R.id.fx_order_pickup_flight_sign_switch));

        // The address picked before the date change no longer counts, so the switch asks for the
        // delivery address first.
        assertEquals("请先填写送达地址", ShadowToast.getTextOfLatestToast());
        // The refused switch is left off.
        assertFalse(((android.widget.Switch) input.findViewById(R.id.fx_order_pickup_flight_sign_switch)).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mineShowsGuideCentreAndItsScreensAndAddsALine() {
        FragmentActivity host = host(new MineFragment());
        waitFor(() -> hasText(host, "司导编号: G1003"));
        assertTrue(texts(host), hasText(host, "司导编号: G1003"));
        // each value stands in one row after its name, and 我的车辆 is a row of the list, not pushed to the screen's foot
        assertEquals("技能等级 金牌司导", row(host, R.id.mine_toobar_level));
        assertEquals("服务星级 4.8", row(host, R.id.mine_toobar_star));
        assertEquals("司导12分 10 分", row(host, R.id.mine_toobar_punish));
        assertEquals("特权级别 V0", row(host, R.id.mine_toobar_privilege));
        assertEquals("我的车辆 丰田 埃尔法 7座", row(host, R.id.mine_my_cars_layout));
        // The gap is measured in window pixels from the identity row's bottom to the car row's
        // top; below 10 px means the car row follows it directly.
        int gap = bounds(host.findViewById(R.id.mine_my_cars_layout)).top - bounds(host.findViewById(R.id.mine_identity_layout)).bottom;
        assertTrue("我的车辆 follows 身份认证, " + gap + " px below", gap >= 0 && gap < 10);
        tap(host.findViewById(R.id.mine_my_cars_layout));
        assertEquals("我的车辆 opens the car list", MyCarsListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The profile shows in the log under the SensorsAgent tag as JSON text carrying the
        // guide's gender.
        assertTrue("the guide's analytics profile is set", ShadowLog.getLogsForTag("SensorsAgent").stream()
                .anyMatch(log -> log.msg.contains("\"guide_gender\":\"男\"")));

        tap(host.findViewById(R.id.mine_guide_homepage_layout));
        Activity home = start(shadowOf(host).getNextStartedActivity(), HomePageActivity.class);
        waitFor(() -> hasText(home, "工号：G1003"));
        assertTrue(texts(home), hasText(home, "工号：G1003") && hasText(home, "4.8星") && hasText(home, "丰田 埃尔法"));

        tap(host.findViewById(R.id.mine_tag_label_layout));
        // Only the screen reached is checked here; start asserts the started intent's target.
        start(shadowOf(host).getNextStartedActivity(), DrpDetailActivity.class);

        Rect avatar = new Rect();
        Rect cars = new Rect();
        // Window-visible rectangles of the avatar view and the car row must not overlap.
        host.findViewById(R.id.mime_phone).getGlobalVisibleRect(avatar);
        host.findViewById(R.id.mine_my_cars_layout).getGlobalVisibleRect(cars);
        assertFalse("我的车辆 is drawn apart from the avatar", Rect.intersects(avatar, cars));

        tap(host.findViewById(R.id.mine_account_star_layout));
        Activity comments = start(shadowOf(host).getNextStartedActivity(), EvaluateActivity.class);
        waitFor(() -> hasText(comments, "司导非常准时，服务很好"));
        assertTrue(texts(comments), hasText(comments, "司导非常准时，服务很好"));

        tap(host.findViewById(R.id.mine_account_gostore));
        Activity punish = start(shadowOf(host).getNextStartedActivity(), PunishActivity.class);
        waitFor(() -> hasText(punish, "迟到扣分"));
        assertTrue(hasText(punish, "迟到扣分"));

        tap(host.findViewById(R.id.mine_custom_get_layout));
        // Only create is run, so the lamp list's height can be read before the activity's first
        // measure.
        ActivityController<ShareHoldersPlanActivity> planScreen = Robolectric.buildActivity(ShareHoldersPlanActivity.class,
                shadowOf(host).getNextStartedActivity()).create();
        assertTrue("the looping lamp list is bounded, or measuring it never ends",
                planScreen.get().findViewById(R.id.share_holder_auto_scroll_info).getLayoutParams().height > 0);
        // The remaining lifecycle steps run only after the bounded height has been checked.
        Activity plan = planScreen.start().resume().visible().get();
        waitFor(() -> hasText(plan, "王导获得奖励"));
        assertTrue(texts(plan), hasText(plan, "王导获得奖励"));
        assertTrue("返回 is drawn apart from the plan's first row", apart(plan, R.id.share_holder_title_layout, R.id.share_holder_auto_scroll_info));

        tap(host.findViewById(R.id.mine_my_lines_layout));
        ActivityController<LinesActivity> lines = Robolectric.buildActivity(LinesActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> hasText(lines.get(), "东京一日游"));
        assertTrue(hasText(lines.get(), "东京一日游"));
        // touch is used here because the add button is hit by coordinates; a view laid out with no
        // height would never receive the events.
        touch(lines.get(), lines.get().findViewById(R.id.line_bottom_addbtn));
        Activity add = start(shadowOf(lines.get()).getNextStartedActivity(), LinesAddActivity.class);
        waitFor(() -> hasText(add, "浅草夜游"));
        assertTrue("the line not yet served is listed: " + texts(add), hasText(add, "浅草夜游"));
        touch(add, find(add.getWindow().getDecorView(), "浅草夜游"));
        Intent toInfo = shadowOf(add).getNextStartedActivity();
        Activity info = start(toInfo, LinesInfoActivity.class);
        // The WebView's shadow records the last URL it was asked to load, which must equal the
        // key_url extra the list passed.
        String pageUrl = shadowOf((WebView) info.findViewById(R.id.lines_info_webview)).getLastLoadedUrl();
        assertEquals("the detail shows the page the list gave", toInfo.getStringExtra("key_url"), pageUrl);
        String page = read(pageUrl);
        assertTrue("the stand-in serves the line's page: " + page, page.contains("浅草夜游") && page.contains("1天") && page.contains("东京"));
        // Adds the line, types a reason into the confirm box and confirms; the label changing to
        // editing the reason shows the add was saved.
        tap(info.findViewById(R.id.lines_info_add));
        ((EditText) info.findViewById(R.id.line_confirm_reply_txt)).setText("夜景很美");
        tap(info.findViewById(R.id.line_confirm_view_ok));
        waitFor(() -> hasText(info, "修改推荐理由"));

        // Pausing and resuming the list makes it load again, so the newly added line appears among
        // the served lines.
        lines.pause().resume();
        waitFor(() -> hasText(lines.get(), "浅草夜游"));
        touch(lines.get(), find(lines.get().getWindow().getDecorView(), "浅草夜游"));
        Activity saved = start(shadowOf(lines.get()).getNextStartedActivity(), LinesInfoActivity.class);
        assertTrue("the added line opens bound, with its reason: " + texts(saved), hasText(saved, "推荐理由：夜景很美"));
        // The reopened detail loads the same line's page, with the line's name in its heading.
        assertTrue(read(shadowOf((WebView) saved.findViewById(R.id.lines_info_webview)).getLastLoadedUrl()).contains("<h1>浅草夜游</h1>"));
    }

    @Test
    public void commentTagsTheCommentsNoLongerCarryLeaveTheCommentsPage() {
        // The controller is kept so the page can be paused and resumed after the store has
        // changed.
        ActivityController<EvaluateActivity> screen = Robolectric.buildActivity(EvaluateActivity.class).setup();
        Activity comments = screen.get();
        waitFor(() -> hasText(comments, "热情"));
        assertTrue(texts(comments), hasText(comments, "热情"));
        // Each stored comment of guide 1003 has its tags emptied in place, so the next load
        // returns none.
        for (Map<String, Object> comment : backend.store().where("comments", "guideId", "1003")) {
            comment.put("tags", new java.util.ArrayList<>());
        }
        screen.pause().resume();   // the guide comes back to the page, which loads it anew
        // Waits for the comment's text, which shows again only once the reload has drawn the list.
        waitFor(() -> hasText(comments, "司导非常准时，服务很好"));
        assertFalse("the tags are gone: " + texts(comments), hasText(comments, "热情"));
    }

    @Test
    public void privilegeIsAppliedFor() {
        FragmentActivity host = host(new MineFragment());
        waitFor(() -> hasText(host, "司导编号: G1003"));
        tap(host.findViewById(R.id.mine_account_privilege_layout));
        Activity privilege = start(shadowOf(host).getNextStartedActivity(), PrivilegeActivity.class);
        // The V0 button shows once the privilege state has loaded; tapping earlier would hit a
        // hidden view.
        waitFor(() -> privilege.findViewById(R.id.privilege_top_v0_btn).getVisibility() == View.VISIBLE);

        tap(privilege.findViewById(R.id.privilege_top_v0_btn));
        // The application sets guideStatus to "1" in the store's privilege row for guide 1003.
        waitFor(() -> "1".equals(Backend.Store.text(backend.store().first("privileges", "guideId", "1003").get("guideStatus"))));
        assertEquals(texts(privilege), "1", Backend.Store.text(backend.store().first("privileges", "guideId", "1003").get("guideStatus")));
    }

    // ---- helpers

    private static String read(String url) {
        // Fetches the whole body over the URL's protocol and decodes it as UTF-8; the stream
        // closes however the read ends.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An IOException becomes an AssertionError carrying the URL, so the test fails with
            // the address in its message.
            throw new AssertionError(url, e);
        }
    }

    private static <T extends Activity> T start(Intent intent, Class<T> expected) {
        // Fails on a null intent, which means nothing was started, and on an intent aimed at
        // another screen, before building that screen from the intent.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        // setup runs create, start, post-create, resume and visible, so the screen is showing when
        // it is returned.
        return controller.setup().get();
    }

    private static FragmentActivity host(Fragment fragment) {
        // A plain FragmentActivity hosts each fragment, so the fragment's own starts land in this
        // activity's shadow.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist as soon as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Taps a row that starts a screen for its result and hands that screen's answer back. */
    private static void answer(Activity activity, int row, Intent result) {
        tap(activity.findViewById(row));
        // Takes the intent the tap started and feeds the result back under that intent's request
        // code, reaching onActivityResult with RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before. */
    private static void tap(View view) {
        try {
            // 310 ms is just over the 300 ms window, so back-to-back taps in a test are not
            // dropped; an interrupt is passed on by restoring the flag.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** A finger's tap where the screen shows the view: a view laid out 0 px high can't be hit. */
    private static void touch(Activity activity, View view) {
        // Finds the view's window position and aims at its centre; for a view 200 px wide at x 100
        // the touch lands at x 200.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Down and up share one down-time and come 50 ms apart at the same point, which the view
        // sees as a click and not a long press.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the up event posts, so the started screen can be read right after
        // touch returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickable(View view) {
        // Climbs parent by parent until a view with a click listener is found; some ancestor must
        // have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void layout(View view) {
        // Two passes with the looper run between them let work posted by the first layout, such as
        // adapter binds, be measured in the second.
        for (int pass = 0; pass < 2; pass++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Each pass fixes the view to exactly 1080 by 1920 px at the origin, whatever the
            // device frame.
            view.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Both views are shown and neither is laid out over the other. */
    private static boolean apart(Activity activity, int one, int other) {
        // Lays out the whole window first, so both views have current positions and sizes.
        layout(activity.getWindow().getDecorView());
        Rect a = bounds(activity.findViewById(one));
        Rect b = bounds(activity.findViewById(other));
        // A hidden or zero-sized view gives an empty rectangle, so the check fails instead of
        // passing trivially.
        return !a.isEmpty() && !b.isEmpty() && !Rect.intersects(a, b);
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Hidden views get an empty Rect; shown views get their window rectangle, for example (0,
        // 100, 1080, 250) for a row at y 100 that is 150 px high.
        return view.isShown() ? new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()) : new Rect();
    }

    /** The shown texts of the row holding the view, in order. */
    private static String text(Activity activity, int id) {
        // Returns the text of the single view with this id, or an empty string when no such view
        // exists or its text is null.
        TextView view = activity.findViewById(id);
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    private static boolean hasText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The layout bound here lets list rows loaded since the last check appear before the
        // search.
        layout(root);
        return find(root, text) != null;
    }

    /** The shown text view holding the text, or null. */
    private static View find(View view, String text) {
        // A match is a shown text view whose text contains the wanted text as a substring; hidden
        // views and their texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the first match in drawing order is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown, for failure messages. */
    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Gathers from the window's decor view, so dialogs and pop-ups inside it are listed as
        // well.
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            // Each shown text is wrapped in brackets, giving for example "[a][b]" for two views,
            // which keeps texts apart in failure messages.
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Walks the children in order, so the listed texts follow the tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

}
