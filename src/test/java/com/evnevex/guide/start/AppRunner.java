package com.evnevex.guide.start;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import preference.UserPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: starts the server, points the app's
 * API host setting at it, launches a screen and follows the screens the program starts, idling the
 * main looper while requests are answered on their own threads.
 */
public class AppRunner {

    public final Backend backend;
    public final Application app;
    private Activity current;
    /** Whether route() opens the screens the program starts; if not, it stops at the first. */
    public boolean follow = true;
    /** The last screen the program started. */
    public Intent started;

    public AppRunner() {
        app = HBCApplication.instance;
        // UserPreferences lives as long as the JVM, so a guide another test logged in is logged out.
        for (String key : new String[]{"token", "userid", "username", "signStatus", "session", "isFirst", "version"}) {
            UserPreferences.getInstance(app).putString(key, "");
        }
        // The user accepts the permissions the start asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend = Backend.start();
        backend.pointApp(app);
    }

    public void stop() {
        stop(backend);
    }

    /**
     * Stops the stand-in once the answers still on their way have reached the screens, not the next test's start.
     * The screens the test opened are destroyed and their windows closed, so that what their threads still post
     * (ForgetPwdActivity's countdown runs 180 s) lays out no view in the next test's set-up.
     */
    public static void stop(Backend backend) {
        settle();
        closeScreens();
        backend.stop();
        settle();
    }

    private static void closeScreens() {
        ActivityThread thread = ActivityThread.currentActivityThread();
        Map<?, ?> records = ReflectionHelpers.getField(thread, "mActivities");
        for (Object record : new ArrayList<>(records.values())) {
            Activity screen = ReflectionHelpers.getField(record, "activity");
            if (!screen.isDestroyed()) {
                thread.getInstrumentation().callActivityOnDestroy(screen);
            }
            WindowManagerGlobal.getInstance().closeAll(screen.getActivityToken(), screen.getClass().getName(), "Activity");
        }
    }

    /** The guide has logged in: the stand-in knows its session token and the app stores it. Returns its row. */
    public static Map<String, Object> logIn(Backend backend, String guideId, String token) {
        Map<String, Object> guide = backend.store().first("guides", "guideId", guideId);
        guide.put("token", token);
        UserPreferences preferences = UserPreferences.getInstance(HBCApplication.instance);
        preferences.putString("token", token);
        preferences.putString("userid", guideId);
        return guide;
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(20);
        }
    }

    /** Launches the screen (resumed), then routes. */
    public Activity launch(Intent intent) {
        current = Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup().get();
        return route();
    }

    public Activity launch(Class<? extends Activity> screen) {
        return launch(new Intent(app, screen));
    }

    public Activity current() {
        return current;
    }

    /**
     * Lets the program run until it settles (no request answered and no screen started for a
     * while); each screen it starts is created and resumed in turn. Returns the screen reached.
     */
    public Activity route() {
        int quiet = 0;
        while (quiet < 30) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                started = next;
                Class<? extends Activity> screen = activityClass(next.getComponent());
                if (screen == null || !follow) {
                    return current;
                }
                current = Robolectric.buildActivity(screen, next).setup().get();
                quiet = 0;
                continue;
            }
            quiet++;
            sleep(20);
        }
        return current;
    }

    /** Idles the main looper until the condition holds (at most 10 s) while requests are answered on their own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as the user makes it, then the program runs on. */
    public Activity click(int viewId) {
        current.findViewById(viewId).performClick();
        return route();
    }

    public void type(int viewId, String text) {
        ((EditText) current.findViewById(viewId)).setText(text);
    }

    /**
     * On the splash's intro pages: go to the last page and tap it, as the user leaves the intro.
     */
    public Activity leaveIntro() {
        if (current instanceof SplashActivity) {
            ViewPager pager = current.findViewById(R.id.loading_viewpage);
            if (pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                pager.getChildAt(pager.getChildCount() - 1).performClick();
                return route();
            }
        }
        return current;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(current).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The texts shown: the screen's visible text views, then those of a dialog over it. */
    public List<String> visibleTexts() {
        List<String> texts = visibleTexts(current);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The shown texts of the row that holds a view (its parent), one line: a value with its label. */
    public static String row(Activity screen, int id) {
        ViewGroup row = (ViewGroup) screen.findViewById(id).getParent();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && row.getChildAt(i).isShown()) {
                texts.append(' ').append(((TextView) row.getChildAt(i)).getText());
            }
        }
        return texts.toString().trim();
    }

    /** The texts a screen shows in its visible text views. */
    public static List<String> visibleTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
