package com.evnevex.guide.data.entity;

/**
 * One entry of GuideCheck's guide or car audit list.
 */
public class GuideCheckAudit {
}
