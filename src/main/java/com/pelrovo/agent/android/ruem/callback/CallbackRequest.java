package com.pelrovo.agent.android.ruem.callback;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A response body handed to the app in place of the connection's own stream: reading it to the
 * end (or closing it, when asked) tells the callback that the response is complete, and a read
 * error tells it the request failed.
 */
class CallbackRequest extends FilterInputStream {
    private final NetworkCallback callback;
    private final boolean completeOnClose;
    private boolean started;
    private boolean done;

    CallbackRequest(InputStream in, NetworkCallback callback, boolean completeOnClose) {
        super(in);
        this.callback = callback;
        this.completeOnClose = completeOnClose;
    }

    @Override
    public int read() throws IOException {
        begin();
        try {
            int b = super.read();
            if (b < 0) {
                complete();
            }
            return b;
        } catch (IOException e) {
            fail(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        begin();
        try {
            int n = super.read(buffer, offset, length);
            if (n < 0) {
                complete();
            }
            return n;
        } catch (IOException e) {
            fail(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (completeOnClose) {
            complete();
        }
    }

    private void begin() {
        if (!started) {
            started = true;
            callback.onResponse(this);
        }
    }

    private void complete() {
        if (!done) {
            done = true;
            callback.onComplete();
        }
    }

    private void fail(IOException e) {
        if (!done) {
            done = true;
            callback.onError(e, this);
        }
    }
}
