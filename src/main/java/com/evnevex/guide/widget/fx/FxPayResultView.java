/*
 * Shows the outcome of a distribution order (cancelled, paid or finished) and turns taps on its
 * buttons into numeric actions. The inner holder is bound to child views in onFinishInflate.
 * Later, setData stores the order detail and has the holder redraw the status icon, text,
 * commission row and order number, logging one statistics event for each recognised status. The
 * holder's click handler forwards action codes to the callback set through setViewCallBackInter,
 * and taps are dropped while no callback is set.
 */
package com.evnevex.guide.widget.fx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FxOrderDetail;

import app.util.SpannableBuilder;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FxPayResultView extends RelativeLayout {

    FxOrderDetail orderDetail;
    FxPayResultView.ResultHolder holder;

    /**
     * Must only be called after inflation has finished, because holder is created in
     * onFinishInflate and is still null before that.
     */
    public void setData(FxOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        holder.refresh();
    }

    public FxPayResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxPayResultView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The null check keeps an existing holder, so a repeated onFinishInflate call does not
        // create and inject a second one.
        if (holder == null) {
            holder = new FxPayResultView.ResultHolder();
            ViewInjector.getInstance().inject(holder, FxPayResultView.this);
        }
    }

    /**
     * Groups the child views for this layout; ViewInjector fills the annotated fields from this
     * view, so each id must be present in the inflated layout.
     */
    class ResultHolder {

        @ViewInject(R.id.fx_pay_order_icon)
        ImageView statusIcon;

        @ViewInject(R.id.fx_order_status_text)
        TextView statusText;

        @ViewInject(R.id.fx_order_status_descrption)
        TextView statusDescText;

        @ViewInject(R.id.fx_pay_order_text)
        TextView orderNoText;

        @ViewInject(R.id.fx_see_order_detail)
        TextView detailButton;

        @ViewInject(R.id.fx_repay_order)
        TextView repayButton;

        @ViewInject(R.id.fx_order_price)
        TextView priceText;

        @ViewInject(R.id.fx_order_commission_root)
        RelativeLayout commissionLayout;


        /**
         * One handler serves all three ids and maps each one to a code: 0 for viewing the order, 1
         * for rebooking and 2 for the status description line, which in the finished state reads
         * as a link to the bill.
         */
        @Event({R.id.fx_see_order_detail, R.id.fx_repay_order, R.id.fx_order_status_descrption})
        private void onClick(View view) {
            switch (view.getId()) {
                case R.id.fx_see_order_detail: {
                    //查看订单
                    if (callback != null) {
                        callback.onActionSelected(0);
                    }
                    break;
                }

                case R.id.fx_repay_order: {
                    //重新预定
                    if (callback != null) {
                        callback.onActionSelected(1);
                    }
                    break;
                }

                case R.id.fx_order_status_descrption: {
                    //查看账单
                    if (callback != null) {
                        callback.onActionSelected(2);
                    }
                    break;
                }
            }
        }

        public void refresh() {
            // Each branch only changes the views it touches. Status codes other than 2, 3 and 4
            // leave the icon, status text and visibilities as inflated, and only the order number
            // is filled in.
            if (orderDetail.twoTransferOrderStatus == 2) {
                //已取消
                StatisticsTracker.getInstance().trackEventWithParam("event_view_Shareitinerary_At_DistributionSales","orderStatus","已取消");
                statusIcon.setImageResource(R.mipmap.default_fault);
                statusText.setText("订单已取消");
                repayButton.setVisibility(View.VISIBLE);
            }else if (orderDetail.twoTransferOrderStatus == 3) {
                //已支付
                StatisticsTracker.getInstance().trackEventWithParam("event_view_Shareitinerary_At_DistributionSales","orderStatus","已支付");
                statusIcon.setImageResource(R.mipmap.default_success);
                statusText.setText("客人已支付，行程预订成功");
                // A commission above zero shows its amount and the description line. Zero or a
                // negative value hides the commission row and leaves the description as inflated.
                if (orderDetail.commission > 0) {
                    priceText.setText("" + orderDetail.commission);
                    commissionLayout.setVisibility(View.VISIBLE);
                    statusDescText.setVisibility(View.VISIBLE);
                } else {
                    commissionLayout.setVisibility(View.GONE);
                }


            }else if (orderDetail.twoTransferOrderStatus == 4) {
                //已完成
                StatisticsTracker.getInstance().trackEventWithParam("event_view_Shareitinerary_At_DistributionSales","orderStatus","已完成");
                statusIcon.setImageResource(R.mipmap.default_account);
                statusText.setText("行程已结束");

                if (orderDetail.commission > 0) {
                    priceText.setText("" + orderDetail.commission);
                    commissionLayout.setVisibility(View.VISIBLE);
                    statusDescText.setVisibility(View.VISIBLE);
                    // The message has two colour segments, a grey prefix and a blue call to
                    // action. The whole statusDescText is the click target (action 2), not only
                    // the blue part.
                    SpannableBuilder priceSpannable = SpannableBuilder.create(getContext());
                    CharSequence  accounted = priceSpannable.addSegment("佣金已入账，", R.dimen.text_size_micro,
                            ContextCompat.getColor(getContext(), R.color.fx_order_descrption_color))
                            .addSegment("查看账单", R.dimen.text_size_micro,
                                    ContextCompat.getColor(getContext(), R.color.hbc_common_light_blue_color))
                            .build();
                    statusDescText.setText(accounted);

                } else {
                    commissionLayout.setVisibility(View.GONE);
                }
            }
            // Runs for every status, including unrecognised ones. A null orderNo would display as
            // "null" because of string concatenation.
            orderNoText.setText("订单号: " + orderDetail.orderNo);
        }
    }

    /**
     * Besides the 0 and 1 in the comment below, the holder also sends 2 from the status
     * description line.
     */
    public interface ActionCallback {
        //onActionSelected 0 查看订单， 1 重新预定；
        void onActionSelected(int action);
    }

    public void setViewCallBackInter(FxPayResultView.ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Stays null until setViewCallBackInter is called, and every use in the holder checks for null
     * first.
     */
    private FxPayResultView.ActionCallback callback;
}
