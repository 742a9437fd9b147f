package com.evnevex.guide.rms.bean;

import java.io.Serializable;

/**
 * One resource of a ResEntity; Serializable as RmsHelper caches the entity with object serialization.
 */
public class ResBean implements Serializable {
}
