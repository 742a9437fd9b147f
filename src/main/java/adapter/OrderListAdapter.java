package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

/**
 * Rows of the older order lists (work, finished, cancelled): type, city, service time and the
 * guide's price; the first row shows the top tip while there is one.
 */
public class OrderListAdapter extends BaseOrderAdapter<OrderListAdapter.Holder> {

    private final Context context;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Order order = items.get(position);
        holder.type.setText(order.getOrderType() == null ? "" : order.getOrderType().getName());
        holder.city.setText(order.getServiceCityName());
        holder.time.setText(order.getServiceTime());
        holder.price.setText("RMB " + order.getPriceGuide());
        holder.tip.setVisibility(position == 0 && topTip > 0 ? View.VISIBLE : View.GONE);
        holder.tip.setText(context.getString(R.string.order_list_top_tip, topTip));
        holder.tip.setOnClickListener(v -> {
            if (refreshCallback != null) {
                refreshCallback.refreshFragment();
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tip;
        final TextView type;
        final TextView city;
        final TextView time;
        final TextView price;

        Holder(View view) {
            super(view);
            tip = view.findViewById(R.id.order_list_item_tip);
            type = view.findViewById(R.id.order_list_item_type);
            city = view.findViewById(R.id.order_list_item_city);
            time = view.findViewById(R.id.order_list_item_time);
            price = view.findViewById(R.id.order_list_item_price);
        }
    }
}
