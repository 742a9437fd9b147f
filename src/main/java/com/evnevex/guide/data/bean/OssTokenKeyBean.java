package com.evnevex.guide.data.bean;

import java.io.Serializable;
import java.util.UUID;

/**
 * The object key one upload is stored under, inside the folder of its grant, and the path the server records for it.
 */
public class OssTokenKeyBean implements Serializable {

    public String key;

    public static OssTokenKeyBean create(OssTokenBean token) {
        OssTokenKeyBean bean = new OssTokenKeyBean();
        String dir = token.dir == null ? "" : token.dir;
        bean.key = dir + UUID.randomUUID().toString().replace("-", "") + ".png";
        return bean;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return "/" + key;
    }
}
