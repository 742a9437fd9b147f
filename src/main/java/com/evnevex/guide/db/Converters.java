package com.evnevex.guide.db;

/**
 * Room type converters of the app's databases. The day price tables hold only plain columns, so
 * UserDatabase needs none.
 */
public class Converters {
}
