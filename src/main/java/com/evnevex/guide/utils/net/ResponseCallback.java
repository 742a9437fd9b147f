package com.evnevex.guide.utils.net;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;
import app.util.ErrorDialogHandler;

/**
 * The listener the older screens hand to RequestTask: the answer comes to onSuccess (or to
 * onResponse where a screen overrides that), a refused request to onFailure(result), which shows
 * the server's message as ErrorHandlingCallback does, and a network error to onNetworkError.
 */
public abstract class ResponseCallback implements ApiListener {
    private final Context context;
    private BaseRequest request;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Object data) {
        onSuccess(data);
    }

    public void onSuccess(Object data) {
    }

    @Override
    public void onFailure(BaseRequest request, RequestResult result) {
        this.request = request;
        onFailure(result);
    }

    public void onFailure(RequestResult result) {
        ErrorDialogHandler.showErrorDialog(context, request, result.getMessage(), result.getStatus().intValue());
    }

    @Override
    public void onNetworkError(APIException exception) {
        ErrorDialogHandler.showNetworkError(context, exception);
    }
}
