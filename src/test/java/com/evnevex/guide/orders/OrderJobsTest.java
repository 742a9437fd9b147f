package com.evnevex.guide.orders;

import com.evnevex.guide.start.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.AppealsActivity;
import com.evnevex.guide.activity.DailyOrderDetailActivity;
import com.evnevex.guide.activity.MissOrderActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.activity.OrderDetailMapActvity;
import com.evnevex.guide.activity.OrderJourneyDetailActivity;
import com.evnevex.guide.activity.OrderMoneyAdd2Activity;
import com.evnevex.guide.activity.OrderMoneyAddActivity;
import com.evnevex.guide.activity.PreArticlesActivity;
import com.evnevex.guide.activity.BaseUploadProvePictureActivity;
import com.evnevex.guide.activity.UploadProvePictureActivity;
import com.evnevex.guide.activity.WorkBenchMoreActivity;
import com.evnevex.guide.activity.WorkBenchMoreOrderActivity;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.data.bean.TimeLineListOrderBean;
import com.evnevex.guide.data.bean.SimpleListOrderBean;
import com.evnevex.guide.data.entity.OrderVoucher;
import com.evnevex.guide.fragment.OrderFragment;
import com.evnevex.guide.fragment.TravelFragment;
import com.evnevex.guide.widget.LoadingDialog;
import com.evnevex.guide.widget.appeals.AppealsPicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.data.DayPriceManager;
import backend.Backend;
import preference.UserPreferences;

/**
 * The orders part's jobs, each from the screen the guide opens, through the real screens, widgets,
 * requests and parsers, against the backend stand-in (OrdersApi with orders.json: guide 1003 is offered R1001,
 * R1002 and R1003 (at a float price), serves S2001 (which names a proof photo and asks to be confirmed), has finished
 * the daily order S2002 on 2030-03-10 and the commented S2003; S2004 was cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static final String GUIDE = "1003";

    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointApp(app);
        AppRunner.logIn(backend, GUIDE, "ut-orders-" + GUIDE);
        UserPreferences.getInstance(app).putString("signStatus", "3");
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }

    private Map<String, Object> order(String orderNo) {
        return backend.store().first("orders", "orderNo", orderNo);
    }

    private static int status(Map<String, Object> order) {
        return ((Number) order.get("orderStatus")).intValue();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        AppRunner.waitFor(condition);
        assertTrue("waited in vain: " + what, condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, opened as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }

    private OrderDetailActivity openDetail(String orderNo, String orderType) {
        Intent intent = new Intent(app, OrderDetailActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("order_type", orderType);
        OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        waitFor("the order " + orderNo + " is shown", () -> shown(detail) != null);
        return detail;
    }

    /** The order the detail screen shows (its field, as its widgets read it). */
    private static com.evnevex.guide.data.entity.Order shown(OrderDetailActivity detail) {
        try {
            java.lang.reflect.Field field = OrderDetailActivity.class.getDeclaredField("order");
            field.setAccessible(true);
            return (com.evnevex.guide.data.entity.Order) field.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        // xUtils 3 drops an @Event click that comes less than 300 ms after the previous one (its
        // double-tap guard), so taps are spaced as a finger spaces them
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        idle();
    }

    /** A finger's tap at the centre of the view, through the window: it lands on whatever is on top there. */
    private static void tap(Activity screen, int id) {
        tap(screen, screen.findViewById(id));
    }

    private static void tap(Activity screen, View view) {
        try {
            Thread.sleep(350);   // xUtils 3's double-tap guard, as in click
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(down);
        screen.getWindow().getDecorView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The title button is seen as the screen opens (shown, not faded out with a parent) and stands above the order's type and time. */
    private static void assertTitleButtonSeen(Activity detail, int id) {
        layout(detail);
        View button = detail.findViewById(id);
        String name = detail.getResources().getResourceEntryName(id);
        assertTrue(name + " is shown", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        float alpha = 1f;
        for (View v = button; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            alpha *= v.getAlpha();
        }
        assertTrue(name + " is not faded out: alpha " + alpha, alpha > 0.9f);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int bottom = at[1] + button.getHeight();
        for (int content : new int[] {R.id.order_detail_order_type_name, R.id.order_detail_order_time_info}) {
            detail.findViewById(content).getLocationInWindow(at);
            assertTrue(name + " covers " + detail.getResources().getResourceEntryName(content), at[1] >= bottom);
        }
    }

    /**
     * A panel over the order detail can be read: laid out in the window, each text or button it shows stands in its
     * own place on the screen, none over another, on an opaque ground inside the panel that hides the page beneath.
     * The panel is the page's child that holds the view given.
     */
    private static void assertPanelReadable(Activity detail, int viewInPanel) {
        layout(detail);
        View page = ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        View panel = detail.findViewById(viewInPanel);
        while (panel.getParent() != page) {
            panel = (View) panel.getParent();
        }
        assertTrue("the panel shows", panel.isShown());
        List<View> shownViews = new ArrayList<>();
        collectShownTexts(panel, shownViews);
        assertFalse("the panel shows no text", shownViews.isEmpty());
        List<android.graphics.Rect> places = new ArrayList<>();
        for (View view : shownViews) {
            String name = view.getId() == View.NO_ID ? view.toString() : detail.getResources().getResourceEntryName(view.getId());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            android.graphics.Rect place = new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            assertTrue(name + " is on the screen: " + place, place.left >= 0 && place.top >= 0 && place.right <= 1080
                    && place.bottom <= 1920 && !place.isEmpty());
            for (android.graphics.Rect other : places) {
                assertFalse(name + " " + place + " lies over another text " + other, android.graphics.Rect.intersects(place, other));
            }
            places.add(place);
            boolean grounded = false;
            for (View v = view; v != null && !grounded; v = v == panel ? null : (View) v.getParent()) {
                grounded = v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
            }
            assertTrue(name + " stands on an opaque ground", grounded);
        }
    }

    private static void collectShownTexts(View view, List<View> shownViews) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) {
            shownViews.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShownTexts(group.getChildAt(i), shownViews);
            }
        }
    }

    /** The accept confirmation that 快速接单 opens can be read, and the guide confirms it by a tap. */
    private static void confirmAccepting(Activity detail) {
        waitFor("the confirmation shows", () -> detail.findViewById(R.id.accept_confirm_order) != null
                && detail.findViewById(R.id.accept_confirm_order).isShown());
        assertPanelReadable(detail, R.id.accept_confirm_order);
        layout(detail);
        tap(detail, R.id.accept_confirm_order);
    }

    /** 放弃 on the accept confirmation that 快速接单 opened: the refusal reasons show over it, readable. */
    private static void giveUpAccepting(Activity detail) {
        waitFor("the confirmation shows", () -> detail.findViewById(R.id.accept_confirm_give_up) != null
                && detail.findViewById(R.id.accept_confirm_give_up).isShown());
        layout(detail);
        tap(detail, R.id.accept_confirm_give_up);
        assertPanelReadable(detail, R.id.wait_order_info_cancel_list);
    }

    /**
     * The finger scrolls the page to its end, and the bottom bar slides away; it touches the page there, and the bar
     * slides back, on an opaque ground, the page's last line clear above it. The page is scrolled back to its top.
     */
    private static void assertPageEndClearOfBar(Activity detail, int bar) {
        layout(detail);
        View page = detail.findViewById(R.id.order_detail_scrollview);
        page.scrollTo(0, 1 << 20);
        settle(detail);
        assertTrue("the page scrolls", page.getScrollY() > 0);
        tap(detail, page);
        settle(detail);
        View ground = detail.findViewById(bar);
        int[] at = new int[2];
        ground.getLocationInWindow(at);
        assertTrue("the bar is back at the foot", ground.isShown() && at[1] + ground.getHeight() <= 1920
                && ground.getTranslationY() == 0 && ((View) ground.getParent()).getTranslationY() == 0);
        assertTrue("the bar stands on an opaque ground", ground.getBackground() != null
                && ground.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        List<View> texts = new ArrayList<>();
        collectShownTexts(page, texts);
        int pageEnd = 0;
        for (View text : texts) {
            int[] place = new int[2];
            text.getLocationInWindow(place);
            pageEnd = Math.max(pageEnd, place[1] + text.getHeight());
        }
        assertTrue("the page's last line ends at " + pageEnd + ", over the bar at " + at[1], pageEnd <= at[1]);
        page.scrollTo(0, 0);
        settle(detail);
    }

    /** Lets the slides run out, the window laid out again after each step. */
    private static void settle(Activity screen) {
        for (int i = 0; i < 5; i++) {
            layout(screen);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /** The items of the menu 更多 opened, as its grid shows them. */
    private static List<String> menuItems(Activity detail) {
        layout(detail);
        android.widget.GridView menu = detail.findViewById(R.id.order_detail_menu_gridview);
        assertTrue("the menu shows", menu != null && menu.isShown());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            items.add(text(menu.getChildAt(i), R.id.order_detail_menu_item));
        }
        return items;
    }

    /** A small photo as the camera or the album hands it back: its path. */
    private String photo(String name) throws java.io.IOException {
        java.io.File photo = new java.io.File(app.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }

    /** A serviceTime the hours from now, as the server writes it. */
    private static String serviceTimeIn(int hours) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    /** The text of the view in the list's row at the adapter position, the list laid out as the window does. */
    private static String rowText(RecyclerView list, int position, int id) {
        layoutList(list);
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /** Lays the list out at the window's size, so that it makes its rows. */
    private static void layoutList(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Lays the screen out as the phone's window does, so that its lists make their rows. */
    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The alert showing, once a request's loading dialog is no longer the latest. */
    private static Dialog shownAlert() {
        waitFor("an alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return latestDialog();
    }

    /** Confirms the latest alert (androidx or framework) with its positive button. */
    private static void confirmAlert() {
        Dialog dialog = shownAlert();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** A tap on the row of the adapter position, as the finger does it (the list listens to touches). */
    private static void tapRow(RecyclerView list, int position) {
        layoutList(list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) == position) {
                row = child;
            }
        }
        assertNotNull("no row at " + position, row);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + Math.max(1, row.getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The workbench page with the orders on offer, as tab 0 shows it. */
    private OrderFragment openWorkbenchOrders(AppCompatActivity host) {
        OrderFragment fragment = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<String> listedOrders(OrderFragment fragment) {
        List<String> numbers = new ArrayList<>();
        if (fragment.adapter != null) {
            for (Object item : fragment.adapter.getData()) {
                numbers.add(((SimpleListOrderBean) item).getOrderNo());
            }
        }
        return numbers;
    }

    // J4: the workbench lists the orders offered to the guide; the guide opens one and accepts it.
    @Test
    public void workbenchListsTheOffersAndTheGuideAcceptsOne() {
        List<Object> cars = new ArrayList<>((List<?>) order("R1001").get("guideCars"));   // a second car it may be served with
        cars.add(new HashMap<>(Map.of("guideCarId", "C32", "carBrandName", "日产", "carName", "赛瑞纳", "carModel", "赛瑞纳", "carLicenceNo", "品川500")));
        order("R1001").put("guideCars", cars);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderFragment fragment = openWorkbenchOrders(host);
        waitFor("the offered orders are listed", () -> listedOrders(fragment).contains("R1001"));
        List<String> listed = listedOrders(fragment);
        assertTrue(listed.toString(), listed.contains("R1002"));
        assertFalse("an order in service is not an offer: " + listed, listed.contains("S2001"));
        // the header counts the guide's orders in service whose guest is not contacted yet (S2001)
        android.widget.TextView reminder = fragment.recyclerView.findViewById(R.id.service_prepare_tip);
        waitFor("the reminder counts", () -> reminder != null && reminder.getText().toString().contains("1个"));
        assertEquals("JPY 11,200", rowText(fragment.recyclerView, listed.indexOf("R1001") + fragment.adapter.getHeaderLayoutCount(),
                R.id.order_list_item_local_price));

        // the guide taps R1001
        int row = listed.indexOf("R1001") + fragment.adapter.getHeaderLayoutCount();
        tapRow(fragment.recyclerView, row);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the tap opens the order", started);
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("R1001", started.getStringExtra("order_no"));

        OrderDetailActivity detail = open(OrderDetailActivity.class, started);
        waitFor("the order is shown", () -> shown(detail) != null);

        // the car block opens the cars to pick from; "accept" beside it opens the confirmation, which accepts with the car picked
        layout(detail);
        tap(detail, R.id.wait_order_do_change_car);
        RecyclerView carList = detail.findViewById(R.id.wait_order_cars_list);
        waitFor("the cars show", carList::isShown);
        assertEquals("丰田 埃尔法 埃尔法", rowText(carList, 0, R.id.wait_order_car_item_name));
        tapRow(carList, 1);
        assertEquals("日产 赛瑞纳", text(detail, R.id.wait_order_accept_carname));
        layout(detail);
        tap(detail, R.id.wait_order_do_yes_txt);
        // 放弃 on the confirmation lays the refusal reasons over it; 关闭 on them leaves the confirmation
        giveUpAccepting(detail);
        tap(detail, R.id.wait_order_info_cancel_close);
        assertFalse("关闭 closes the reasons", detail.findViewById(R.id.wait_order_info_cancel_list).isShown());
        confirmAccepting(detail);
        waitFor("the server has the order accepted", () -> status(order("R1001")) == 3);
        assertEquals(GUIDE, order("R1001").get("guideId"));
        assertEquals("C32", order("R1001").get("carId"));
        waitFor("the detail shows the accepted order", () -> shown(detail) != null
                && shown(detail).getOrderStatus().getCode() == 3);

        // the accepted order is the guide's now: it leaves the offers as the guide pulls them down, and joins the
        // itinerary; the offers left, bound into the rows made before, show no local price, as they have none
        fragment.onRefresh();
        waitFor("the offers are reloaded", () -> listedOrders(fragment).contains("R1002") && !listedOrders(fragment).contains("R1001"));
        for (String offer : listedOrders(fragment)) {
            assertEquals(offer + " has no local price", "", rowText(fragment.recyclerView,
                    listedOrders(fragment).indexOf(offer) + fragment.adapter.getHeaderLayoutCount(), R.id.order_list_item_local_price));
        }
        TravelFragment travel = openItinerary(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        waitFor("the itinerary lists the accepted order", () -> journeys(travel).contains("R1001"));

        // the guide accepts R1002 with its only car: the confirmation reads the same
        tapRow(fragment.recyclerView, listedOrders(fragment).indexOf("R1002") + fragment.adapter.getHeaderLayoutCount());
        OrderDetailActivity second = next(fragment.getActivity(), OrderDetailActivity.class);
        waitFor("the second order is shown", () -> shown(second) != null);
        layout(second);
        tap(second, R.id.wait_order_do_yes_txt);
        confirmAccepting(second);
        waitFor("the server has R1002 accepted", () -> status(order("R1002")) == 3);
        assertEquals("C31", order("R1002").get("carId"));
    }

    // J4: the workbench's 更多 shows every kind of the guide's orders; each of the lower four opens its list.
    @Test
    public void moreOpensTheMissedCancelledFinishedAndUnfinishedOrders() {
        Intent intent = new Intent(app, WorkBenchMoreActivity.class);
        intent.putExtra(WorkBenchMoreActivity.EXTRA_STATE, 0);     // as the workbench opens it for a guide who takes offers
        WorkBenchMoreActivity more = open(WorkBenchMoreActivity.class, intent);
        int[] entries = {R.id.ll_workbench_more_miss, R.id.ll_workbench_more_cannel, R.id.ll_workbench_more_complete,
                R.id.ll_workbench_more_nocomplete};
        List<Class<? extends Activity>> lists = java.util.Arrays.asList(MissOrderActivity.class, WorkBenchMoreOrderActivity.class,
                WorkBenchMoreOrderActivity.class, WorkBenchMoreOrderActivity.class);
        String[] rows = {"东京", "2030年01月10日 Thu 10:00被取消", "2030年02月02日 Sat 09:00客人已评价", "银座东急酒店"};
        for (int i = 0; i < entries.length; i++) {
            layout(more);
            tap(more, entries[i]);
            Activity list = next(more, lists.get(i));
            String row = rows[i];
            waitFor("the list shows " + row, () -> {
                layout(list);
                return AppRunner.visibleTexts(list).contains(row);
            });
        }
    }

    // J4: the guide opens an offer from the list and turns it down (back, then 放弃 on the confirmation and a reason);
    // it leaves the list.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")   // the phone whose window the screen is laid out in: 1080x1920
    public void theGuideRefusesAnOfferWithAReason() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderFragment fragment = openWorkbenchOrders(host);
        waitFor("the offers are listed", () -> listedOrders(fragment).contains("R1002"));
        tapRow(fragment.recyclerView, listedOrders(fragment).indexOf("R1002") + fragment.adapter.getHeaderLayoutCount());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the tap opens the order", started);
        OrderDetailActivity detail = open(OrderDetailActivity.class, started);
        waitFor("the order is shown", () -> shown(detail) != null);

        // 返回 is seen and answers a tap as the offer opens; an offer has no 更多
        assertTitleButtonSeen(detail, R.id.order_back);
        assertFalse(detail.findViewById(R.id.float_title_menu).isShown());
        tap(detail, R.id.order_back);
        assertTrue("返回 offers the reasons", detail.findViewById(R.id.wait_order_info_cancel_list).isShown());
        click(detail, R.id.wait_order_info_cancel_close);

        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        idle();
        RecyclerView reasons = detail.findViewById(R.id.wait_order_info_cancel_list);
        assertTrue("the reasons show", reasons.isShown() && reasons.getHeight() > 0);
        assertEquals("two refusal reasons and \"later\"", 3, reasons.getAdapter().getItemCount());
        layout(detail);
        tap(detail, R.id.wait_order_info_cancel_close);

        // the offer's bar stands clear of the page's end; its 快速接单, then 放弃 on the confirmation, offers the
        // reasons over it, and the guide picks one with a finger
        assertPageEndClearOfBar(detail, R.id.wait_order_info_accept_layout);
        tap(detail, R.id.wait_order_do_yes_txt);
        giveUpAccepting(detail);
        tap(detail, reasons.findViewHolderForAdapterPosition(0).itemView);
        waitFor("the screen closes", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        assertNull("no longer offered", order("R1002").get("offeredTo"));
        Map<String, Object> refusal = backend.store().first("refusals", "orderNo", "R1002");
        assertNotNull(refusal);
        assertEquals("时间不合适，不能服务此单", refusal.get("refuseReason"));

        // the detail's result comes back to the list, as the system hands it over
        fragment.onActivityResult(1230 /* OrderFragment.REQUEST_CODE_REFEUSE */,
                Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idle();
        assertFalse(listedOrders(fragment).contains("R1002"));
        assertTrue(listedOrders(fragment).contains("R1001"));
    }

    // J4: the offer R1003 may be taken at a raised price: 加价接单 offers the raises, the guide picks one and accepts at it.
    @Test
    public void theGuideAcceptsAnOfferAtARaisedPrice() {
        OrderDetailActivity detail = openDetail("R1003", "1");
        layout(detail);
        tap(detail, R.id.wait_order_do_yes_txt);
        assertPanelReadable(detail, R.id.order_float_price_ok);
        tapRow(detail.findViewById(R.id.order_float_price_list), 1);     // 100元
        layout(detail);
        tap(detail, R.id.order_float_price_ok);
        confirmAccepting(detail);
        waitFor("the server has the order accepted", () -> status(order("R1003")) == 3);
        assertEquals("380 raised by 100", 480.0, ((Number) order("R1003").get("priceGuide")).doubleValue(), 0.001);
    }

    // J5: the guide serves S2001: contacted the guest, arrived, picked up, service ended by the proof photo S2001
    // names (taken, uploaded to the storage stand-in, submitted), costs confirmed.
    @Test
    public void theGuideServesTheOrderToTheEnd() throws Exception {
        order("S2001").put("serviceTime", serviceTimeIn(-24));   // its start has passed
        OrderDetailActivity detail = openDetail("S2001", "1");
        assertEquals("时间已到，请尽快服务", text(detail, R.id.order_status_info));
        // first it asks the guide to confirm serving it (and when to be there); 确认可服务 tells the server so
        assertPanelReadable(detail, R.id.order_service_confirm_ok);
        tap(detail, R.id.order_service_confirm_ok);
        waitFor("the service is confirmed", () -> ((Number) order("S2001").get("showOrderServicePanel")).intValue() == 0
                && !detail.findViewById(R.id.order_service_confirm_ok).isShown());
        assertFalse("no cancel text on an order in service", AppRunner.visibleTexts(detail).contains("订单已取消"));
        // the top part shows the order; its map button opens the map with the order's addresses
        assertEquals("接机", text(detail, R.id.order_detail_order_type_name));
        assertEquals("the float title fades in on scrolling only, not over the type", 0f, detail.findViewById(R.id.order_float_title_layout).getAlpha(), 0f);
        // yet 返回 and 更多 are seen from the start on this short page, and 更多 opens its menu
        assertTitleButtonSeen(detail, R.id.order_back);
        assertTitleButtonSeen(detail, R.id.float_title_menu);
        tap(detail, R.id.float_title_menu);
        assertEquals(java.util.Arrays.asList("订单动态", "后付费用", "在线咨询", "客服专线"), menuItems(detail));
        ((View) detail.findViewById(R.id.order_detail_menu_gridview).getParent()).performClick();   // closes it
        click(detail, R.id.order_detail_map_btn);
        Intent mapStarted = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailMapActvity.class.getName(), mapStarted.getComponent().getClassName());
        ActivityController<OrderDetailMapActvity> map = Robolectric.buildActivity(OrderDetailMapActvity.class, mapStarted).setup();
        assertEquals("成田机场T2", text(map.get(), R.id.order_map_address_start));
        // the device turns: the map screen is made anew and still shows the order
        Configuration turned = new Configuration(map.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        map.configurationChange(turned);
        assertEquals("成田机场T2", text(map.get(), R.id.order_map_address_start));
        assertEquals("银座东急酒店", text(map.get(), R.id.order_map_address_end));
        // its notes: 预定须知 (chosen from the start), 费用说明 and 取消规则 each show the pickup order's text
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("请在航班落地前30分钟到达接机口，举接机牌等候"));
        click(detail, R.id.order_detail_notes_tab_price_descrption_tab);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("费用包含：司导服务费、用车费、燃油费"));
        click(detail, R.id.order_detail_notes_tab_price_back_tab);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("服务开始前24小时内取消，司导获全额补偿"));

        click(detail, R.id.bottom_order_status_btn);     // "contacted the guest?"
        confirmAlert();
        waitFor("contact recorded", () -> ((Number) order("S2001").get("contractStatus")).intValue() == 1);
        waitFor("detail reloaded", () -> shown(detail).getContractStatus() == 1);

        click(detail, R.id.bottom_order_status_btn);     // "arrived?"
        confirmAlert();
        waitFor("arrived", () -> status(order("S2001")) == 4);
        waitFor("detail reloaded", () -> shown(detail).getOrderStatus().getCode() == 4);
        shadowOf(detail).getNextStartedActivity();       // the proof upload offered on arrival: left for later

        click(detail, R.id.bottom_order_status_btn);     // "picked up the guest?"
        confirmAlert();
        waitFor("picked up", () -> status(order("S2001")) == 5);
        waitFor("detail reloaded", () -> shown(detail).getOrderStatus().getCode() == 5);

        click(detail, R.id.bottom_order_status_btn);     // "service ended?": its one button opens the proof upload
        ((androidx.appcompat.app.AlertDialog) shownAlert()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent proof = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the proof upload opens", proof);
        UploadProvePictureActivity upload = open(UploadProvePictureActivity.class, proof);
        RecyclerView pics = upload.findViewById(R.id.upload_prove_recyclerview);
        layout(upload);
        pics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_picture_item_take_select).performClick();
        upload.onImagePicked(photo("proof.jpg"));        // the camera hands back the photo
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));   // its upload starts 150 ms later
        java.lang.reflect.Field voucher = BaseUploadProvePictureActivity.class.getDeclaredField("orderVoucher");
        voucher.setAccessible(true);
        OrderVoucherPicsBean pic = ((OrderVoucher) voucher.get(upload)).picList.get(0);
        waitFor("the photo is uploaded", () -> pic.getUrl() != null && !pic.getUrl().isEmpty());
        pics.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.order_picture_item_action_btn).performClick();
        waitFor("service ended", () -> status(order("S2001")) == 6);
        assertEquals(pic.getUrl(), ((Map<?, ?>) ((List<?>) order("S2001").get("serviceVoucherPics")).get(0)).get("url"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));   // the screen closes 200 ms later
        assertTrue(upload.isFinishing());
        shadowOf(detail).receiveResult(proof, shadowOf(upload).getResultCode(), null);
        idle();
        waitFor("detail reloaded", () -> shown(detail).getOrderStatus().getCode() == 6);

        // 更多 → 后付费用: a pickup order's one day has no date; both charges show with their total
        tap(detail, R.id.float_title_menu);
        assertEquals("an ended service can be appealed", java.util.Arrays.asList("订单动态", "后付费用", "我要申诉", "在线咨询", "客服专线"), menuItems(detail));
        ((View) detail.findViewById(R.id.order_detail_menu_gridview).getParent()).performClick();
        OrderMoneyAdd2Activity costs = openExtraCosts(detail);
        addCharge(costs, "首都高速费", "88");
        addCharge(costs, "机场停车费", "32");
        List<String> shown = AppRunner.visibleTexts(costs);
        assertTrue(shown.toString(), shown.contains("首都高速费") && shown.contains("机场停车费")
                && "120.00".equals(text(costs, R.id.order_money_add2_sumprice)));

        click(detail, R.id.bottom_order_status_btn);     // "confirm the costs?"
        confirmAlert();
        waitFor("costs confirmed", () -> status(order("S2001")) == 7);
        assertEquals(120.0, ((Number) order("S2001").get("applyFee")).doubleValue(), 0.001);
        assertEquals("one day", 1, ((List<?>) order("S2001").get("additionalCostDetails")).size());

        // the order has news (its mark beside 更多), and 返回 keeps its place and leaves the order
        waitFor("detail reloaded", () -> shown(detail).getOrderStatus().getCode() == 7);
        assertPanelReadable(detail, R.id.share_wx_comment);   // the card inviting the guest's comment; 关闭 closes it
        tap(detail, R.id.order_info_finish_close);
        waitFor("the news is marked", () -> detail.findViewById(R.id.float_title_menu_tip).isShown());
        assertTitleButtonSeen(detail, R.id.order_back);
        tap(detail, R.id.order_back);
        assertTrue("返回 leaves the order", detail.isFinishing());
    }

    // J5: on an order in service, its bar stands clear of a long page's end; the extra charges' 费用说明 explains them
    // in a pop; the guest's 电话 in the contacts offers 拨打电话 and 复制号码, which copies the guest's number.
    @Test
    @SuppressWarnings("unchecked")
    public void theGuideCopiesTheGuestsNumberFromTheContacts() {
        order("S2001").put("showOrderServicePanel", 0);   // the guide has confirmed serving it
        order("S2001").put("serviceAddressTel", "0312345678");   // the hotel's number, given without an area code
        Map<String, Object> notes = backend.store().first("orderNotes", "orderType", 1);   // its notes run past the screen
        List<Object> tips = (List<Object>) ((Map<String, Object>) ((List<?>) ((Map<?, ?>) notes.get("tipsInfo")).get("tipsList")).get(0)).get("list");
        for (int i = 3; i <= 100; i++) {
            tips.add(new HashMap<>(Map.of("description", "第" + i + "条须知")));
        }
        OrderDetailActivity detail = openDetail("S2001", "1");
        assertPageEndClearOfBar(detail, R.id.wait_order_do_bottom_view);   // its bar 我已联系客人 over the long page
        layout(detail);
        tap(detail, R.id.order_detail_notes_tab_price_descrption_tab);
        layout(detail);
        tap(detail, R.id.order_price_attatchment_descrption);
        assertPanelReadable(detail, R.id.order_pop_descrption);
        assertEquals(app.getString(R.string.order_attatchment_pop_title), text(detail, R.id.order_pop_title));
        tap(detail, R.id.order_pop_close_view);
        layout(detail);
        tap(detail, R.id.order_contact_mobile);
        assertPanelReadable(detail, R.id.order_info_copy_phone_copy);
        tap(detail, R.id.order_info_copy_phone_copy);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("81 9012345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, R.id.frag_order_work_item_to_hotel);   // the hotel's number is offered as it is
        assertEquals(app.getString(R.string.call_alert) + "0312345678",
                ((android.widget.TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
    }

    /** 更多 → 后付费用 on the order's screen: the screen the menu opens, with the intent it builds. */
    private static OrderMoneyAdd2Activity openExtraCosts(OrderDetailActivity detail) {
        OrderMoneyAdd2Activity day = openExtraCosts(detail, OrderMoneyAdd2Activity.class);
        waitFor("the charge units are loaded", () -> day.findViewById(R.id.om2_other_btn) != null
                && day.findViewById(R.id.om2_other_btn).isShown());
        return day;
    }

    private static <T extends Activity> T openExtraCosts(OrderDetailActivity detail, Class<T> screen) {
        tap(detail, R.id.float_title_menu);
        layout(detail);
        android.widget.GridView menu = detail.findViewById(R.id.order_detail_menu_gridview);
        int item = 0;
        while (!"后付费用".equals(text(menu.getChildAt(item), R.id.order_detail_menu_item))) {
            item++;
        }
        menu.performItemClick(menu.getChildAt(item), item, item);
        idle();
        return next(detail, screen);
    }

    private static void addCharge(OrderMoneyAdd2Activity day, String name, String price) {
        click(day, R.id.om2_other_btn);
        // the other-cost panel: its inputs share their ids with the overtime panels (OM2 note)
        ((EditText) day.findViewById(R.id.om2_other_dialog).findViewById(R.id.om2_other_dialog_name_input)).setText(name);
        ((EditText) day.findViewById(R.id.om2_other_dialog).findViewById(R.id.om2_other_dialog_price_input)).setText(price);
        click(day, R.id.om2_other_dialog_ok);
    }

    // J5: an extra charge entered for the day of the daily order S2002 is sent with the cost confirmation.
    @Test
    public void anExtraChargeIsSentWithTheCostConfirmation() {
        Intent days = new Intent(app, OrderMoneyAddActivity.class);
        days.putExtra("order_no", "S2002");
        days.putExtra("order_type", "3");
        days.putExtra("start_time", "2030-03-10 08:00:00");
        days.putExtra("end_time", "2030-03-10 18:00:00");
        OrderMoneyAddActivity dayList = open(OrderMoneyAddActivity.class, days);
        dayList.jumpToDetail("2030-03-10");
        OrderMoneyAdd2Activity day = next(dayList, OrderMoneyAdd2Activity.class);
        waitFor("the charge units are loaded", () -> day.findViewById(R.id.om2_other_btn) != null
                && day.findViewById(R.id.om2_other_btn).isShown());

        addCharge(day, "停车费", "80");

        OrderDetailActivity detail = openDetail("S2002", "3");
        assertTrue("预定须知 shows the daily order's notes", AppRunner.visibleTexts(detail).contains("请按行程与客人确认每日出发时间和地点"));
        // 更多 → 后付费用 lists the day with its charge: the date, the year and the amount stand apart, the amount at the row's end
        OrderMoneyAddActivity extra = openExtraCosts(detail, OrderMoneyAddActivity.class);
        layout(extra);
        View row = ((RecyclerView) extra.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView;
        android.widget.TextView date = row.findViewById(R.id.om_item_date), year = row.findViewById(R.id.om_item_year);
        android.widget.TextView amount = row.findViewById(R.id.om_item_money_sumprice);
        assertEquals("03月10日 2030年 80.00", date.getText() + " " + year.getText() + " " + amount.getText());
        assertTrue("the year stands apart from the date", year.getLeft() > date.getRight());
        assertTrue("the amount stands apart from the year", amount.getLeft() + amount.getLayout().getLineLeft(0) > year.getRight() + row.getWidth() / 4);
        // the daily order's top part opens its journey, whose day opens that day's range
        click(detail, R.id.order_detail_map_btn);
        DailyOrderDetailActivity journey = next(detail, DailyOrderDetailActivity.class);
        layout(journey);
        click(journey, R.id.order_has_location_text);
        OrderJourneyDetailActivity range = next(journey, OrderJourneyDetailActivity.class);
        waitFor("the day's range", () -> "市内范围:京都市区".equals(text(range, R.id.order_journey_detail_sub_sinpet_1)));

        click(detail, R.id.bottom_order_status_btn);     // "confirm the costs?"
        confirmAlert();
        waitFor("costs confirmed", () -> status(order("S2002")) == 7);
        Object fee = order("S2002").get("applyFee");
        assertNotNull("the extra charge reached the server", fee);
        assertEquals(80.0, ((Number) fee).doubleValue(), 0.001);
        assertTrue(String.valueOf(order("S2002").get("additionalCostDetails")).contains("停车费"));
    }

    // J5: an extra charge without an amount is refused: the panel closes and nothing is stored for the day.
    @Test
    public void anExtraChargeWithoutAmountIsRefused() {
        order("S2001").put("showOrderServicePanel", 0);   // the guide has confirmed serving it
        OrderMoneyAdd2Activity day = openExtraCosts(openDetail("S2001", "1"));

        click(day, R.id.om2_other_btn);
        assertTrue(day.findViewById(R.id.om2_other_dialog).isShown());
        ((EditText) day.findViewById(R.id.om2_other_dialog).findViewById(R.id.om2_other_dialog_name_input)).setText("停车费");
        ((EditText) day.findViewById(R.id.om2_other_dialog).findViewById(R.id.om2_other_dialog_price_input)).setText("  ");
        click(day, R.id.om2_other_dialog_ok);

        assertFalse(day.findViewById(R.id.om2_other_dialog).isShown());
        List<com.evnevex.guide.data.entity.DayPriceInfo> stored = DayPriceManager.getDayPriceList(GUIDE, "S2001");
        double total = 0;
        if (stored != null) {
            for (com.evnevex.guide.data.entity.DayPriceInfo info : stored) {
                total += info.getApplyfee();
            }
        }
        assertEquals("no charge stored", 0.0, total, 0.001);
    }

    // J5: a cancelled order's cancel rules say that it is cancelled, and why.
    @Test
    public void aCancelledOrderShowsItsCancelText() {
        OrderDetailActivity cancelled = openDetail("S2004", "2");
        layout(cancelled);
        View tab = cancelled.findViewById(R.id.order_detail_notes_tab_price_back_tab);
        assertTrue("the cancel-rules tab can be seen and tapped", tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0
                && "取消规则".equals(text(cancelled, R.id.order_detail_notes_tab_price_back)));
        click(cancelled, R.id.order_detail_notes_tab_price_back_tab);
        List<String> texts = AppRunner.visibleTexts(cancelled);
        assertTrue(texts.toString(), texts.contains("订单已取消") && texts.contains("客人行程变更，取消了订单"));
    }

    // J5: the guide replies to the guest's comment on a finished order.
    @Test
    public void theGuideRepliesToTheGuestsComment() {
        OrderDetailActivity detail = openDetail("S2003", "1");
        layout(detail);
        View reply = detail.findViewById(R.id.order_assessment_faceback);
        assertTrue("the reply control can be seen and tapped", reply.isShown() && reply.getWidth() > 0
                && "回复".equals(((android.widget.TextView) reply).getText().toString()));
        click(detail, R.id.order_assessment_faceback);
        assertTrue("the reply box shows", detail.findViewById(R.id.order_comment_reply_view).isShown());
        ((EditText) detail.findViewById(R.id.order_comment_reply_txt)).setText("谢谢您的好评，欢迎再来日本");
        click(detail, R.id.order_comment_reply_submit);
        waitFor("the reply reached the server", () -> "谢谢您的好评，欢迎再来日本".equals(
                ((Map<?, ?>) ((List<?>) order("S2003").get("appraisementList")).get(0)).get("guideReply")));
    }

    // J5: the guide appeals the rating of S2003 with a photo (picked, uploaded to the storage stand-in) and a remark.
    @Test
    public void theGuideAppealsWithAPhoto() throws Exception {
        Intent intent = new Intent(app, AppealsActivity.class);
        intent.putExtra(AppealsActivity.KEY_ORDER_NO, "S2003");
        intent.putExtra(AppealsActivity.KEY_APPLY_TYPE, AppealsActivity.APPLY_TYPE_APPEAL);
        AppealsActivity appeals = open(AppealsActivity.class, intent);
        android.widget.LinearLayout pics = appeals.findViewById(R.id.appeals_image_layout);
        waitFor("the photo slots show", () -> pics.getChildCount() > 0);

        // the guide taps the first slot; the album picker hands back a photo
        AppealsPicView slot = (AppealsPicView) pics.getChildAt(0);
        slot.findViewById(R.id.appeals_pic_container).performClick();
        idle();
        appeals.onImagePicked(photo("appeal.jpg"));
        waitFor("the photo is uploaded", () -> slot.getOrderVoucherPicsBean().getUrl() != null
                && !slot.getOrderVoucherPicsBean().getUrl().isEmpty());

        ((EditText) appeals.findViewById(R.id.appeals_input)).setText("客人评价与实际服务不符");
        click(appeals, R.id.appeals_action_btn);
        waitFor("the appeal reached the server", () -> backend.store().first("complaints", "orderNo", "S2003") != null
                && Boolean.TRUE.equals(backend.store().first("complaints", "orderNo", "S2003").get("exist")));
        Map<String, Object> complaint = backend.store().first("complaints", "orderNo", "S2003");
        assertEquals("客人评价与实际服务不符", complaint.get("remark"));
        List<?> sent = (List<?>) complaint.get("serviceVoucherPics");
        assertEquals(1, sent.size());
        assertEquals(slot.getOrderVoucherPicsBean().getUrl(), ((Map<?, ?>) sent.get(0)).get("url"));
    }

    // J6: the itinerary page lists the orders in service; a row opens its order, the header opens the things to pack.
    @Test
    public void theItineraryListsTheOrdersInServiceAndWhatToPack() {
        order("S2001").put("serviceTime", serviceTimeIn(-24));   // its start has passed
        order("S2002").put("orderStatus", 3);                     // to serve, in three days
        order("S2002").put("serviceTime", serviceTimeIn(3 * 24 + 1));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TravelFragment travel = openItinerary(host);
        waitFor("the itinerary is listed", () -> journeys(travel).contains("S2001"));
        List<String> listed = journeys(travel);
        assertTrue(listed.toString(), listed.contains("S2002"));
        assertFalse("an offer is not in the itinerary: " + listed, listed.contains("R1001"));
        assertFalse("a finished order is not in the itinerary: " + listed, listed.contains("S2003"));

        assertTrue("the itinerary has room beside the \"+\" panel", travel.recyclerView.getHeight() > 0);
        int headers = travel.adapter.getHeaderLayoutCount();
        assertEquals("时间已到，请尽快服务", rowText(travel.recyclerView, listed.indexOf("S2001") + headers, R.id.order_status));
        assertEquals("距离服务开始还有3天", rowText(travel.recyclerView, listed.indexOf("S2002") + headers, R.id.order_status));
        tapRow(travel.recyclerView, listed.indexOf("S2002") + headers);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the tap opens the order", started);
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("S2002", started.getStringExtra("order_no"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, started);
        waitFor("the order is shown", () -> shown(detail) != null);
        assertEquals("距离服务开始还有3天", text(detail, R.id.order_status_info));

        View tip = travel.recyclerView.findViewById(R.id.service_prepare_tip);
        assertNotNull("the header tip", tip);
        tip.performClick();
        idle();
        PreArticlesActivity articles = next(host, PreArticlesActivity.class);
        android.view.ViewGroup list = articles.findViewById(R.id.pre_articles);
        waitFor("the things to pack are listed", () -> list.getChildCount() >= 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.pre_articles_item_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("接机牌", "儿童座椅", "饮用水"), names);
    }

    /** The workbench's itinerary page. */
    private TravelFragment openItinerary(AppCompatActivity host) {
        TravelFragment travel = new TravelFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, travel).commitNow();
        idle();
        return travel;
    }

    private static List<String> journeys(TravelFragment travel) {
        List<String> numbers = new ArrayList<>();
        if (travel.adapter != null) {
            for (Object item : travel.adapter.getData()) {
                numbers.add(((TimeLineListOrderBean) item).getOrderNo());
            }
        }
        return numbers;
    }
}
