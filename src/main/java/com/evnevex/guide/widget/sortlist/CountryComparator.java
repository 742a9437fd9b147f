package com.evnevex.guide.widget.sortlist;

import com.evnevex.guide.data.entity.Country;

import java.util.Comparator;

/**
 * Orders countries by the initial letter of their name; "#" and countries without an initial go
 * last.
 */
public class CountryComparator implements Comparator<Country> {

    @Override
    public int compare(Country o1, Country o2) {
        return compareInitials(o1.getFirstPy(), o2.getFirstPy());
    }

    static int compareInitials(String a, String b) {
        boolean aLast = a == null || a.isEmpty() || a.startsWith("#");
        boolean bLast = b == null || b.isEmpty() || b.startsWith("#");
        if (aLast || bLast) {
            return Boolean.compare(aLast, bLast);
        }
        return a.compareToIgnoreCase(b);
    }
}
