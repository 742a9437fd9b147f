package com.evnevex.guide.utils.okhttp;

/**
 * What a screen hands ImageUploader: the upload's outcome, with progress left out unless the screen wants it.
 */
public abstract class UploadCallback implements UploadProgressListener {

    @Override
    public void onProgress(long contentLength, long totalLength, boolean done) {
    }
}
