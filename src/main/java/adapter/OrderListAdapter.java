package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

/**
 * Rows of the older order lists (work, finished, cancelled): type, city, service time and the
 * guide's price; the first row shows the top tip while there is one.
 */
public class OrderListAdapter extends BaseOrderAdapter {

    public OrderListAdapter(Context context) {
        super(context, R.layout.order_list_item, R.id.order_list_item_type, R.id.order_list_item_city,
                R.id.order_list_item_time, R.id.order_list_item_price);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Order order = items.get(position);
        row.show(order.getOrderType() == null ? "" : order.getOrderType().getName(), order.getServiceCityName(),
                order.getServiceTime(), "RMB " + order.getPriceGuide());
        TextView tip = row.itemView.findViewById(R.id.order_list_item_tip);
        tip.setVisibility(position == 0 && topTip > 0 ? View.VISIBLE : View.GONE);
        tip.setText(context.getString(R.string.order_list_top_tip, topTip));
        tip.setOnClickListener(v -> {
            if (refreshCallback != null) {
                refreshCallback.refreshFragment();
            }
        });
    }
}
