package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A problem the guide can report on an order (the guest does not show, the car breaks down ...):
 * its title, the scene it is filed under, what the proof photos must show, and whether the order
 * may then be handed to another guide.
 */
public class OrderQuestion implements Parcelable {
    public String title;
    public int sceneType;
    public int sceneId;
    public String sceneRemark;
    public boolean canTransfer;

    public static List<OrderQuestion> getOrderQuestions(String json) {
        return new Gson().fromJson(json, new TypeToken<List<OrderQuestion>>() {
        }.getType());
    }

    public OrderQuestion() {
    }

    protected OrderQuestion(Parcel in) {
        title = in.readString();
        sceneType = in.readInt();
        sceneId = in.readInt();
        sceneRemark = in.readString();
        canTransfer = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(sceneType);
        dest.writeInt(sceneId);
        dest.writeString(sceneRemark);
        dest.writeInt(canTransfer ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderQuestion> CREATOR = new Creator<OrderQuestion>() {
        @Override
        public OrderQuestion createFromParcel(Parcel in) {
            return new OrderQuestion(in);
        }

        @Override
        public OrderQuestion[] newArray(int size) {
            return new OrderQuestion[size];
        }
    };
}
