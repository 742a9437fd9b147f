/*
 * Links OkHttp requests to tracking records and stamps each tracked request with a request tag
 * header before it goes out. startTracking stores a TrackedRequest under the request and under the
 * request its tag chain leads back to. tagRequest builds a copy carrying the tag header and stores
 * the record under that copy as well. intercept finds the record for the request passing through
 * the chain, then either tags it or adopts a tag header it already has. Every access to the shared
 * map holds the map's lock, the same lock ResponseReportInterceptor takes.
 */
package com.pelrovo.agent.android.ruem.callback;

import com.pelrovo.agent.android.ruem.agent.ActionHolder;
import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.PelroVoAgent;
import com.pelrovo.agent.android.ruem.agent.RequestTag;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Interceptor that links each OkHttp request to its TrackedRequest and adds the request tag header
 * when the request has none.
 */
public class RequestTaggingInterceptor implements Interceptor {

    private static final String logTag = "caa-a" + RequestTaggingInterceptor.class.getSimpleName();

    /**
     * Shared instance that ResponseReportInterceptor uses to start tracking and to tag requests.
     */
    static final RequestTaggingInterceptor instance = new RequestTaggingInterceptor();

    /**
     * Keys are requests, both the original and any tagged copy built from it, so one
     * TrackedRequest can sit under several keys; weak keys let entries go once a request is
     * unreachable. Writes lock on the map.
     */
    static WeakHashMap<com.squareup.okhttp.Request, TrackedRequest> pendingRequests = new WeakHashMap<com.squareup.okhttp.Request, TrackedRequest>();


    private Response identity(Response response) {
        return response;
    }

    // Follows the tag chain back to the request that was originally tracked
    private com.squareup.okhttp.Request findOriginalRequest(com.squareup.okhttp.Request reissuedRequest) {
        if (reissuedRequest == null) {
            return null;
        }
        com.squareup.okhttp.Request origRequest = reissuedRequest;
        Object tag;
        while ((tag = origRequest.tag()) != null) {
            if (origRequest.equals(tag)) {
                break;
            }
            if (tag instanceof com.squareup.okhttp.Request) {
                origRequest = (com.squareup.okhttp.Request) tag;
            } else {
                origRequest = null;
                break;
            }
        }
        return origRequest;
    }

    /**
     * Registers a new TrackedRequest under origRequest and returns it; returns null when the
     * request is null or monitoring is off, and then nothing is stored.
     */
    TrackedRequest startTracking(com.squareup.okhttp.Request origRequest, OkHttpTransaction transaction, boolean beganImplicitAction) {
        TrackedRequest requestInfo = null;
        if (origRequest != null && AgentConfig.isMonitoringEnabled()) {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(logTag, String.format(Locale.getDefault(), "Add WR %s to %s (hc=%d)",
                        origRequest.getClass().getName(), transaction.getUrlString(), transaction.request.hashCode()));
            }
            if (!AgentConfig.isMonitoringEnabled()) {
                return requestInfo;
            }
            requestInfo = new TrackedRequest();
            requestInfo.event = transaction;
            // With beganImplicitAction the record gets an action named from the URL, possibly a
            // reused one. Otherwise the action stays unset and tagRequest falls back to the
            // agent-wide tag.
            if (beganImplicitAction) {
                requestInfo.transaction = AgentInstrumentation.enterOrReuseAction(TrackedRequest.formatWebRequestName(transaction.getUrlString()));
            }
            synchronized (pendingRequests) {
                pendingRequests.put(origRequest, requestInfo);
                // A copy (such as the one carrying the correlation headers) is looked up later by
                // the request it was built from.
                com.squareup.okhttp.Request chainOrigin = findOriginalRequest(origRequest);
                if (chainOrigin != null) {
                    pendingRequests.put(chainOrigin, requestInfo);
                }
            }
        }
        return requestInfo;
    }

    /**
     * Picks the tag value in one of three ways. An enabled action appends its tag into a buffer
     * and is replaced by the action appendTag returns. A disabled action generates a tag, and is
     * discarded and dropped from the record when that yields null. With no action, the agent-wide
     * request tag is used. A value shorter than two characters adds no header, and the request
     * comes back unchanged, as it also does when requestInfo is null.
     */
    com.squareup.okhttp.Request tagRequest(com.squareup.okhttp.Request origRequest, TrackedRequest requestInfo) {
        if (requestInfo == null) {
            return origRequest;
        }
        OkHttpTransaction transaction = (OkHttpTransaction) requestInfo.event;
        com.squareup.okhttp.Request newRequest = null;
        String requestId = null;
        if (requestInfo.transaction != null) {
            if (requestInfo.transaction.isEnabled()) {
                StringBuffer tagBuffer = new StringBuffer();
                requestInfo.transaction = ((ActionHolder) requestInfo.transaction).appendTag(tagBuffer,
                        AgentInstrumentation.isWebTaggingEnabled() && AgentInstrumentation.wrapWebRequestActions,
                        requestInfo.transaction.getNatureName());
                requestId = tagBuffer.toString();
            } else {
                requestId = requestInfo.transaction.generateTag();
                if (requestId == null) {
                    requestInfo.transaction.discard();
                    requestInfo.transaction = null;
                }
            }
        } else {
            requestId = PelroVoAgent.getRequestTag();
        }
        if (requestId != null && requestId.length() > 1) {
            newRequest = origRequest.newBuilder().header(PelroVoAgent.getRequestTagHeader(), requestId).build();
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(logTag, String.format(Locale.getDefault(), "Tagged WR %s (hc=%d) with %s",
                        transaction.getUrlString(), transaction.request.hashCode(), requestId));
            }
        }
        if (newRequest != null) {
            // The copy is stored in the map too, so a later lookup by the tagged request itself
            // finds the same record.
            requestInfo.setManualTag(new RequestTag(requestId));
            synchronized (pendingRequests) {
                pendingRequests.put(newRequest, requestInfo);
            }
            return newRequest;
        } else {
            return origRequest;
        }
    }

    /**
     * Requests without a record pass through untouched. A request that already carries a tag
     * header is not tagged again; that header value becomes the record's tag, and the record is
     * refreshed from its event.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        com.squareup.okhttp.Request request = chain.request();
        com.squareup.okhttp.Request origRequest = findOriginalRequest(request);
        TrackedRequest wrInfo;
        synchronized (pendingRequests) {
            wrInfo = pendingRequests.get(origRequest);
        }
        if (wrInfo == null) {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(logTag, String.format("missed request %s - orig hc=%s, cur hc=%s", request.url().toString(),
                        (origRequest != null ? origRequest.hashCode() : 0), (request != null ? request.hashCode() : 0)));
            }
            return chain.proceed(request);
        }
        String rtid = request.header(PelroVoAgent.getRequestTagHeader());
        if (rtid == null) {
            request = tagRequest(request, wrInfo);
        } else {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(logTag, String.format("Existing %s - linked to" + " hc=%s", rtid, (origRequest != null ? origRequest.hashCode() : 0)));
            }
            wrInfo.setManualTag(new RequestTag(rtid));
            wrInfo.updateFromEvent(wrInfo.event);
        }
        return chain.proceed(request);
    }


}
