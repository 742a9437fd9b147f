/*
 * Shows a web page whose address arrives in the KEY_URL extra and turns links with the
 * notification scheme into native shares. The WebViewClient sees each navigation. Share links have
 * their query parameters copied into an array for WechatShare, and ordinary links get the default
 * handling. Of the page callbacks only onClose acts, by finishing the activity, and onDestroy
 * releases the WechatShare instance.
 */
package com.evnevex.guide.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.ZWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.util.WechatShare;
import com.evnevex.tools.Logger;

public class ShareActivity extends BasicActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    public static final String KEY_URL = "key_url";

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.share_webview)
    ZWebView webView;

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starts true, so every notification link is consumed and never loaded. Hosts other
            // than share are dropped without any action.
            boolean bResult = true;
            Logger.debug("URL:RegisterActivity-URL=>" + url);

            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("notification")) {
                if (uri.getHost().equals("share")) {
                    // The values by position: picture, title, text, link, target, then xgid
                    // and xgname. A missing parameter leaves null in its slot.
                    String shareInfo[] = new String[7];
                    shareInfo[0] = uri.getQueryParameter("pic"); // 分享图片
                    shareInfo[1] = uri.getQueryParameter("title"); // 分享标题
                    shareInfo[2] = uri.getQueryParameter("desc"); // 分享文本
                    shareInfo[3] = uri.getQueryParameter("url"); // 分享地址
                    shareInfo[4] = uri.getQueryParameter("target");
                    shareInfo[5] = uri.getQueryParameter("xgid");
                    shareInfo[6] = uri.getQueryParameter("xgname");
                    // Only the WXTimeLine target selects share mode 1; any other target, or none,
                    // uses mode 0.
                    if ("WXTimeLine".equals(shareInfo[4])) {
                        WechatShare.getInstance(ShareActivity.this).shareWebpage(1, shareInfo[0], shareInfo[1], shareInfo[2], shareInfo[3]);
                    } else {
                        WechatShare.getInstance(ShareActivity.this).shareWebpage(0, shareInfo[0], shareInfo[1], shareInfo[2], shareInfo[3]);
                    }
                }
            } else {
                // Other schemes get WebViewClient's default answer, which lets the WebView load
                // them itself.
                bResult = super.shouldOverrideUrlLoading(view, url);
            }
            return bResult;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        initWebView();
    }

    private void initWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setzCallBack(webViewCallback);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(KEY_URL);
            Logger.debug("ShareActivity-url = " + url);
            webView.loadUrl(url);
        }
    }

    /**
     * Only onClose has an effect, letting the page close this screen; every other callback is
     * ignored.
     */
    ZWebView.WebViewCallback webViewCallback = new ZWebView.WebViewCallback() {

        @Override
        public void onMessage(String json) {
        }

        @Override
        public void onMessageWithTitle(String title, String json) {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onUrl(String url) {
        }

        @Override
        public void onClose() {
            ShareActivity.this.finish();
        }

        @Override
        public void onTitle(String title) {
        }

        @Override
        public void onShare(String photo, String target, String title, String desc) {
        }

        @Override
        public void onError(String json) {
        }

        @Override
        public void onPageEvent(String event, String json) {
        }

        @Override
        public void onCustom(String targetUrl) {
        }

    };

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the share instance used by the client before the base teardown.
        WechatShare.getInstance(this).release();
        super.onDestroy();
    }
}
