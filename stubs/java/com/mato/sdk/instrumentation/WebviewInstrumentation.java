/*
 * Stand-in for the com.mato.sdk APM/proxy SDK, which no registry serves. APM can't be had here: the
 * page is loaded directly.
 */
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {

    private WebviewInstrumentation() {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
