/*
 * A NetworkCallback whose response, error and completion callbacks all have empty bodies, so it
 * only keeps the request it was constructed with.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.io.InputStream;

class EmptyResponseListener implements NetworkCallback {

    final CallbackRequest request;

    EmptyResponseListener(CallbackRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(InputStream responseStream) {
    }

    @Override
    public void onError(Exception e, CallbackRequest request) {
    }

    @Override
    public void onComplete() {
    }
}
