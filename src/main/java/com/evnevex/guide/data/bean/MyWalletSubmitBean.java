package com.evnevex.guide.data.bean;

import com.evnevex.guide.data.entity.MyWalletTradeDetail;
import com.google.gson.Gson;

import java.util.List;

/**
 * A page of wallet movements (usable or frozen) with the current usable and in-transit amounts.
 */
public class MyWalletSubmitBean {
    public List<MyWalletTradeDetail> resultBean;
    public String useableAmount;
    public String onTheWayAmount;
    public int totalSize;

    public MyWalletSubmitBean parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }
}
