/*
 * Holds pie-chart detail data: a date string, an order summary and the chart slices. It is filled
 * by Gson through parse and can be written to and rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order (sysDate, orderCensus,
 * orderPieCharts); a mismatch shifts every later read. OrderCensus is itself Parcelable, while the
 * slices go through Java serialization inside the list.
 */
package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataDetailPie implements Parcelable {

    public String sysDate;
    public OrderCensus orderCensus;
    public List<OrderPieCharts> orderPieCharts;


    /**
     * Returns a new object built by Gson; the receiver's fields are not changed.
     */
    public DataDetailPie parse(String json) {
        return new Gson().fromJson(json, this.getClass());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sysDate);
        // writeParcelable records the class name before the fields, so a null orderCensus is
        // written as null and read back as null.
        dest.writeParcelable(this.orderCensus, flags);
        // writeList writes each element with writeValue. OrderPieCharts is Serializable, so each
        // element is written in its serialized form.
        dest.writeList(this.orderPieCharts);
    }

    /**
     * Used by callers and by Gson; the Parcel constructor is reached only through CREATOR.
     */
    public DataDetailPie() {
    }

    protected DataDetailPie(Parcel in) {
        this.sysDate = in.readString();
        // The class loader lets the parcel resolve OrderCensus from the class name that
        // writeToParcel stored.
        this.orderCensus = in.readParcelable(OrderCensus.class.getClassLoader());
        // A fresh list is needed because readList appends into whatever list it is given.
        this.orderPieCharts = new ArrayList<OrderPieCharts>();
        in.readList(this.orderPieCharts, OrderPieCharts.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild DataDetailPie objects, so renaming
     * it breaks unparceling.
     */
    public static final Parcelable.Creator<DataDetailPie> CREATOR = new Parcelable.Creator<DataDetailPie>() {
        @Override
        public DataDetailPie createFromParcel(Parcel source) {
            return new DataDetailPie(source);
        }

        @Override
        public DataDetailPie[] newArray(int size) {
            return new DataDetailPie[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    /**
     * A static nested class, so constructing one needs no enclosing DataDetailPie, and its
     * static CREATOR is the one that Android looks up.
     */
    public static class OrderCensus implements Parcelable {
        public String titleName;
        public String orderNum;
        public int incomeTotal;

        public OrderCensus() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.titleName);
            dest.writeString(this.orderNum);
            // The reads in the Parcel constructor must use the same types in the same order: two
            // strings, then an int.
            dest.writeInt(this.incomeTotal);
        }

        protected OrderCensus(Parcel in) {
            this.titleName = in.readString();
            this.orderNum = in.readString();
            this.incomeTotal = in.readInt();
        }

        public static final Parcelable.Creator<OrderCensus> CREATOR = new Parcelable.Creator<OrderCensus>() {
            @Override
            public OrderCensus createFromParcel(Parcel source) {
                return new OrderCensus(source);
            }

            @Override
            public OrderCensus[] newArray(int size) {
                return new OrderCensus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class OrderPieCharts implements java.io.Serializable {
        public String orderTypeName;
        public int orderNum;
        public int incomeNum;
        public String orderColor;
        public int orderType;
    }
}
