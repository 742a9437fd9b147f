package com.pelrovo.agent.android.ruem.callback;

/**
 * The library call a web request event comes from.
 */
enum HttpCallMethod {
    execute, getInputStream, getOutputStream, getResponseCode
}
