package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * The placeholder row of a journey day that has no detail.
 */
public class JourneyNoDetailJourneyPOAImpl extends JourneyPOA implements Serializable {
    public String emptyMsg;
}
