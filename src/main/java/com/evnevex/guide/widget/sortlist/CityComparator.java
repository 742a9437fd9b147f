package com.evnevex.guide.widget.sortlist;

import com.evnevex.guide.data.entity.City;

import java.util.Comparator;

/**
 * Orders cities by their initial letter the same way CountryComparator orders countries.
 */
public class CityComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        return CountryComparator.compareInitials(o1.getFirstPy(), o2.getFirstPy());
    }
}
