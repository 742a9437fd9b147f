package com.evnevex.guide.utils.okhttp;

import ib.af_2;
import ib.x_2;

import id.i_2;
import id.p_2;
import id.y_2;

import java.io.IOException;

/**
 * Wraps a response body so each read from its source reports download progress.
 */
public class ProgressResponseBody extends af_2 {

    private id.e_2 bufferedSource;
    private af_2 responseBody;
    private DownloadProgressListener listener;

    public ProgressResponseBody(af_2 responseBody, DownloadProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public x_2 contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public id.e_2 source() {
        // The source is wrapped once and cached, so every caller shares one byte counter.
        if (bufferedSource == null) {
            bufferedSource = p_2.a(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private y_2 wrapSource(y_2 origin) {

        return new i_2(origin) {

            long totalBytesRead = 0;

            @Override
            public long read(id.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 signals end of stream and adds nothing to the total.
                totalBytesRead += (bytesRead != -1 ? bytesRead : 0);
                // Reports on every read, including the final -1 read, which alone sets done to
                // true.
                listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
