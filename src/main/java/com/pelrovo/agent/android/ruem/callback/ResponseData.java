/*
 * Holder whose lifetime, tokens and entries start at 0, null and null; the marker constructor
 * delegates to the private one.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.util.List;

class ResponseData {
    long lifetime = 0;
    String[] tokens = null;
    List<String> entries = null;

    private ResponseData() {
    }

    ResponseData(ConstructorMarker constructorToken) {
        this();
    }
}
