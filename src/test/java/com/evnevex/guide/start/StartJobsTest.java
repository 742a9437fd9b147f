package com.evnevex.guide.start;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.RegisterCenterActivity;
import com.evnevex.guide.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import preference.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the login, against the backend stand-in (seed: stubs/resources/backend/core.json).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppRunner runner;

    @Before
    public void setUp() {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    private String token() {
        return UserPreferences.getInstance(runner.app).getString("token", "");
    }

    /** A first start without a stored token: intro pages, then the login screen. */
    @Test
    public void startWithoutTokenShowsLogin() {
        runner.launch(SplashActivity.class);
        assertTrue(runner.current() instanceof SplashActivity);
        runner.leaveIntro();
        assertTrue(runner.current() instanceof LoginActivity);
        assertTrue(UserPreferences.getInstance(runner.app).getString("session", "").startsWith("ak-"));
    }

    /** A later start with a stored token: the guide's register info decides, a signed guide opens main. */
    @Test
    public void startWithTokenOpensMain() {
        AppRunner.logIn(runner.backend, "1001", "ut-stored");
        UserPreferences preferences = UserPreferences.getInstance(runner.app);
        preferences.putString("isFirst", "1");
        preferences.putString("version", "5.6.0");
        runner.follow = false;
        runner.launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), runner.started.getComponent().getClassName());
        assertEquals("2", preferences.getString("signStatus", ""));
    }

    private void login(String phone, String password) {
        runner.follow = false;
        runner.launch(new Intent(runner.app, LoginActivity.class).putExtra("country_code", "86").putExtra("country_name", "中国"));
        runner.type(R.id.email, phone);
        runner.type(R.id.password, password);
        runner.click(R.id.sign_in_button);
    }

    /**
     * A signed guide logs in: the token is stored and the main screen opens. A later start by a link to the Mine tab
     * opens the main screen straight on it, filled with the guide's data.
     */
    @Test
    public void loginStoresTokenAndOpensMain() {
        login("13800000001", "guide123");
        assertTrue(token().startsWith("ut-"));
        assertEquals("1001", UserPreferences.getInstance(runner.app).getString("userid", ""));
        assertEquals(MainActivity.class.getName(), runner.started.getComponent().getClassName());
        assertTrue(runner.current().isFinishing());

        UserPreferences.getInstance(runner.app).putString("isFirst", "1");
        UserPreferences.getInstance(runner.app).putString("version", "5.6.0");
        runner.follow = true;
        runner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hbcg://guide/action?{\"t\":2,\"v\":13}"), runner.app, SplashActivity.class));
        assertTrue(runner.current() instanceof MainActivity);
        assertEquals(4, ((ViewPager) runner.current().findViewById(R.id.pager)).getCurrentItem());
        AppRunner.waitFor(() -> runner.visibleTexts().contains("司导编号: G1001"));
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains("司导编号: G1001"));
        assertTrue("the tag page opens", runner.click(R.id.mine_tag_label_layout) instanceof DrpDetailActivity);
    }

    /** A guide still in registration (sign status 1) goes to the register centre. */
    @Test
    public void loginOfRegisteringGuideOpensRegisterCentre() {
        login("13800000002", "guide456");
        assertEquals(RegisterCenterActivity.class.getName(), runner.started.getComponent().getClassName());
        assertEquals("1", runner.started.getStringExtra("key_register_status"));
    }

    /** A wrong password: the server's message is shown and no token is stored. */
    @Test
    public void loginWithWrongPasswordShowsMessage() {
        login("13800000001", "wrong123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号或密码错误", shadowOf(dialog).getMessage().toString());
        assertEquals("", token());
        assertNull(runner.started);
        assertTrue(runner.current() instanceof LoginActivity);
    }

    /** An empty phone field: refused on the screen, nothing is sent. */
    @Test
    public void loginWithEmptyPhoneIsRefused() {
        login("", "guide123");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(runner.backend.store().first("guides", "mobile", "13800000001").get("token").toString().isEmpty());
    }
}
