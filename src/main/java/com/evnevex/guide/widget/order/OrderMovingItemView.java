/*
 * Displays one change from an order's track as a line naming the field and its new value, with the
 * previous value underneath when there is one. The text color depends on the status string passed
 * in with the change.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.OrderTrackChange;

import app.util.StringUtils;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderMovingItemView extends LinearLayout {

    @ViewInject(R.id.order_moving_item_content)
    TextView contentText;
    @ViewInject(R.id.order_moving_item_old)
    TextView oldText;

    public OrderMovingItemView(Context context) {
        this(context, null);
    }

    public OrderMovingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.order_moving_item, this);
        ViewInjector.getInstance().inject(view,  this);
    }

    public void bindChange(OrderTrackChange orderTrackChange ,  String  strOrderStatus){
        // A change with name X and destination Y reads "X 改为：Y".
        contentText.setText(orderTrackChange.getName() + " 改为：" + orderTrackChange.getDest());
        int cancel_text_color = ContextCompat.getColor(getContext(), R.color.basic_black_plus);
        // Only the exact status "0" switches to the fixed ARGB color 0xffffaf00; a null, empty or
        // any other value keeps basic_black_plus.
        if (!StringUtils.isEmpty(strOrderStatus)&&strOrderStatus.equals("0")) {
            cancel_text_color = 0xffffaf00;
        }
        contentText.setTextColor(cancel_text_color);
        // A source of A gives a second line reading 原内容：A, and an empty source hides that line.
        if(!TextUtils.isEmpty(orderTrackChange.getSource())){
            oldText.setVisibility(VISIBLE);
            oldText.setText("原内容：" + orderTrackChange.getSource());
        }else{
            oldText.setVisibility(GONE);
        }
    }
}
