/*
 * An OkHttp interceptor that links each outgoing call to a TrackedRequest record and stamps the
 * call with the agent's request tag. createRecord stores a record in a shared weak map keyed by
 * request, and tagRequest builds a tagged copy of the request and maps that copy to the same
 * record. On each call, intercept adds correlation headers, walks tag() back to the stored
 * request, looks up its record, and either tags the request or adopts a tag that is already
 * present. It then proceeds and folds all Set-Cookie headers on the response into one. Every read
 * and write of the shared map is synchronized on the map itself.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.PelroVoAgent;
import com.pelrovo.agent.android.ruem.agent.RequestTag;
import com.pelrovo.agent.android.ruem.util.RuemUtils;
import com.pelrovo.agent.android.ruem.util.TransactionGuidFactory;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class RequestTracker implements Interceptor {

    private static final String logTag =
            "pelroVo_Agent-" + RequestTracker.class.getSimpleName();

    /**
     * Single shared interceptor, created when the class loads.
     */
    static final RequestTracker instance;
    /**
     * Weak keys let an entry disappear once its Request is no longer strongly reachable.
     * WeakHashMap is not thread-safe, which is why each access locks on this map.
     */
    static WeakHashMap<Request, TrackedRequest> requestMap;


    static {
        instance = new RequestTracker();
        requestMap = new WeakHashMap<>();
    }


    /**
     * Follows tag() upward until it returns null or the request itself, which is taken as the
     * original. Any non-Request value returns null.
     */
    private Request findOriginalRequest(Request request) {

        // last parent of request must be original request; a tag of any other type yields null.

        if (request == null) {
            return null;
        }

        do {
            final Object tmp = request.tag();
            // For example, a copy C whose tag is the original O, where O has no tag, returns O; a
            // request with no tag returns itself.
            if ((tmp == null) || request.equals(tmp)) {
                break;
            }
            if (!(tmp instanceof Request)) {
                return null;
            }

            request = (Request) tmp;
        } while (true);

        return request;
    }

    /**
     * Joins every Set-Cookie value into a single header separated by "&&". This is the separator
     * that TrackedRequest.parseSetCookie splits on, so that method sees all the cookies from one
     * header value.
     */
    private Response mergeSetCookieHeaders(Response response) throws IOException {
        if (AgentConfig.correlationDisabled.get()) {
            return response;
        }
        List<String> setCookieList = response.headers("Set-Cookie");
        if (setCookieList != null) {
            StringBuilder result = new StringBuilder();
            for (String tmpCookie : setCookieList) {
                result.append(tmpCookie).append("&&");
            }
            String allSetCookie = result.toString();
            // OkHttp returns an empty list when there is no Set-Cookie header, so the joined text
            // is empty and the response is returned unchanged.
            if (TextUtils.isEmpty(allSetCookie)) {
                return response;
            }

            // Removes the trailing separator. For example, ["a=1", "b=2"] becomes "a=1&&b=2&&" and
            // then "a=1&&b=2".
            allSetCookie = allSetCookie.substring(0, allSetCookie.length() - "&&".length());

            response = response.newBuilder()
                    .removeHeader("Set-Cookie")
                    .addHeader("Set-Cookie", allSetCookie)
                    .build();
        }


        return response;
    }

    /**
     * Returns null when the request is null or monitoring is off; otherwise it creates a record
     * bound to the given transaction and stores it under the request. When manufactureTransaction
     * is true, the record also gets a user action named "WebRequest(<url>)" from
     * enterOrReuseAction.
     */
    TrackedRequest createRecord(Request request, RequestWrapperTransaction hcTransaction,
                                boolean manufactureTransaction) {

        TrackedRequest tr = null;

        if ((request != null) && AgentConfig.isMonitoringEnabled()) {
            if (AgentConfig2.debug) {
                AgentLog.info(logTag, String.format(Locale.getDefault(),"Add WR %s to %s (hc=%d)",
                        request.getClass().getName(), hcTransaction.getUrlString(), hcTransaction.request.hashCode()));
            }

            if (AgentConfig.isMonitoringEnabled()) {
                tr = new TrackedRequest();
                tr.event = hcTransaction;

                if (manufactureTransaction) {
                    tr.transaction = AgentInstrumentation.enterOrReuseAction(
                            TrackedRequest.formatWebRequestName(hcTransaction.getUrlString()));
                }

                // Keyed by the request, so intercept can find this record later through
                // findOriginalRequest.
                synchronized (requestMap) {
                    requestMap.put(request, tr);
                }
            }
        }

        return tr;
    }

    /**
     * Chooses the tag text from the record's action, or from the agent when there is no action. If
     * the text is usable, it returns a copy of the request carrying the tag header and maps that
     * copy to the same record; otherwise it returns the request unchanged.
     */
    Request tagRequest(Request request, TrackedRequest tr) {
        if (tr == null) {
            return request;
        }

        Request newRequest = null;
        String tag = null;

        final RequestWrapperTransaction hcTransaction = (RequestWrapperTransaction) tr.event;
        final com.pelrovo.agent.android.ruem.agent.UserAction currentAction = tr.transaction;

        if (currentAction != null) {
            // For an enabled action, appendTag writes the tag into sb and returns the action the
            // record keeps from then on.
            if (tr.transaction.isEnabled()) {
                final StringBuffer sb = new StringBuffer();
                tr.transaction = ((com.pelrovo.agent.android.ruem.agent.ActionHolder) tr.transaction).appendTag(sb,
                        AgentInstrumentation.isWebTaggingEnabled() &&
                                AgentInstrumentation.wrapWebRequestActions, tr.transaction.getNatureName());
                tag = sb.toString();
            } else {
                tag = tr.transaction.generateTag();

                // A disabled action that yields no tag is discarded, so the record goes on without
                // an action.
                if (tag == null) {
                    tr.transaction.discard();
                    tr.transaction = null;
                }
            }
        } else {
            // With no action on the record, the agent's current request tag is used.
            tag = PelroVoAgent.getRequestTag();
        }

        // Tags of zero or one character are not sent; for example, a one-character tag leaves the
        // request unchanged and the record's tag untouched.
        if ((tag != null) && (tag.length() > 1)) {
            newRequest = request.newBuilder()
                    .header(PelroVoAgent.getRequestTagHeader(), tag)
                    .build();

            if (AgentConfig2.debug) {
                AgentLog.info(logTag, String.format(Locale.getDefault(),"Tagged WR %s (hc=%d) with %s",
                        hcTransaction.getUrlString(), hcTransaction.request.hashCode(), tag));
            }
        }

        /*
         * If we've created a new request, it is mapped to the same record
         * as the original one.
         */
        if (newRequest != null) {
            // Records the tag that was actually sent, so later tag comparisons in setManualTag
            // match the header.
            tr.setManualTag(new RequestTag(tag));

            synchronized (requestMap) {
                requestMap.put(newRequest, tr);
            }

            return newRequest;
        }

        return request;
    }

    /**
     * The record is looked up after the correlation headers are added. A request without a record
     * still goes out, with only the correlation headers added.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        /**add custom header*/

        Request currentRequest = chain.request();

        // Correlation headers replace the request before the lookup. findOriginalRequest follows
        // tag() back to the request the record was stored under.
        if (!AgentConfig.correlationDisabled.get()) {
            currentRequest = currentRequest.newBuilder().addHeader("X-BlueWare-ID", TransactionGuidFactory.encryptGuid(RuemUtils.getAgentKey()))
                    .addHeader("X-BlueWare-Transaction", RuemUtils.buildTransactionHeader(currentRequest.url().host()))
                    .build();

        }
        Request origRequest = findOriginalRequest(currentRequest);
        // This read locks the map, like the writes in createRecord and tagRequest.
        TrackedRequest tr;
        synchronized (requestMap) {
            tr = requestMap.get(origRequest);
        }

        if (tr == null) {
            if (AgentConfig2.debug) {
                AgentLog.info(logTag, String.format("missed request %s - orig hc=%s, cur hc=%s",
                        currentRequest.url().toString(), ((origRequest != null) ? origRequest.hashCode() : 0), currentRequest.hashCode()));
            }
        } else {
            final String current = currentRequest.header(PelroVoAgent.getRequestTagHeader());
            // When no tag header is present yet, the request is tagged. When one is already
            // present, that tag is adopted as the record's manual tag and the record is refreshed
            // from its transaction instead.
            if (current == null) {
                currentRequest = tagRequest(currentRequest, tr);
            } else {
                if (AgentConfig2.debug) {
                    AgentLog.info(logTag, String.format("Existing %s - linked to hc=%s",
                            current, ((origRequest != null) ? origRequest.hashCode() : 0)));
                }

                tr.setManualTag(new RequestTag(current));
                tr.updateFromEvent(tr.event);

            }
        }

        // The Set-Cookie merge happens on the response from the rest of the chain, so later
        // consumers of this response see one combined header.
        Response httpResponse = chain.proceed(currentRequest);
        httpResponse = mergeSetCookieHeaders(httpResponse);

        return httpResponse;


    }
}
