/*
 * A trip the guide made for a customer, identified by journeyNo together with journeyVersion, plus
 * the display fields and url.
 */
package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * 司导为客人做的行程
 */
public class FxTravel implements Serializable {
    public String journeyNo;
    public int journeyVersion;
    public String journeyTitle;
    public String journeyCover;
    public int journeyDays;
    public String journeyStartDate;
    public String journeyCityNames;
    public String journeyUrl;
    /** selected in the list, to be sent */
    public boolean check;
}
