package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * Where the guide meets the guest at an airport: a description and the pictures of the spot
 * (pickupPicL the thumbnail, pickupPicF the full picture).
 */
public class OrderAirPortInfo implements Serializable {
    public String pickupDesc;
    public String pickupPicL;
    public String pickupPicF;
}
