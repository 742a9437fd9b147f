/*
 * Displays a web page in a WebView, taking the URL and toolbar title from the intent extras named
 * by urlKey and titleKey. JavaScript is enabled, and the back button closes the activity.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WebViewActivity extends BasicActivity {

    public static final String urlKey = "key_url";//url
    public static final String titleKey = "key_title";//标题
    @ViewInject(R.id.about_us_webview)
    private WebView webView;
    @ViewInject(R.id.main_toolbar_title) TextView titleView;
    @ViewInject(R.id.main_toolbar_back) RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ViewUtils.inject(this);
        backLayout.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JS

        // Replaces the whole default user-agent string with this fixed value instead of appending
        // to it.
        webView.getSettings().setUserAgentString("HbcG/2.7.0");

        String title = getIntent().getStringExtra(titleKey);
        titleView.setText(title);
        String url = getIntent().getStringExtra(urlKey);
        // The URL is loaded exactly as given in the extras.
        webView.loadUrl(url);
    }

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }
}
