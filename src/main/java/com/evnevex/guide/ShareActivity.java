/*
 * Shows a bundled HTML page in a WebView and exposes a JavaScript bridge to it under the name
 * hugObj. When the page calls shareWx0 or shareWx1, the bridge calls getShareData with 0 or 1.
 * getShareData requests ApiConfig.shareUrl and hands the reply handling, that URL and the type to
 * ShareDataCallback2. Key presses and chrome events are delegated to WebKeyListener2 and
 * ShareWebChromeClient.
 */
package com.evnevex.guide;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.tracking.EventTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShareActivity extends BasicActivity {

    final static String TAG = ShareActivity.class.getSimpleName();

    @ViewInject(R.id.share_webview)
    WebView webView;
    
	private void getShareData(final Integer fromType) {
        final String TEST_URL = ApiConfig.shareUrl;
        // The type from the bridge, 0 or 1, reaches the callback unchanged. No loading indicator
        // is shown here.
        http.send(ApiConfig.baseUrl, TEST_URL, new ShareDataCallback2(ShareActivity.this,
        		TEST_URL, fromType));
    }
    
    private void initView() {
        webView.setOnKeyListener(new WebKeyListener2(ShareActivity.this));
        webView.setWebChromeClient(new ShareWebChromeClient(ShareActivity.this));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Registered before loadUrl, so the page's scripts can reach it as hugObj. Only methods
        // annotated @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new ShareJsBridge(), "hugObj");
        webView.loadUrl("file:///android_asset/tech/join.html");
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // inject must run before initView, which dereferences webView.
        ViewUtils.inject(this);

        // 加载HTML
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	//埋点
            	EventTracker.track(this, "c");
            	
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	// 与JS保持持联系
    class ShareJsBridge {

        //好友分享
        @JavascriptInterface
        public void shareWx0(String text) {
            // Called from page script. The text argument is ignored, and type 0 is requested.
            Log.i(TAG, "开始分享给好友");
            getShareData(0);
        }
        
        //朋友圈分享
        @JavascriptInterface
        public void shareWx1(String text) {
            // Called from page script. The text argument is ignored, and type 1 is requested.
            Log.i(TAG, "开始分享给朋友圈");
            getShareData(1);
        }
    }
}
