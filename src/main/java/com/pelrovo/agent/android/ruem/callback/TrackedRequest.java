/*
 * Gathers timing, headers, status and correlation values for one HTTP request across the events of
 * its execution phases, then reports them as a WebRequestSegment. updateFromEvent runs once per
 * event: its first call fixes the method and whether a response is expected, it copies any new
 * header or status values, it reads correlation values from Set-Cookie, and it switches on the
 * phase code to set the start or end time. setManualTag reconciles the record's tag with one found
 * on the request and may discard the user action. finish filters the URL, builds and reports the
 * segment through createTransaction, and then ends, links or discards the user action.
 * buildRequestDetails is a static helper that derives a host and identifier from an Apache
 * HttpRequest.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.Event2;
import com.pelrovo.agent.android.ruem.agent.RequestTag;
import com.pelrovo.agent.android.ruem.agent.SessionClock;
import com.pelrovo.agent.android.ruem.agent.WebRequestSegment;
import com.pelrovo.agent.android.ruem.util.RuemUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

final class TrackedRequest {

    private static final String logTag =
            "pelroVo_Agent-" + TrackedRequest.class.getSimpleName();

    /**
     * Set by the error and finalize phases, and by the OK phase from the transaction's completed
     * flag.
     */
    boolean finished;
    /**
     * The transaction this record was created for; RequestTracker refreshes the record from it.
     */
    HttpTransaction event;
    /**
     * Set only while the action is disabled, as "WebRequest(<method>)"; finish then uses it as the
     * action's custom name.
     */
    String requestKey;
    com.pelrovo.agent.android.ruem.agent.UserAction transaction;

    /**
     * Whether the first event said a response will come back; only toString reads it here.
     */
    private boolean isFinal;
    /**
     * Time from SessionClock, set by the first PRE_EXEC event that finds it at zero or below.
     */
    long startTime;
    /**
     * Zero means not yet ended; the post-execution phases set it, and some of them keep an earlier
     * value.
     */
    private long endTime;
    /**
     * Holds the HTTP method from the first event. Being non-null also marks that the first-call
     * setup in updateFromEvent has run.
     */
    private String serverName;
    private JSONObject requestHeaders;
    private JSONObject responseHeaders;

    // total time reported by the transaction, stored as the segment's first byte time
    private long contentLength;

    /**
     * Holds the response content type when content-type capture is on.
     */
    private String responseTag;
    /**
     * Holds the last non-zero errorCode seen on an event; it is copied into the segment's
     * errorCode.
     */
    private int dataSize;
    private String statusMessage;
    /**
     * A random UUID generated with the start time.
     */
    private String requestId;

    /**
     * The tag this request is correlated under; its parent tag id and sequence number become the
     * segment's tag fields.
     */
    RequestTag tag;

    /**
     * These correlation values come from the Set-Cookie parsing and overwrite the segment defaults
     * only when they are non-empty.
     */
    private String ttGuid;
    private String applicationId;
    private String licenseKey;
    private String transactionName;
    private Float applicationTime;
    private String agentPlatform;

    /**
     * Kept only under verbose logging, so that toString can print the reported segment's tag id.
     */
    private Event2 debugTransaction;


    /**
     * Builds the segment from the record's times and headers plus the transaction's status and
     * byte counts. With no tag, it uses an empty tag name and depth 0.
     */
    private WebRequestSegment createTransaction(HttpTransaction http, String url) {

        WebRequestSegment t;
        String tagName = "";
        int tagDepth = 0;

        if (tag != null) {
            tagName = tag.getParentTagId();
            tagDepth = tag.getSeqNum();
        }

        t = new WebRequestSegment(tagName, tagDepth, startTime, endTime, serverName, http.statusCode, http.statusMessage, url, http.bytesSent, http.bytesReceived);
        // The method, first-byte and response slots get the request id, the stored total time and
        // the content type, in that order.
        t.method = http.getRequestId();
        t.firstByteTime = contentLength;
        t.requestHeaders = requestHeaders;
        t.responseHeaders = responseHeaders;
        t.requestId = requestId;
        t.response = responseTag;
        t.errorCode = dataSize;

        if (AgentInstrumentation.verboseLogging) {
            debugTransaction = t;
        }

        // Optional values replace the segment defaults only when present, so an empty cookie value
        // never blanks a field.
        if (applicationTime != null) {
            t.applicationTime = applicationTime;
        }
        if (!TextUtils.isEmpty(ttGuid)) {
            t.guid = ttGuid;
        }
        if (!TextUtils.isEmpty(transactionName)) {
            t.transactionName = transactionName;
        }
        if (!TextUtils.isEmpty(applicationId)) {
            t.applicationId = applicationId;
        }
        if (!TextUtils.isEmpty(licenseKey)) {
            t.browserKey = licenseKey;
        }
        if (!TextUtils.isEmpty(agentPlatform)) {
            t.language = agentPlatform;
        }


        return t;
    }

    /**
     * For example, "GET" gives "WebRequest(GET)"; the same form names actions and the request key.
     */
    static String formatWebRequestName(String name) {
        return "WebRequest(" + name + ")";
    }


    private static String extractPath(HttpRequest req) {

        String urlPath = null;

        if (req instanceof HttpUriRequest) {
            final URI uri = ((HttpUriRequest) req).getURI();
            if (uri == null) {
                return null;
            }
            // An opaque URI with no authority gives null; one with an authority but no path gives
            // "/".
            if (uri.getPath() == null) {    // no path in the URI. if no authority either then punt!
                if (uri.getAuthority() != null) {
                    urlPath = "/";
                }
            } else if (!uri.getPath().startsWith("/")) {
                if (uri.getPath().length() == 0) {
                    urlPath = "/";
                }
            } else {
                urlPath = uri.getPath();
                if (uri.getQuery() != null) {
                    urlPath += "?" + uri.getQuery();
                }
                if (uri.getFragment() != null) {
                    urlPath += "#" + uri.getFragment();
                }
            }
        } else if (req instanceof HttpEntityEnclosingRequest) {
            final RequestLine line = req.getRequestLine();
            if (line == null) {
                return null;
            }

            final String uri = line.getUri();
            if (uri == null) {
                return null;
            }

            //
            // the request line may hold either a path or a full URI with scheme and authority.
            if (uri.startsWith("/")) {
                urlPath = uri;
            } else {
                int pos = uri.indexOf("://");
                if (pos < 0) {
                    return null;
                }

                pos = uri.indexOf("/", pos + 3);
                if (pos < 0) {
                    return null;
                }

                urlPath = uri.substring(pos);
            }
        }

        return urlPath;
    }

    /* *********************************************************************************************************************************
     * obtain the Origin portion of a URI, of the form protocol://host. If supplied with an HttpHost we will get this easily with a toString,
     * otherwise we assemble what we need from the URI, PROVIDED the URI contains protocol and authority elements, i.e. it is an absolute URI.
     *
     */
    private static String extractOrigin(HttpRequest req, HttpHost target) {
        if (target != null) {
            // An explicit target wins over the request's own URI.
            return target.toString();
        }

        if (!(req instanceof HttpUriRequest)) {
            return null;
        }

        final URI uri = ((HttpUriRequest) req).getURI();
        if ((uri == null) || (uri.getAuthority() == null)) {
            return null;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            scheme = "http";
        }

        return scheme + "://" + uri.getAuthority();
    }

    /**
     * Reads correlation values from a Set-Cookie value that may hold several cookies joined by
     * "&&". Each PELROVO_AI cookie body is split on "||" into name:value items.
     */
    private void parseSetCookie(JSONObject setCookie) {
        // Nothing is parsed while correlation is disabled, so the correlation fields keep their
        // earlier values.
        if (AgentConfig.correlationDisabled.get()) {
            return;
        }
        if (setCookie == null) {
            return;
        }
        String headerSetCookie = setCookie.optString("Set-Cookie");
        if (TextUtils.isEmpty(headerSetCookie)) {
            AgentLog.info(logTag, "response header doesn't contain set-cookie field");
            return;
        }
        if (headerSetCookie.contains("PELROVO_AI")) {

            // The parts come from the "&&" join made by RequestTracker.mergeSetCookieHeaders.
            String[] headerSetCookieSplit = headerSetCookie.split("&&");
            if (headerSetCookieSplit != null) {
                for (String headerItem : headerSetCookieSplit) {
                    if (headerItem.contains("PELROVO_AI")) {
                        // Cookie attributes are separated by ";" and only the part that names the
                        // correlation cookie is read.
                        String[] itemDetailSplit = headerItem.split(";");
                        if (itemDetailSplit != null) {
                            for (String itemDetail : itemDetailSplit) {
                                if (itemDetail.contains("PELROVO_AI")) {
                                    // This assumes the part starts with "PELROVO_AI=". Leading text
                                    // such as a space before the name would shift the cut.
                                    String itemDetailIndeed = itemDetail.substring("PELROVO_AI".length() + "=".length(), itemDetail.length());
                                    if (!TextUtils.isEmpty(itemDetailIndeed)) {
                                        String[] itemDetailIndeedSplit = itemDetailIndeed.split("\\|\\|");
                                        if (itemDetailIndeedSplit != null) {
                                            for (String item : itemDetailIndeedSplit) {
                                                // Items with no text after a colon are skipped,
                                                // which keeps the split(":")[1] calls below in
                                                // range.
                                                if (item.split(":").length < 2) {
                                                    continue;
                                                }
                                                // The key checks are substring tests and not
                                                // exclusive, so one item can set more than one
                                                // field.
                                                if (item.contains("ttGuid")) {
                                                    // Only the text between the first and second colon
                                                    // is kept. Items without a value after a colon
                                                    // are skipped above.
                                                    ttGuid = item.split(":")[1];
                                                }
                                                if (item.contains("applicationID")) {
                                                    applicationId = item.split(":")[1];
                                                }
                                                if (item.contains("licenseKey")) {
                                                    String tmpliceneKey = item.split(":")[1];
                                                    // For example, licenseKey:k" is stored as k.
                                                    if (!TextUtils.isEmpty(tmpliceneKey) && tmpliceneKey.endsWith("\"")) {
                                                        tmpliceneKey = tmpliceneKey.substring(0, tmpliceneKey.length() - 1);
                                                    }
                                                    licenseKey = tmpliceneKey;
                                                }
                                                if (item.contains("transactionName")) {
                                                    transactionName = item.split(":")[1];
                                                }
                                                if (item.contains("applicationTime")) {
                                                    try {
                                                        // For example, "applicationTime:1.5" gives 1.5f; on
                                                        // a parse failure the earlier applicationTime stays.
                                                        applicationTime = Float.parseFloat(item.split(":")[1]);
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                        AgentLog.warn(logTag, "time float parse failed");
                                                    }
                                                }
                                                // Set for every item with a value, so it is set whenever
                                                // at least one item was parsed.
                                                agentPlatform = "java";
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } else {
            AgentLog.info(logTag, "response header doesn't contain PELROVO_AI field");
        }
    }

    /* *********************************************************************************************************************************
     * get host and "URI" (really a concatenation of various url elements) identifying a request from its HttpRequest object, or supplied
     * HttpHost if not null.
     *
     * return a new RequestIdentity object whose host is never null.
     */
    static RequestIdentity buildRequestDetails(HttpRequest req, HttpHost target) {

        boolean uriOK = true;   // if the URI is broken, origin and path are joined with a space instead

        int pos;
        final String origin = extractOrigin(req, target);   // really an origin, i.e. scheme://host[:port]
        final String path = extractPath(req);

        //
        // just a little cross-check
        if ((origin == null) || (path == null)) {
            uriOK = false;
        } else {
            try {
                // Used only as a validity check on the joined text; the URI object is thrown away.
                new URI(origin + path);   //  check that the url is still valid
            } catch (URISyntaxException e) {
                uriOK = false;
            }
        }

        final RequestIdentity rd = new RequestIdentity();

        //
        // extract the target host of the request, i.e. the "origin": //aaa:nnn@host:port/path -> host
        if (origin == null) {
            rd.host = "-";
        } else {
            pos = origin.indexOf("@");      // skip any user:pass@
            int newpos = 0;
            if (pos >= 0) {
                newpos = pos + 1;
            } else {
                pos = origin.indexOf("://"); // skip over scheme://
                if (pos >= 0) {
                    newpos = pos + 3;
                }
            }
            pos = origin.indexOf(":", newpos);
            int endpos = (pos < 0) ? origin.length() : pos;        // clip at :port or end of string
            rd.host = origin.substring(newpos, endpos);
        }

        //
        // figure out whether we should reassemble from pieces, or use the joined url
        if (uriOK) {
            rd.identifier = AgentLog.format(origin + path);
        } else {
            // Missing parts become "-", so a null origin with the path "/x" gives "- /x".
            rd.identifier = AgentLog.format(((origin == null) ? "-" : origin) + " " + ((path == null) ? "-" : path));
        }

        return rd;
    }

    private void reportResponseCode(HttpTransaction http) {

        // Any response code other than 200 (OK) is reported.
        if (http.statusCode > 0) {
            if (http.statusCode != 200) {
                transaction.reportIntValue("ResponseCode", http.statusCode);
            }
        } else {
            transaction.reportIntValue("NoResponseCode", 0);

            if (http.statusMessage != null) {
                transaction.reportEvent(http.statusMessage);
            }
        }
    }


    private void reportFailure(HttpTransaction http) {
        if ((transaction.getNatureName().equals(formatWebRequestName("NA")))) {
            try {
                HttpClientEvent hcevent = (HttpClientEvent) http;
                transaction.reportEvent("URI: " + hcevent.getUrlString());
            } catch (Exception e) {
                AgentLog.error(logTag, "Failed to report info for the failed web request", e);
            }

        }

        transaction.reportIntValue("WebReqExecFailed", http.statusCode);

        if (http.statusMessage != null) {
            transaction.reportEvent(http.statusMessage);
        }
    }

    /**
     * When both tags are present and match, the current tag stays. When they differ, the old tag
     * is saved on the action; a disabled action whose parent tag differs is also reported by name
     * to its parent and discarded. In every other case the given tag, even null, replaces the
     * current one.
     */
    void setManualTag(RequestTag tag) {
        if ((this.tag != null) && (tag != null)) {
            if (this.tag.matches(tag)) {
                return;
            }

            if (AgentConfig2.debug) {
                AgentLog.info(logTag, String.format("AutoTag %s != ManualTag %s",
                        this.tag.toString(), tag.toString()));
            }

            if (transaction != null) {
                transaction.saveAsync(this.tag.toString());

                if (!transaction.isEnabled() &&
                        !this.tag.getParentTagId().equals(tag.getParentTagId())) {
                    com.pelrovo.agent.android.ruem.agent.UserAction ua = transaction.getParentAction();

                    if (ua != null) {
                        ua.saveAsync(transaction.getNatureName());
                    }

                    transaction.discard();
                    transaction = null;
                }
            }
        }

        this.tag = tag;
    }

    /**
     * Can be called many times for one request. Header, time, status, content-type and error-code
     * values are overwritten only when the event carries a new value, so an event that lacks them
     * keeps what earlier events gave.
     */
    void updateFromEvent(HttpTransaction http) {
        //
        // the first time we are called we get the request method and a flag telling us whether this
        // request will finish with a response.
        if (serverName == null) {
            // If the event reports no method, this block runs again on the next event.
            serverName = http.getHttpMethod();
            isFinal = http.hasResponse();           // will a response be coming back to this?
            if (serverName != null) {
                if ((transaction != null) && !transaction.isEnabled()) {
                    requestKey = formatWebRequestName(serverName);
                }

            }
        }

        if (AgentConfig2.debug) {
            AgentLog.info(logTag, http.getRequestId() + "/" + http.executionMode + "/" + http.phase);
        }


        /**capture requestHeaders*/
        if (http.requestHeaders != null && AgentConfig.captureRequestHeaders.get()) {
            this.requestHeaders = http.requestHeaders;
        }


        /**capture responseHeaders*/
        if (http.responseHeaders != null && AgentConfig.captureResponseHeaders.get()) {
            this.responseHeaders = http.responseHeaders;
        }

        // A total time of -1 means the event carries none.
        if (http.totalTime != -1) {
            this.contentLength = http.totalTime;


        }

        if (http.statusMessage != null)
            this.statusMessage = http.statusMessage;

        /** capture response tag*/
        if (http.contentType != null && AgentConfig.captureContentType.get()) {
            this.responseTag = http.contentType;
        }

        /**capture the dataSize*/
        if (http.errorCode != 0) {
            this.dataSize = http.errorCode;
        }

        // Runs on every event; with no response headers it returns without changing anything.
        parseSetCookie(http.responseHeaders);


        switch (RequestPhaseMap.phaseOrdinals[http.phase.ordinal()]) {
            case 1:

                // Only the first PRE_EXEC that finds the start time unset records it, so repeated
                // PRE_EXEC events keep the earliest start.
                if (startTime <= 0) {
                    startTime = SessionClock.getInstance().currentTime();
                    this.requestId = UUID.randomUUID().toString();

                    if (AgentConfig.captureRequestHeaders.get() && http instanceof HttpClientEvent) {
                        this.requestHeaders = RuemUtils.httpRequestToJson(((HttpClientEvent) http).getRequest());
                    }
                    // The OkHttp collectors also estimate the bytes sent, so they run either way and
                    // their headers are kept only when request headers are captured.
                    if (http instanceof OkHttpTransaction) {
                        this.requestHeaders = ResponseReportInterceptor.collectRequestHeaders(http);
                    }
                    if (http instanceof RequestWrapperTransaction) {
                        this.requestHeaders = OkCallback.collectHttpRequestHeader(http);
                    }
                    if (!AgentConfig.captureRequestHeaders.get()) {
                        this.requestHeaders = null;
                    }

                    if (AgentConfig.captureRequestHeaders.get() && http instanceof HttpUrlConnectionTransaction) {
                        // Connection properties are read only while the request is still being
                        // written or has no response, that is, before the connection returns a
                        // response.
                        final boolean inProgress = !(http.hasResponse())
                                || http.executionMode.equals(HttpCallMethod.getOutputStream);

                        if (inProgress) {
                            this.requestHeaders = RuemUtils.requestPropertiesToJson(((HttpUrlConnectionTransaction) http).connection);
                        }
                    }


                }
                break;


            case 2:
                // In output-stream mode, an end time already set is cleared, because the request
                // is still being written. If the record was already finished, the check below sets
                // the end time again anyway.
                if ((http.executionMode == HttpCallMethod.getOutputStream) && (endTime > 0)) {
                    endTime = 0;
                } else {
                    finished = true;
                    endTime = SessionClock.getInstance().currentTime();
                }
                if (finished) {
                    endTime = SessionClock.getInstance().currentTime();
                }
                break;

            case 3:
                // Outside output-stream mode, the first end time wins; in output-stream mode every
                // OK event moves the end time to now.
                if (http.executionMode != HttpCallMethod.getOutputStream) {
                    finished = http.completed;
                    if (endTime > 0) {
                        return;
                    }
                }

                endTime = SessionClock.getInstance().currentTime();
                break;

            case 4:
                // Finalize marks the request completed, and it keeps an end time set earlier.
                http.completed = true;
                finished = true;
                if (endTime > 0)
                    return;
                endTime = SessionClock.getInstance().currentTime();
                break;
        }
    }


    /**
     * Reports the segment only when a URL string can be obtained. It then links or ends the
     * action: an enabled action is linked to the tag's parent sequence, while a disabled one is
     * ended under the request key or discarded when there is no URL.
     */
    void finish(HttpTransaction http) {
        String urlString;
        WebRequestSegment wrt;


        if (AgentConfig2.debug) {
            final String tt = (tag != null) ? tag.toString() : "none!";
            AgentLog.info(logTag, String.format(Locale.getDefault(),"WRE: sT=%d eT=%d server=%s tag=%s", startTime, endTime, serverName, tt));
            AgentLog.info(logTag, String.format(Locale.getDefault(),"WRE: desc=%s rc=%d msg=%s",http.getUrlString(), http.statusCode, http.statusMessage));
        }

        if (AgentConfig.hasUrlFilter()) {
            try {

                final URL url = http.getUrl();
                if (url != null) {
                    // URL filtering is applied only when a URL object is available; if filtering
                    // throws, the raw URL string is used.
                    urlString = AgentConfig.filterUrl(http.getUrlString(), url);
                } else {
                    urlString = http.getUrlString();
                }
            } catch (Exception e) {
                AgentLog.warn(logTag, e.toString());
                urlString = http.getUrlString();
            }
        } else {
            urlString = http.getUrlString();
        }

        if (urlString != null) {
            wrt = createTransaction(http, urlString);
            AgentConfig.reportWebRequest(wrt);

        }

        if (transaction != null) {
            if (transaction.isEnabled()) {
                if (tag != null) {
                    transaction.findAncestorSequence(tag.getParentTagId());
                }
            } else {
                // A disabled action belongs to this request alone, so it is ended here once a
                // segment has been reported.
                if (urlString != null) {
                    transaction.findAncestorSequence(transaction.getTagId());
                    if (requestKey != null) {
                        transaction.setCustomNatureName(requestKey);
                    }
                    transaction.end();
                } else {
                    transaction.discard();
                    transaction = null;
                }
            }
        }
    }


    /**
     * Joins the fields with "&&". For example, a finished GET with no tag, action or debug segment
     * gives "WebRequest(GET)&&true&&true&&100&&250&&GET&&NA&&NA&&NA&&NA".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(requestKey);
        sb.append('&');
        sb.append('&');
        sb.append(String.valueOf(finished));
        sb.append('&');
        sb.append('&');
        sb.append(String.valueOf(isFinal));
        sb.append('&');
        sb.append('&');
        sb.append(String.valueOf(startTime));
        sb.append('&');
        sb.append('&');
        sb.append(String.valueOf(endTime));
        sb.append('&');
        sb.append('&');
        sb.append(String.valueOf(serverName));
        sb.append('&');
        sb.append('&');

        if (tag != null) {
            sb.append(tag.toString());
            sb.append('&');
            sb.append('&');
        } else {
            sb.append("NA&&");
        }

        if (transaction != null) {
            sb.append(transaction.getTagId());
            sb.append('&');
            sb.append('&');
            sb.append(transaction.isEnabled());
            sb.append('&');
            sb.append('&');
        } else {
            sb.append("NA&&NA&&");
        }


        if (debugTransaction != null) {
            sb.append(debugTransaction.getTagId());
        } else {
            sb.append("NA");
        }

        return sb.toString();
    }

}
