/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves: names an API that a
 * HuaweiApiClient is built with.
 */
package com.huawei.hms.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
