/*
 * Holds wallet home data parsed from JSON by parse and passed between Android components as a
 * Parcelable, with a nested SUDOKUS list. A Parcel carries no field names, so writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with matching types. A new
 * field must be added at the same position in both. The nested list is written with writeTypedList
 * and rebuilt through SUDOKUS.CREATOR.
 */
package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class MyWalletHome implements Parcelable{
    /*  * totalAmount-----总可提现-当前最大应该提现金额(包含城市间/拼车订单-剩余的可提现金额与-司导费)
        * useableAmount-----可提现余额---当月最大的可提现金额( 总可提现 - 在途金额 = 司导费 <> 剩余可提现金额+城市间金额)
        * onTheWayAmount-----在途余额---该司导所有订单是已完成的金额(后台司导费-主费+税费汇总)
        * accountStatus--账户状态 0可用 1 受限(accountStatus == 1 && forbitEnddate == null <> 为永久冻结  accountStatus == 1 && forbitEnddate!= null <>为临时冻结)
        * forbitEnddate--永久冻结可用时间
        * forbitReason-- 冻结原因
        * withdrawStatus--提现状态  0司导首次进入该页面-再次点击提现 会验证此字段 1 针对已提现订单-可再次提现 2 针对所有订单已提现状态-不允许提现(即点击金额界面同步不允许点击)
     */
    public int totalAmount;
    /**
     * Amounts are ints, so a JSON number with a fraction, such as 12.5, makes Gson parsing fail
     * instead of rounding.
     */
    public int useableAmount;
    public int onTheWayAmount;
    public int accountStatus;
    public int withdrawStatus;
    public String forbitEnddate;
    public String forbitReason;
    public List<SUDOKUS> sudokus;
    public String iconURL;
    public String jumpURL;

    /**
     * Ignores this instance and returns a new object from Gson. The Parcel path never uses it, and
     * it returns null for null input.
     */
    public MyWalletHome parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }

    /**
     * Each entry is parceled on its own, so adding a field here means changing both writeToParcel
     * and the Parcel constructor below.
     */
    public static class SUDOKUS implements Parcelable{
        /**
         * flag : 0
         * iconUrl : app-rwd-dj-dk/10e08b16-cf9a-c792-5fbb-3e22aa4896e2.png
         * index : 1
         * title : 完成接送机/接送机拼车/旅拍订单
         * type : 1
         * destUrl :
         * activityTip :
         */

        public int flag;
        public String iconUrl;
        public int index;
        public String title;
        public int type;
        public String destUrl;
        public String activityTip;

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.flag);
            dest.writeString(this.iconUrl);
            dest.writeInt(this.index);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeString(this.destUrl);
            dest.writeString(this.activityTip);
        }

        public SUDOKUS() {
        }

        /**
         * Reads in the order writeToParcel writes: int, string, int, string, int, string, string.
         * A mismatch shifts every later value.
         */
        protected SUDOKUS(Parcel in) {
            this.flag = in.readInt();
            this.iconUrl = in.readString();
            this.index = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
            this.destUrl = in.readString();
            this.activityTip = in.readString();
        }

        /**
         * Android finds this through the public static CREATOR field, and createTypedArrayList in
         * the outer class uses it to rebuild each entry.
         */
        public static final Parcelable.Creator<SUDOKUS> CREATOR = new Parcelable.Creator<SUDOKUS>() {
            @Override
            public SUDOKUS createFromParcel(Parcel source) {
                return new SUDOKUS(source);
            }

            @Override
            public SUDOKUS[] newArray(int size) {
                return new SUDOKUS[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalAmount);
        dest.writeInt(this.useableAmount);
        dest.writeInt(this.onTheWayAmount);
        dest.writeInt(this.accountStatus);
        dest.writeInt(this.withdrawStatus);
        dest.writeString(this.forbitEnddate);
        dest.writeString(this.forbitReason);
        // A null list is written as a -1 count, and createTypedArrayList turns that back into
        // null, so null and empty lists both survive the round trip as they were.
        dest.writeTypedList(this.sudokus);
        dest.writeString(this.iconURL);
        dest.writeString(this.jumpURL);
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one, so this restores it
     * for callers and Gson.
     */
    public MyWalletHome() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, with sudokus between
     * forbitReason and iconURL.
     */
    protected MyWalletHome(Parcel in) {
        this.totalAmount = in.readInt();
        this.useableAmount = in.readInt();
        this.onTheWayAmount = in.readInt();
        this.accountStatus = in.readInt();
        this.withdrawStatus = in.readInt();
        this.forbitEnddate = in.readString();
        this.forbitReason = in.readString();
        this.sudokus = in.createTypedArrayList(SUDOKUS.CREATOR);
        this.iconURL = in.readString();
        this.jumpURL = in.readString();
    }

    public static final Parcelable.Creator<MyWalletHome> CREATOR = new Parcelable.Creator<MyWalletHome>() {
        @Override
        public MyWalletHome createFromParcel(Parcel source) {
            return new MyWalletHome(source);
        }

        @Override
        public MyWalletHome[] newArray(int size) {
            return new MyWalletHome[size];
        }
    };
}
