/*
 * Stand-in for the com.mato.sdk APM/proxy SDK, which no registry serves. APM can't be had here: the
 * connection is opened directly.
 */
package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
