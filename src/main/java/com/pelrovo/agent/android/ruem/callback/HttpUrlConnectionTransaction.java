/*
 * Estimates the bytes sent and received by an HttpURLConnection by reading private fields of the
 * platform HTTP implementation through reflection, picking field names by Android API level.
 * measure() is the entry point. Below API 15 it uses measureLegacyEngine, from 15 to 20
 * measureHttpEngine, and from 21 it reads the engine's request and response objects, sizes them
 * with getRequestSize and getResponseSize, then walks the redirect chain. Each path writes the
 * inherited bytesSent and bytesReceived, and on some paths addGzipSizes adds to bytesReceived
 * afterwards. The other getters report URL, host, method and the output flag from the wrapped
 * connection.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.os.Build;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;

import java.io.FilterInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class HttpUrlConnectionTransaction extends HttpTransaction {

    private static final int ZERO = 0;
    /**
     * Log tag for the failure message written by measure().
     */
    private static final String TAG = "caa-a" + HttpUrlConnectionTransaction.class.getSimpleName();

    /**
     * The getters map a null connection to "NA" or false, but measure() dereferences it, so a null
     * connection there ends in a caught and logged exception.
     */
    HttpURLConnection connection;
    CallbackRequest callbackRequest;

    HttpUrlConnectionTransaction(HttpURLConnection connection, HttpCallMethod httpCallMethod, ExecPhase execPhase, int exitCode) {
        super(httpCallMethod, execPhase, exitCode);
        this.connection = connection;
    }

    /**
     * Rough request-line size from the method name alone: length + 1 + 9, so "GET" gives 13. In
     * test mode with logging on it returns a flat 100.
     */
    private static int estimateStringLength(String text) {
        return (AgentConfig2.testMode && AgentConfig2.loggingEnabled) ? 100 : text.length() + 1 + 9;
    }

    /**
     * Sums a legacy keyTable as 2 plus, per entry, name + 2 + first value + 2; later values in a
     * list are ignored. For example {Host:[a.com]} gives 2+4+2+5+2 = 15, and an empty map gives 2.
     */
    private static long estimateHeadersSize(Map<String, LinkedList<String>> headers) throws Exception {
        if (AgentConfig2.testMode && AgentConfig2.loggingEnabled)
            return 100;
        int headerSize = 2;
        for (Map.Entry<String, LinkedList<String>> header : headers.entrySet()) {
            headerSize += header.getKey().length() + 2 + header.getValue().get(0).length() + 2;
        }
        return headerSize;
    }

    /**
     * Reads the inner "headers" object and measures two things: its first line (the field named by
     * requestOrStatusName) and its flat namesAndValues list, skipping names that start with
     * X-Android. lifetime becomes line + 2 + (2 + name + 2 + value + 2 per header), entries holds
     * the raw list, and tokens holds each requested field's value or null. For example "GET /
     * HTTP/1.1" (14) with "Host: a" (11) gives 27.
     */
    private static ResponseData extractHeaderFields(Object headers, String requestOrStatusName, String... field) throws Exception {
        Field headersField = headers.getClass().getDeclaredField("headers");
        headersField.setAccessible(true);
        Object responseHeaders = headersField.get(headers);

        Field requestOrStatusField = responseHeaders.getClass().getDeclaredField(requestOrStatusName);
        requestOrStatusField.setAccessible(true);
        int headerDataSize = requestOrStatusField.get(responseHeaders).toString().length();
        Field namesAndValuesField = responseHeaders.getClass().getDeclaredField("namesAndValues");
        namesAndValuesField.setAccessible(true);
        List namesAndValues = (List) namesAndValuesField.get(responseHeaders);
        int headerFieldsSize = 2;
        // Steps by 2 because the list alternates name and value; reading i + 1 relies on an even
        // length.
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (!((String) namesAndValues.get(i)).startsWith("X-Android")) {
                headerFieldsSize += ((String) namesAndValues.get(i)).length() + 2 + ((String) namesAndValues.get(i + 1)).length() + 2;
            }
        }
        ResponseData responseData = new ResponseData(null);
        responseData.entries = namesAndValues;
        responseData.tokens = new String[field.length];
        for (int i = 0; i < field.length; ++i) {
            responseData.tokens[i] = findHeaderValue(namesAndValues, field[i]);
        }
        responseData.lifetime = headerDataSize + 2 + headerFieldsSize;

        return responseData;
    }

    /**
     * Case-insensitive scan of the name slots that returns the first match's value. It returns
     * null when the name is absent or the list is empty.
     */
    private static String findHeaderValue(List<String> namesAndValues, String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Adds to bytesReceived, so it must run after that total is assigned. It does nothing when
     * both Content-Length and Content-Encoding were present, when transparentGzip is false, or
     * when responseBodyIn is not a GZIPInputStream.
     */
    private void addGzipSizes(Class cls, Object obj, boolean containsContentLength, boolean containsContentEncoding, boolean containsTransferEncoding) throws Exception {
        if (containsContentLength && containsContentEncoding) {
            return;
        }
        Field transparentGzipField = cls.getDeclaredField("transparentGzip");
        transparentGzipField.setAccessible(true);
        if ((Boolean) transparentGzipField.get(obj)) {
            Field responseBodyField = cls.getDeclaredField("responseBodyIn");
            responseBodyField.setAccessible(true);
            Object responseBody = responseBodyField.get(obj);
            if ((responseBody instanceof GZIPInputStream)) {
                if (!containsContentLength) {
                    // With neither Content-Length nor Transfer-Encoding, the size comes from the
                    // bytesRemaining field of the stream wrapped by the GZIPInputStream. For
                    // example 500 remaining adds 10 + 500 + 16 + 3 digits + 2 = 531, and a missing
                    // Content-Encoding adds 24 more.
                    if (!containsTransferEncoding) {
                        bytesReceived += 10;
                        Field baseField = FilterInputStream.class.getDeclaredField("in");
                        baseField.setAccessible(true);
                        Object base = baseField.get(responseBody);

                        Field bytesRemainingField = base.getClass().getDeclaredField("bytesRemaining");
                        bytesRemainingField.setAccessible(true);
                        Integer bytesRemaining = (Integer) bytesRemainingField.get(base);
                        bytesReceived += bytesRemaining + 16 + bytesRemaining.toString().length() + 2;
                    }
                }
                if (!containsContentEncoding) {
                    bytesReceived += 24;
                }
            }
        }
    }

    /**
     * For API 15 to 20. For HTTPS it follows "delegate" and looks fields up on the superclass,
     * both for the connection and for the engine. Each total is the header bytes from
     * extractHeaderFields plus Content-Length when present. Does nothing in test mode with logging
     * on.
     */
    private void measureHttpEngine(boolean isHTTPS) throws Exception {
        if (AgentConfig2.testMode && AgentConfig2.loggingEnabled)
            return;
        Object connectionObj = connection;
        Class conType = connectionObj.getClass();
        if (isHTTPS) {
            Field delegateField = connectionObj.getClass().getDeclaredField("delegate");
            delegateField.setAccessible(true);
            connectionObj = delegateField.get(connectionObj);
            conType = connectionObj.getClass().getSuperclass();
        }
        Field engineField = conType.getDeclaredField("httpEngine");
        engineField.setAccessible(true);
        Object engine = engineField.get(connectionObj);
        /*
         * Request
         */
        Class<? extends Object> requestLine = engine.getClass();
        if (isHTTPS) {
            requestLine = requestLine.getSuperclass();
        }
        Field requestHeadersField = requestLine.getDeclaredField("requestHeaders");
        requestHeadersField.setAccessible(true);
        Object requestHeaders = requestHeadersField.get(engine);
        /*
         * Response
         */
        Field responseHeadersField = requestLine.getDeclaredField("responseHeaders");
        responseHeadersField.setAccessible(true);
        Object responseHeaders = responseHeadersField.get(engine);

        /*
         *  Calculate request size
         */
        String requestOrStatusName, contentName;
        // Below API 19 the request's first line sits in a field named statusLine. Both branches
        // size the body from Content-Length.
        if (Build.VERSION.SDK_INT < 19) {
            requestOrStatusName = "statusLine";
            contentName = "Content-Length";
        } else {
            requestOrStatusName = "requestLine";
            contentName = "Content-Length";
        }
        ResponseData requestData = extractHeaderFields(requestHeaders, requestOrStatusName, contentName);
        // A non-numeric Content-Length makes Long.parseLong throw, which measure() catches and
        // logs.
        bytesSent = requestData.tokens[0] == null ? requestData.lifetime : requestData.lifetime + Long.parseLong(requestData.tokens[0]);
        /*
         * Calculate response size
         */
        ResponseData responseData = extractHeaderFields(responseHeaders, "statusLine", "Content-Length");
        bytesReceived = responseData.tokens[0] == null ? responseData.lifetime : responseData.lifetime + Long.parseLong(responseData.tokens[0]);
        // Must come after the assignment above, because addGzipSizes adds to bytesReceived instead
        // of setting it.
        addGzipSizes(requestLine, engine, responseData.tokens[0] != null, findHeaderValue(responseData.entries, "Content-Encoding") != null, findHeaderValue(responseData.entries, "Transfer-Encoding") != null);
    }

    /**
     * Request size for API 21 and up: the method-name estimate, plus 2, plus each newline-split
     * line of the headers' toString at length + 2 over a base of 2, plus the Content-Length value.
     * For example POST with "Host: a" and "Content-Length: 5" gives 14 + 2 + 30 + 5 = 51.
     */
    private static long getRequestSize(Object httpRequest) throws Exception {
        if (AgentConfig2.testMode && AgentConfig2.loggingEnabled)
            return 100;
        Field methodField = httpRequest.getClass().getDeclaredField("method");
        methodField.setAccessible(true);
        Object requestMethod = methodField.get(httpRequest);
        Field urlField = httpRequest.getClass().getDeclaredField("url");
        urlField.setAccessible(true);
        int requestSize = estimateStringLength(requestMethod.toString());
        Field headersField = httpRequest.getClass().getDeclaredField("headers");
        headersField.setAccessible(true);
        Object requestHeaders = headersField.get(httpRequest);
        String[] lines = requestHeaders.toString().split("\n");
        int headerSize = 2;
        long contentSize = 0;
        for (String line : lines) {
            headerSize += line.length() + 2;
            if (line.startsWith("Content-Length")) {
                // Skips the name and the two characters after it, so the value is read from a line
                // shaped "Content-Length: n".
                contentSize = Long.parseLong(line.substring("Content-Length".length() + 2, line.length()).trim());
            }
        }
        return requestSize + 2 + headerSize + contentSize;
    }

    /**
     * For APIs below 15. For HTTPS it follows "httpsEngine" and uses its superclass, and the
     * header field names differ below API 10. Each side counts first line + 2 + the keyTable
     * estimate + the first Content-Length value. On API 8 and below the request line is estimated
     * from the method name and response keys are looked up in lower case.
     */
    private void measureLegacyEngine(boolean isHTTPS) throws Exception {
        if (AgentConfig2.testMode && AgentConfig2.loggingEnabled)
            return;
        Object connection_ = connection;
        Class conType = connection_.getClass();
        if (isHTTPS) {
            Field httpsEngineField = connection_.getClass().getDeclaredField("httpsEngine");
            httpsEngineField.setAccessible(true);
            connection_ = httpsEngineField.get(connection_);
            conType = connection_.getClass().getSuperclass();
        }
        /*
         * Request
         */
        Field requestHeadersField = conType.getDeclaredField(Build.VERSION.SDK_INT < 10 ? "reqHeader" : "requestHeader");
        requestHeadersField.setAccessible(true);
        Object requestHeaders = requestHeadersField.get(connection_);
        /*
         * Response
         */
        Field responseHeadersField = conType.getDeclaredField(Build.VERSION.SDK_INT < 10 ? "resHeader" : "responseHeader");
        responseHeadersField.setAccessible(true);
        Object responseHeaders = responseHeadersField.get(connection_);
        // This Field comes from the request header object's class and is reused on the response
        // header object below, so both objects must be of that class.
        Field requestLineFiled = requestHeaders.getClass().getDeclaredField("statusLine");
        requestLineFiled.setAccessible(true);
        int requestSize;
        if (Build.VERSION.SDK_INT <= 8) {
            requestSize = estimateStringLength(connection.getRequestMethod());
        } else {
            requestSize = requestLineFiled.get(requestHeaders).toString().length();
        }
        Field keyTableField = requestHeaders.getClass().getDeclaredField("keyTable");
        keyTableField.setAccessible(true);
        Map keyTable = (Map) keyTableField.get(requestHeaders);
        requestSize += 2;
        bytesSent = requestSize + estimateHeadersSize(keyTable);
        LinkedList headerValues = (LinkedList) keyTable.get("Content-Length");
        if (headerValues != null) {
            bytesSent += Long.parseLong((String) headerValues.get(0));
        }
        /*
         * Response
         */
        keyTable = (Map) keyTableField.get(responseHeaders);
        requestSize = requestLineFiled.get(responseHeaders).toString().length();
        bytesReceived = requestSize + 2 + estimateHeadersSize(keyTable);
        String key = Build.VERSION.SDK_INT <= 8 ? "Content-Length".toLowerCase() : "Content-Length";
        headerValues = (LinkedList) keyTable.get(key);
        if (headerValues != null) {
            bytesReceived += Long.parseLong((String) headerValues.get(0));
        }
        // The gzip adjustment runs only on API 10. headerValues still holds the response's
        // Content-Length lookup here.
        if (Build.VERSION.SDK_INT == 10) {
            addGzipSizes(conType, connection_, headerValues != null, keyTable.containsKey(Build.VERSION.SDK_INT <= 8 ? "Content-Encoding".toLowerCase() : "Content-Encoding"), keyTable.containsKey(Build.VERSION.SDK_INT <= 8 ? "Transfer-Encoding".toLowerCase() : "Transfer-Encoding"));
        }
    }

    /**
     * Response counterpart of getRequestSize. Below API 23 the first line comes from
     * statusLine.statusLine; from 23 it is built from the protocol, code and message fields.
     * X-Android lines are skipped, and the total is first line + 2 + header lines +
     * Content-Length.
     */
    private static long getResponseSize(Object httpResponse) throws Exception {
        if (AgentConfig2.testMode && AgentConfig2.loggingEnabled)
            return 100;
        String firstLine;
        if (Build.VERSION.SDK_INT < 23) {
            Field statusLineField = httpResponse.getClass().getDeclaredField("statusLine");
            statusLineField.setAccessible(true);
            Object statusLine = statusLineField.get(httpResponse);
            Field lineField = statusLine.getClass().getDeclaredField("statusLine");
            lineField.setAccessible(true);
            String statusLineValue = lineField.get(statusLine).toString();
            firstLine = statusLineValue;
        } else {
            Field protocolField = httpResponse.getClass().getDeclaredField("protocol");
            protocolField.setAccessible(true);
            Object protocol = protocolField.get(httpResponse);
            Field codeField = httpResponse.getClass().getDeclaredField("code");
            codeField.setAccessible(true);
            Object code = codeField.get(httpResponse);
            Field messageField = httpResponse.getClass().getDeclaredField("message");
            messageField.setAccessible(true);
            Object message = messageField.get(httpResponse);
            String statusLine = protocol.toString() + 1 + code.toString() + 1 + message.toString();
            firstLine = statusLine;
        }
        Field headersField = httpResponse.getClass().getDeclaredField("headers");
        headersField.setAccessible(true);
        Object responseHeaders = headersField.get(httpResponse);
        String[] lines = responseHeaders.toString().split("\n");
        int headerSize = 2;
        long contentSize = 0;
        for (String line : lines) {
            if (line.startsWith("X-Android"))
                continue;
            headerSize += line.length() + 2;
            if (line.startsWith("Content-Length")) {
                contentSize = Long.parseLong(line.substring("Content-Length".length() + 2, line.length()).trim());
            }
        }
        return firstLine.length() + 2 + headerSize + contentSize;
    }

    /**
     * Runs only while bytesSent is negative or bytesReceived is not positive, so a finished
     * measurement is not redone. Any reflection or parse failure is caught and logged when logging
     * is on, leaving whatever totals were assigned before the failure.
     */
    void measure() {
        if ((bytesSent < 0) || (bytesReceived <= 0)) {
            try {
                boolean isHTTPS = (connection instanceof HttpsURLConnection);
                if (Build.VERSION.SDK_INT < 15) {
                    measureLegacyEngine(isHTTPS);
                    return;
                }
                if (Build.VERSION.SDK_INT < 21) {
                    measureHttpEngine(isHTTPS);
                    return;
                }
                HttpURLConnection connection_ = connection;
                /* Get the delegate for https connection. */
                if (isHTTPS) {
                    Field delegateField = connection.getClass().getDeclaredField("delegate");
                    delegateField.setAccessible(true);
                    Object con = delegateField.get(connection);
                    if (con instanceof HttpURLConnection) {
                        connection_ = (HttpURLConnection) con;
                    }
                }
                /* Get the http response */
                Field httpEngineField = connection_.getClass().getDeclaredField("httpEngine");
                httpEngineField.setAccessible(true);
                Object httpEngine = httpEngineField.get(connection_);
                // networkRequest and userResponse.networkResponse describe the final hop. The
                // totals start from these, and earlier hops are added below.
                Field networkRequestField = httpEngine.getClass().getDeclaredField("networkRequest");
                networkRequestField.setAccessible(true);
                Object httpRequest = networkRequestField.get(httpEngine);
                Field userResponseField = httpEngine.getClass().getDeclaredField("userResponse");
                userResponseField.setAccessible(true);
                Object responseHandle = userResponseField.get(httpEngine);
                Field httpResponseField = responseHandle.getClass().getDeclaredField("networkResponse");
                httpResponseField.setAccessible(true);
                Object httpResponse = httpResponseField.get(responseHandle);
                bytesSent = getRequestSize(httpRequest);
                bytesReceived = getResponseSize(httpResponse);
                /* Calculate the size of request and response header for each redirect connection.*/
                Method networkRequestMethod = httpEngine.getClass().getDeclaredMethod("networkRequest", Class.forName("com.android.okhttp.Request"));
                networkRequestMethod.setAccessible(true);
                Field priorResponseField = httpEngine.getClass().getDeclaredField("priorResponse");
                priorResponseField.setAccessible(true);
                Object priorResponse = priorResponseField.get(httpEngine);
                // Follows priorResponse links until null, adding one request size and one response
                // size per hop. A single redirect adds each once more.
                if (priorResponse != null) {
                    Field priorPriorResponseField = priorResponse.getClass().getDeclaredField("priorResponse");
                    priorPriorResponseField.setAccessible(true);
                    Field userRequestField = priorResponse.getClass().getDeclaredField("request");
                    userRequestField.setAccessible(true);
                    while (priorResponse != null) {
                        Object userRequest = userRequestField.get(priorResponse);
                        bytesSent += getRequestSize(networkRequestMethod.invoke(httpEngine, userRequest));
                        bytesReceived += getResponseSize(priorResponse);
                        priorResponse = priorPriorResponseField.get(priorResponse);
                    }
                }
            } catch (Exception e) {
                if (AgentConfig2.loggingEnabled){
                    AgentLog.error(TAG,e.getMessage(),e);
                }
            }
        }
    }

    @Override
    String getUrlString() {
        // Caches the sanitized URL in hostName, so later calls return the cached value without
        // reading the connection. With no connection the cached value is "NA".
        if (hostName != null)
            return hostName;
        hostName = "NA";
        if (connection != null) {
            hostName = AgentLog.sanitizeUrl(connection.getURL().toString());
        }
        return hostName;
    }

    @Override
    String getHttpMethod() {
        // Returns the URL's host, or "NA" when there is no connection.
        return connection != null ? connection.getURL().getHost() : ("NA");
    }

    @Override
    String getRequestId() {
        // Returns the connection's request method, or "NA" when there is none.
        return connection != null ? connection.getRequestMethod() : ("NA");
    }

    @Override
    boolean hasResponse() {
        // Returns the connection's doOutput flag, or false when there is none.
        return connection != null ? connection.getDoOutput() : (false);
    }

    @Override
    URL getUrl() {
        return connection != null ? connection.getURL() : null;
    }

    @Override
    public String getOperationName() {
        return getTypeName(connection);
    }
}
