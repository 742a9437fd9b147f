/*
 * Wraps the app's X5 WebViewClient so that each overridden callback is passed on to it. Meanwhile
 * the time from onPageStarted to onPageFinished is measured and reported to the JsNativeBridge for
 * pages that don't carry the bridge script.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.graphics.Bitmap;

import com.pelrovo.agent.android.ruem.agent.JsNativeBridge;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 engine's counterpart of BridgeWebViewClient: every call goes on to the app's client, and
 * the page loads are timed for the agent.
 */
class BridgedWebViewClient extends WebViewClient {
    private final WebViewClient client;
    private final boolean bridged;
    private long pageStart;

    BridgedWebViewClient(WebViewClient client, boolean bridged) {
        // A null client becomes a plain WebViewClient, so the forwarding calls below never need a
        // null check.
        this.client = client != null ? client : new WebViewClient();
        this.bridged = bridged;
    }

    @Override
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
        // Zero means no onPageStarted was seen, so nothing is reported.
        if (!bridged && pageStart > 0) {
            JsNativeBridge.getInstance().reportPage(url, System.currentTimeMillis() - pageStart);
        }
        client.onPageFinished(view, url);
    }
}
