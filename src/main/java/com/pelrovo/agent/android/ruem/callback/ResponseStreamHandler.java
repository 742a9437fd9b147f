/*
 * Receives a CallbackRequest's events for an HttpURLConnection transaction. The first read stores
 * the stream on the transaction. The end of the body or a read error then sets the final phase and
 * hands the transaction to AgentInstrumentation.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.io.InputStream;

/**
 * Finishes an HttpURLConnection's web request when the app has read its response.
 */
class ResponseStreamHandler implements NetworkCallback {
    private final HttpUrlConnectionTransaction transaction;
    private final int responseCode;

    ResponseStreamHandler(HttpUrlConnectionTransaction transaction, int responseCode) {
        this.transaction = transaction;
        this.responseCode = responseCode;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        // Only a CallbackRequest may be passed here; it calls this with itself on its first read.
        transaction.callbackRequest = (CallbackRequest) inputStream;
    }

    @Override
    public void onComplete() {
        transaction.statusCode = responseCode;
        transaction.completed = true;
        transaction.phase = ExecPhase.POST_EXEC_FINALIZE;
        report();
    }

    @Override
    public void onError(Exception ex, CallbackRequest callbackRequest) {
        transaction.setErrorFromException(ex);
        transaction.statusMessage = ex.toString();
        transaction.phase = ExecPhase.POST_EXEC_ERR;
        report();
    }

    private void report() {
        try {
            // A failure while reporting is recorded on the transaction instead of propagating out
            // of the stream call.
            AgentInstrumentation.onRequestEvent(transaction);
        } catch (Exception e) {
            transaction.setErrorFromException(e);
        }
    }
}
