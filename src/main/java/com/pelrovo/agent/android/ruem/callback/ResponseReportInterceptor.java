/*
 * Measures each OkHttp call as it passes through the interceptor chain and feeds it into the
 * tracking records kept by RequestTaggingInterceptor. intercept adds correlation headers unless
 * correlation is disabled, then reports a PRE_EXEC transaction, which starts tracking. After
 * proceeding it reports again through finishTransaction, as POST_EXEC_OK with the response code or
 * as POST_EXEC_ERR on an IOException. Once a record is finished, reportTransaction tags it if
 * needed, removes it from the shared map and finishes it.
 */
package com.pelrovo.agent.android.ruem.callback;

import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.PelroVoAgent;
import com.pelrovo.agent.android.ruem.util.RuemUtils;
import com.pelrovo.agent.android.ruem.util.TransactionGuidFactory;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ResponseReportInterceptor implements Interceptor {

    private static final String logTag = "acme_Agent-" + ResponseReportInterceptor.class.getSimpleName();

    /**
     * Tries three sources in turn, each only while the size is still negative: the body's
     * contentLength, then a parsable Content-Length header, then the length of the response
     * headers' JSON text plus 2. A header of "abc", for example, is logged and the last fallback
     * applies. It also stores the collected response headers on the transaction.
     */
    private static long readResponseSize(HttpTransaction httpTransaction, Response response) {
        long bodySize = -1;
        if (response != null) {
            httpTransaction.responseHeaders = collectResponseHeaders(response); //response headers are needed for the fallback size below

            if (response.body() != null) {
                try {
                    bodySize = response.body().contentLength();
                } catch (IOException ex) {
                    // OkHttp 2 may fail to tell the length; the header fallbacks below apply
                }
            }

            if (bodySize < 0) {
              String contentLengthHeader = response.header("Content-Length");
                if (contentLengthHeader != null && contentLengthHeader.length() > 0) {
                    try {
                        bodySize = Long.parseLong(contentLengthHeader);
                    } catch (NumberFormatException ex) {
                        AgentLog.debug(logTag, "Failed to parse content length: " + ex.toString());
                    }
                }
            }

            if (bodySize < 0) { //fall back to the size of the response headers
                bodySize = ((httpTransaction.responseHeaders.toString()).length() + 2);
            }
        }
        return bodySize;
    }


    /**
     * Joins all Set-Cookie values into one header separated by "&&", so ["a=1", "b=2"] becomes
     * "a=1&&b=2". With no values the joined text is empty and the response is returned as it is.
     */
    private  Response mergeSetCookie(Response response) {
        // With correlation disabled, cookies and the extra request headers are left untouched.
        if (AgentConfig.correlationDisabled.get()) {
            return  response;
        }
        List<String> cookies = response.headers("Set-Cookie");
        String mergedCookies;
        if (cookies != null) {
            StringBuilder combinedCookies = new StringBuilder();

            for (String cookieElement : cookies) {
                combinedCookies.append(cookieElement).append("&&");
            }

            mergedCookies = combinedCookies.toString();

            if (TextUtils.isEmpty(mergedCookies))
                return response;

            mergedCookies = mergedCookies.substring(0, mergedCookies.length() - "&&".length());
            response = response.newBuilder().
                    removeHeader("Set-Cookie").
                    addHeader("Set-Cookie", mergedCookies).
                    build();
        }
        return  response;
    }

    /**
     * Skips the three correlation header names, so headers added by intercept are neither recorded
     * nor counted. bytesSent is URL length + 2 + JSON length, so a 20-character URL with no other
     * headers gives 20 + 2 + 2 ("{}") = 24. A failure is logged, and the headers gathered so far
     * are returned.
     */
    public static JSONObject collectRequestHeaders(HttpTransaction transaction) {
        OkHttpTransaction okHttpTransaction = (OkHttpTransaction) transaction;
        JSONObject requestHeaders = new JSONObject();

        try {
            for (String name : ((okHttpTransaction.request).headers().names())) {
                if ("X-BlueWare-ID".equals(name) || "X-BlueWare-Transaction".equals(name) || "X-BlueWare-Transaction-Orgion".equals(name))
                    continue;
                requestHeaders.put(name, okHttpTransaction.request.header(name));
            }
            okHttpTransaction.bytesSent = (okHttpTransaction.getUrlString()).length() + 2 + (requestHeaders.toString()).length();
        } catch (Exception e) {
            AgentLog.debug(logTag, "collect okhttp2 RequestHeader failed...");
        }
        return requestHeaders;
    }

    /**
     * Looks the record up by the exact request object, so it finds only the instances
     * startTracking or tagRequest stored. Only a PRE_EXEC report may create a record; later
     * reports without one are dropped, as are all reports while monitoring is off.
     */
    public static void reportTransaction(OkHttpTransaction transaction) {

        if (transaction.request == null || !AgentConfig.isMonitoringEnabled())
            return;
        if (AgentConfig2.debugEnabled) {
            AgentLog.debug(logTag, String.format(Locale.getDefault(), "%s of %s of %s to %s (%d)",
                    transaction.phase,
                    transaction.executionMode,
                    transaction.request.getClass().getName(),
                    transaction.getUrlString(),
                    transaction.request.hashCode()));
        }

        //WR info
        TrackedRequest requestInfo;
        synchronized (RequestTaggingInterceptor.pendingRequests) {
            requestInfo = RequestTaggingInterceptor.pendingRequests.get(transaction.request);
        }

        if ((requestInfo == null) && (ExecPhase.PRE_EXEC == transaction.phase)) {
            requestInfo = RequestTaggingInterceptor.instance.startTracking(transaction.request, transaction, true);
        }

        if (requestInfo == null) {
            return;
        }

        requestInfo.updateFromEvent(transaction);

        if (requestInfo.finished) {
            // Called for the tag it sets on the record; the copied request it returns is not sent.
            if (requestInfo.tag == null && transaction.request.header(PelroVoAgent.getRequestTagHeader()) == null) {
                RequestTaggingInterceptor.instance.tagRequest(transaction.request, requestInfo);
            }

            if (AgentInstrumentation.showFullUrl) {
                URL url = transaction.getUrl();
                if (url != null) {
                    requestInfo.requestKey = url.toString();
                }
            }

            // After removal, a later non-PRE_EXEC report for this same request object finds no
            // record and stops.
            synchronized (RequestTaggingInterceptor.pendingRequests) {
                RequestTaggingInterceptor.pendingRequests.remove(transaction.request);
            }

            requestInfo.finish(transaction);
        }
    }

    /**
     * A null transaction is ignored. The byte count is read only when there is a response, so an
     * error report leaves bytesReceived as it was.
     */
    public static void finishTransaction(HttpTransaction httpTransaction, Response response,
                                         int statusCode, String message, ExecPhase phase) {
        if (httpTransaction == null)
            return;

        if (response != null)
            httpTransaction.bytesReceived = readResponseSize(httpTransaction, response);

        httpTransaction.statusCode = statusCode;
        httpTransaction.statusMessage = message;
        httpTransaction.phase = phase;

        reportTransaction((OkHttpTransaction)httpTransaction);

    }

    /**
     * A repeated header name keeps only its last value, since JSONObject.put replaces an earlier
     * one.
     */
    private static JSONObject collectResponseHeaders(Response response) {
        JSONObject responseHeaders = new JSONObject();
        try {
            Headers headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                responseHeaders.put(headers.name(i), headers.value(i));
            }
        } catch (Exception e) {
            AgentLog.debug(logTag, "collect okhttp2 ResponseHeader failed...");
        }
        return responseHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AgentLog.info("handsome" , "AcmeIntercept ok2 intercept : " + (AgentConfig.correlationDisabled.get() == false));
        Response response = null;
        boolean proceeded = false;
        Request request = chain.request();

        // The transaction is built from this amended request, and collectRequestHeaders leaves
        // these names out.
        if(!AgentConfig.correlationDisabled.get()) {
            request = request.newBuilder().addHeader("X-BlueWare-ID", TransactionGuidFactory.encryptGuid(RuemUtils.getAgentKey())).
                        addHeader("X-BlueWare-Transaction", RuemUtils.buildTransactionHeader(request.url().getHost())).build();
        }

        try {
            OkHttpTransaction transaction = new OkHttpTransaction(request, HttpCallMethod.execute, ExecPhase.PRE_EXEC, 0);
            reportTransaction(transaction);

            // proceeded is set before proceed runs, so the outer handler never sends the request a
            // second time once the chain has been entered.
            try {
                proceeded = true;
                response = chain.proceed(request);
                response = mergeSetCookie(response);
                transaction.completed = true;
                finishTransaction(transaction, response, response.code(), response.message(), ExecPhase.POST_EXEC_OK);
            } catch (IOException ex) {
                finishTransaction(transaction, null, 0, ex.getMessage(), ExecPhase.POST_EXEC_ERR);
                throw ex;
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            if (!proceeded) {
                response = chain.proceed(request);
            } else if (response == null) {
                throw (RuntimeException) e;
            }
        }

        return response;
    }
}
