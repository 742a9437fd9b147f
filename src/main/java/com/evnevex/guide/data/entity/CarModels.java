/*
 * A serializable holder for a list of CarModel, which starts empty rather than null.
 */
package com.evnevex.guide.data.entity;

import java.util.ArrayList;
import java.util.List;

public class CarModels implements java.io.Serializable {

    private List<CarModel> carModels = new ArrayList<>();

    public List<CarModel> getCarModels() {
        return carModels;
    }
}
