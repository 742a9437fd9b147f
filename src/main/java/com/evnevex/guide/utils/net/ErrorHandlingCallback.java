/*
 * Gives ApiListener implementations default error handling: business failures show an error dialog
 * with the result's message and status, and network errors show a network-error dialog, both in
 * the stored context; subclasses supply the remaining callbacks, such as onResponse.
 */
package com.evnevex.guide.utils.net;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;

import app.util.ErrorDialogHandler;

public abstract class ErrorHandlingCallback implements ApiListener  {
    private final Context context;

    public ErrorHandlingCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(BaseRequest request, RequestResult requestResult) {
        ErrorDialogHandler.showErrorDialog(context, request, requestResult.getMessage(), requestResult.getStatus().intValue());
    }

    @Override
    public void onNetworkError(APIException exception) {
        ErrorDialogHandler.showNetworkError(context, exception);
    }
}
