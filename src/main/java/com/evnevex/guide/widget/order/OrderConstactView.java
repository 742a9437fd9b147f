/*
 * Contact section of the order detail. bindOrder replaces its children with one contact view
 * chosen from the order: a waiting placeholder while user info is not yet shown (userExpectStatus
 * 0), otherwise a carpool, industry-tag or ordinary contacts view filled from the contract info.
 * Those child views get this view, and notifyTips / notifyTipsRes forward their dialogs and toasts
 * to the inherited statusActionView. The state callbacks show the section only in the get,
 * arrived, picked-up, stroke-end and complaint states.
 */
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

public class OrderConstactView extends BaseOrderView {

    public OrderConstactView(Context context) {
        this(context, null);
    }

    public OrderConstactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_info_constact_layout, this);
        ViewInjector.getInstance().inject(this, view);
        // The background is set in code; each child view is added onto this white container.
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindOrder(Activity activity, Order order) {
        super.bindOrder(activity, order);
        // this.order is read here, which relies on super.bindOrder having stored the order.
        ContractInfo contractInfo = this.order.getContractInfo();
        // Returning before removeAllViews keeps whatever was shown earlier when the contract info
        // is missing.
        if (contractInfo == null) return;
        // This also drops the layout inflated in the constructor, so after the first bind the
        // section holds only the chosen child.
        this.removeAllViews();
        // Status 0 shows the placeholder, full width with wrapped height, with the time when info
        // appears.
        if (this.order.userExpectStatus == 0) {
            OrderDefaultContactView contactView = new OrderDefaultContactView(getContext());
            contactView.setContactTimeTips(this.order.showUserInfoTime);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(contactView, params);
        } else {
            // Carpool is checked first, so a category-3 order that also has the industry tag gets
            // the carpool view. Tags may be null.
            if (order.getOrderCategory() == 3) {
                CarpoolContactsView carpoolContactsView = new CarpoolContactsView(getContext());
                // Passing this lets the child call notifyTips and notifyTipsRes.
                carpoolContactsView.setData(this, this.order, this.order.getCarpoolSubOrders());
                this.addView(carpoolContactsView);
            } else if (order.getTags() != null && order.getTags().getIsClaIndustry() == 1) {
                ClaIndustryContactsView claIndustryContactsView = new ClaIndustryContactsView(getContext());
                claIndustryContactsView.setData(this, this.order, contractInfo.getUsers(), contractInfo.getPassengers(), contractInfo.getClaOps());
                this.addView(claIndustryContactsView);
            } else {
                OrdinaryContactsView ordinaryContactsView = new OrdinaryContactsView(getContext());
                ordinaryContactsView.updateContacts(this, this.order, contractInfo.getUsers(), contractInfo.getPassengers());
                this.addView(ordinaryContactsView);
            }
        }
    }

    @Override
    public void showMissedState() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void showInitState() {
        super.showInitState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showAgreeState() {
        super.showAgreeState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showGetState() {
        super.showGetState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArrivedState() {
        super.showArrivedState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPickedUpState() {
        super.showPickedUpState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStrokeEndState() {
        super.showStrokeEndState();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotEvaluatedState() {
        super.showNotEvaluatedState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showCompleteState() {
        super.showCompleteState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showCancelledState() {
        super.showCancelledState();
        this.setVisibility(View.GONE);
    }

    @Override
    public void showComplaintState() {
        super.showComplaintState();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no host view is set; rightBtn is passed on unchanged.
     */
    public void notifyTips(String title, String tips, int rightBtn) {
        if (statusActionView != null) {
            statusActionView.showDialog(title, tips, rightBtn);
        }
    }

    /**
     * Resolves both string resources through the application instance, then shows them as a toast
     * on the host.
     */
    public void notifyTipsRes(@StringRes int title, @StringRes int tips) {
        if (statusActionView != null) {
            statusActionView.showToast(HBCApplication.instance.getString(title), HBCApplication.instance.getString(tips));
        }
    }
}
