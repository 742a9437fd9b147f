package com.evnevex.guide.data.service.impl;

import com.evnevex.guide.data.service.MessageService;
import com.lidroid.xutils.http.RequestParams;

/**
 * Posts the guide's session and user id and the id of the last message already had (UTF-8 form).
 */
public class MessageServiceImpl implements MessageService {

    @Override
    public RequestParams getMessageParams(String session, String userId, String lastId) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("session", session);
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("lastID", lastId);
        return params;
    }
}
