/*
 * Placeholder shown in place of guest contacts while they are still hidden. The constructor
 * inflates the layout, stacks it vertically on white, and pads it by 10dp horizontally and 15dp
 * vertically, converted to pixels. setContactTimeTips writes a notice saying when guest info will
 * appear, coloring the given time when there is one.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;

import app.util.DeviceInfo;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderDefaultContactView extends LinearLayout {

    @ViewInject(R.id.order_show_contact_tip)
    TextView tipView;

    public OrderDefaultContactView(Context context) {
        this(context, null);
    }

    public OrderDefaultContactView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_detail_default_contacts_layout, this);
        ViewInjector.getInstance().inject(this, view);
        int verticalPadding = DeviceInfo.dpToPx(context, 15);
        int horizontalPadding = DeviceInfo.dpToPx(context, 10);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public void setContactTimeTips(String tipTime) {
        // A null or empty time falls back to a fixed notice naming 24 hours before departure.
        if (TextUtils.isEmpty(tipTime)) {
            tipView.setText("客人信息会在出发前24小时显示并通知您");
        } else {
            String tip = "客人信息会在" + tipTime + "显示并通知您";
            SpannableString ss = new SpannableString(tip);
            // The first match is the time itself unless it also occurs in the fixed prefix. For
            // "10:00" the span covers 6 to 11, the prefix length plus the time's length.
            int start = tip.indexOf(tipTime);
            // The color value is fully opaque ARGB. With EXCLUSIVE_INCLUSIVE, text inserted right
            // after the time also takes the color.
            ss.setSpan(new ForegroundColorSpan(0xffd09c61), start, start + tipTime.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tipView.setText(ss);
        }
    }
}
