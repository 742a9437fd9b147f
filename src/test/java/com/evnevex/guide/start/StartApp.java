package com.evnevex.guide.start;

import android.app.Activity;
import android.content.Intent;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: mvn -o test -Dtest=StartApp [-Dstart.login=86,13800000001,guide123]
 * Starts the backend stand-in, points the app at it, launches the launcher screen
 * (activity.SplashActivity), leaves the intro pages as a user would, lets the program route and
 * prints the screen reached with its visible texts. With start.login (area code, phone, password
 * of a guide the stand-in holds) the login screen is filled in and sent first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRunner runner = new AppRunner();
        try {
            Intent launcher = runner.app.getPackageManager().getLaunchIntentForPackage(runner.app.getPackageName());
            runner.launch(launcher);
            print(runner);
            runner.leaveIntro();
            String login = System.getProperty("start.login", "");
            if (!login.isEmpty() && runner.current() instanceof LoginActivity) {
                print(runner);
                String[] parts = login.split(",");
                Intent intent = new Intent(runner.app, LoginActivity.class)
                        .putExtra("country_code", parts[0]).putExtra("login_phone", parts[1]);
                runner.launch(intent);
                runner.type(R.id.password, parts[2]);
                runner.click(R.id.sign_in_button);
            }
            print(runner);
        } finally {
            runner.stop();
        }
    }

    private static void print(AppRunner runner) {
        Activity screen = runner.current();
        System.out.println("== reached " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        for (String text : runner.visibleTexts()) {
            System.out.println("   " + text);
        }
    }
}
