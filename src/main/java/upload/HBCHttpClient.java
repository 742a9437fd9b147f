/*
 * Posts a multipart form through OkHttp without blocking the caller and returns the Call, so the
 * caller can cancel it. The form body is wrapped in a ProgressRequestBody, and each progress
 * report is posted to the main looper. The outcome is posted there too, after the body has been
 * read on OkHttp's thread. Answers outside the 2xx range reach the callback as failures.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import com.evnevex.guide.utils.okhttp.ProgressListener;
import com.evnevex.guide.utils.okhttp.ProgressRequestBody;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a multipart form and reports its progress and its outcome on the main thread, where the screens that wait
 * for an upload update their views.
 */
public class HBCHttpClient {

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private, so a client comes from HBCHttpClientBuilder.build with that builder's
     * timeouts.
     */
    HBCHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Call upload(String url, ObBFormData formData, final ProgressListener listener, final Callback callback) {
        // Each report becomes its own main-thread message, so the listener gets the reports in the
        // order they were posted.
        ProgressListener onMain = (numBytes, totalBytes, done) ->
                mainHandler.post(() -> listener.onProgress(numBytes, totalBytes, done));
        Request request = new Request.Builder().url(url)
                .post(new ProgressRequestBody(formData.build(), onMain))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // The code is taken now because the response is closed in the finally block before
                // the posted lambda runs.
                final int code = response.code();
                final Response answer;
                try {
                    // The body is read here, off the main thread, so the callback still has it once this closes.
                    answer = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                } catch (IOException e) {
                    // A failed read goes through the same onFailure, which also posts to the main
                    // thread; the finally block still closes the response before the return.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(() -> {
                    try {
                        // For example 201 reaches onResponse, while 404 reaches onFailure as an
                        // IOException reading "upload answered HTTP 404".
                        if (code >= 200 && code < 300) {
                            callback.onResponse(call, answer);
                        } else {
                            callback.onFailure(call, new IOException("upload answered HTTP " + code));
                        }
                    } catch (IOException e) {
                        // An IOException thrown by the caller's own onResponse is handed to its
                        // onFailure for the same call.
                        callback.onFailure(call, e);
                    }
                });
            }
        });
        return call;
    }
}
