/*
 * Holds one Apache HttpClient call for the agent's web request records. The constructor keeps the
 * client, target, request and context, and setResponse adds the received size and content type.
 * The URL is derived lazily from the request and target through TrackedRequest and then cached.
 */
package com.pelrovo.agent.android.ruem.callback;

import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * A web request made through an Apache HttpClient.
 */
class HttpClientEvent extends HttpTransaction {
    final HttpClient client;
    final HttpHost target;
    final HttpRequest request;
    final HttpContext context;
    final boolean httpBytesEnabled;
    private HttpResponse response;
    /**
     * Built on first use by identity() and reused, so the request details are derived once per
     * event.
     */
    private RequestIdentity identity;

    HttpClientEvent(HttpClient client, HttpHost target, HttpRequest request, HttpContext context,
                    HttpCallMethod method, ExecPhase phase, int statusCode, boolean httpBytesEnabled) {
        super(method, phase, statusCode);
        this.client = client;
        this.target = target;
        this.request = request;
        this.context = context;
        this.httpBytesEnabled = httpBytesEnabled;
    }

    HttpRequest getRequest() {
        return request;
    }

    void setResponse(HttpResponse response) {
        this.response = response;
        // A missing response or entity leaves bytesReceived and contentType as they were. A length
        // the entity can't tell is stored as HttpEntity reports it, a negative number.
        if (response != null && response.getEntity() != null) {
            bytesReceived = response.getEntity().getContentLength();
            if (response.getEntity().getContentType() != null) {
                contentType = response.getEntity().getContentType().getValue();
            }
        }
    }

    private RequestIdentity identity() {
        if (identity == null) {
            identity = TrackedRequest.buildRequestDetails(request, target);
        }
        return identity;
    }

    @Override
    String getUrlString() {
        return identity().identifier;
    }

    @Override
    URL getUrl() {
        // An identifier that isn't a valid URL gives null instead of throwing.
        try {
            return new URL(getUrlString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    String getOperationName() {
        return getTypeName(client);
    }

    @Override
    String getRequestId() {
        // A null request or request line gives "NA".
        return request != null && request.getRequestLine() != null ? request.getRequestLine().getMethod() : "NA";
    }

    @Override
    boolean hasResponse() {
        return "POST".equals(getRequestId());
    }

    @Override
    String getHttpMethod() {
        return identity().host;
    }

    @Override
    HttpHost getHttpHost() {
        return target;
    }
}
