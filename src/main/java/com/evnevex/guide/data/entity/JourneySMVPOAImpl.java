package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * A meal or a stay the guide arranges on a journey day.
 */
public class JourneySMVPOAImpl extends JourneyPOA implements Serializable {
    public String content;
    public String tips;
}
