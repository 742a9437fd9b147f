package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The popup plans newer than a record id: the ones shown by themselves (auto) and the ones a page
 * asks for (extend).
 */
public class PopupPlanInfo {

    private ArrayList<PopupPlanGetRecord> autoPlans;
    private ArrayList<PopupPlanGetRecord> extendPlans;

    public PopupPlanInfo parse(String json) {
        return new Gson().fromJson(json, PopupPlanInfo.class);
    }

    public ArrayList<PopupPlanGetRecord> getAutoPlans() {
        return autoPlans;
    }

    public ArrayList<PopupPlanGetRecord> getExtendPlans() {
        return extendPlans;
    }
}
