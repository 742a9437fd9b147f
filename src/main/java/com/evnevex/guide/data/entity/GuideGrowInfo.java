package com.evnevex.guide.data.entity;

/**
 * One entry of GuideGrowEntity's guide info.
 */
public class GuideGrowInfo {
}
