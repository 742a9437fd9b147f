/*
 * Shows the shareholder's register-bonus list, starting the first load as soon as its views are
 * built. After each load, loadComplete switches between the list and the empty layout and reports
 * both bonus values to the hosting context. It then shows the presenter's register-bonus tip. The
 * host must implement RegisteBonusListener, or attaching fails.
 */
package app.shareholder.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.BaseListFragment;
import com.evnevex.guide.user.adapter.ShareholderRegisteBonusAdapter;

import app.shareholder.presenter.RegisteBonusPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ShareholderRegisteBonusFragment extends BaseListFragment{

    @ViewInject(R.id.shareholder_regsite_tip)
    TextView tipView;

    @ViewInject(R.id.shareholder_empty_layout)
    View     emptyLayout;

    public static ShareholderRegisteBonusFragment newInstance() {
        return new ShareholderRegisteBonusFragment();
    }


    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.shareholder_registe_list_fragment, container, false);
        // Injection must run before initPresenter, because initPresenter starts a load whose
        // completion uses tipView and emptyLayout.
        ViewInjector.getInstance().inject(this, view);
        initPresenter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisteBonusListener) {
            listener = (RegisteBonusListener) context;
        } else {
            // A host that does not implement RegisteBonusListener makes attachment throw.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a load finishing after detachment does not call back into the old host.
        listener = null;
    }

    /**
     * Set in onAttach; loadComplete reports the bonuses only while it is non-null.
     */
    RegisteBonusListener listener;
    public interface RegisteBonusListener {
        void onBonusChanged(int registerBonus, int orderBonus);
    }



    RegisteBonusPresenter presenter;

    private void initPresenter() {
        presenter =new RegisteBonusPresenter();
        presenter.attachView(this);
        setListMvpPresenter(presenter);
        setupRecyclerView(new ShareholderRegisteBonusAdapter(), new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item offset is zeroed, so rows have no spacing.
                outRect.set(0, 0, 0, 0);
            }
        });

        // Runs after the presenter and adapter are in place, so each time the views are rebuilt a
        // fresh load starts.
        loadData(true);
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
        // Null adapter, null data and an empty list all count as empty: the list and tip are
        // hidden and the empty layout is shown.
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        if (listener != null) {
            // Both values come from the latest onDataLoaded in the presenter, or 0 if none has run
            // yet.
            listener.onBonusChanged(presenter.getRegisterBonus(), presenter.getOrderBonus());
        }

        // Set regardless of visibility; null until the presenter has received a response.
        tipView.setText(presenter.getRegisterBonusTip());
    }
}
