package adapter;

import android.content.Context;

import com.evnevex.guide.data.entity.Order;

/**
 * Base of the older order lists' adapters: rows of orders, the first of which can carry a tip
 * (how many new orders wait); tapping the tip asks the host (refreshCallback) to show them.
 */
public abstract class BaseOrderAdapter extends TextRowAdapter<Order> {

    public interface RefreshCallback {
        void refreshFragment();
    }

    public RefreshCallback refreshCallback;

    protected int topTip;

    protected BaseOrderAdapter(Context context, int layout, int... ids) {
        super(context, layout, ids);
    }

    public void showTopTip(int count) {
        topTip = count;
        notifyDataSetChanged();
    }

    public void hideTopTip() {
        topTip = 0;
    }
}
