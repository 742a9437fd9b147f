/*
 * Receives one API call's outcome: the parsed bean, a failure with its ApiRequest and result, or a
 * network error.
 */
package com.evnevex.guide.utils.net;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.ApiRequest;

public interface ApiCallback<T> {

    void onResponse(T bean);

    void onFailure(ApiRequest request, RequestResult result);

    void onNetworkError(APIException apiException);
}
