/*
 * Wraps another OkHttp RequestBody to report upload progress. Content type and length come from
 * the wrapped body, and writeTo sends its bytes through a counting sink that calls the
 * ProgressListener after every write.
 */
package com.evnevex.guide.utils.okhttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private ProgressListener listener;
    /**
     * Rebuilt on each writeTo and used only within that call.
     */
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody mRequestBody, ProgressListener mListener) {
        requestBody = mRequestBody;
        listener = mListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The sink is wrapped on each writeTo call, so a body written again (a retry) goes into the
        // new sink and its byte count starts from 0.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long contentLength;
            long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Length is read lazily on the first write; an unknown length of -1 is not 0, so
                // it stays -1 and done is never reported as true.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // A 1000-byte body written as 400, 400 and 200 reports 400, 800, then 1000 with
                // done true.
                listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
