/*
 * Footer of the order detail screen that shows the refund after a cancellation. bindOrder lets the
 * superclass store the order, then updateCancelMessage picks a display from the cancel type and
 * the refund amount.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import app.util.NumberFormatter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderBottomView extends BaseOrderView {

    @ViewInject(R.id.order_bottom_cancel_msg1)
    TextView cancelMsg1;
    @ViewInject(R.id.order_bottom_cancel_msg2)
    TextView cancelMsg2;
    @ViewInject(R.id.order_bottom_cancel_msg)
    TextView cancelMsg;

    public OrderBottomView(Context context) {
        this(context, null);
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_bottom_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        updateCancelMessage();
    }

    /**
     * 取消信息
     */
    private void updateCancelMessage() {
        // Cancel type 3 hides only cancelMsg and leaves the other two views as they were.
        if (order.getCancelType() == 3) {
            cancelMsg.setVisibility(GONE);
        } else if (order.getPriceInfo() != null && order.getPriceInfo().refundMoney != null && order.getPriceInfo().refundMoney.price > 0) {
            cancelMsg1.setVisibility(VISIBLE);
            cancelMsg2.setText("人民币 " + NumberFormatter.formatWholeNumber(order.getPriceInfo().refundMoney.price) + "元");
            cancelMsg.setVisibility(VISIBLE);
        } else {
            cancelMsg1.setVisibility(GONE);
            // Resets the text to the string resource, so a view bound earlier with a refund does
            // not keep the old amount.
            cancelMsg2.setText(R.string.order_bottom_cancel2);
            cancelMsg.setVisibility(GONE);
        }
    }

}
