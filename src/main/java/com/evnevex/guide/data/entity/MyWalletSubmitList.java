/*
 * Holds the guide's withdrawal records as Gson reads them: resultBean the records and totalSize
 * the count sent with them, both public and set only by parsing.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The guide's withdrawal records.
 */
public class MyWalletSubmitList {
    public List<MyWalletSubmitListInfo> resultBean;
    public int totalSize;

    /**
     * Returns a new object read from the JSON and leaves this one unchanged; getClass() makes a
     * subclass parse into its own type, and an empty string gives null.
     */
    public MyWalletSubmitList parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }

    public static class MyWalletSubmitListInfo {
        public String drawNo;
        public int price;
        public String applyTime;
        public String dealTime;
        public String stepName;
        public String remark;
    }
}
