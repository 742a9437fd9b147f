package com.evnevex.guide.data.bean;

/**
 * A proof photo: its full size and thumbnail addresses.
 */
public class ServiceVoucherPics {
    private String url;
    private String littleUrl;

    public String getUrl() {
        return url;
    }

    public String getLittleUrl() {
        return littleUrl;
    }
}
