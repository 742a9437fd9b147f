package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ContractInfo;
import com.evnevex.guide.data.entity.Order;

import inject.ViewInjector;

/**
 * Contact section of order details; picks one of several contact layouts per order and shows only
 * in confirmed, arrived, service, finished and commented states.
 */
public class OrderConstactView extends BaseOrderView {

    public OrderConstactView(Context context) {
        this(context, null);
    }

    public OrderConstactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_info_constact_layout, this);
        ViewInjector.getInstance().inject(this, view);
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        ContractInfo contractInfo = currentOrder.getContractInfo();
        // Without contract info the previous children stay in place.
        if (contractInfo == null) return;
        // Clears earlier children so rebinding replaces the contact layout rather than stacking
        // another.
        this.removeAllViews();
        // userExpectStatus 0 shows only a placeholder with the time guest info appears.
        if (currentOrder.userExpectStatus == 0) {
            OrderDefaultContactView contactView = new OrderDefaultContactView(getContext());
            contactView.setContactTimeTips(currentOrder.showUserInfoTime);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(contactView, params);
        } else {
            // Carpool (category 3) is checked before the tag flag, so carpool orders always use
            // the carpool layout.
            if (order.getOrderCategory() == 3) {
                CarpoolContactsView carpoolContactsView = new CarpoolContactsView(getContext());
                carpoolContactsView.setData(this, currentOrder, currentOrder.getCarpoolSubOrders());
                this.addView(carpoolContactsView);
            } else if (order.getTags() != null && order.getTags().getIsClaIndustry() == 1) {
                ClaIndustryContactsView claIndustryContactsView = new ClaIndustryContactsView(getContext());
                claIndustryContactsView.setData(this, currentOrder, contractInfo.getUsers(), contractInfo.getPassengers(), contractInfo.getClaOps());
                this.addView(claIndustryContactsView);
            } else {
                OrdinaryContactsView ordinaryContactsView = new OrdinaryContactsView(getContext());
                ordinaryContactsView.updateContacts(this, currentOrder, contractInfo.getUsers(), contractInfo.getPassengers());
                this.addView(ordinaryContactsView);
            }
        }
    }

    /**
     * Unlike other states, does not call the superclass.
     */
    @Override
    public void showDefaultState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showWaitingState() {
        super.showWaitingState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showAcceptedState() {
        super.showAcceptedState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmedState() {
        super.showConfirmedState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServiceState() {
        super.showServiceState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFinishedState() {
        super.showFinishedState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCanceledState() {
        super.showCanceledState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showRefundingState() {
        super.showRefundingState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showRefundedState() {
        super.showRefundedState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showCommentedState() {
        super.showCommentedState();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Child contact views report through this; nothing happens while no action view is attached.
     */
    public void notifyTips(String title, String tips, int rightBtn) {
        if (statusActionView != null) {
            statusActionView.showDialog(title, tips, rightBtn);
        }
    }

    public void notifyTipsRes(@StringRes int title, @StringRes int tips) {
        if (statusActionView != null) {
            statusActionView.showAlert(HBCApplication.instance.getString(title), HBCApplication.instance.getString(tips));
        }
    }
}
