/*
 * Shows one of the HTML pages bundled in the app's assets in a WebView. The Intent extra "flag"
 * picks both the screen title and the asset path, and some pages also record a view event. The up
 * button tracks an event and closes the screen.
 */
package com.evnevex.guide;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.utils.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CarGuideActivity extends BasicActivity {

    @ViewInject(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        // JavaScript is enabled before any page loads, so scripts in the asset pages run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Requires extras with a "flag" string. Missing extras or a missing flag throws
        // NullPointerException.
        String str = getIntent().getExtras().getString("flag");
        // Callers must pass these exact strings, including "gruid". An unmatched flag leaves the
        // WebView empty under the default title.
        if(str.equals("gruid")){
            setTitle("操作手册");
            webView.loadUrl("file:///android_asset/guide/guide.html");
        }else if(str.equals("service")){
            setTitle("服务条款");
            webView.loadUrl("file:///android_asset/provision.html");
        }else if(str.equals("service1")){
            setTitle("服务标准");
            // Only the service, level, way, order and question pages record a view event.
            EventTracker.track(this, "v32");
            String path = "file:///android_asset/tech/service.html";
            webView.loadUrl(path);
        }else if(str.equals("level")){
            setTitle("评级规则");
            EventTracker.track(this, "v33");
            webView.loadUrl("file:///android_asset/tech/level.html");
        }else if(str.equals("way")){
            setTitle("违规处理");
            EventTracker.track(this, "v34");
            webView.loadUrl("file:///android_asset/tech/way.html");
        }else if(str.equals("order")){
            setTitle("派单规则");
            EventTracker.track(this, "v35");
            webView.loadUrl("file:///android_asset/tech/order.html");
        }else if(str.equals("question")){
            setTitle("常见问题");
            EventTracker.track(this, "v36");
            webView.loadUrl("file:///android_asset/tech/question.html");
        }else if(str.equals("billing")){
            setTitle("首单红包");
            webView.loadUrl("file:///android_asset/tech/first.html");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Tracks the back event, then closes this screen.
                EventTracker.track(this, "c");

                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
}
