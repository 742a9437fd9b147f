/*
 * Stand-in for the com.mato.sdk APM/proxy SDK, which no registry serves. APM can't be had here:
 * each call goes straight to the client.
 */
package com.mato.sdk.instrumentation;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Each overload passes its arguments unchanged to the HttpClient.execute overload of the same
 * shape and returns or throws whatever that call does, recording nothing on the way.
 */
public class ApacheHttpClientInstrumentation {

    private ApacheHttpClientInstrumentation() {
    }

    public static HttpResponse execute(HttpClient client, HttpHost host, HttpRequest request) throws IOException {
        return client.execute(host, request);
    }

    public static HttpResponse execute(HttpClient client, HttpHost host, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(host, request, context);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
        return client.execute(request, context);
    }

    public static <T> T execute(HttpClient client, HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return client.execute(host, request, handler);
    }

    public static <T> T execute(HttpClient client, HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler,
                                HttpContext context) throws IOException {
        return client.execute(host, request, handler, context);
    }

    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return client.execute(request, handler);
    }

    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler,
                                HttpContext context) throws IOException {
        return client.execute(request, handler, context);
    }
}
