/*
 * Reads one form field from the body of an Apache HttpPost request. The body is copied out,
 * URL-decoded as UTF-8 and searched for the field name followed by an equals sign. Any missing
 * input, unreadable body or absent value gives null.
 */
package com.pelrovo.agent.android.ruem.callback;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpPost;

class PostParameterExtractor {
    private static final String logTag = "caa-a" + PostParameterExtractor.class.getSimpleName();
    private static final String FAILED_FETCH_MESSAGE = "Failed to fetch ";
    private static final String EQUALS_SIGN = "=";

    static String getPostParameter(String param, HttpRequest request) {
        if (request instanceof HttpPost) {
            return readPostParameter(param, (HttpPost) request);
        } else {
            return null;
        }
    }

    static String readPostParameter(String paramName, HttpPost post) {
        if ((post == null) || (paramName == null) || (paramName.length() < 1)) {
            return null;
        }

        HttpEntity entity = post.getEntity();
        // A non-repeatable entity can only be written once, so copying it here would use up the
        // body the request still has to send.
        if (entity == null || !entity.isRepeatable()) {
            if (AgentConfig2.debugEnabled) {
                AgentLog.debug(logTag, FAILED_FETCH_MESSAGE + paramName);
            }
            return null;
        }

        String result = null;
        int headerTag;
        int pairTag = -1;
        int dataTag = -1;

        int contentLength = (int) entity.getContentLength();
        // An unknown (negative) or large length caps the starting buffer at 500 bytes; the stream
        // still grows as needed.
        int listSize = contentLength > 500 || contentLength < 0 ? 500 : contentLength;
        ByteArrayOutputStream contentStream = new ByteArrayOutputStream(listSize);

        try {
            entity.writeTo(contentStream);
            String content = contentStream.toString();
            String data = URLDecoder.decode(content, "UTF-8");
            headerTag = data.indexOf(paramName + EQUALS_SIGN);
            if (headerTag >= 0) {
                pairTag = data.indexOf(EQUALS_SIGN, headerTag);
                dataTag = data.indexOf('&', headerTag);
                // A field at the end of the body has no trailing '&', so its value runs to the
                // end. For "a=1&b=x%20y" and field b, data is "a=1&b=x y", headerTag 4, pairTag 5,
                // dataTag 9, and the result is "x y".
                if (pairTag > 0 && dataTag < 0) {
                    dataTag = data.length();
                }
            }

            // An empty value, as in "b=" at the end, leaves dataTag equal to pairTag + 1 and
            // returns null.
            if (dataTag > pairTag + 1 && pairTag > headerTag) {
                result = data.substring(pairTag + 1, dataTag);
            }
        } catch (IOException io) {
            AgentLog.debug(logTag, FAILED_FETCH_MESSAGE + paramName, io);
        }

        return result;
    }
}
