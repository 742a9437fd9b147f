/*
 * Binds bills into three-text rows: content, creation time, and a signed price followed by the
 * currency label.
 */
package adapter;

import android.content.Context;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bill;

/**
 * The bill's movements: what each was, when, and the amount (an income with "+").
 */
public class BillAdapter extends TextRowAdapter<Bill> {

    public BillAdapter(Context context) {
        super(context, R.layout.my_bill_item, R.id.my_bill_item_content, R.id.my_bill_item_time, R.id.my_bill_item_price);
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        Bill bill = items.get(position);
        // A null price shows as empty. A price that already starts with "-" keeps its sign, and
        // any other non-empty price gets "+", so "20" becomes "+20" and "-5" stays "-5". The label
        // is appended in every case.
        String price = bill.getPrice() == null ? "" : bill.getPrice();
        holder.show(bill.getContent(), bill.getCreateTime(),
                (price.isEmpty() || price.startsWith("-") ? price : "+" + price) + context.getString(R.string.order_money_price_label));
    }
}
