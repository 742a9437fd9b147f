/*
 * A Room entity for the city_world table that can also be passed between components as a
 * Parcelable. Room reads and writes the five columns through the public no-argument constructor
 * and the setters. A Parcel carries the same five fields: writeToParcel writes them, and CREATOR
 * reads them back through the protected constructor.
 */
package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A city of the static database's city_world table; place_id is the id of its country.
 */
@Entity(tableName = "city_world")
public class WorldCity implements Parcelable {

    @PrimaryKey
    @ColumnInfo(name = "city_id")
    private int id;

    @ColumnInfo(name = "cn_name")
    private String cnName;

    @ColumnInfo(name = "initial")
    private String initial;

    @ColumnInfo(name = "place_name")
    private String placeName;

    /**
     * placeId is stored as a String, so comparing it with an int country id needs a conversion
     * first.
     */
    @ColumnInfo(name = "place_id")
    private String placeId;

    public WorldCity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, cnName, initial, placeName, placeId.
     * Reordering either side shifts values into the wrong fields without any error.
     */
    protected WorldCity(Parcel in) {
        id = in.readInt();
        cnName = in.readString();
        initial = in.readString();
        placeName = in.readString();
        placeId = in.readString();
    }

    public static final Creator<WorldCity> CREATOR = new Creator<WorldCity>() {
        @Override
        public WorldCity createFromParcel(Parcel in) {
            return new WorldCity(in);
        }

        @Override
        public WorldCity[] newArray(int size) {
            return new WorldCity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cnName);
        dest.writeString(initial);
        dest.writeString(placeName);
        dest.writeString(placeId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
