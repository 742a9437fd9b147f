package com.evnevex.guide.utils.okhttp;

import ib.ad_2;
import ib.x_2;

import id.p_2;

import java.io.IOException;

/**
 * Wraps a request body so every chunk written to the network reports cumulative upload progress to
 * the listener.
 */
public class ProgressRequestBody extends ad_2 {

    private ad_2 requestBody;
    private ProgressListener listener;
    private id.d_2 bufferedSink;

    public ProgressRequestBody(ad_2 mRequestBody, ProgressListener mListener) {
        requestBody = mRequestBody;
        listener = mListener;
    }

    @Override
    public x_2 contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(id.d_2 sink) throws IOException {
        // The wrapped sink is built once and reused, so a second writeTo call keeps the same byte
        // counter and carries on from the earlier total.
        if (bufferedSink == null) {
            bufferedSink = p_2.a(wrapSink(sink));
        }
        requestBody.writeTo(bufferedSink);
        // Flush so buffered bytes reach the real sink before writeTo returns; otherwise the tail
        // of the body could stay unsent.
        bufferedSink.flush();
    }

    private id.x_2 wrapSink(id.x_2 sink) {
        return new id.h_2(sink) {
            long contentLength;
            long bytesWritten = 0;

            @Override
            public void write(id.c_2 source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Zero doubles as "not yet read", so a body whose length really is 0 re-queries on
                // every write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // done is true only when the running count exactly equals the length; if the
                // length is unknown (-1) it never becomes true.
                listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
