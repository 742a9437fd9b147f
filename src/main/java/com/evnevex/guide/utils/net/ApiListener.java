/*
 * Takes the same three outcomes as ApiCallback, but a failure carries a BaseRequest instead of an
 * ApiRequest.
 */
package com.evnevex.guide.utils.net;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;

public interface ApiListener<T> {

    void onResponse(T bean);

    void onFailure(BaseRequest request, RequestResult result);

    void onNetworkError(APIException apiException);
}
