/*
 * Declares hooks for a network call's response stream, its failure with the request, and its
 * completion.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.io.InputStream;

interface NetworkCallback {
    void onComplete();
    void onError(Exception ex, CallbackRequest callbackRequest);
    void onResponse(InputStream inputStream);
}
