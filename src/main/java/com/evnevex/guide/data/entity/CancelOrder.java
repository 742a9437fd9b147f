package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * The tips the server shows before an order is cancelled (GetCancelTipsRequest).
 */
public class CancelOrder {

    public CancelOrder parse(String json) {
        return new Gson().fromJson(json, CancelOrder.class);
    }
}
