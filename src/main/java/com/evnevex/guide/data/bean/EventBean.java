/*
 * An own calendar event that Gson can build from JSON and that can travel in an Android Parcel.
 * The Parcel constructor and writeToParcel must handle the same eight fields in the same order.
 */
package com.evnevex.guide.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A guide's own calendar event (hbcOrder 3 in a day's list); times are "yyyy-MM-dd HH:mm:ss".
 */
public class EventBean implements Parcelable {
    public String eventNo;
    public String eventTitle;
    public String eventContent;
    public String location;
    public int eventAllDay;     // 1 all day
    public String eventStartTime;
    public String eventEndTime;
    public int hbcOrder;

    /**
     * A no-argument constructor, so code can build an empty event and Gson can create instances
     * through it.
     */
    public EventBean() {
    }

    /**
     * Returns a new event parsed by Gson; Gson returns null for empty input.
     */
    public static EventBean newInstance(String json) {
        return new Gson().fromJson(json, EventBean.class);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only would mix values up.
     */
    protected EventBean(Parcel in) {
        eventNo = in.readString();
        eventTitle = in.readString();
        eventContent = in.readString();
        location = in.readString();
        eventAllDay = in.readInt();
        eventStartTime = in.readString();
        eventEndTime = in.readString();
        hbcOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventNo);
        dest.writeString(eventTitle);
        dest.writeString(eventContent);
        dest.writeString(location);
        dest.writeInt(eventAllDay);
        dest.writeString(eventStartTime);
        dest.writeString(eventEndTime);
        dest.writeInt(hbcOrder);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this factory through the public static field named CREATOR, so the name must
     * stay.
     */
    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel in) {
            return new EventBean(in);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };
}
