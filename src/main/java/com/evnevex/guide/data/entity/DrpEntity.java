package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The store (distribution) data a DrpServiceTypeLayout is given.
 */
public class DrpEntity implements Serializable {

    /** The entity read from the JSON of the store home's answer. */
    public static DrpEntity getDistrbutionEntity(String json) {
        return new Gson().fromJson(json, DrpEntity.class);
    }
}
