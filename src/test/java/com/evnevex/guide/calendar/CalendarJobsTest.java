/*
 * Drives the guide app's calendar screens end to end under Robolectric. Each test logs a guide in
 * against a local backend, then opens screens with launch and startedBy, acts on them with tap,
 * type and pickFromList, and checks both the backend store and the calendar's schedule list.
 * Robolectric does not start activities by itself here: startedBy runs a step and takes the intent
 * the screen asked for, launch builds that activity, and returnResult hands a finished screen's
 * result back by hand. All waiting goes through settle and waitFor, which run the main looper in
 * 50 ms slices with short real sleeps so wall-clock time also moves on. Each launched controller
 * is kept in screens so tearDown can close them before the backend stops.
 */
package com.evnevex.guide.calendar;

import com.evnevex.guide.start.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CalendarContainerActivivity;
import com.evnevex.guide.widget.calendar.month.MonthCalendarView;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.StaticDb;
import backend.Backend;
import preference.UserPreferences;

/**
 * The calendar's jobs against the backend stand-in, from the calendar screen the guide opens: days
 * set not serviceable and serviceable again, an event added, edited and deleted, each kind of own
 * order added with its picker, seen on its day, opened and removed, a flight searched by number,
 * and the editor refusing an own order without date or city. All on today, the one day that is
 * always in the shown month and never in the past.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CalendarJobsTest {

    /**
     * Every controller built by launch, in start order; tearDown walks it backwards so the latest
     * screen is destroyed first.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Started fresh in each setUp and stopped in tearDown; tests read its store to see what the
     * screens sent.
     */
    private Backend backend;
    private HBCApplication app;
    /**
     * Today's date in yyyy-MM-dd form; dayTag uses it to find today's cell, and the order tests
     * use it as the prefix of each expected serviceTime.
     */
    private String today;

    @Before
    public void setUp() {
        app = (HBCApplication) HBCApplication.instance;
        backend = Backend.start();
        backend.pointApp(app);
        // Guide id 1001 is the id every store query below filters on.
        AppRunner.logIn(backend, "1001", "ut-calendar-test");
        UserPreferences.getInstance(app).putString("username", "王导");
        // The guide's own city is left empty; editorRefusesAnOwnOrderWithoutDateOrCity relies on
        // that when it opens the editor with no city chosen.
        UserPreferences.getInstance(app).putString("user_city_name", "");
        // the start copies the static database (cities, airports) out of the app, as the splash does
        new StaticDb(app).ensureDbExists();
        // the guide lets the app keep his phone's calendar in step
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Taken once per test from the device clock, so every check in the test compares against
        // the same day string.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Calendar.getInstance().getTime());
    }

    @After
    public void tearDown() {
        // the screens go away (and with them their calendar-changed receivers) before the server
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // Any RuntimeException from these lifecycle calls is caught, so one screen cannot
                // keep the others or the backend from shutting down.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already gone
            }
        }
        screens.clear();
        AppRunner.stop(backend);
    }

    @Test
    public void daysSetNotServiceableAndServiceableAgainShowOnTheMonth() {
        CalendarContainerActivivity calendar = openCalendar();
        // The settings button only asks for a new screen; startedBy captures its intent and launch
        // brings it up.
        Activity setting = launch(startedBy(calendar, () -> tap(calendar.findViewById(R.id.calendar_setting))));
        // The month view builds its cells after layout, so today's cell is looked up until it
        // exists.
        waitFor(() -> dayCell(setting) != null);

        tap(dayCell(setting));
        // A tapped day shows as activated in the setting screen before anything is saved.
        assertTrue(dayCell(setting).isActivated());
        tap(setting.findViewById(R.id.order_calendar_setting_save));
        // Saving asks for confirmation in an AlertDialog, and its positive button confirms.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(setting::isFinishing);

        assertTrue(setting.isFinishing());
        // Exactly one restDays entry for guide 1001 must exist after this single-day save.
        assertEquals(1, backend.store().where("restDays", "guideId", "1001").size());
        // Back on the calendar, an activated cell marks a day that is not serviceable; the screen
        // picks this up without being reopened.
        waitFor(() -> dayCell(calendar).isActivated());
        assertTrue(dayCell(calendar).isActivated());

        // the day's header switch sets it serviceable again
        waitFor(() -> restSwitch(calendar) != null && restSwitch(calendar).isChecked());
        assertTrue(restSwitch(calendar).isChecked());
        // Unchecking the switch must both clear the cell and delete the store entry, which the
        // next two checks cover.
        tap(restSwitch(calendar));
        waitFor(() -> !dayCell(calendar).isActivated());

        assertFalse(dayCell(calendar).isActivated());
        assertTrue(backend.store().where("restDays", "guideId", "1001").isEmpty());
    }

    @Test
    public void eventIsAddedEditedAndDeleted() {
        CalendarContainerActivivity calendar = openCalendar();
        // The add button's event entry opens the event editor.
        Activity editor = fromPanel(calendar, R.id.pop_event_event);
        type(editor, R.id.event_title, "带客人看樱花");
        type(editor, R.id.event_palce, "上野公园");
        ((Switch) editor.findViewById(R.id.event_all_day)).setChecked(true);
        ((Switch) editor.findViewById(R.id.event_add_local_calendar)).setChecked(false);
        tap(editor.findViewById(R.id.event_save));
        waitFor(editor::isFinishing);
        // The list refreshes only after the editor finishes, so the new title is waited for rather
        // than checked at once.
        waitFor(() -> rows(calendar).contains("带客人看樱花"));

        assertTrue(rows(calendar).contains("[事件]"));
        // Non-null means today's cell now carries a bottom drawable, which dayCellDot reads.
        assertNotNull(dayCellDot(calendar));

        Activity detail = openRow(calendar, "带客人看樱花");
        waitFor(() -> "上野公园".equals(text(detail, R.id.event_place)));
        // The edit screen opens from the detail screen's menu item, clicked through the shadow.
        Activity edit = launch(startedBy(detail, () -> shadowOf(detail).clickMenuItem(R.id.common_menu)));
        type(edit, R.id.event_title, "带客人看夜樱");
        ((Switch) edit.findViewById(R.id.event_add_local_calendar)).setChecked(false);
        tap(edit.findViewById(R.id.event_save));
        waitFor(edit::isFinishing);
        waitFor(() -> rows(calendar).contains("带客人看夜樱"));

        // The stored event's title is the edited one.
        assertEquals("带客人看夜樱", backend.store().first("events", "guideId", "1001").get("eventTitle"));
        // Saving the edit also finishes the detail screen it was opened from.
        assertTrue(detail.isFinishing());

        Activity again = openRow(calendar, "带客人看夜樱");
        waitFor(() -> "带客人看夜樱".equals(text(again, R.id.event_title)));
        tap(again.findViewById(R.id.event_delete));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(again::isFinishing);
        waitFor(() -> !rows(calendar).contains("带客人看夜樱"));

        assertTrue(backend.store().where("events", "guideId", "1001").isEmpty());
        assertTrue(rows(calendar).contains("当天暂无行程"));
    }

    @Test
    public void dailyOrderWithCityFromThePickerIsSeenOnItsDayOpenedAndRemoved() {
        CalendarContainerActivivity calendar = openCalendar();
        Activity editor = fromPanel(calendar, R.id.pop_event_daily);
        // Tapping the city row starts the city picker screen.
        Activity cities = launch(startedBy(editor, () -> tap(editor.findViewById(R.id.self_order_daily_city_layout))));
        pickFromList(cities, R.id.city_lvcity, "东京");
        // The picker finishes with RESULT_OK, and returnResult delivers its intent to the editor.
        returnResult(cities, editor);
        type(editor, R.id.self_order_custom_name, "张先生");
        saveOrder(editor);

        Map<String, Object> order = backend.store().first("ownOrders", "guideId", "1001");
        assertEquals(201L, order.get("serviceCityId"));
        // No time was picked, so this checks the time the editor sends by default, paired with
        // today's date.
        assertEquals(today + " 08:00:00", order.get("serviceTime"));
        waitFor(() -> rows(calendar).contains("张先生"));
        assertTrue(rows(calendar).contains("[包车游]"));

        Activity detail = openRow(calendar, "张先生");
        waitFor(() -> textsOf(detail.getWindow().getDecorView()).contains("东京"));
        removeOrder(calendar, detail, "张先生");
    }

    @Test
    public void pickupOrderWithAFlightSearchedByNumber() {
        CalendarContainerActivivity calendar = openCalendar();
        Activity editor = fromPanel(calendar, R.id.pop_event_pickup);
        Activity search = launch(startedBy(editor, () -> tap(editor.findViewById(R.id.self_order_search_fight_layout))));
        type(search, R.id.search_flight_num_input, "CA181");
        Activity flights = launch(startedBy(search, () -> tap(search.findViewById(R.id.search_flight_btn))));
        // More than one adapter row is awaited while the header reports one flight, so the list
        // holds more rows than the flights alone.
        waitFor(() -> ((ListView) flights.findViewById(R.id.flight_list)).getAdapter().getCount() > 1);

        assertEquals("共1趟 请确认您的接机航班", text(flights, R.id.number_flite));
        pickFromList(flights, R.id.flight_list, "羽田机场");
        // Results travel back two steps: the flight list to the search screen, then the search
        // screen to the editor.
        returnResult(flights, search);
        returnResult(search, editor);
        assertEquals("接机机场：羽田机场", text(editor, R.id.self_order_fight_result_airport));
        type(editor, R.id.self_order_pickup_dest_address, "新宿王子酒店");
        type(editor, R.id.self_order_custom_name, "李女士");
        saveOrder(editor);

        Map<String, Object> order = backend.store().first("ownOrders", "guideId", "1001");
        assertEquals("CA181", order.get("flightNo"));
        assertEquals(today + " 13:05:00", order.get("serviceTime"));
        waitFor(() -> rows(calendar).contains("李女士"));
        assertTrue(rows(calendar).contains("[接机]"));

        Activity detail = openRow(calendar, "李女士");
        waitFor(() -> textsOf(detail.getWindow().getDecorView()).contains("接机航班：CA181"));
        removeOrder(calendar, detail, "李女士");
    }

    @Test
    public void singleTransferOrderIsSeenOnItsDayOpenedAndRemoved() {
        CalendarContainerActivivity calendar = openCalendar();
        Activity editor = fromPanel(calendar, R.id.pop_event_single);
        type(editor, R.id.self_order_single_start_address, "东京站");
        type(editor, R.id.self_order_single_dest_address, "横滨中华街");
        type(editor, R.id.self_order_custom_name, "赵先生");
        saveOrder(editor);

        // A single transfer needs no picker; both addresses are typed in.
        assertEquals("横滨中华街", backend.store().first("ownOrders", "guideId", "1001").get("destAddress"));
        waitFor(() -> rows(calendar).contains("赵先生"));
        assertTrue(rows(calendar).contains("[单次接送]"));

        Activity detail = openRow(calendar, "赵先生");
        waitFor(() -> textsOf(detail.getWindow().getDecorView()).contains("横滨中华街"));
        removeOrder(calendar, detail, "赵先生");
    }

    @Test
    public void sendOrderWithTimeAndAirportFromThePickers() {
        CalendarContainerActivivity calendar = openCalendar();
        Activity editor = fromPanel(calendar, R.id.pop_event_send);

        // the date picker: today, then the time
        Activity picker = launch(startedBy(editor, () -> tap(editor.findViewById(R.id.self_order_transfer_time_layout))));
        // The picker's calendar also builds its cells after layout, so today's cell is waited for.
        waitFor(() -> todayCell(picker) != null);
        tap(todayCell(picker));
        ((cn.qqtheme.framework.picker.TimePickerView) picker.findViewById(R.id.timepicker_view)).setSelectedItem(18, 30);
        tap(picker.findViewById(R.id.date_picker_guide_confirm_tv));
        waitFor(picker::isFinishing);
        // The date picker's result carries the chosen day and the 18:30 time to the editor.
        returnResult(picker, editor);

        Activity airports = launch(startedBy(editor, () -> tap(editor.findViewById(R.id.self_order_transfer_airport_layout))));
        pickFromList(airports, R.id.airport, "东京-成田国际机场");
        returnResult(airports, editor);
        assertEquals("东京-成田国际机场", text(editor, R.id.self_order_transfer_airport));
        type(editor, R.id.self_order_transfer_start_address, "银座酒店");
        type(editor, R.id.self_order_custom_name, "孙女士");
        saveOrder(editor);

        Map<String, Object> order = backend.store().first("ownOrders", "guideId", "1001");
        // The airport is picked by its shown name, but the store holds its code.
        assertEquals("NRT", order.get("flightAirportCode"));
        assertEquals(today + " 18:30:00", order.get("serviceTime"));
        waitFor(() -> rows(calendar).contains("孙女士"));
        assertTrue(rows(calendar).contains("[送机]"));

        Activity detail = openRow(calendar, "孙女士");
        // The detail screen shows the airport name in a different form from the picker row, so a
        // different string is matched.
        waitFor(() -> textsOf(detail.getWindow().getDecorView()).contains("东京成田国际机场"));
        removeOrder(calendar, detail, "孙女士");
    }

    @Test
    public void editorRefusesAnOwnOrderWithoutDateOrCity() {
        // opened without a day chosen on the calendar and with no service city of the guide's own
        Activity editor = launch(new Intent(app, com.evnevex.guide.activity.SelfDailyOrderEditorActivity.class));
        View save = editor.findViewById(R.id.self_order_save);
        // Save starts disabled when neither a date nor a city is set.
        assertFalse(save.isEnabled());
        // performClick runs the click listener even on a disabled view, so this checks that the
        // editor itself refuses, not just that the button is greyed out.
        tap(save);
        settle();

        assertFalse(editor.isFinishing());
        assertTrue(backend.store().where("ownOrders", "guideId", "1001").isEmpty());

        // a city alone is not enough either
        Activity cities = launch(startedBy(editor, () -> tap(editor.findViewById(R.id.self_order_daily_city_layout))));
        pickFromList(cities, R.id.city_lvcity, "大阪");
        returnResult(cities, editor);
        assertEquals("大阪", text(editor, R.id.self_order_daily_city));
        // With a city but still no date, save stays disabled.
        assertFalse(editor.findViewById(R.id.self_order_save).isEnabled());
    }

    // ---- the guide's steps

    private CalendarContainerActivivity openCalendar() {
        // Every test starts here. The empty-day text appears only once the schedule list has
        // loaded, so it doubles as a ready signal.
        CalendarContainerActivivity calendar = (CalendarContainerActivivity) launch(new Intent(app, CalendarContainerActivivity.class));
        waitFor(() -> rows(calendar).contains("当天暂无行程"));
        assertTrue(rows(calendar).contains("当天暂无行程"));
        return calendar;
    }

    /** The add button over the calendar, then one of its entries: the screen that opens. */
    private Activity fromPanel(Activity calendar, int entry) {
        // The panel must be open before one of its entries can be tapped.
        tap(calendar.findViewById(R.id.add_event_btn));
        return launch(startedBy(calendar, () -> tap(calendar.findViewById(entry))));
    }

    private Activity openRow(Activity calendar, String title) {
        // The row is found before the tap, so a missing title fails with the list's texts in the
        // message.
        View row = rowView(calendar, title);
        return launch(startedBy(calendar, () -> tap(row)));
    }

    private void saveOrder(Activity editor) {
        View save = editor.findViewById(R.id.self_order_save);
        // Checking that save is enabled first keeps a tap on a disabled button from passing
        // unnoticed.
        assertTrue(save.isEnabled());
        tap(save);
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    private void removeOrder(Activity calendar, Activity detail, String title) {
        tap(detail.findViewById(R.id.own_order_delete));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(detail::isFinishing);
        waitFor(() -> !rows(calendar).contains(title));

        // Each order test starts with an empty store, so after this one removal no own order may
        // be left.
        assertTrue(backend.store().where("ownOrders", "guideId", "1001").isEmpty());
        assertTrue(rows(calendar).contains("当天暂无行程"));
    }

    private void pickFromList(Activity screen, int listId, String label) {
        ListView list = screen.findViewById(listId);
        // Adapters may fill after launch, so the row holding the label is waited for.
        waitFor(() -> position(list, label) >= 0);
        int position = position(list, label);
        // If the row never showed up, the label becomes the failure message.
        assertTrue(label, position >= 0);
        beforeTap();
        // performItemClick with a null view calls the list's item click listener directly with the
        // position and adapter id, without needing the row laid out on screen.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        settle();
    }

    /**
     * Builds each adapter row fresh with getView and searches its visible texts. It returns the
     * first matching position, or -1 when nothing matches or no adapter is set yet.
     */
    private static int position(ListView list, String label) {
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (item != null && textsOf(item).contains(label)) {
                return i;
            }
        }
        return -1;
    }

    /** The screen's result handed back to the screen that started it for a result. */
    private void returnResult(Activity from, Activity to) {
        // The started screen must have finished with RESULT_OK. receiveResult matches the request
        // by from's own intent, so the receiving screen gets the request code it used when
        // starting it.
        waitFor(from::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, shadowOf(from).getResultIntent());
        settle();
    }

    // ---- looking at the screens

    private String dayTag() {
        // Day cells are tagged with their yyyy-MM-dd date, so today's string finds today's cell.
        return today;
    }

    private View dayCell(Activity screen) {
        MonthCalendarView month = screen.findViewById(R.id.mcvCalendar);
        // Null until the month view has built its current month, which is what the waitFor calls
        // poll on.
        return month.getCurrentMonthView() == null ? null : month.getCurrentMonthView().findViewWithTag(dayTag());
    }

    private Object dayCellDot(Activity screen) {
        // getCompoundDrawables returns left, top, right and bottom, so index 3 is the drawable
        // under the day number.
        return ((TextView) dayCell(screen)).getCompoundDrawables()[3];
    }

    private static View todayCell(Activity picker) {
        // The day number without padding, e.g. the 7th gives "7". It must equal the cell's text
        // exactly, and the cell must also be in the current month and marked today.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        List<CalendarCellView> cells = new ArrayList<>();
        collect(picker.findViewById(R.id.calendar_view), CalendarCellView.class, cells);
        for (CalendarCellView cell : cells) {
            if (cell.isCurrentMonth() && cell.isToday() && day.contentEquals(cell.getDayOfMonthTextView().getText())) {
                return cell;
            }
        }
        return null;
    }

    private static Switch restSwitch(Activity calendar) {
        // The search is depth-first, so the first Switch in the list's view tree is taken as the
        // day's header switch.
        return findFirst(calendar.findViewById(R.id.rvScheduleList), Switch.class);
    }

    private List<String> rows(Activity calendar) {
        // These are the texts of every visible view in the list, header and rows alike. contains
        // on this list matches whole texts, not substrings.
        return textsOf(calendar.findViewById(R.id.rvScheduleList));
    }

    private View rowView(Activity calendar, String title) {
        ViewGroup list = calendar.findViewById(R.id.rvScheduleList);
        // Only direct children count as rows; the first child whose subtree shows the title is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(calendar));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The texts shown in the view: its visible text views, seen from the view down. */
    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view ends the walk there, so texts under it are skipped even if the
        // children are visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels never appear in rows or textsOf.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Collects in pre-order and keeps the first match, or null when there is none.
     */
    private static <T extends View> T findFirst(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (view == null) {
            return;
        }
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    private static void clickDialogButton(int which) {
        // Takes the most recent dialog Robolectric recorded and presses the given button on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(which).performClick();
        settle();
    }

    // ---- running the program

    private Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, resume and visible before the
            // looper is settled.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            screens.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Does the step and returns the screen it starts. */
    private static Intent startedBy(Activity screen, Runnable step) {
        // The step runs first. The started intent is then polled until the shadow records it,
        // within waitFor's limit.
        step.run();
        // A one-element array lets the lambda store the intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    /**
     * Wall-clock time of the last tap. It is static, so the spacing also holds across tests in one
     * run.
     */
    private static long lastTap;

    /** xUtils drops a click that comes within 300 ms of the last one as a double tap: the guide taps slower. */
    private static void beforeTap() {
        // Waits until 310 ms have passed, a margin over the 300 ms window, while still running the
        // main looper.
        while (System.currentTimeMillis() < lastTap + 310) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        lastTap = System.currentTimeMillis();
    }

    private static void tap(View view) {
        beforeTap();
        view.performClick();
    }

    private static void settle() {
        // Always ten rounds of 50 ms looper time plus a 20 ms sleep, about 200 ms of real time,
        // even when nothing is pending.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s without failing. Callers that assert afterwards turn a timeout into
        // a failed assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        // A final idle runs any tasks already due at the current looper time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
