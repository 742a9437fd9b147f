/*
 * Top section of the order screen; it holds the tag row and shows itself only in some order
 * states. bindOrder lets the base class handle the order first, then fills the tag row. Each state
 * method then decides visibility from the tags that bind added.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Order;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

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
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        // The tag row gets the inherited activity field rather than the parameter. The tags are
        // built here so later state calls can count them.
        tagsView.bind(this.activity, order);
    }

    @Override
    public void showMissedState() {
        setVisibleIfHasTags(true);
    }

    @Override
    public void showInitState() {
        super.showInitState();
        // The missed, initial and agreed states show the section if it has tags; every later state
        // below hides it.
        setVisibleIfHasTags(true);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        setVisibleIfHasTags(true);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        setVisibleIfHasTags(false);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        setVisibleIfHasTags(false);
    }

    /**
     * Visible only when asked for and when at least one tag exists, so an order with no tags hides
     * this view in every state.
     */
    private void setVisibleIfHasTags(boolean isVisible){
        if (isVisible && tagsView.getChilds() > 0){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }
}
