package com.evnevex.guide.utils.okhttp;

import com.evnevex.guide.utils.net.APIException;

/**
 * Told how an ImageUploader upload ends: the uploader's answer and the public url of the uploaded
 * file, or the error; progress comes as bytes written, then the total.
 */
public abstract class UploadCallback {

    public abstract void onSuccess(String result, String url);

    public abstract void onNetworkError(APIException exception);

    public void onProgress(long current, long total, boolean isLast) {
    }
}
