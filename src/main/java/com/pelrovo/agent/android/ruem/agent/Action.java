package com.pelrovo.agent.android.ruem.agent;

import java.net.HttpURLConnection;

import org.apache.http.HttpRequest;

/**
 * A user action as the app sees it: it reports values, events and errors while it is open, tags
 * the web requests made on its behalf and is ended once.
 */
public interface Action {
    int save();

    int reportEvent(String name);

    int reportDoubleValue(String name, double value);

    int reportIntegerValue(String name, int value);

    int reportIntValue(String name, int value);

    int reportStringValue(String name, String value);

    int reportError(String name, Throwable error);

    int tagConnection(HttpURLConnection connection);

    int tagRequest(HttpRequest request);

    int end();

    String getTagHeaderName();

    String getTagHeader();
}
