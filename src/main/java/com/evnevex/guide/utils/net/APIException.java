package com.evnevex.guide.utils.net;

import com.evnevex.guide.utils.okhttp.HttpException;

/**
 * A request that did not get a readable answer: the underlying HttpException with the request's
 * code and URL.
 */
public class APIException extends Exception {

    private final HttpException exception;
    private final String requestCode;
    private final String url;

    public APIException(HttpException exception, String requestCode, String url) {
        super(exception.getMessage(), exception);
        this.exception = exception;
        this.requestCode = requestCode;
        this.url = url;
    }

    public HttpException getException() {
        return exception;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }
}
