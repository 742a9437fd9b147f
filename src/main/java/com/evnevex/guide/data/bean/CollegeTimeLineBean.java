package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * One step of the guide's growth in the college: its name, status, time and description.
 */
public class CollegeTimeLineBean implements Serializable {
    private String timelineName;
    private int status;
    private String time;
    private String desc;

    public String getTimelineName() {
        return timelineName;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}
