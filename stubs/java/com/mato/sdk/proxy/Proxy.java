/*
 * Stand-in for the com.mato.sdk APM/proxy SDK, which no registry serves. The proxy service can't be
 * had here: network diagnosis does nothing.
 */
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {

    private Proxy() {
    }

    public static void networkDiagnosis(Context context) {
    }
}
