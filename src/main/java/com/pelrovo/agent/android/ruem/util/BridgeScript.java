package com.pelrovo.agent.android.ruem.util;

import com.pelrovo.agent.android.ruem.agent.JsNativeBridge;

/**
 * The script put into a page's head: once the page has loaded it reports the load time to the
 * agent's bridge, when the WebView has one.
 */
public final class BridgeScript {
    private static final String SCRIPT = "<script>(function(){var s=Date.now();"
            + "window.addEventListener('load',function(){var b=window." + JsNativeBridge.BRIDGE_NAME + ";"
            + "if(b){var t=window.performance&&performance.timing?"
            + "performance.timing.loadEventStart-performance.timing.navigationStart:Date.now()-s;"
            + "b.reportPage(location.href,t>0?t:Date.now()-s);}});})();</script>";

    private BridgeScript() {
    }

    public static String getScriptTag() {
        return SCRIPT;
    }
}
