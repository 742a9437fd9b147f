package com.evnevex.guide.data.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * An airport of the static database's airport table; cityFirstLetter is the initial of its city
 * and groups the airport list.
 */
@Entity(tableName = "airport")
public class AirPort implements Serializable {

    @PrimaryKey
    @ColumnInfo(name = "airport_id")
    public int airportId;

    @ColumnInfo(name = "airport_name")
    public String airportName;

    @ColumnInfo(name = "city_initial")
    public String cityFirstLetter;

    @ColumnInfo(name = "city_id")
    public int cityId;

    @ColumnInfo(name = "city_name")
    public String cityName;

    @ColumnInfo(name = "airport_location")
    public String location;

    @ColumnInfo(name = "airport_code")
    public String airportCode;

    /** The first airport of its letter group shows the group's header. */
    @Ignore
    public boolean isFirst;
}
