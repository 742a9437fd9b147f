package com.evnevex.guide.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An extra charge of a service day other than overtime, distance and night service: its name and
 * amount, kept with the day's row.
 */
@Entity(tableName = "day_price_other")
public class DayPriceOther {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "day_price_id")
    private int dayPriceId;

    @ColumnInfo(name = "day_price_other_name")
    private String name;

    @ColumnInfo(name = "day_price_other_value")
    private double value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDayPriceId() {
        return dayPriceId;
    }

    public void setDayPriceId(int dayPriceId) {
        this.dayPriceId = dayPriceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
