package com.evnevex.guide.utils.net;

import android.content.Context;

import app.request.BaseRequest;

/**
 * The request sender under the name BaseRequest.send and the presenters use; it is ApiRequest.
 */
public class RequestTask extends ApiRequest {

    public RequestTask(Context context, BaseRequest request, ApiListener listener) {
        super(context, request, listener);
    }
}
