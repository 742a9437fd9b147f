package com.evnevex.guide.utils.okhttp;

import com.evnevex.guide.utils.net.APIException;

/**
 * Callbacks for an image upload: a network error, success with the upload reply and resulting URL,
 * or progress.
 */
public interface UploadProgressListener {

    //网络错误
    void onNetworkError(APIException apiException);

    //成功回调
    void onSuccess(String aliBackMsg, String url);

    /**
     * @param contentLength 已经写入的字节数
     * @param totalLength   总字节长度
     * @param done          上传是否完成
     */
    //进度回调
    void onProgress(long contentLength, long totalLength, boolean done);

}
