/*
 * Drives the older screens of the guide app under Robolectric against a Backend that setUp starts
 * and points at the application, and that tearDown stops. Most tests put fields into the logged-in
 * guide's row, build an activity, and poll with waitFor until the asynchronous load reaches the
 * views. They then click through the screen and check either the next started intent or the fields
 * the screen wrote back into the same row. The tests treat the row from loggedInGuide as live:
 * puts made before an activity is built decide what it loads, and gets made after a submit show
 * what it sent.
 */
package com.evnevex.guide.older;

import com.evnevex.guide.start.AppRunner;

import static com.evnevex.guide.start.AppRunner.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CallbackActivity;
import com.evnevex.guide.activity.CaryearsActivity;
import com.evnevex.guide.activity.CityByProvinceChooseActivity;
import com.evnevex.guide.activity.CityChooseActivity;
import com.evnevex.guide.data.entity.Cities;
import com.evnevex.guide.activity.IMChatActivity;
import com.evnevex.guide.activity.IdcardActivity;
import com.evnevex.guide.activity.LoadingActivity;
import com.evnevex.guide.activity.MyProfileActivity;
import com.evnevex.guide.activity.ProvinceChooseActivity;
import com.evnevex.guide.activity.RegisterStep2Activity;
import com.evnevex.guide.activity.RegisterResultActivity;
import com.evnevex.guide.activity.RegisterStep3Activity;
import com.evnevex.guide.activity.RegisterStep4Activity;
import com.evnevex.guide.activity.RegisterStep5Activity;
import com.evnevex.guide.activity.SplashActivity;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Province;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import preference.UserPreferences;

/**
 * The older (xUtils 2) screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * A new Backend is created in setUp for each test, and tearDown stops it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The application is pointed at this backend before any test builds an activity, so every
        // screen's requests go to this Backend.
        backend = Backend.start();
        backend.pointApp((HBCApplication) RuntimeEnvironment.getApplication());
    }

    /** Logs the seeded guide 1001 in and returns its row in the stand-in. */
    private Map<String, Object> loggedInGuide() {
        // The returned map is the row that the tests change before building a screen and read
        // after a submit.
        return AppRunner.logIn(backend, "1001", "ut-older");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the backend is stopped on every path.
        AppRunner.stop(backend);
    }


    @Test
    public void provinceChooserListsProvincesAndOpensTheChosenProvincesCities() {
        // setup() runs create, start and resume. The province list is filled later by the network
        // answer, which is why the count is polled below.
        ProvinceChooseActivity provinces = Robolectric.buildActivity(ProvinceChooseActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.country_lvcountry);
        // Three provinces are expected. The row at index 1 is checked by name and then clicked.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("广东省", ((Province) list.getAdapter().getItem(1)).getProvinceName());

        // This clicks position 1 with id 1 and no view. The chooser is expected to start the city
        // screen with that province's provinceId, which is "44".
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be read only once.
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(CityByProvinceChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("44", next.getStringExtra("provinceId"));

        // The captured intent is passed in, so the city screen receives the provinceId extra and
        // loads that province's cities.
        CityByProvinceChooseActivity cities = Robolectric.buildActivity(CityByProvinceChooseActivity.class, next).setup().get();
        ListView cityList = cities.findViewById(R.id.country_lvcountry);
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        assertEquals("广州", ((City) cityList.getAdapter().getItem(0)).getName());
    }

    @Test
    public void feedbackIsRefusedEmptyAndThankedWhenWritten() {
        CallbackActivity screen = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        // Submitting with an empty content field must give only the enter_your_opinion toast.
        screen.findViewById(R.id.callback_submit).performClick();
        assertEquals(screen.getString(R.string.enter_your_opinion), ShadowToast.getTextOfLatestToast());
        // No AlertDialog has been shown yet in this test, so the empty submit opened none.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) screen.findViewById(R.id.callback_content)).setText("接机牌太小");
        screen.findViewById(R.id.callback_submit).performClick();
        // Once there is text, the submit is answered with a thank-you dialog, and its positive
        // button is expected to finish the screen.
        AlertDialog thanks = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void carYearsScreenShowsTheRulesOfTheStandIn() {
        CaryearsActivity screen = Robolectric.buildActivity(CaryearsActivity.class).setup().get();
        LinearLayout rules = screen.findViewById(R.id.car_year_info_infos);
        // The rules arrive asynchronously as three child rows of the LinearLayout. The text of the
        // row at index 1 is checked.
        waitFor(() -> rules.getChildCount() == 3);
        assertEquals("车辆年限要求", ((TextView) screen.findViewById(R.id.car_year_info_title)).getText().toString());
        assertEquals("商务型、豪华型车辆须为5年以内",
                ((TextView) rules.getChildAt(1).findViewById(R.id.car_year_info_item_txt)).getText().toString());
    }

    @Test
    public void registerStep2FillsInWhatTheGuideGaveAndSubmitsTheDetails() {
        Map<String, Object> guide = loggedInGuide();
        // These fields shape what step 2 loads. Education 3 is expected to appear as the degree
        // label asserted below.
        guide.put("avatar", "avatar/1001.jpg");
        guide.put("birthday", "1990-05-01");
        guide.put("education", 3);
        guide.put("hometownId", 440100);
        guide.put("hometownName", "广州");
        guide.put("jobName", "导游");
        guide.put("hasPaper", 1);
        RegisterStep2Activity step2 = Robolectric.buildActivity(RegisterStep2Activity.class).setup().get();
        EditText name = step2.findViewById(R.id.et_name);
        // The name is not put by this test, so the prefilled name comes from the seeded row of
        // guide 1001.
        waitFor(() -> "王导".equals(name.getText().toString()));
        assertEquals("本科", ((TextView) step2.findViewById(R.id.tv_degree)).getText().toString());

        name.setText("王小导");
        step2.findViewById(R.id.next_step).performClick();
        // peekNextStartedActivity leaves the intent queued. The test polls until the submit's
        // answer starts step 3, then takes the intent.
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(RegisterStep3Activity.class.getName(), next.getComponent().getClassName());
        // The hasPaper value of 1 from the row is passed on as an int extra. The default of -1
        // would show that the extra is missing.
        assertEquals(1, next.getIntExtra("hasPaper", -1));
        assertEquals("王小导", guide.get("guideName"));
        // cityId is not put by this test, so "217" comes from the seeded row. The submit is
        // expected to write it back as a string.
        assertEquals("217", guide.get("cityId"));
        // After step 2, signStatus is "-1". Steps 3, 4 and 5 below leave "-3", "-4" and "1".
        assertEquals("-1", guide.get("signStatus"));
    }

    @Test
    public void profileShowsTheGuideAndItsIdentityChangeReachesTheStandIn() {
        Map<String, Object> guide = loggedInGuide();
        // The identity type and number are seeded so that the id-card screen opened below shows
        // them.
        guide.put("identityType", "1");
        guide.put("identityNo", "P123");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.my_profile_name);
        waitFor(() -> "王导".equals(name.getText().toString()));
        // The phone is shown with its prefix and a space, and the service area comes from the row.
        assertEquals("+86 13800000001", ((TextView) profile.findViewById(R.id.my_profile_phone)).getText().toString());
        assertEquals("东京", ((TextView) profile.findViewById(R.id.my_profile_areaservie)).getText().toString());

        // Tapping the id-card layout starts IdcardActivity. Its number is checked right after
        // setup with no waitFor, so it is filled during creation and not by a later answer.
        profile.findViewById(R.id.my_profile_idcard_layout).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        IdcardActivity idcard = Robolectric.buildActivity(IdcardActivity.class, next).setup().get();
        EditText number = idcard.findViewById(R.id.idcard_number);
        assertEquals("P123", number.getText().toString());
        number.setText("P456");
        idcard.findViewById(R.id.idcard_submit).performClick();
        // The submit reaches the row asynchronously, so the test polls the row for the new number.
        waitFor(() -> "P456".equals(guide.get("identityNo")));
        assertEquals("P456", guide.get("identityNo"));
    }

    @Test
    public void firstLaunchShowsTheIntroAndItsLastPictureLeadsToTheSplash() {
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // isFirst is set in UserPreferences before LoadingActivity is built, because the screen
        // reads it when it is created.
        prefs.putString("isFirst", "");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewPager pager = loading.findViewById(R.id.loading_viewpage);
        // The intro pager is expected to have five pages.
        assertEquals(5, pager.getAdapter().getCount());

        // This jumps to page index 3 without a smooth scroll. Idling lets the pager create and lay
        // out the pages around it.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's children are the pages it keeps around the current one, and their order is
        // not tied to page position. So every child with a click listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Leaving the intro is expected to store the app's version name under "version".
        assertEquals(app.util.AppInfo.getVersionName(), prefs.getString("version", ""));
    }

    @Test
    public void chatWithACustomerShowsTheirOrdersAndClearsTheUnreadCount() {
        loggedInGuide();
        // The chat is opened by a conversation URI. The element at index 3 of the title array is
        // expected to be shown as the toolbar title.
        Uri chat = Uri.parse("rong://com.evnevex.guide/conversation/private").buildUpon()
                .appendQueryParameter("targetId", "YC2001")
                .appendQueryParameter("title", "[\"true\",\"C2001\",\"\",\"张先生\",\"1\"]").build();
        IMChatActivity screen = Robolectric.buildActivity(IMChatActivity.class,
                new Intent(Intent.ACTION_VIEW, chat)).setup().get();
        ViewPager orders = screen.findViewById(R.id.imchat_viewpage);
        // The adapter is set only once the customer's orders have loaded, so the test waits for it
        // before reading the count.
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals("张先生", ((TextView) screen.findViewById(R.id.main_toolbar_title)).getText().toString());
        // The test polls the imUnread row of C2001 until Store.same matches its unread value
        // against 0, which shows that opening the chat cleared the count.
        waitFor(() -> Backend.Store.same(0, backend.store().first("imUnread", "userId", "C2001").get("unread")));
        assertEquals(0, backend.store().first("imUnread", "userId", "C2001").get("unread"));
    }

    @Test
    public void registerStep3SubmitsTheDocumentsTheGuideGave() {
        Map<String, Object> guide = loggedInGuide();
        // Each pair is a row field and its value. The loop below puts all of them before step 3 is
        // built.
        String[][] documents = {{"drivingLicenseNo", "D100"}, {"driveStart", "2010-01-01"},
                {"drivingLicenseValidDate", "2030-01-01"}, {"drivingLicenseSrc", "dl.jpg"}, {"identityNo", "P123"},
                {"identityValidDate", "2030-01-01"}, {"identitySrc", "id.jpg"}, {"identityPersonSrc", "id2.jpg"}};
        for (String[] document : documents) {
            guide.put(document[0], document[1]);
        }
        // The hasPaper extra is given as 0, whereas step 2 passed the row's 1.
        RegisterStep3Activity step3 = Robolectric.buildActivity(RegisterStep3Activity.class,
                new Intent().putExtra("hasPaper", 0)).setup().get();
        EditText licence = step3.findViewById(R.id.driver_license_number);
        // The test waits for the licence number loaded from the row, then edits it so that the
        // submit must send the new value.
        waitFor(() -> "D100".equals(licence.getText().toString()));
        licence.setText("D200");
        step3.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(step3).peekNextStartedActivity() != null);
        assertEquals(RegisterStep4Activity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        assertEquals("D200", guide.get("drivingLicenseNo"));
        assertEquals("-3", guide.get("signStatus"));
    }

    @Test
    public void registerResultListsWhatTheAuditAsksToMend() {
        // With signStatus "4" in the row, the result screen is expected to list one point to mend
        // and to show the link for editing the registration.
        loggedInGuide().put("signStatus", "4");
        RegisterResultActivity result = Robolectric.buildActivity(RegisterResultActivity.class).setup().get();
        LinearLayout points = result.findViewById(R.id.my_car_result_layout);
        waitFor(() -> points.getChildCount() == 1);
        assertEquals("驾驶证照片不清晰",
                ((TextView) points.getChildAt(0).findViewById(R.id.my_car_result_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.tv_edit_regist_resource).getVisibility());
    }

    @Test
    public void registerStep4SubmitsTheGuidesCar() {
        Map<String, Object> guide = loggedInGuide();
        guide.put("carBrandName", "丰田");
        guide.put("carName", "埃尔法");
        guide.put("carId", 501);
        // carClass 7 is expected to appear as the seat text that is polled below. carId 501 is
        // expected to come back in the row as the string "501".
        guide.put("carClass", 7);
        guide.put("carProduceDate", "2022-03-01");
        RegisterStep4Activity step4 = Robolectric.buildActivity(RegisterStep4Activity.class).setup().get();
        EditText plate = step4.findViewById(R.id.et_car_license_number);
        waitFor(() -> "7座".equals(((TextView) step4.findViewById(R.id.tv_choose_car_seats)).getText().toString()));
        plate.setText("品川300");
        step4.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(step4).peekNextStartedActivity() != null);
        assertEquals(RegisterStep5Activity.class.getName(), shadowOf(step4).getNextStartedActivity().getComponent().getClassName());
        assertEquals("品川300", guide.get("carLicenceNo"));
        assertEquals("501", guide.get("carId"));
        assertEquals("-4", guide.get("signStatus"));
    }

    @Test
    public void registerStep5HandsInTheOwnCarsDocumentsForTheAudit() {
        Map<String, Object> guide = loggedInGuide();
        guide.put("carLicenceValidDate", "2028-06-30");
        RegisterStep5Activity step5 = Robolectric.buildActivity(RegisterStep5Activity.class).setup().get();
        // The test polls until the licence date from the row shows on screen, so the load has
        // finished before the form is submitted.
        waitFor(() -> "2028-06-30".equals(((TextView) step5.findViewById(R.id.tv_driving_license_out_of_date)).getText().toString()));
        ((RadioButton) step5.findViewById(R.id.self)).setChecked(true);
        step5.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(step5).peekNextStartedActivity() != null);
        assertEquals(RegisterResultActivity.class.getName(), shadowOf(step5).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", guide.get("isOwn"));
        assertEquals("1", guide.get("signStatus"));
    }

    @Test
    public void serviceCityChooserReturnsTheChosenCity() {
        // The cities are built in the test and passed as the "cities" extra. The list count is
        // therefore checked without waitFor.
        Cities cities = new Cities();
        for (String[] row : new String[][]{{"217", "东京", "D"}, {"218", "大阪", "D"}}) {
            City city = new City();
            city.setCityId(Integer.parseInt(row[0]));
            city.setName(row[1]);
            city.setFirstPy(row[2]);
            cities.getCities().add(city);
        }
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class,
                new Intent().putExtra("cities", cities)).setup().get();
        ListView list = chooser.findViewById(R.id.country_lvcountry);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking position 1 picks the second city. The chooser is expected to set a result
        // intent with its name and int cityId.
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("大阪", result.getStringExtra("result"));
        assertEquals(218, result.getIntExtra("cityId", 0));
    }
}
