/*
 * Holds the shared record of one monitored HTTP call: execution mode, phase, status, headers, byte
 * counts and an error code, with subclasses supplying the URL, method, operation name and request
 * id. The constructor fixes mode, phase and status, and later code overwrites these fields as the
 * call moves on. setErrorFromException turns a failure into one of the negative error constants.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpHost;
import org.json.JSONObject;

abstract class HttpTransaction {
    public static final int ERROR_NONE = -1;
    public static final int ERROR_BAD_URL = -1000;
    public static final int ERROR_TIMEOUT = -1001;
    public static final int ERROR_CONNECT_FAILED = -1004;
    public static final int ERROR_UNKNOWN_HOST = -1006;
    public static final int ERROR_UNSPECIFIED = -1011;
    public static final int ERROR_SSL = -1200;

    protected String hostName;
    public int errorCode;
    /**
     * totalTime and both byte counts start at -1 and keep it until a measurement is stored, so a
     * negative value means not measured.
     */
    public long totalTime = -1;
    public JSONObject requestHeaders;
    public JSONObject responseHeaders;
    public String contentType;
    public String statusMessage;
    long bytesSent = -1;
    long bytesReceived = -1;
    int statusCode;
    ExecPhase phase;
    HttpCallMethod executionMode;
    boolean completed = false;

    HttpTransaction(HttpCallMethod execMethod, ExecPhase execPhase, int code) {
        executionMode = execMethod;
        phase = execPhase;
        statusCode = code;
    }

    /**
     * Only the first error is kept, because the code changes only while errorCode is still 0 or
     * ERROR_NONE. SocketTimeoutException is itself an InterruptedIOException, so both end as
     * ERROR_TIMEOUT.
     */
    public void setErrorFromException(Exception e) {
        if (errorCode == ERROR_NONE || errorCode == 0) {
            if (e instanceof UnknownHostException) {
                errorCode = ERROR_UNKNOWN_HOST;
            } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
                errorCode = ERROR_TIMEOUT;
            } else if (e instanceof ConnectException) {
                errorCode = ERROR_CONNECT_FAILED;
            } else if (e instanceof MalformedURLException) {
                errorCode = ERROR_BAD_URL;
            } else if (e instanceof SSLException) {
                errorCode = ERROR_SSL;
            } else {
                // Exceptions outside these types set the code to ERROR_UNSPECIFIED.
                errorCode = ERROR_UNSPECIFIED;
            }
        }
    }

    abstract String getUrlString();

    abstract URL getUrl();

    abstract String getOperationName();

    abstract String getRequestId();

    abstract boolean hasResponse();

    abstract String getHttpMethod();

    HttpHost getHttpHost() {

        return null;
    }

    /**
     * For example, phase PRE_EXEC, operation name get and mode execute give "PRE_EXEC of
     * get.execute to " followed by the URL string.
     */
    public String toString() {
        return String.format("%s of %s.%s to %s",
        phase,
        getOperationName(),
        executionMode,
        getUrlString());
    }

    /**
     * Returns the simple class name, or "NA" for null.
     */
    protected String getTypeName(Object object) {
        String name = "NA";
        if (object != null) {
            name = object.getClass().getSimpleName();
        }
        return name;
    }
}
