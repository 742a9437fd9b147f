package com.pelrovo.agent.android.ruem.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrovo.agent.android.ruem.agent.JsNativeBridge;

/**
 * Stands in front of the app's WebViewClient: every call goes on to it, and the page loads are
 * timed for the agent.
 */
class BridgeWebViewClient extends WebViewClient {
    private final boolean bridged;
    private final WebViewClient client;
    private long pageStart;

    BridgeWebViewClient(boolean bridged, WebViewClient client) {
        this.bridged = bridged;
        this.client = client != null ? client : new WebViewClient();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStart = System.currentTimeMillis();
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!bridged && pageStart > 0) {
            // a bridged page reports its own load time through the script
            JsNativeBridge.getInstance().reportPage(url, System.currentTimeMillis() - pageStart);
        }
        client.onPageFinished(view, url);
    }
}
