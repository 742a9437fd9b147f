package com.evnevex.guide.utils.okhttp;

/**
 * An HTTP or transport failure: the HTTP status (or a local code) and the text that came with it.
 */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return String.valueOf(errorCode);
    }
}
