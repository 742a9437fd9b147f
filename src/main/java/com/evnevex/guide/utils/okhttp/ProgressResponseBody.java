/*
 * Wraps an OkHttp ResponseBody to report download progress as the body is read. Type and length
 * pass through unchanged, and a forwarding source counts the bytes and calls the
 * DownloadProgressListener on every read.
 */
package com.evnevex.guide.utils.okhttp;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    private BufferedSource bufferedSource;
    private ResponseBody responseBody;
    private DownloadProgressListener listener;

    public ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so the source is wrapped only once, and repeated calls share one buffer and one
        // byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source origin) {

        return new ForwardingSource(origin) {

            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the total.
                totalBytesRead += (bytesRead != -1 ? bytesRead : 0);
                // Reads of 300 and 200 followed by -1 report 300, 500, then 500 with done true;
                // done depends only on end of stream, and the length may be -1 when unknown.
                listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
