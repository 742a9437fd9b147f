/*
 * Lists the extra services booked on an order as icon-and-text rows, and hides itself when there
 * are none. Each bindOrder clears the container, then adds a row for a flight-sign pickup, one for
 * child seats when the count is positive, and one for check-in help. Visibility then follows the
 * number of rows added.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import app.util.DeviceInfo;

public class OrderAdditionalServiceView extends BaseOrderView {

    /**
     * Found once in the constructor from the inflated order_additional_service_layout.
     */
    LinearLayout servicesContainer;

    public OrderAdditionalServiceView(Context context) {
        this(context, null);

    }

    public OrderAdditionalServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View convertView = inflate(context, R.layout.order_additional_service_layout, this);
        servicesContainer = convertView.findViewById(R.id.order_additional_service_container);
    }

    @Override
    public void bindOrder(Activity mContext, Order order) {
        super.bindOrder(mContext, order);
        // Clearing first stops rows from a previous bind from piling up when the same view is
        // rebound.
        servicesContainer.removeAllViews();
        // A single LayoutParams is shared by every row, giving each one full width and a 5 dp
        // bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DeviceInfo.dpToPx(HBCApplication.instance, 5);
        // 航班举牌类型
        if (this.order.getTags() != null && this.order.getTags().getIsFlightSign() == 1) {
            String text = "举牌接机";
            // The sign text is appended only when userExpectStatus is 1 and a sign is set. For
            // example, sign "ABC" gives "举牌接机 · ABC".
            if (order.userExpectStatus == 1 && !TextUtils.isEmpty(this.order.getFlightBrandSign())) {
                text = "举牌接机 · " + this.order.getFlightBrandSign();
            }
            servicesContainer.addView(createServiceLabel(text), params);
        }
        // 儿童座椅
        if (order.getPassengerInfo() != null && order.getPassengerInfo().getChildSeatNum() > 0) {
            // For example, two child seats give the row "儿童座椅 · 2个 ".
            servicesContainer.addView(createServiceLabel("儿童座椅 · " + order.getPassengerInfo().getChildSeatNum() + "个 "), params);
        }
        // 办理值机
        if (this.order.getTags() != null && this.order.getTags().getIsCheckin() == 1) {
            servicesContainer.addView(createServiceLabel("协助办理登机"), params);
        }

        // The card is visible only if at least one row was added above.
        if (servicesContainer.getChildCount() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private TextView createServiceLabel(String text) {
        TextView textView = new TextView(getContext());
        Drawable drawable = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.details_service_label);
        // The bounds must be set because setCompoundDrawables uses them as given. The 16 compound
        // padding is in pixels, while the text size is 15 sp.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(16);
        textView.setText(text);
        textView.setTextColor(0xff333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
