/*
 * Holds the invitation-bonus page data, which parse fills through Gson by matching JSON keys to
 * field names; a missing bonusAmount stays 0, which the register bonus adapter treats as no bonus
 * and hides the amount and status.
 */
package com.evnevex.guide.user.data;

import com.google.gson.Gson;

import java.util.List;

public class RegisteBonusEntity {

    public int orderBonus;
    public int registerBonus;
    public int registerTotalSize;
    public String registerBonusTip;
    public List<GShareholderRegisterFundInfo> gShareholderRegisterFundInfos;

    public static class GShareholderRegisterFundInfo {

        public String userId;
        public String userName;
        public String invitedDate;
        public String bonusStatusName;
        public int bonusAmount;
        public String avatar;
    }

    public static RegisteBonusEntity parse(String json){
        return new Gson().fromJson(json,RegisteBonusEntity.class);
    }
}
