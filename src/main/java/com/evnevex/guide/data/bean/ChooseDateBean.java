package com.evnevex.guide.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A date (or date range) and time chosen on the date picker or the calendar, handed between the
 * calendar, the date picker and the editors as a Serializable extra ("chooseDateBean").
 * A single date fills serviceDate/serviceDateStr; a range fills startDate/endDate with their
 * display strings and dayNums; a time fills serverTime ("HH:mm").
 */
public class ChooseDateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;            // the picker type that produced it
    public int orderType;       // the own-order type it was made for (1 pickup, 2 send, 3 daily, 4 single)

    public Date serviceDate;
    public String serviceDateStr;
    public String serverTime;   // HH:mm
    public boolean isToday;

    public Date startDate;
    public Date endDate;
    public String showStartDateStr;
    public String showEndDateStr;
    public int dayNums;
}
