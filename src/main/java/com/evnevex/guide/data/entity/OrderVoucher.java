package com.evnevex.guide.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnevex.guide.data.bean.GuideComplainBean;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The proof photos of an order as they are submitted: the scene they belong to (sceneType 1 the
 * service proof, 6 an appeal, 7 a delay supplement), the action type, the note and the photos.
 */
public class OrderVoucher implements Parcelable {
    public String orderNo;
    public int sceneType;
    public int sceneId;
    public int type;
    public String remark;
    public ArrayList<OrderVoucherPicsBean> picList = new ArrayList<>();

    public OrderVoucher() {
    }

    /**
     * The voucher of an order's service proof, holding the photos the order asks for.
     */
    public static OrderVoucher generateOrderVocherByOrder(Order order, int sceneType) {
        OrderVoucher voucher = new OrderVoucher();
        voucher.orderNo = order.getOrderNo();
        voucher.sceneType = sceneType;
        if (order.getServiceVoucherPics() != null) {
            voucher.picList.addAll(order.getServiceVoucherPics());
        }
        return voucher;
    }

    /**
     * The voucher of an appeal: its note and its uploaded photos.
     */
    public static OrderVoucher generateOrderVocherByGuideComplain(String orderNo, GuideComplainBean complain) {
        OrderVoucher voucher = new OrderVoucher();
        voucher.orderNo = orderNo;
        if (complain != null) {
            voucher.remark = complain.getRemark();
            if (complain.getServiceVoucherPics() != null) {
                voucher.picList.addAll(complain.getServiceVoucherPics());
            }
        }
        return voucher;
    }

    public static String generateObjectToJsonStr(OrderVoucher voucher) {
        return new Gson().toJson(voucher);
    }

    protected OrderVoucher(Parcel in) {
        orderNo = in.readString();
        sceneType = in.readInt();
        sceneId = in.readInt();
        type = in.readInt();
        remark = in.readString();
        picList = in.createTypedArrayList(OrderVoucherPicsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(sceneType);
        dest.writeInt(sceneId);
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeTypedList(picList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderVoucher> CREATOR = new Creator<OrderVoucher>() {
        @Override
        public OrderVoucher createFromParcel(Parcel in) {
            return new OrderVoucher(in);
        }

        @Override
        public OrderVoucher[] newArray(int size) {
            return new OrderVoucher[size];
        }
    };
}
