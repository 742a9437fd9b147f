package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * Header for the order page that shows the tag badges only in the new, paid and accepted states,
 * and only when there is at least one badge.
 */
public class OrderTopView extends BaseOrderView {

    @ViewInject(R.id.order_top_view_tags_view)
    OrderTagsView tagsView;

    public OrderTopView(Context context) {
        this(context, null);
    }

    public OrderTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_top_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bind(Activity activity, Order order) {
        super.bind(activity, order);
        // Uses the activity stored by super.bind, so the super call must come first.
        tagsView.bind(this.activity, order);
    }

    @Override
    public void onOrderNew() {
        setVisibleIfHasTags(true);
    }

    @Override
    public void onOrderPaid() {
        super.onOrderPaid();
        setVisibleIfHasTags(true);
    }

    @Override
    public void onOrderAccepted() {
        super.onOrderAccepted();
        setVisibleIfHasTags(true);
    }

    @Override
    public void onOrderArrived() {
        super.onOrderArrived();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderServing() {
        super.onOrderServing();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderServiceEnd() {
        super.onOrderServiceEnd();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderCompleted() {
        super.onOrderCompleted();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderCommented() {
        super.onOrderCommented();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderCancelled() {
        super.onOrderCancelled();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderRefunded() {
        super.onOrderRefunded();
        setVisibleIfHasTags(false);
    }

    @Override
    public void onOrderDisputed() {
        super.onOrderDisputed();
        setVisibleIfHasTags(false);
    }

    /**
     * Hidden whenever isVisible is false or no tags exist; relies on bind having filled tagsView
     * before the state callback runs.
     */
    private void setVisibleIfHasTags(boolean isVisible){
        if (isVisible && tagsView.getChilds() > 0){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }
}
