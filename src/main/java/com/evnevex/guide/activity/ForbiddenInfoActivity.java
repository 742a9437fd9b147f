/*
 * Shows a web page whose toolbar title and URL come from the intent extras, inside a custom web
 * view that reports page events through a callback. A titled page other than the generic detail
 * page is checked first: an honor-roll title with no URL shows an empty panel and returns before
 * loading, attaching the callback or dispatching the extras. Otherwise the URL loads, the callback
 * is attached, and the extras go to ExtrasDispatcher. The toolbar back button steps back through
 * web history before closing, and web view timers follow the activity's pause and resume.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.ZWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.util.StringUtils;
import util.ExtrasDispatcher;

/**
 * 详情
 */
public class ForbiddenInfoActivity extends BasicActivity{

    private static final String TAG = ForbiddenInfoActivity.class.getSimpleName();

    @ViewInject(R.id.forbidden_info_webview)
    ZWebView webView;
    @ViewInject(R.id.forbidden_info_empty)
    RelativeLayout emptyLayout;

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbidden_info);
        ViewUtils.inject(this);
        toolbarBack.setVisibility(View.VISIBLE);
        // When the intent sets "isClear", the notifications are cleared before anything else loads,
        // including the case that returns early below.
        if (getIntent().getBooleanExtra("isClear",false)){
            cancelAllNotifications();
        }
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        toolbarTitle.setText(title);
        String url = bundle.getString("url");
        // The empty-panel check applies only to non-empty titles other than the generic detail
        // title; for those the panel is hidden before loading, while the detail title leaves its
        // visibility as the layout set it.
        if (!TextUtils.isEmpty(title) && !title.equals(getString(R.string.detail))) {
            //荣誉榜没有地址时显示空页面
            if (title.equals(getString(R.string.honor_roll)) && StringUtils.isEmpty(url)) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            emptyLayout.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
        webView.setzCallBack(callBack);

        ExtrasDispatcher.getInstance().dispatch(this,getIntent().getExtras());
    }


    /**
     * Only onFinish, onClose and onBackButtonState act. The page can close the activity or toggle
     * the toolbar back button, and every other event is ignored.
     */
    ZWebView.WebViewCallback callBack = new ZWebView.WebViewCallback() {

        @Override
        public void onStatusChanged(String status) {
        }

        @Override
        public void onFinish() {
            finish();

        }

        @Override
        public void onLogin(String userId, String sign) {
        }

        @Override
        public void onUserInfo(String userIconUrl, String userName) {

        }

        @Override
        public void onBackButtonState(String from) {
            // Only the exact string "1" shows the back button; null or any other value hides it.
            if (from != null && from.equals("1")) {
                toolbarBack.setVisibility(View.VISIBLE);
            } else {
                toolbarBack.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onCallOrder(String lastOrderId, String url, String callOrderType, String orderType) {
        }

        @Override
        public void onCitySelected(String cityId) {
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onEvent(String s) {
        }

    };

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.main_toolbar_back://返回
                // Walks back through the page history first and closes the activity only when
                // there is no earlier page.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Web view timers are paused while the activity is out of the foreground and resumed in
        // onResume, so the two calls must stay paired.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.resumeTimers();
        super.onResume();
    }
}
