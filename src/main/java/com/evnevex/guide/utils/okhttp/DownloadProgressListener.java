package com.evnevex.guide.utils.okhttp;

/**
 * Progress of a response body being read: bytes read so far, the body's length, and whether the end was reached.
 */
public interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
