package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bill;
import com.evnevex.guide.widget.recycler.ZListPageView;

/**
 * The bill's movements: what each was, when, and the amount (an income with "+").
 */
public class BillAdapter extends ZListPageView.PageAdapter<Bill, BillAdapter.BillViewHolder> {

    private final Context context;

    public BillAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.my_bill_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        Bill bill = items.get(position);
        String price = String.valueOf(bill.getPrice());
        holder.content.setText(bill.getContent());
        holder.time.setText(bill.getCreateTime());
        holder.price.setText((price.startsWith("-") ? price : "+" + price) + context.getString(R.string.order_money_price_label));
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;
        final TextView price;

        BillViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.my_bill_item_content);
            time = (TextView) itemView.findViewById(R.id.my_bill_item_time);
            price = (TextView) itemView.findViewById(R.id.my_bill_item_price);
        }
    }
}
