/*
 * Holds a guide's growth data: guide and car info, review statuses with display names, two source
 * strings, a jump flag and an alert tip. The static parse builds it in one step from JSON through
 * Gson, which fills the private fields by name. Only getters are offered, so once parsed the
 * object is read-only to callers.
 */
package com.evnevex.guide.data.entity;

import com.evnevex.guide.data.bean.AlertTipInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 导游成长信息
 */
@NBSInstrumented
public class GuideGrowEntity {

    /**
     * Null when the JSON has no guideInfo key; Gson builds each element as a GuideGrowInfo from
     * the declared generic type.
     */
    private List<GuideGrowInfo> guideInfo;

    private GuideGrowCarInfo carInfo;

    private int signStatus;

    private String traidPrepSrc;

    private String interviewPrepSrc;

    private String carSignStatusName;

    private String signStatusName;

    /**
     * Reads 0 when the key is absent, as every int field here does.
     */
    private int jumpRecodeFlag;


    private String guideId;

    private AlertTipInfo alertTipInfo;

    private int carSignStatus;

    public int getJumpRecodeFlag() {
        return jumpRecodeFlag;
    }

    public AlertTipInfo getAlertTipInfo() {
        return alertTipInfo;
    }

    public GuideGrowCarInfo getCarInfo() {
        return carInfo;
    }

    public int getCarSignStatus() {
        return carSignStatus;
    }

    public String getCarSignStatusName() {
        return carSignStatusName;
    }

    public String getGuideId() {
        return guideId;
    }

    public String getInterviewPrepSrc() {
        return interviewPrepSrc;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public String getTraidPrepSrc() {
        return traidPrepSrc;
    }

    /**
     * Static, unlike parse in the bean classes, so no instance is needed first. Missing objects
     * come back null.
     */
    public static GuideGrowEntity parse(String json) {

        Gson gson = new Gson();
        GuideGrowEntity guideGrowEntity = NBSGsonInstrumentation.fromJson(gson, json, GuideGrowEntity.class);
        return guideGrowEntity;

    }

    public List<GuideGrowInfo> getGuideInfo() {
        return guideInfo;
    }
}
