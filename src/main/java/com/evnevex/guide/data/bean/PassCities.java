package com.evnevex.guide.data.bean;

/**
 * A city a sub order's route passes through; the order screens only carry the list.
 */
public class PassCities {
}
