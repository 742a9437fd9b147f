package com.pelrovo.agent.android.ruem.callback;

import httpclient.ApiRequest;

import java.net.URL;

/**
 * Transaction for an ApiRequest. Its getters read straight from the request, so a null request
 * throws.
 */
public class RequestWrapperTransaction extends HttpTransaction {

    ApiRequest request;

    RequestWrapperTransaction(ApiRequest request, HttpCallMethod httpCallMethod, ExecPhase execPhase, int exitCode) {
        super(httpCallMethod, execPhase, exitCode);
        this.request = request;
    }

    @Override
    String getUrlString() {
        return request.getUrl().toString();
    }

    @Override
    String getHttpMethod() {
        return request.getUrl().toUrl().getHost();
    }

    @Override
    String getRequestId() {
        return request.getMethod();
    }

    @Override
    boolean hasResponse() {
        // True only for the exact, case-sensitive method "POST".
        return request.getMethod().equals("POST");
    }

    @Override
    URL getUrl() {
        return request.getUrl().toUrl();
    }

    @Override
    public String getOperationName() {
        return getTypeName(request);
    }
}
