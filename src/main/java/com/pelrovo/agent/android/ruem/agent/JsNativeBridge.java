package com.pelrovo.agent.android.ruem.agent;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page side of the agent: pages that carry the bridge script report their load time through
 * it, and each report becomes an event of the open action.
 */
public class JsNativeBridge {
    /** The name the script calls the bridge by (see BridgeScript). */
    public static final String BRIDGE_NAME = "PelroVoBridge";
    private static final JsNativeBridge instance = new JsNativeBridge();

    public static JsNativeBridge getInstance() {
        return instance;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public boolean registerWebView(WebView webView) {
        if (webView == null || !AgentConfig.isMonitoringEnabled()) {
            return false;
        }
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        return true;
    }

    /** The X5 engine offers the agent no script interface, so its pages are not bridged. */
    public boolean registerX5WebView(com.tencent.smtt.sdk.WebView webView) {
        return false;
    }

    @JavascriptInterface
    public void reportPage(String url, long loadMillis) {
        if (!AgentConfig.isMonitoringEnabled()) {
            return;
        }
        UserAction action = ActionHolder.current();
        String parent = action != null ? action.getTagId() : "";
        Event2 page = AgentConfig.createChildEvent("Page " + AgentLog.sanitizeUrl(url), 6, parent, url,
                String.valueOf(loadMillis));
        if (page == null) {
            return;
        }
        if (action != null) {
            action.addChild(page);
        } else {
            AgentCore.record(page);
        }
    }
}
