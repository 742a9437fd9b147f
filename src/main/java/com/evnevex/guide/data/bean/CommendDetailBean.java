package com.evnevex.guide.data.bean;

/**
 * One row of a CommendLogBean's detail list.
 */
public class CommendDetailBean {
}
