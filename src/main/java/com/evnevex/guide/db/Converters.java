package com.evnevex.guide.db;

/**
 * Type converters named by the app's Room databases. Every entity column is a String or a
 * primitive, so no conversion is needed and the class holds none.
 */
public class Converters {
}
