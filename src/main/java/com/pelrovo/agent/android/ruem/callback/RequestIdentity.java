/*
 * Plain holder for the host and identifier text filled in by TrackedRequest.buildRequestDetails.
 */
package com.pelrovo.agent.android.ruem.callback;

class RequestIdentity {
    String host;
    String identifier;
}
