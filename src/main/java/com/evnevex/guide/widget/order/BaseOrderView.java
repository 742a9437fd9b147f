package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evnevex.guide.data.entity.Order;

import app.order.view.BaseOrderView2;

/**
 * Base of the parts of the order detail screen. The screen binds the order to every part, then
 * calls the one state method that matches the order's state (the missed state before all others);
 * each part overrides the states it shows or hides itself in.
 */
public class BaseOrderView extends FrameLayout {

    protected Activity activity;
    protected Order order;
    /**
     * The order detail screen, which reloads the order and opens its panels for the parts.
     */
    protected BaseOrderView2 statusActionView;

    public BaseOrderView(Context context) {
        super(context);
    }

    public BaseOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindOrder(Activity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    public void setiOrderDetailStatusActionView(BaseOrderView2 statusActionView) {
        this.statusActionView = statusActionView;
    }

    public void showMissedState() {
    }

    public void showInitState() {
    }

    public void showAgreeState() {
    }

    public void showGetState() {
    }

    public void showArrivedState() {
    }

    public void showPickedUpState() {
    }

    public void showStrokeEndState() {
    }

    public void showNotEvaluatedState() {
    }

    public void showCompleteState() {
    }

    public void showCancelledState() {
    }

    public void showComplaintState() {
    }

    /**
     * Opens the address in a map app: at its point when poi ("lat,lng") is known, else by its text.
     */
    public static void navigate(AddressTag tag, Context context) {
        String query = TextUtils.isEmpty(tag.address) ? "" : Uri.encode(tag.address);
        String point = TextUtils.isEmpty(tag.poi) ? "0,0" : tag.poi;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + query));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An address the guide can tap to navigate to: its text, the guide's own location ("lng,lat")
     * and the address's point.
     */
    public static class AddressTag {
        public String address;
        public String location;
        public String poi;
    }
}
