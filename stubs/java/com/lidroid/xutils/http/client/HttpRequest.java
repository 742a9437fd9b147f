/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: holds the HTTP method enum
 * that HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }
}
