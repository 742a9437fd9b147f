/*
 * Binds account store entries into the three-text rows of TextRowAdapter. Each row shows the
 * entry's content, its creation time and its grain amount formatted through a string resource.
 */
package adapter;

import android.content.Context;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.AccountStore;

/**
 * The grain store's entries: what each was for, when, and the grain it moved.
 */
public class AccountStoreAdapter extends TextRowAdapter<AccountStore> {

    public AccountStoreAdapter(Context context) {
        super(context, R.layout.account_store_item, R.id.account_store_item_content, R.id.account_store_item_time,
                R.id.account_store_item_grain);
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        AccountStore store = items.get(position);
        // Values go in the same order as the ids passed to super: content, then time, then grain.
        holder.show(store.getContent(), store.getCreateTime(),
                String.format(context.getString(R.string.order_info_grain), store.getGrain()));
    }
}
