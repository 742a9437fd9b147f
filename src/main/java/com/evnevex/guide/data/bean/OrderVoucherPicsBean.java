package com.evnevex.guide.data.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One proof photo of an order: what to photograph (name, demoUrl), the photo taken (localPicPath,
 * showTime, address) and, once uploaded, its url. pic is the url of a photo already on the server.
 */
public class OrderVoucherPicsBean implements Parcelable {
    private String name;
    private String demoUrl;
    private String url;
    private String pic;
    private String localPicPath;
    private String showTime;
    private String createTime;
    private String address;

    public OrderVoucherPicsBean() {
    }

    /**
     * Takes the photo at picPath for this item: its path, the shooting time from the photo's EXIF
     * data ("yyyy:MM:dd HH:mm:ss") and the time it was taken in. The address comes later, by the
     * picker's broadcast.
     */
    public static void setAttrs(OrderVoucherPicsBean bean, String picPath, Context context) {
        bean.localPicPath = picPath;
        bean.url = null;
        bean.address = null;
        String dateTime = null;
        try {
            dateTime = new ExifInterface(picPath).getAttribute(ExifInterface.TAG_DATETIME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bean.showTime = dateTime;
        bean.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public String getName() {
        return name;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    protected OrderVoucherPicsBean(Parcel in) {
        name = in.readString();
        demoUrl = in.readString();
        url = in.readString();
        pic = in.readString();
        localPicPath = in.readString();
        showTime = in.readString();
        createTime = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(demoUrl);
        dest.writeString(url);
        dest.writeString(pic);
        dest.writeString(localPicPath);
        dest.writeString(showTime);
        dest.writeString(createTime);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderVoucherPicsBean> CREATOR = new Creator<OrderVoucherPicsBean>() {
        @Override
        public OrderVoucherPicsBean createFromParcel(Parcel in) {
            return new OrderVoucherPicsBean(in);
        }

        @Override
        public OrderVoucherPicsBean[] newArray(int size) {
            return new OrderVoucherPicsBean[size];
        }
    };
}
