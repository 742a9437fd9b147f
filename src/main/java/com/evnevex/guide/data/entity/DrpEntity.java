package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * The store (distribution) data a DrpServiceTypeLayout is given.
 */
public class DrpEntity implements Serializable {
}
