package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * Answer of a withdrawal application: the number of the new withdrawal.
 */
public class MyWalletSubmitResult {
    public String drawNo;

    public MyWalletSubmitResult parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }
}
