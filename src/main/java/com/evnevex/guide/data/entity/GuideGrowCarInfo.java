package com.evnevex.guide.data.entity;

/**
 * GuideGrowEntity's car info.
 */
public class GuideGrowCarInfo {
}
