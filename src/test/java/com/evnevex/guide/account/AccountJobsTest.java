/*
 * Robolectric tests that drive the account screens end to end against a Backend running in the
 * test process, whose store tables are seeded before and read back after each job. Each test signs
 * a guide in, opens a screen, and follows every screen it starts by opening that screen's exact
 * intent. Taps are spaced and the main looper idled after each one. waitFor polls until the app's
 * asynchronous answers have landed. Assertions check both the stored rows and what is visible:
 * views with height, positions within rows, text colours and line counts.
 */
package com.evnevex.guide.account;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CarPhotosActivity;
import com.evnevex.guide.activity.ChooseLanguageActivity;
import com.evnevex.guide.activity.CountryChooseActivity;
import com.evnevex.guide.activity.DrivingLicenseActivity;
import com.evnevex.guide.activity.ForgetPwdActivity;
import com.evnevex.guide.activity.GuideDescrptionActivity;
import com.evnevex.guide.activity.HomePageActivity;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.MyCarsActivity;
import com.evnevex.guide.activity.MyCarsListActivity;
import com.evnevex.guide.activity.PersonalBaseInfomationActivity;
import com.evnevex.guide.activity.PersonalInfomationDeatailActivity;
import com.evnevex.guide.activity.PushSettingActivity;
import com.evnevex.guide.activity.RegisterCenterActivity;
import com.evnevex.guide.activity.RegisterPersonalActivity;
import com.evnevex.guide.activity.RegisterServiceRegionActivity;
import com.evnevex.guide.activity.SelectServiceCityActivity;
import com.evnevex.guide.activity.ServiceCarSettingActivity;
import com.evnevex.guide.activity.SetPasswordActivity;
import com.evnevex.guide.activity.SettingActivity;
import com.evnevex.guide.data.entity.City;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.StaticDb;
import backend.Backend;
import preference.UserPreferences;

/**
 * The account's jobs, each from the screen the guide opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A fresh backend for each test, since setUp starts a new one.
     */
    private Backend backend;
    private HBCApplication app;

    @Before
    public void setUp() {
        app = (HBCApplication) RuntimeEnvironment.getApplication();
        backend = Backend.start();
        // Started before the app is pointed at it, so every request the screens make reaches this
        // backend.
        backend.pointApp(app);
    }

    @After
    public void tearDown() {
        AppRunner.stop(backend);
    }

    /** The guide has logged in: the server knows the session token, the app stores it. */
    private void signIn(String guideId) {
        // The session token is derived from the ID, for example "ut-account-2002", so each guide
        // has its own.
        AppRunner.logIn(backend, guideId, "ut-account-" + guideId);
    }

    private Map<String, Object> guide(String guideId) {
        // The first guides row with this guideId, live in the store, so later reads see what the
        // app has changed.
        return backend.store().first("guides", "guideId", guideId);
    }

    private static void waitFor(BooleanSupplier condition) {
        // AppRunner.waitFor can give up without the condition holding, and the assert turns that
        // timeout into a failure.
        AppRunner.waitFor(condition);
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through its lifecycle up to visible, so the layout is measured
        // and view heights can be checked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** The screen the activity started last, opened as the system would. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric's getNextStartedActivity consumes the intent, so each started screen can be
        // taken only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Opened with the very intent that was started, so its extras reach the new screen.
        return open(screen, started);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap as the user makes it: xUtils drops an @Event click that comes within 300 ms of the last one. */
    private static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    private static void click(View view) {
        try {
            // Keeps each tap more than 300 ms after the last, so an @Event click is not dropped as
            // a repeat.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        // Runs the messages the click posted, such as handlers and dialog shows, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK on the alert showing; the dialog hands the click on through the main looper. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordIsResetWithTheCodeTheStandInSent() {
        // The country chooser reads this database, so it must exist before the chooser opens.
        new StaticDb(app).ensureDbExists();   // the start copies the country list in place
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);

        // the area code comes from the country list
        click(forget, R.id.country_code);
        CountryChooseActivity countries = next(forget, CountryChooseActivity.class);
        ListView list = countries.findViewById(R.id.country_lvcountry);
        // Found by name, because the adapter can also hold items that are not a Country.
        int china = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.evnevex.guide.data.entity.Country
                    && "中国".equals(((com.evnevex.guide.data.entity.Country) item).getName())) {
                china = i;
                break;
            }
        }
        list.performItemClick(null, china, china);
        assertTrue(countries.isFinishing());
        // Robolectric does not pass results between screens by itself, so the chooser's code and
        // data are delivered with the request's own intent.
        shadowOf(forget).receiveResult(shadowOf(forget).getNextStartedActivityForResult().intent,
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The expected text has two spaces between the area code and the name.
        assertEquals("+86  中国", ((TextView) forget.findViewById(R.id.country_code)).getText().toString());

        type(forget, R.id.forget_phone, "13900000002");
        click(forget, R.id.forget_code_btn);
        waitFor(() -> !backend.store().table("smsCodes").isEmpty());
        // The backend records each code it sends in smsCodes, and the first row is the code the
        // user received.
        String code = (String) backend.store().table("smsCodes").get(0).get("code");

        assertTrue("the code field is too small to see or tap", forget.findViewById(R.id.forget_code).getHeight() > 0);
        type(forget, R.id.forget_code, code);
        type(forget, R.id.forget_password, "newpass88");
        click(forget, R.id.forget_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();

        assertTrue(forget.isFinishing());
        assertEquals("newpass88", guide("2002").get("password"));
        // A code that has been used is removed, so the table is empty again.
        assertTrue(backend.store().table("smsCodes").isEmpty());
    }

    @Test
    public void aNewGuideAppliesThroughTheRegisterCentre() throws Exception {
        // Signed in first, so the register requests carry guide 2001's token.
        signIn("2001");
        // saved earlier: the personal step's photo and picked values, and the car with its documents and photos but the first
        Map<String, Object> person = new HashMap<>(Map.of("guideId", "2001", "avatar", "http://img.stand-in/a.jpg",
                "gender", 1, "birthday", "1990-05-01", "education", 2));
        backend.store().table("registerPersons").add(person);
        // Map.of takes at most ten pairs, so the car's remaining fields come through putAll and
        // the loop, all in a HashMap the backend can change.
        Map<String, Object> car = new HashMap<>(Map.of("guideId", "2001", "guideCarId", "6500", "carId", 11,
                "carBrandName", "丰田", "carName", "埃尔法", "carClass", 7, "carProduceDate", "2018-05-01",
                "carLicenceNo", "品川300あ5678", "isOwn", 1));
        car.putAll(Map.of("carLicenceValidDate", "2030-01-01", "insuranceDate", "2030-01-01", "drivingLicenceNo", "D1234",
                "driveStart", "2010-01-01", "drivingLicenceDate", "2030-01-01"));
        // Every document and photo except carPhoto1, so the photo step has exactly one empty
        // frame.
        for (String src : new String[]{"carLicenceSrc", "insuranceSrc", "drivingLicenceSrc", "identityDrivingSrc",
                "carPhoto2", "carPhoto3", "carPhoto4", "carPhoto5"}) {
            car.put(src, "http://img.stand-in/" + src + ".jpg");
        }
        backend.store().table("guideCars").add(car);
        // Kept as a controller, so step() can pause and resume the centre to make it read the
        // application again.
        ActivityController<RegisterCenterActivity> centre = Robolectric.buildActivity(RegisterCenterActivity.class,
                new Intent(app, RegisterCenterActivity.class).putExtra(RegisterCenterActivity.KEY_REGISTER_STATUS, "-2")).setup();
        // A height above zero means the title was laid out at a visible size.
        assertTrue("a step's title can be seen", centre.get().findViewById(R.id.register_step_personal)
                .findViewById(R.id.register_step_title).getHeight() > 0);

        // role and personal info
        RegisterPersonalActivity personal = next(step(centre, R.id.register_step_personal), RegisterPersonalActivity.class);
        waitFor(() -> personal.findViewById(R.id.role_guide_driver) != null);
        assertEquals("the step is named on its bar, not the app", "个人信息", personal.getSupportActionBar().getTitle().toString());
        click(personal, R.id.role_guide_driver);
        waitFor(() -> personal.findViewById(R.id.et_name) != null);
        type(personal, R.id.et_name, "钱导");
        type(personal, R.id.et_wechat_no, "qian_guide");
        click(personal, R.id.next_step);
        // The personal step finishes after submitting, and the guide's signStatus then reads "-1".
        waitFor(personal::isFinishing);
        assertEquals("-1", guide("2001").get("signStatus"));
        // Store.text turns the gender seeded as the number 1 into "1", so the two can be compared
        // as text.
        assertEquals("the gender sent is the guide's", "1", Backend.Store.text(guide("2001").get("gender")));

        // the car: driving documents, car info, photos
        ServiceCarSettingActivity carStep = next(step(centre, R.id.register_step_car), ServiceCarSettingActivity.class);
        // The three car sub-steps, in order: each button appears once the step before it is done,
        // and it is tapped last.
        for (int button : new int[]{R.id.setting_service_car_info_layout, R.id.car_info_upload, R.id.finish_upload}) {
            waitFor(() -> carStep.findViewById(button) != null);
            assertStepBar(carStep);
            if (button == R.id.setting_service_car_info_layout) {   // the licence step too, 下一步 last
                // row joins a label and its value with one space.
                assertEquals("初次领证日期 2010-01-01", row(carStep, R.id.drvier_license_get_date_edit));
                assertEquals("驾照有效期 2030-01-01", row(carStep, R.id.drvier_license_out_of_date_edit));
            }
            if (button == R.id.car_info_upload) {   // the car form shows each value beside its label
                assertEquals("车辆所属 本人", row(carStep, R.id.belong_text));
                assertEquals("座位数 7座", row(carStep, R.id.tv_choose_car_seats));
                assertEquals("行驶证有效期 2030-01-01", row(carStep, R.id.driving_license));
            }
            if (button == R.id.finish_upload) {   // the photo not yet taken: its frame says so, and a tap on it reaches the picture
                // frame is the photo's frame, and overlay is the placeholder shown over it while
                // no photo is set.
                View frame = carStep.findViewById(R.id.img1_layout), overlay = carStep.findViewById(R.id.camra1_layout);
                assertTrue("the empty photo's placeholder can be seen", overlay.getHeight() > 0);
                // The same 300 ms spacing that click keeps.
                Thread.sleep(300);
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Down and up at the frame's centre, as a finger would, so the placeholder
                    // lying there gets the touch first.
                    frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
                }
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("a tap on the placeholder opens the picker", ShadowDialog.getLatestDialog() instanceof AlertDialog);
                // Granted before the album item is chosen, because the pick needs storage access.
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
                shadowOf(Looper.getMainLooper()).idle();
                // The album's answer, a small JPEG file given as a file Uri.
                shadowOf(carStep).receiveResult(shadowOf(carStep).getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPhoto());
                // The placeholder is hidden once the photo has been taken in.
                waitFor(() -> overlay.getVisibility() == View.GONE);
            }
            click(carStep, button);
        }
        // After the car step the signStatus becomes "-3".
        waitFor(() -> "-3".equals(guide("2001").get("signStatus")));

        // service region: the main city and the languages from their pickers
        RegisterServiceRegionActivity region = next(step(centre, R.id.register_step_region), RegisterServiceRegionActivity.class);
        click(region, R.id.service_region_main_city);
        // Built the way the city chooser hands one back, and its ID 201 must reach serviceRegions
        // as "201".
        City tokyo = new City();
        tokyo.setCityId(201);
        tokyo.setCityName("东京");
        shadowOf(region).receiveResult(shadowOf(region).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectServiceCityActivity.keyCity, tokyo));
        click(region, R.id.service_region_languages);
        // The language chooser's result extras: the IDs and the names as text.
        shadowOf(region).receiveResult(shadowOf(region).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ChooseLanguageActivity.RESULT_IDS, "1041").putExtra(ChooseLanguageActivity.RESULT_NAME, "日语"));
        click(region, R.id.service_region_submit);
        waitFor(region::isFinishing);
        assertEquals("201", backend.store().first("serviceRegions", "guideId", "2001").get("mainServiceCityId"));

        // handed in for audit
        centre.pause().resume();
        waitFor(() -> centre.get().findViewById(R.id.register_center_submit).getVisibility() == View.VISIBLE);
        click(centre.get(), R.id.register_center_submit);
        // Handing in for audit sets signStatus to "1".
        waitFor(() -> "1".equals(guide("2001").get("signStatus")));
        assertEquals("钱导", backend.store().first("registerPersons", "guideId", "2001").get("guideName"));
        assertEquals("6500", backend.store().first("guideCars", "guideId", "2001").get("guideCarId"));
        // carPhoto1 was not seeded, so a URL here can only come from the photo uploaded at the car
        // step.
        assertTrue("the photo taken went with the car", Backend.Store.text(backend.store().first("guideCars", "guideId", "2001").get("carPhoto1")).startsWith("http"));

        // a car on file at the car step again (the seed's 5001, 丰田 埃尔法, photos 3-5 and 营运证 never taken): the form
        // names brand and model once and finds the model's seats, and a photo not on file shows its placeholder
        signIn("2002");
        // Adds the fields the car step asks for that the seed row lacks, so the steps can be
        // passed with this car.
        backend.store().first("guideCars", "guideCarId", "5001").putAll(Map.of("drivingLicenceNo", "D5001", "driveStart", "2012-01-01",
                "identityDrivingSrc", "http://img.stand-in/hand-5001.jpg", "carLicenceValidDate", "2030-01-01",
                "carLicenceSrc", "http://img.stand-in/licence-5001.jpg"));   // what the steps ask for that the seed does not hold
        ActivityController<ServiceCarSettingActivity> onFileScreen = Robolectric.buildActivity(ServiceCarSettingActivity.class,
                new Intent(app, ServiceCarSettingActivity.class).putExtra(ServiceCarSettingActivity.EXTRA_SERVICE_CAR_TYPE, 1)).setup();
        ServiceCarSettingActivity onFile = onFileScreen.get();
        waitFor(() -> onFile.findViewById(R.id.setting_service_car_info_layout) != null);
        click(onFile, R.id.setting_service_car_info_layout);
        waitFor(() -> onFile.findViewById(R.id.car_info_upload) != null);
        assertEquals("丰田 埃尔法", ((TextView) onFile.findViewById(R.id.car_info_logo)).getText().toString());
        assertPlaceholder(onFile, R.id.camra4_layout);
        // The dialog showing now is remembered, so a new one can be told apart from the loading
        // dialog.
        Object before = ShadowDialog.getLatestDialog();
        click(onFile, R.id.tv_choose_car_seats_layout);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);   // after the loading dialog
        assertEquals("7座", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        click(onFile, R.id.car_info_upload);
        waitFor(() -> onFile.findViewById(R.id.finish_upload) != null);
        assertEquals("the photo on file is shown", View.GONE, onFile.findViewById(R.id.camra1_layout).getVisibility());
        assertPlaceholder(onFile, R.id.camra3_layout);

        // the screen made anew (the phone turned) keeps the step reached and the car it holds, not a fresh load of it
        ServiceCarSettingActivity turned = onFileScreen.recreate().get();
        for (int i = 0; i < 20; i++) {   // time for a reload to be answered
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the photo step is kept", turned.findViewById(R.id.finish_upload));
        assertEquals("the photo on file is shown", View.GONE, turned.findViewById(R.id.camra1_layout).getVisibility());
    }

    /** The car step's marks ① ② ③ stand in one row, a step bar, left to right. */
    private static void assertStepBar(Activity screen) {
        // getLocationInWindow fills at with x, then y.
        int[] at = new int[2];
        // Starting at -1 lets the first mark pass; each later mark must share its top and lie
        // further right.
        int top = -1, left = -1;
        for (int step : new int[]{R.id.step1, R.id.step2, R.id.step3}) {
            screen.findViewById(step).getLocationInWindow(at);
            assertTrue("the step marks stand in one row", (top < 0 || at[1] == top) && at[0] > left);
            top = at[1];
            left = at[0];
        }
    }

    /** A photo not on file: its frame shows the placeholder, 点击上传. */
    private static void assertPlaceholder(Activity screen, int overlay) {
        View placeholder = screen.findViewById(overlay);
        assertTrue("a photo not on file shows its placeholder", placeholder.isShown() && placeholder.getHeight() > 0
                && "点击上传".equals(((TextView) ((ViewGroup) placeholder).getChildAt(0)).getText().toString()));
    }

    /** The register centre, back on screen, reads the application again; the step's start button is tapped. */
    private static Activity step(ActivityController<RegisterCenterActivity> centre, int step) {
        // Resuming makes the centre read the application again; the step's start button is enabled
        // once that read is done.
        centre.pause().resume();
        View start = centre.get().findViewById(step).findViewById(R.id.register_step_start);
        waitFor(start::isEnabled);
        click(start);
        // The centre is returned so that next() takes the intent the centre started.
        return centre.get();
    }

    @Test
    public void theCarListShowsTheGuidesCarsAndACarsPhotoIsChanged() throws Exception {
        signIn("2002");
        // The live row, so the status put here is what the screens load.
        Map<String, Object> guideCar = backend.store().first("guideCars", "guideCarId", "5001");
        guideCar.put("drivingLicenceStatus", "2");   // open to a new upload (status 1 locks the licence screen)
        MyCarsListActivity cars = open(MyCarsListActivity.class);
        assertEquals("我的车辆", cars.getSupportActionBar().getTitle().toString());
        RecyclerView list = cars.findViewById(R.id.listview);
        // Guide 2002 has two cars on file.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("丰田", ((TextView) list.getChildAt(0).findViewById(R.id.mycars_item_cars_brand_name)).getText().toString());
        for (int id : new int[]{R.id.mycars_item_cars_status_name, R.id.mycars_item_cars_brand_name, R.id.mycars_item_cars_model_name}) {
            assertTrue("a car row's texts can be seen", list.getChildAt(0).findViewById(id).getHeight() > 0);
        }

        list.getChildAt(0).performClick();
        MyCarsActivity car = next(cars, MyCarsActivity.class);
        waitFor(() -> "埃尔法".equals(((TextView) car.findViewById(R.id.my_cars_info)).getText().toString()));
        RecyclerView photos = car.findViewById(R.id.my_cars_gridview1);
        // The car opened has two photos on file.
        assertEquals(2, photos.getAdapter().getItemCount());

        // an edit of the driving licence without its photo is refused and keeps the date
        waitFor(() -> ReflectionHelpers.getField(car, "subInfo") != null);
        assertTrue("the licence row's label is too small to see", car.findViewById(R.id.driving_name).getHeight() > 0);
        click(car, R.id.my_cars_driving_layout);
        DrivingLicenseActivity licence = next(car, DrivingLicenseActivity.class);
        ((TextView) licence.findViewById(R.id.drvier_license_dateview1)).setText("2031-05-01");
        click(licence, R.id.driving_license_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请上传行驶证照片", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The refused edit leaves the stored licence date as it was.
        assertEquals("2027-05-01", guideCar.get("drivingLicenceDate"));

        // a third photo comes from the album, uploaded to the storage stand-in
        click(car, R.id.my_profile_gofinish1);
        CarPhotosActivity edit = next(car, CarPhotosActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.idcar_photo3);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPhoto());
        waitFor(() -> edit.findViewById(R.id.idcar_camera3).getVisibility() == View.GONE);
        click(edit, R.id.car_photos_submit);
        // The third photo is stored only after the submit button is tapped.
        waitFor(() -> backend.store().first("guideCars", "guideCarId", "5001").get("carPhoto3") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text is measured, so a line too narrow for a comment's name wraps
    public void theHomepageShowsTheProfileAndADescriptionEditIsSaved() {
        signIn("2002");
        HomePageActivity home = open(HomePageActivity.class);
        waitFor(() -> home.findViewById(R.id.homepage_guide_name) != null
                && "赵导".equals(((TextView) home.findViewById(R.id.homepage_guide_name)).getText().toString()));
        for (int id : new int[]{R.id.homepage_order_ammount, R.id.homepage_star_value, R.id.homepage_info_tab}) {
            assertTrue("the counts and the tabs can be seen", home.findViewById(id).getHeight() > 0);
        }
        RecyclerView page = home.findViewById(R.id.homepage_list);
        // Scrolling to position 1 binds the car list's item, so its views can be found.
        page.scrollToPosition(1);
        waitFor(() -> home.findViewById(R.id.homepaage_car_item_no) != null);
        for (int id : new int[]{R.id.homepaage_car_item_descr, R.id.homepaage_car_item_no}) {
            assertTrue("the car list has room for a car's model and plate", home.findViewById(id).getHeight() > 0);
        }
        // the basic info: each value beside its label
        assertEquals("服务语言 中文,日语", row(home, R.id.homepage_langage));
        assertEquals("家乡 成都", row(home, R.id.homepage_hometown));
        assertEquals("职业 导游", row(home, R.id.homepage_position));
        // the story: one told again without text shows none of the text before (onResume reloads the profile)
        Map<String, Object> story = new HashMap<>();
        story.put("storyTitle", "东京十年");
        // The content is a list of text blocks, here with a single block.
        story.put("storyContent", java.util.Collections.singletonList(java.util.Collections.singletonMap("text", "从浅草到银座。")));
        backend.store().first("profiles", "guideId", "2002").put("guideStory", story);
        // loadProfile is called by reflection, in place of a resume.
        ReflectionHelpers.callInstanceMethod(home, "loadProfile");
        waitFor(() -> home.findViewById(R.id.homepage_guide_story_content) != null
                && "从浅草到银座。".equals(((TextView) home.findViewById(R.id.homepage_guide_story_content)).getText().toString()));
        story.put("storyTitle", "关东之旅");
        // An empty content list must leave the content view showing "", with no text from the
        // story before.
        story.put("storyContent", new java.util.ArrayList<>());
        ReflectionHelpers.callInstanceMethod(home, "loadProfile");
        waitFor(() -> "关东之旅".equals(((TextView) home.findViewById(R.id.homepage_guide_story_title)).getText().toString()));
        assertEquals("", ((TextView) home.findViewById(R.id.homepage_guide_story_content)).getText().toString());

        click(home, R.id.homepage_descrption);
        GuideDescrptionActivity description = next(home, GuideDescrptionActivity.class);
        assertEquals("在东京生活十年，熟悉关东各地。", ((EditText) description.findViewById(R.id.guide_descrption_input)).getText().toString());
        type(description, R.id.guide_descrption_input, "带您走遍东京的大街小巷。");
        click(description, R.id.guide_descrption_save);
        waitFor(description::isFinishing);
        assertEquals("带您走遍东京的大街小巷。", backend.store().first("profiles", "guideId", "2002").get("homeDesc"));

        // 基本资料 from the profile edit: each value beside its label
        click(home, R.id.homepage_edit_basic_info);
        PersonalBaseInfomationActivity basic = next(home, PersonalBaseInfomationActivity.class);
        waitFor(() -> ReflectionHelpers.getField(basic, "guideInfo") != null);
        assertEquals("微信号 zhao_guide", row(basic, R.id.personal_wechat));
        click(basic, R.id.personal_wechat);
        assertTrue("the edit alert's buttons can be seen", basic.findViewById(R.id.alert_style_ok).getHeight() > 0);
        click(basic, R.id.alert_style_cancel);

        // 服务语言: the tab shown and a language picked stand out, the picked row's check mark whole
        click(basic, R.id.personal_language);
        ChooseLanguageActivity languages = next(basic, ChooseLanguageActivity.class);
        RecyclerView standard = languages.findViewById(R.id.listview1);
        // Four standard languages once the list is bound.
        waitFor(() -> standard.getChildCount() == 4);
        assertNotEquals("the tab shown stands out", ((TextView) languages.findViewById(R.id.choose_language_tab1)).getCurrentTextColor(),
                ((TextView) languages.findViewById(R.id.choose_language_tab2)).getCurrentTextColor());
        // Row 1 of the standard list, the language picked below.
        ViewGroup english = standard.getChildAt(1).findViewById(R.id.query_language_item_layout);
        click(english);
        View check = english.findViewById(R.id.query_language_item_img);
        waitFor(() -> check.getWidth() > 0);
        assertNotEquals("a language picked stands out", ((TextView) english.findViewById(R.id.query_language_item_name)).getCurrentTextColor(),
                ((TextView) standard.getChildAt(2).findViewById(R.id.query_language_item_name)).getCurrentTextColor());
        assertTrue("the check mark stands whole inside its row, clear of the edge", check.getLeft() > 0 && check.getTop() > 0
                && check.getRight() < english.getWidth() && check.getBottom() < english.getHeight());
        // saved, the languages picked stand in place of the profile's
        assertEquals("中文,日语", ((TextView) basic.findViewById(R.id.personal_language)).getText().toString());
        shadowOf(languages).clickMenuItem(R.id.choose_language_menu_save);
        // The chooser's result is delivered by hand, as with the other choosers.
        shadowOf(basic).receiveResult(shadowOf(basic).getNextStartedActivityForResult().intent, shadowOf(languages).getResultCode(),
                shadowOf(languages).getResultIntent());
        assertEquals("英语", ((TextView) basic.findViewById(R.id.personal_language)).getText().toString());
        click(basic, R.id.personal_more);
        PersonalInfomationDeatailActivity details = next(basic, PersonalInfomationDeatailActivity.class);
        assertEquals("导游证 有", row(details, R.id.personal_guide_auth));
        assertEquals("服务城市 东京", row(details, R.id.personal_service_area));

        page.scrollToPosition(0);
        waitFor(() -> home.findViewById(R.id.homepage_comment_tab) != null);
        click(home, R.id.homepage_comment_tab);
        // One header row plus the two comments on file.
        waitFor(() -> page.getAdapter().getItemCount() == 3);   // the header and two comments
        page.scrollToPosition(1);
        waitFor(() -> home.findViewById(R.id.evaluate_item_title) != null);
        // Meaningful only with native graphics, which measure text, so a name too wide would wrap
        // to a second line.
        assertEquals("a comment's name stands on one line", 1, ((TextView) home.findViewById(R.id.evaluate_item_title)).getLineCount());
    }

    /** What the album hands back: a small picture. */
    private Intent albumPhoto() throws Exception {
        // A 40 by 30 JPEG at quality 90 in the cache directory, handed back as a file Uri the way
        // the album does.
        File photo = new File(app.getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    @Test
    public void settingsChangeThePassword() {
        signIn("2002");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("设置", settings.getSupportActionBar().getTitle().toString());
        assertTrue("the version can be seen", settings.findViewById(R.id.setting_update_version).getHeight() > 0);
        // The bare 当前版本 label must not appear among the visible texts without its value.
        assertFalse("no 当前版本 stands without its value", AppRunner.visibleTexts(settings).contains(app.getString(R.string.current_version)));
        // the update dot stands beside 检查更新, at the height of its text and within the screen
        View flag = settings.findViewById(R.id.setting_update_flag);
        View check = ((ViewGroup) settings.findViewById(R.id.setting_update_layout)).getChildAt(0);
        assertEquals("检查更新", ((TextView) check).getText().toString());
        // The dot's left edge must fall within one dot width after the label's right edge.
        assertTrue("the dot is right after 检查更新", flag.getLeft() >= check.getRight() && flag.getLeft() < check.getRight() + flag.getWidth());
        assertTrue("the dot is at the height of 检查更新", flag.getTop() > check.getTop() && flag.getBottom() < check.getBottom());
        assertTrue("the dot lies within the screen", flag.getRight() < settings.getWindow().getDecorView().getWidth());
        click(settings, R.id.setting_set_pass_layout);
        SetPasswordActivity password = next(settings, SetPasswordActivity.class);
        type(password, R.id.mime_setpas_oldpas, "guide789");
        type(password, R.id.mime_setpas_newpas, "better789");
        type(password, R.id.mime_setpas_renewpas, "better789");
        click(password, R.id.mime_setpas_ok);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();

        assertTrue(password.isFinishing());
        assertEquals("better789", guide("2002").get("password"));
    }

    @Test
    public void twoNewPasswordsThatDifferAreRefused() {
        signIn("2002");
        SetPasswordActivity password = open(SetPasswordActivity.class);
        type(password, R.id.mime_setpas_oldpas, "guide789");
        type(password, R.id.mime_setpas_newpas, "better789");
        type(password, R.id.mime_setpas_renewpas, "better788");
        click(password, R.id.mime_setpas_ok);

        // The mismatch is caught before any request is sent: only a toast appears, and the stored
        // password is unchanged.
        assertEquals(app.getString(R.string.change_password_not_equals), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertEquals("guide789", guide("2002").get("password"));
    }

    @Test
    public void settingsTurnTheWechatPushOff() {
        signIn("2002");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.mine_push_setting_view);
        PushSettingActivity push = next(settings, PushSettingActivity.class);
        Switch wechat = push.findViewById(R.id.push_wetchat_switch);
        // The switch turns on once the stored setting has loaded.
        waitFor(wechat::isChecked);

        wechat.performClick();
        // Store.same compares switchStatus with 0 whatever type the stored value has.
        waitFor(() -> Backend.Store.same(backend.store().first("pushSettings", "guideId", "2002").get("switchStatus"), 0));
        waitFor(() -> !wechat.isChecked());
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheTokenGone() {
        signIn("2002");
        // the chat connection has just dropped and is about to reconnect
        NIMClient.setStatus(StatusCode.NET_BROKEN, NIMClient.currentAccount());
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.setting_exit_btn);
        confirm();
        // The default "x" keeps a missing key from passing, so only a token cleared to "" does.
        waitFor(() -> "".equals(UserPreferences.getInstance(app).getString("token", "x")));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The server's session token is cleared as well as the app's.
        assertEquals("", guide("2002").get("token"));
    }
}
