/*
 * Holds the start and end scores of levels V1 to V3 with getters only. Any field missing from the
 * data reads as 0, so an absent range shows as zero to zero.
 */
package com.evnevex.guide.data.bean;

/**
 * The score ranges of the levels V1-V3 in the guide's city.
 */
public class PrivilegeStoreBean {
    private int v1Start;
    private int v1End;
    private int v2Start;
    private int v2End;
    private int v3Start;
    private int v3End;

    public int getV1Start() {
        return v1Start;
    }

    public int getV1End() {
        return v1End;
    }

    public int getV2Start() {
        return v2Start;
    }

    public int getV2End() {
        return v2End;
    }

    public int getV3Start() {
        return v3Start;
    }

    public int getV3End() {
        return v3End;
    }
}
