/*
 * Shows a list of service orders for either the signed-in guide or a guide id passed in, and opens
 * an order's detail screen when a row is tapped. The factory stores the list type and id in the
 * arguments. onCreateView turns them into an OrderListPresenter that is attached and registered
 * with the base list before the base view setup runs. initViews then injects views, wires the
 * adapter and click handling, and starts a reset load. Each loadComplete switches between the list
 * and a type-specific empty message.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.adapter.ServiceOrderAdapter;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

import preference.UserPreferences;

import app.request.MarkReadRequest;

import app.order.presenter.OrderListPresenter;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CommonOrderListFragment extends BaseListFragment {

    @ViewInject(R.id.order_order_empty_f1)
    TextView emptyView;

    /**
     * List type taken from the arguments. Type 1 uses the passed guide id, and types 0 and 1 each
     * get their own empty text.
     */
    int type = 0;
    String guideId = "";

    OrderListPresenter prescenter;

    /**
     * The id is stored for every type but is read back only when type is 1.
     */
    public static CommonOrderListFragment newInstance(int type, String id) {
        CommonOrderListFragment fragment = new CommonOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", type);
        bundle.putString("search_user", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built and registered here, before super.onCreateView, so it already
        // exists for any view setup the base class does. Example: newInstance(1, "g7") gives
        // guideId "g7". newInstance(0, "g7") ignores "g7" and uses the stored "userid", or "" if
        // none is stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("search_type");
            if (type == 1) {
                guideId = bundle.getString("search_user");
            } else {
                guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
            }
        }
        // The presenter keeps the type and guide id it was built with. Changing the arguments
        // later has no effect on it.
        prescenter = new OrderListPresenter(type, guideId);
        prescenter.attachView(this);
        setListMvpPresenter(prescenter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initViews() {

        View view = inflater.inflate(R.layout.common_order_list, container, false);
        ViewInjector.getInstance().inject(this, view);

        initRequest();
        return view;
    }

    private void initRequest() {
        setupRecyclerView(new ServiceOrderAdapter(getActivity()));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter QuickAdapter, View view, int position) {
                // Skips taps whose position is outside the current data. This can happen when a
                // touch lands while the list is being replaced.
                if (QuickAdapter.getData() != null && QuickAdapter.getData().size() > 0
                        && position < QuickAdapter.getData().size()) {
                    if (ServiceOrderAdapter.class.isInstance(QuickAdapter)) {
                        ServiceOrderAdapter adapter = (ServiceOrderAdapter) QuickAdapter;
                        SimpleListOrderBean orderBean = (SimpleListOrderBean)adapter.getData().get(position);
                        // A row without an order type is ignored, because its type code is needed
                        // for the detail screen's extras.
                        if (orderBean != null && orderBean.getOrderType() != null) {
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("order_no", orderBean.getOrderNo());
                            intent.putExtra("order_type", orderBean.getOrderType().getCode());
                            // Tells the detail screen which screen opened it, using this
                            // fragment's simple class name.
                            intent.putExtra("key_source", CommonOrderListFragment.this.getClass().getSimpleName());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Runs during initViews, so the first reset load starts as soon as the view exists.
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter so late results do not reach a destroyed view. onCreateView
        // always assigns it before this can run.
        prescenter.detachView();
    }

    @Override
    public void loadComplete(boolean isReset) {
        // Type 0 sends a mark-read report to the message handler after every load completion,
        // including empty ones.
        if (type == 0) {
            BaseMessageHandlerActivity.reportOrder(new MarkReadRequest("7",""));
        }
        if (adapter != null && adapter.getData().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            // Only types 0 and 1 set text. Any other type keeps the text the empty view already
            // holds.
            switch (type) {
                case 0:
                    emptyView.setText("您还没有新接的订单");
                    break;
                case 1:
                    emptyView.setText("您还没有用车订单");
                    break;
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
