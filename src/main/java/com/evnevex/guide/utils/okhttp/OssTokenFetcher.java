/*
 * A single shared instance builds a new ApiRequest for OssTokenRequest on each fetchToken call and
 * maps its three outcomes onto Callback. A response becomes onTokenSuccess with the token and an
 * OssTokenKeyBean made from it; a refused request and a network error both become onTokenError
 * with a message. The request's own dialog is turned off, so reporting a failure is left to the
 * callback.
 */
package com.evnevex.guide.utils.okhttp;

import android.content.Context;

import com.evnevex.guide.data.bean.OssTokenBean;
import com.evnevex.guide.data.bean.OssTokenKeyBean;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;

import app.request.BaseRequest;
import app.request.OssTokenRequest;

/**
 * Asks the server for an upload grant (OssTokenRequest) and names the object the next upload is stored under.
 */
public class OssTokenFetcher {

    private static final OssTokenFetcher instance = new OssTokenFetcher();

    public static OssTokenFetcher getInstance() {
        return instance;
    }

    public interface Callback {
        void onTokenSuccess(OssTokenBean ossTokenBean, OssTokenKeyBean ossTokenKeyBean);

        void onTokenError(String errorMessage);
    }

    /**
     * callback must not be null, because each of the three outcomes calls it.
     */
    public void fetchToken(Context context, final Callback callback) {
        ApiRequest request = new ApiRequest(context, new OssTokenRequest(), new ApiListener<Object>() {
            @Override
            public void onResponse(Object bean) {
                // The cast relies on OssTokenRequest answering with an OssTokenBean; any other
                // type throws ClassCastException here.
                OssTokenBean token = (OssTokenBean) bean;
                callback.onTokenSuccess(token, OssTokenKeyBean.create(token));
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // The server's message for a refused request is passed on as the error text.
                callback.onTokenError(result.getMessage());
            }

            @Override
            public void onNetworkError(APIException apiException) {
                callback.onTokenError(apiException.getMessage());
            }
        });
        request.setShowDialog(false);
        request.send();
    }
}
