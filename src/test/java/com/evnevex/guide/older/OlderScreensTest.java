package com.evnevex.guide.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CaryearsActivity;
import com.evnevex.guide.activity.CityByProvinceChooseActivity;
import com.evnevex.guide.activity.IdcardActivity;
import com.evnevex.guide.activity.MyProfileActivity;
import com.evnevex.guide.activity.ProvinceChooseActivity;
import com.evnevex.guide.activity.RegisterStep2Activity;
import com.evnevex.guide.activity.RegisterStep3Activity;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Province;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import preference.UserPreferences;

/**
 * The older (xUtils 2) screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.pointApp((HBCApplication) RuntimeEnvironment.getApplication());
    }

    /** Logs the seeded guide 1001 in and returns its row in the stand-in. */
    private Map<String, Object> loggedInGuide() {
        Map<String, Object> guide = backend.store().first("guides", "guideId", "1001");
        guide.put("token", "ut-older");
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", "ut-older");
        prefs.putString("userid", "1001");
        return guide;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void provinceChooserListsProvincesAndOpensTheChosenProvincesCities() {
        ProvinceChooseActivity provinces = Robolectric.buildActivity(ProvinceChooseActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("广东省", ((Province) list.getAdapter().getItem(1)).getProvinceName());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(CityByProvinceChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("44", next.getStringExtra("provinceId"));

        CityByProvinceChooseActivity cities = Robolectric.buildActivity(CityByProvinceChooseActivity.class, next).setup().get();
        ListView cityList = cities.findViewById(R.id.country_lvcountry);
        waitFor(() -> cityList.getAdapter().getCount() == 2);
        assertEquals("广州", ((City) cityList.getAdapter().getItem(0)).getName());
    }

    @Test
    public void carYearsScreenShowsTheRulesOfTheStandIn() {
        CaryearsActivity screen = Robolectric.buildActivity(CaryearsActivity.class).setup().get();
        LinearLayout rules = screen.findViewById(R.id.car_year_info_infos);
        waitFor(() -> rules.getChildCount() == 3);
        assertEquals("车辆年限要求", ((TextView) screen.findViewById(R.id.car_year_info_title)).getText().toString());
        assertEquals("商务型、豪华型车辆须为5年以内",
                ((TextView) rules.getChildAt(1).findViewById(R.id.car_year_info_item_txt)).getText().toString());
    }

    @Test
    public void registerStep2FillsInWhatTheGuideGaveAndSubmitsTheDetails() {
        Map<String, Object> guide = loggedInGuide();
        guide.put("avatar", "avatar/1001.jpg");
        guide.put("birthday", "1990-05-01");
        guide.put("education", 3);
        guide.put("hometownId", 440100);
        guide.put("hometownName", "广州");
        guide.put("jobName", "导游");
        guide.put("hasPaper", 1);
        RegisterStep2Activity step2 = Robolectric.buildActivity(RegisterStep2Activity.class).setup().get();
        EditText name = step2.findViewById(R.id.et_name);
        waitFor(() -> "王导".equals(name.getText().toString()));
        assertEquals("本科", ((TextView) step2.findViewById(R.id.tv_degree)).getText().toString());

        name.setText("王小导");
        step2.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(RegisterStep3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("hasPaper", -1));
        assertEquals("王小导", guide.get("guideName"));
        assertEquals("217", guide.get("cityId"));
        assertEquals("-1", guide.get("signStatus"));
    }

    @Test
    public void profileShowsTheGuideAndItsIdentityChangeReachesTheStandIn() {
        Map<String, Object> guide = loggedInGuide();
        guide.put("identityType", "1");
        guide.put("identityNo", "P123");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.my_profile_name);
        waitFor(() -> "王导".equals(name.getText().toString()));
        assertEquals("+86 13800000001", ((TextView) profile.findViewById(R.id.my_profile_phone)).getText().toString());
        assertEquals("东京", ((TextView) profile.findViewById(R.id.my_profile_areaservie)).getText().toString());

        profile.findViewById(R.id.my_profile_idcard_layout).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        IdcardActivity idcard = Robolectric.buildActivity(IdcardActivity.class, next).setup().get();
        EditText number = idcard.findViewById(R.id.idcard_number);
        assertEquals("P123", number.getText().toString());
        number.setText("P456");
        idcard.findViewById(R.id.idcard_submit).performClick();
        waitFor(() -> "P456".equals(guide.get("identityNo")));
        assertEquals("P456", guide.get("identityNo"));
    }
}
