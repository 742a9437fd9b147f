/*
 * Two tests build HbcWebActivity directly from an intent carrying a page address in URL_KEY and
 * drive it through its ZWebView's shadow. The first checks that the address is loaded and that a
 * title reported through the WebChromeClient reaches the toolbar once the main looper has run. The
 * second has the page ask for a photo, picks the camera entry in the activity's footer popup,
 * answers the camera intent with RESULT_OK and no data, and checks that the page is told the
 * upload failed.
 */
package com.evnevex.guide.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.HbcWebActivity;
import com.evnevex.guide.widget.ZWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

/** The older web screen. */
@RunWith(RobolectricTestRunner.class)
public class HbcWebJobsTest {

    @Test
    public void webPageOpensInTheOlderWebScreenWithItsTitle() {
        String page = "https://info.guideapp.example/guide/rules.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbcWebActivity.class).putExtra(HbcWebActivity.URL_KEY, page);
        // setup() takes the activity through create, start and resume, so the page has already
        // been loaded when the shadow is asked for it.
        HbcWebActivity web = Robolectric.buildActivity(HbcWebActivity.class, intent).setup().get();
        ZWebView webView = web.findViewById(R.id.hbcwebview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the WebView reports the loaded page's title
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "服务规则");
        // Running the main looper lets any work the title callback posted finish before the
        // toolbar's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务规则", ((TextView) web.findViewById(R.id.main_toolbar_title)).getText().toString());
    }

    @Test
    public void photoTheCameraLeftUnsavedIsReportedToThePageAsAFailedUpload() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, a photo that isn't there decodes to nothing
        String page = "https://info.guideapp.example/guide/car.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbcWebActivity.class).putExtra(HbcWebActivity.URL_KEY, page);
        HbcWebActivity web = Robolectric.buildActivity(HbcWebActivity.class, intent).setup().get();
        // The permissions are granted before the page's photo request, so that request is not
        // stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ZWebView webView = web.findViewById(R.id.hbcwebview);

        // the page asks for the car's photo; the guide takes it with the camera, which comes back without saving it
        webView.upLoadPic("1", "onCarPhoto");
        // The popup that upLoadPic opened is held in a private field, so reflection is the only
        // way the test can reach its camera entry.
        PopupWindow footer = ReflectionHelpers.getField(web, "footerPopup");
        footer.getContentView().findViewById(R.id.my_profile_footer_graph).performClick();
        // The camera intent started by the footer tap is answered with RESULT_OK but null data, as
        // a camera that saved nothing would answer.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The first upLoadPic argument, "1", is what comes back to the page in uploadFailed; the
        // callback name "onCarPhoto" is not used on this path.
        assertEquals("javascript:uploadFailed(\"1\")", shadowOf(webView).getLastLoadedUrl());
    }
}
