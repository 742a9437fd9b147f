/*
 * Base class for journey list entries: string keys naming the entry kinds, plus showTypeName,
 * which every subclass inherits.
 */
package com.evnevex.guide.data.entity;

public abstract class JourneyPOA{
    public static final String NO_JOURNEY = "emptyMsg";// 暂无数据
    public static final String JOB = "job";
    public static final String PICKUP = "pickup";// 接送机
    public static final String JOURNEY = "journey";// 旅拍
    public static final String SEND = "transfer";// 送机
    public static final String MEAL = "guideMeal";// 订餐/送餐
    public static final String STATY = "guideStay";// 住馆

    public String showTypeName;
}
