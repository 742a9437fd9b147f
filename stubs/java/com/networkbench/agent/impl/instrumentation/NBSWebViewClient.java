/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves. APM can't be had
 * here: the instrumented client is the plain WebViewClient.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
