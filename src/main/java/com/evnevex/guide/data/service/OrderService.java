/*
 * Declares the builders for the form parameters of the older order requests: order info, review
 * submit, order deletion, and order actions with or without a flag. Each builder takes the session
 * and user id first, and each may throw UnsupportedEncodingException.
 */
package com.evnevex.guide.data.service;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

/**
 * The parameters of the oldest screens' order requests (sent with xUtils' HttpUtils).
 */
public interface OrderService {

    RequestParams buildOrderInfoParams(String session, String userId, String orderId, String orderType)
            throws UnsupportedEncodingException;

    RequestParams buildSubmitParams(String session, String userId, String orderId, String content, String rating)
            throws UnsupportedEncodingException;

    RequestParams buildDeleteOrderParams(String session, String userId, String orderId, String orderType,
                                         String reason, String remark) throws UnsupportedEncodingException;

    RequestParams buildOrderActionParams(String session, String userId, String orderId, String version)
            throws UnsupportedEncodingException;

    RequestParams buildOrderFlagActionParams(String session, String userId, String orderId, String flag, String version)
            throws UnsupportedEncodingException;
}
