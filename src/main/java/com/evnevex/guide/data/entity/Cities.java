/*
 * A serializable holder for a list of City that starts empty rather than null.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cities implements Serializable {

    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }
}
