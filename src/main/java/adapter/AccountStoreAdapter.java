package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.AccountStore;
import com.evnevex.guide.widget.recycler.ZListPageView;

/**
 * The grain store's entries: what each was for, when, and the grain it moved.
 */
public class AccountStoreAdapter extends ZListPageView.PageAdapter<AccountStore, AccountStoreAdapter.StoreViewHolder> {

    private final Context context;

    public AccountStoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.account_store_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        AccountStore store = items.get(position);
        holder.content.setText(store.getContent());
        holder.time.setText(store.getCreateTime());
        holder.grain.setText(String.format(context.getString(R.string.order_info_grain), store.getGrain()));
    }

    static class StoreViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;
        final TextView grain;

        StoreViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.account_store_item_content);
            time = (TextView) itemView.findViewById(R.id.account_store_item_time);
            grain = (TextView) itemView.findViewById(R.id.account_store_item_grain);
        }
    }
}
