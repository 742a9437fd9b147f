package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A signed upload grant from the server (OssTokenRequest): the form fields an object-storage POST upload needs
 * (accessId, policy, signature), where to send it (urlPic), the folder the grant covers (dir) and the host the
 * uploaded files are served from (cdnHost).
 */
public class OssTokenBean implements Serializable {

    public String accessId;
    public String policy;
    public String signature;
    public String urlPic;
    public String dir;
    public String cdnHost;
    public String address;

    public OssTokenBean parse(String json) {
        return new Gson().fromJson(json, OssTokenBean.class);
    }

    public String getAddress() {
        return address;
    }

    public String getCdnHost() {
        return cdnHost;
    }
}
