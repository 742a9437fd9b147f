/*
 * Binds to-be-served order rows to service_order_list_item in three steps. The view holder fills
 * its shared fields, then bindStatus sets the state text and its color from the order status.
 * Last, bindTrackStatus shows either a new-track marker or the contact state.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.DateHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.ServiceOrderViewHolder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

/**
 * 待服务
 */
public class ServiceOrderAdapter extends BaseQuickAdapter<SimpleListOrderBean, ServiceOrderViewHolder> {

    private Context context;

    public ServiceOrderAdapter(Context context) {
        super(R.layout.service_order_list_item, null);
        this.context = context;
    }

    @Override
    protected void convert(ServiceOrderViewHolder helper, SimpleListOrderBean item) {
        bindOrder((ServiceOrderViewHolder) helper, (SimpleListOrderBean) item);
    }

    /**
     * 绑定待服务信息
     *
     * @param holder     Holder
     * @param orderBean 订单实体
     */
    protected void bindOrder(ServiceOrderViewHolder holder, SimpleListOrderBean orderBean) {
        holder.bindItem(context, orderBean);
        bindStatus(holder, orderBean);
        bindTrackStatus(holder, orderBean);
    }

    /**
     * 设置订单详细信息
     */
    private void bindStatus(ServiceOrderViewHolder holder, SimpleListOrderBean item) {
        // A null item or status skips the switch and leaves the state text as the recycled row had
        // it.
        if (null != item && null != item.getOrderStatus()) {
            switch (item.getOrderStatus()) {
                case ARRIVED:
                case PICKED_UP:
                    holder.stateText.setTextColor(0xffd09c61);
                    holder.stateText.setText("正在服务此单");
                    break;
                case STROKE_END://行程已下车
                    holder.stateText.setTextColor(0xff333333);
                    holder.stateText.setText("服务完成，待结算");
                    break;
                case NOT_EVALUATED:
                    holder.stateText.setTextColor(0xff888888);
                    // If formatting the completion time throws, the stack trace is printed and
                    // only the color change above takes effect.
                    try {
                        String time = DateHelper.formatSmartDateTime(item.getCompleteTime());
                        holder.stateText.setText(time + context.getResources().getString(R.string.order_list_state_complete));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case COMPLETE:
                    holder.stateText.setTextColor(0xff888888);
                    // A guideCommentReplay of exactly 1 shows the reply string; any other value
                    // shows the user's comment time followed by the assessment string.
                    if (item.getGuideCommentReplay() == 1) {
                        holder.stateText.setText(context.getResources().getString(R.string.order_list_state_guidereply));
                    } else {//已经评价
                        try {
                            String time = DateHelper.formatSmartDateTime(item.getUserCommentTime());
                            holder.stateText.setText(time + context.getResources().getString(R.string.order_list_state_assessment));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CANCELLED:
                    // Unlike the other cases, this color comes from a resource through
                    // ContextCompat rather than a literal.
                    holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.basic_order_label));
                    try {
                        String time = DateHelper.formatSmartDateTime(item.getCancelTime());
                        holder.stateText.setText(time + context.getResources().getString(R.string.order_list_state_cancal));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case COMPLAINT:
                    holder.stateText.setTextColor(0xff888888);
                    holder.stateText.setText(context.getResources().getString(R.string.order_list_state_custom));
                    break;
                // Also reached by any status not listed above.
                default://待服务
                    if (item.getServiceTimeDown() != null) {
                        // serviceTimeDown is formatted as a count of seconds through its String
                        // form. A result of "0" is treated like a missing value and shows the red
                        // time-up prompt; any other result fills the services_starting format.
                        String duration = DateHelper.formatDurationSeconds(String.valueOf(item.getServiceTimeDown()));
                        if (!duration.equals("0")) {
                            holder.stateText.setTextColor(0xff888888);
                            holder.stateText.setText(String.format(context.getString(R.string.services_starting), duration));
                        } else {
                            holder.stateText.setTextColor(0xffed4e46);
                            holder.stateText.setText("时间已到，请尽快服务");
                        }
                    } else {
                        holder.stateText.setTextColor(0xffed4e46);
                        holder.stateText.setText("时间已到，请尽快服务");
                    }
                    break;
            }
        }
    }

    /**
     * item is dereferenced without a null check here, so it must be non-null even though
     * bindStatus tolerates null.
     */
    private void bindTrackStatus(ServiceOrderViewHolder holder, SimpleListOrderBean item) {
        // A new track takes precedence over the contact state; the no-contact icon is hidden then,
        // even for an order never contacted.
        if (item.isHasNewTrack()) {//新动态
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.order_list_status_new_track);
            holder.statusText.setTextColor(0xffed4e46);
            holder.noContactIcon.setVisibility(View.GONE);
        } else if (item.getContractStatus() == 1) {//已联系
            holder.statusText.setVisibility(View.GONE);
            holder.noContactIcon.setVisibility(View.GONE);
        } else {//未联系
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(0xffadadad);
            holder.noContactIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText("未联系");
        }
    }
}
