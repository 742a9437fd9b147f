/*
 * Uploads a file as a multipart form post to the OSS URL taken from the token. The form carries
 * the access id, key, policy, signature and a status field, with the file added last. Start,
 * progress, failure and success all go through dispatch, which maps internal codes onto the
 * UploadCallback.
 */
package upload;

import android.text.TextUtils;

import com.evnevex.guide.utils.okhttp.ProgressListener;
import com.evnevex.tools.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public class OkHttpUploadTask extends UploadTask {

    public OkHttpUploadTask(UploadParam param, UploadCallback callback) {
        super(param, callback);
    }

    /**
     * These codes exist only to select a branch in dispatch.
     */
    private static final int ON_ERROR_CODE = -1;
    private static final int ON_FINISH_CODE = 0;
    private static final int ON_PROGRESS = 1;
    private static final int ON_START = 2;

    private File file;

    @Override
    void start() {
        file = param.file;
        // onStart fires before the URL check, so a callback may see start followed straight away
        // by an error.
        dispatch(ON_START, null);
        String baseUrl = null;
        // A null ossToken leaves baseUrl null, which ends in the "upload url is error" error
        // below.
        if (param.ossToken != null) {
            baseUrl = param.ossToken.urlPic;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            dispatch(ON_ERROR_CODE, "upload url is error");
            return;
        }
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long numBytes, long totalBytes, boolean done) {
                // The byte counts and done flag are boxed into the varargs and unboxed again in
                // dispatch.
                dispatch(ON_PROGRESS, numBytes, totalBytes, done);
            }
        };

        Callback httpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logError("okhttp upload onError", e);
                dispatch(ON_ERROR_CODE, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any non-2xx status is reported as an error that includes the code, for
                    // example "upload failed, code 403".
                    if (!response.isSuccessful()) {
                        Logger.log("okhttp upload failed, code " + response.code());
                        dispatch(ON_ERROR_CODE, "upload failed, code " + response.code());
                        return;
                    }
                    Logger.log("okhttp upload success");
                    // On success the callback gets the token key's path, not the local file path.
                    dispatch(ON_FINISH_CODE, param.ossTokenKey.getPath());
                } finally {
                    // Closing in finally releases the response on both the failure and success
                    // branches.
                    response.close();
                }
            }
        };
        HBCHttpClientBuilder builder = HBCHttpClientBuilder.create();
        ObBFormData formData = new ObBFormData();
        formData.addPart("OSSAccessKeyId", param.ossToken.accessId);
        formData.addPart("key", param.ossTokenKey.key);
        formData.addPart("policy", param.ossToken.policy);
        formData.addPart("signature", param.ossToken.signature);
        // Asks the server to answer a successful post with status 200 rather than its default.
        formData.addPart("success_action_status", "200");

        // Every file is sent with the fixed PNG content type from UploadParam.
        formData.addPart("file", file, UploadParam.CONTENT_TYPE);
        Call call = builder.build().upload(baseUrl, formData, progressListener, httpCallback);
    }

    @Override
    void cancel() {

    }

    /**
     * Does nothing when no callback was given.
     */
    void dispatch(int code, Object... objects) {
        if (callback == null) {
            return;
        }
        switch (code) {
            case ON_FINISH_CODE:
                // A single null varargs argument, as in dispatch(ON_START, null), makes objects
                // itself null. In that case finish falls back to the local file path and error
                // falls back to a generic message.
                callback.onSuccess((String) (objects == null ? param.file.getPath() : objects[0]));
                break;
            case ON_ERROR_CODE:
                callback.onError((String) (objects == null ? "上传出现问题" : objects[0]));
                break;
            case ON_PROGRESS:
                // These casts rely on the listener passing the values boxed as Long, Long and
                // Boolean, in that order.
                callback.onProgress((long) objects[0], (long) objects[1], (boolean) objects[2]);
                break;
            case ON_START:
                // Falls through into default, which only breaks.
                callback.onStart();
            default:
                break;
        }
    }
}
