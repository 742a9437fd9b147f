package com.evnevex.guide.data.service;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

/**
 * The parameters of the oldest message list's request (sent with xUtils' HttpUtils).
 */
public interface MessageService {

    RequestParams getMessageParams(String session, String userId, String lastId) throws UnsupportedEncodingException;
}
