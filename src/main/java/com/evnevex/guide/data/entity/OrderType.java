package com.evnevex.guide.data.entity;

/**
 * Order types. The code is the orderType the server sends and the detail screen receives as the
 * "order_type" extra.
 */
public enum OrderType {
    PICKUP("1", "接机"),
    SEND("2", "送机"),
    DAILY("3", "包车游"),
    RENT("4", "单次接送"),
    LINENT("5", "线路包车"),
    DAILYFREE("6", "自由包车"),
    COMPOSE("888", "组合单"),
    PACKAGE_ORDER("900", "打包订单");

    private final String code;
    private final String name;

    OrderType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
