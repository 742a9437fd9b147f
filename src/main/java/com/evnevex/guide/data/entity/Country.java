/*
 * Maps one Room row of the country table to an object. The id is the primary key, and the names,
 * initial and area code are columns. passCities and selected are marked @Ignore, so Room keeps
 * them out of the table and they live only in memory.
 */
package com.evnevex.guide.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * A country of the static database's country table (area code chooser), also the group of the
 * service city pickers, where it carries its pass cities.
 */
@Entity(tableName = "country")
public class Country implements Serializable {

    /**
     * The primary key is not autoGenerate, so ids come from the table's own data.
     */
    @PrimaryKey
    @ColumnInfo(name = "country_id")
    private int id;

    @ColumnInfo(name = "cn_name")
    private String name;

    @ColumnInfo(name = "en_name")
    private String enName;

    /**
     * The column named initial is read into firstPy; Room maps by the ColumnInfo name, so changing
     * that name breaks the link to the existing table.
     */
    @ColumnInfo(name = "initial")
    private String firstPy;

    @ColumnInfo(name = "area_code")
    private String code;

    @Ignore
    private List<City> passCities;

    @Ignore
    public boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getFirstPy() {
        return firstPy;
    }

    public void setFirstPy(String firstPy) {
        this.firstPy = firstPy;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<City> getPassCities() {
        return passCities;
    }

    public void setPassCities(List<City> passCities) {
        this.passCities = passCities;
    }
}
