package com.evnevex.guide.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.HbcWebActivity;
import com.evnevex.guide.widget.ZWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older web screen. */
@RunWith(RobolectricTestRunner.class)
public class HbcWebJobsTest {

    @Test
    public void webPageOpensInTheOlderWebScreenWithItsTitle() {
        String page = "https://info.guideapp.example/guide/rules.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbcWebActivity.class).putExtra(HbcWebActivity.URL_KEY, page);
        HbcWebActivity web = Robolectric.buildActivity(HbcWebActivity.class, intent).setup().get();
        ZWebView webView = web.findViewById(R.id.hbcwebview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the WebView reports the loaded page's title
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "服务规则");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务规则", ((TextView) web.findViewById(R.id.main_toolbar_title)).getText().toString());
    }
}
