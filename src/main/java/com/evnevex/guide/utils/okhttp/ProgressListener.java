package com.evnevex.guide.utils.okhttp;

/**
 * Progress of a request body being written: bytes written so far, the body's length, and whether all of it is out.
 */
public interface ProgressListener {
    void onProgress(long numBytes, long totalBytes, boolean done);
}
