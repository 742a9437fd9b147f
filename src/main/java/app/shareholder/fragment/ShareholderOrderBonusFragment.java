/*
 * Shows the shareholder's order-bonus list and fetches it lazily, only the first time the fragment
 * is shown through onHiddenChanged. After each load, loadComplete switches between the list and
 * the empty layout. It then passes the presenter's register and order bonus to the hosting context
 * and saves the order bonus in PrefsStore. The hosting context must implement OrderBonusListener,
 * or attaching fails.
 */
package app.shareholder.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shareholder.presenter.OrderBonusPresenter;
import app.util.PrefsStore;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.fragment.BaseListFragment;
import com.evnevex.guide.user.adapter.ShareholderOrderBonusAdapter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ShareholderOrderBonusFragment extends BaseListFragment{

    @ViewInject(R.id.shareholder_order_tip)
    TextView    tipView;
    @ViewInject(R.id.shareholder_order_bonus_empty_layout)
    View emptyLayout;

    public static ShareholderOrderBonusFragment newInstance() {
        ShareholderOrderBonusFragment fragment = new ShareholderOrderBonusFragment();
        return fragment;
    }

    /**
     * Starts false and turns true the first time onHiddenChanged reports the fragment as visible,
     * so loadData(true) runs once per instance; initViews never loads data here.
     */
    private boolean loaded = false;
    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.shareholder_order_bonus_fragment, container, false);
        // Injection fills tipView and emptyLayout, which loadComplete uses; it has to run before
        // anything can trigger loadComplete.
        ViewInjector.getInstance().inject(this, view);
        initPresenter();
        return view;
    }

    /**
     * Set in onAttach and cleared in onDetach; loadComplete only reports bonuses and writes prefs
     * while this is non-null.
     */
    OrderBonusListener listener;

    public interface OrderBonusListener {
        void onOrderBonusChanged(int registerBonus, int orderBonus);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderBonusListener) {
            listener = (OrderBonusListener) context;
        } else {
            // Any context that does not implement OrderBonusListener makes attachment throw, so
            // the fragment can only live in a host that takes bonus callbacks.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    OrderBonusPresenter presenter;

    private void initPresenter() {
        presenter =new OrderBonusPresenter();
        presenter.attachView(this);
        setListMvpPresenter(presenter);
        // The decoration zeroes every offset, so rows are laid out with no extra spacing.
        setupRecyclerView(new ShareholderOrderBonusAdapter(), new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void loadComplete(boolean isFinish) {
        super.loadComplete(isFinish);
        // The list counts as empty when the adapter is null, its data is null or the data list has
        // no items; then the list and tip are hidden and the empty layout is shown.
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onOrderBonusChanged(presenter.getRegisterBonus(), presenter.getOrderBonus());
            // The order bonus is stored under "key_current_bonus" only while a listener is
            // attached; a load that finishes after onDetach skips both the callback and this
            // write.
            PrefsStore.putInt(HBCApplication.instance, "userid", "key_current_bonus", presenter.getOrderBonus());
        }
        // The tip text is set even when the tip is hidden; before any successful load the
        // presenter returns a null tip.
        tipView.setText(presenter.getOrderBonusTip());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only on the first unhidden change; for example hide, show, hide, show loads once,
        // on the first show.
        if (!hidden && !loaded) {
            loaded = !loaded;
            loadData(true);
        }
    }
}
