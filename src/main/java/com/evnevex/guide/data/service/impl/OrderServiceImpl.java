/*
 * Builds the xUtils RequestParams for the order requests declared by OrderService. Every builder
 * starts from the same three fields (session, userid, orderId) through the private params helper
 * and then appends its own fields. The flag builder reuses the action builder and adds one more
 * field. No builder here encodes anything itself, so none keeps the interface's throws clause.
 */
package com.evnevex.guide.data.service.impl;

import com.evnevex.guide.data.service.OrderService;
import com.lidroid.xutils.http.RequestParams;

/**
 * Posts each value as a form field (UTF-8), with the guide's session and user id.
 */
public class OrderServiceImpl implements OrderService {

    /**
     * Creates a new UTF-8 parameter set on each call, so two builders never share one. Values,
     * null included, go to addBodyParameter as given.
     */
    private static RequestParams params(String session, String userId, String orderId) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("session", session);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("orderId", orderId);
        return params;
    }

    @Override
    public RequestParams buildOrderInfoParams(String session, String userId, String orderId, String orderType) {
        RequestParams params = params(session, userId, orderId);
        params.addBodyParameter("orderType", orderType);
        return params;
    }

    @Override
    public RequestParams buildSubmitParams(String session, String userId, String orderId, String content, String rating) {
        RequestParams params = params(session, userId, orderId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("rating", rating);
        return params;
    }

    @Override
    public RequestParams buildDeleteOrderParams(String session, String userId, String orderId, String orderType,
                                                String reason, String remark) {
        RequestParams params = params(session, userId, orderId);
        params.addBodyParameter("orderType", orderType);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("remark", remark);
        return params;
    }

    @Override
    public RequestParams buildOrderActionParams(String session, String userId, String orderId, String version) {
        RequestParams params = params(session, userId, orderId);
        params.addBodyParameter("version", version);
        return params;
    }

    @Override
    public RequestParams buildOrderFlagActionParams(String session, String userId, String orderId, String flag, String version) {
        // Builds on buildOrderActionParams, so the body holds session, userid, orderId, version
        // and then flag. Any change to the action builder changes this request too.
        RequestParams params = buildOrderActionParams(session, userId, orderId, version);
        params.addBodyParameter("flag", flag);
        return params;
    }
}
