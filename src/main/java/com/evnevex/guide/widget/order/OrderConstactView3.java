/*
 * Lists the guest groups of a carpool order. A title shows the group count and the order's adult
 * and child totals, followed by one OrderConstactItemView per sub-order. bind stores the parent
 * view, the order and the sub-orders, sets the title and rebuilds the items. refreshItems later
 * collapses every item that the last bind created.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarpoolSubOrder;
import com.evnevex.guide.data.entity.Order;

import inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrderConstactView3 extends LinearLayout {

    @ViewInject(R.id.order_info_constact_piece_layout)
    LinearLayout pieceLayout;

    @ViewInject(R.id.order_constact_view3_title)
    TextView titleText;

    OrderConstactView constactView;

    Order order;

    List<CarpoolSubOrder> subOrders;
    List<OrderConstactItemView> itemViews = new ArrayList<>();

    public OrderConstactView3(Context context) {
        this(context, null);
    }

    public OrderConstactView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_constact_view3, this);
        ViewInjector.getInstance().inject(this, view);
    }

    /**
     * Reads subOrders.size() for the title before anything else, so the list must be non-null
     * here. An empty list gives a count of 0 and no items.
     */
    public void bind(OrderConstactView constactView, Order order, List<CarpoolSubOrder> subOrders) {
        this.constactView = constactView;
        this.order = order;
        this.subOrders = subOrders;
        titleText.setText("共" + subOrders.size() + "组客人（" + getPasspagerTitle() + "）");
        addItemViews();
    }

    /**
     * Joins the non-zero counts with a slash. 2 adults and 1 child give "2 成人 / 1 儿童", 0 adults
     * and 1 child give "1 儿童", and both zero give an empty string. Missing passenger info gives a
     * fixed text with both counts at zero.
     */
    private String getPasspagerTitle() {
        if (order.getPassengerInfo() != null) {
            StringBuilder builder = new StringBuilder();
            if (order.getPassengerInfo().getAdultNum() != 0) {
                builder.append(order.getPassengerInfo().getAdultNum());
                builder.append(" 成人");
            }
            if (order.getPassengerInfo().getChildNum() != 0) {
                if (builder.length() > 0){
                    builder.append(" / ");
                }
                builder.append(order.getPassengerInfo().getChildNum());
                builder.append(" 儿童");
            }
            return builder.toString();
        } else {
            return "0 成人 / 0 儿童";
        }
    }

    private void addItemViews() {
        pieceLayout.removeAllViews();
        itemViews.clear();
        if (subOrders == null || subOrders.size() <= 0) {
            return;
        }
        for (CarpoolSubOrder subOrder : subOrders) {
            OrderConstactItemView itemView = new OrderConstactItemView(getContext());
            // Each item receives both the parent contact view and this view.
            itemView.bind(constactView,order,subOrder,this);
            // itemViews is cleared above, so binding again drops the old items from this list as
            // they are removed from the layout.
            itemViews.add(itemView);
            pieceLayout.addView(itemView);
        }
    }

    /**
     * Collapses every item added by the last bind. Before any bind the list is empty and nothing
     * happens.
     */
    public void refreshItems(){
        if (itemViews == null || itemViews.size() <= 0){
            return;
        }
        for (OrderConstactItemView itemView : itemViews) {
            itemView.collapse();
        }
    }

}
