package com.evnevex.guide.data.entity;

/**
 * The states an order goes through. The code is the orderStatus number the server sends; names
 * are the labels the screens show and track.
 */
public enum OrderState {
    INITSTATE(1, "新订单"),
    AGREE(2, "已表态"),
    GET(3, "待服务"),
    ARRIVED(4, "已到达"),
    PICKED_UP(5, "服务中"),
    STROKE_END(6, "行程结束"),
    NOT_EVALUATED(7, "未评价"),
    COMPLETE(8, "已完成"),
    CANCELLED(9, "已取消"),
    COMPLAINT(10, "客诉中");

    private final int code;
    private final String name;

    OrderState(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
