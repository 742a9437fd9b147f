package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.recycler.ZListPageView;

/**
 * Base of the older order lists' adapters: rows of orders, the first of which can carry a tip
 * (how many new orders wait); tapping the tip asks the host (refreshCallback) to show them.
 */
public abstract class BaseOrderAdapter<VH extends RecyclerView.ViewHolder> extends ZListPageView.PageAdapter<Order, VH> {

    public interface RefreshCallback {
        void refreshFragment();
    }

    public RefreshCallback refreshCallback;

    protected int topTip;

    public void showTopTip(int count) {
        topTip = count;
        notifyDataSetChanged();
    }

    public void hideTopTip() {
        topTip = 0;
    }
}
