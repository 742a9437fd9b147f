/*
 * Holds one account movement of the guide as plain strings and carries it between screens through
 * Android's Parcel. writeToParcel writes the seven fields in a fixed order, and CREATOR reads them
 * back in that same order, so the two lists must change together; a field added to one and not the
 * other shifts every later value.
 */
package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One movement of the guide's account, as the bill list shows it and hands it to its detail screen.
 */
public class Bill implements Parcelable {
    private String accountLogNo;
    private String price;
    private String content;
    private String orderNo;
    private String bizComment;
    private String createTime;
    private String remark;

    public String getAccountLogNo() {
        return accountLogNo;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBizComment() {
        return bizComment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountLogNo);
        dest.writeString(price);
        dest.writeString(content);
        dest.writeString(orderNo);
        dest.writeString(bizComment);
        dest.writeString(createTime);
        dest.writeString(remark);
    }

    /**
     * Parcelable needs a public static field named CREATOR; Android finds it by reflection when it
     * rebuilds a Bill.
     */
    public static final Creator<Bill> CREATOR = new Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel in) {
            // The fields have no setters, so they are filled directly here from the parcel.
            Bill bill = new Bill();
            bill.accountLogNo = in.readString();
            bill.price = in.readString();
            bill.content = in.readString();
            bill.orderNo = in.readString();
            bill.bizComment = in.readString();
            bill.createTime = in.readString();
            bill.remark = in.readString();
            return bill;
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
