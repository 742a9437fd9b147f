/*
 * Binds order summaries into list rows through BaseQuickAdapter. convert calls bindItem, which
 * lets the view holder fill the common fields and then sets the status line and the contact or
 * track line. bindStatusText maps the order status to a colored text. It adds a formatted time for
 * finished, reviewed and cancelled orders, and a countdown for any status it does not name.
 * bindTrackStatus gives a new track priority over the contact state.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.ServiceOrderViewHolder;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

import app.util.DateHelper;

public class UnconnectedOrderAdapter extends BaseQuickAdapter<SimpleListOrderBean, ServiceOrderViewHolder> {

    /**
     * Used to read strings and colors while binding.
     */
    Context context;

    public UnconnectedOrderAdapter(Context context) {
        // Rows are inflated from service_order_list_item by BaseQuickAdapter.
        super(R.layout.service_order_list_item);
        this.context = context;
    }

    @Override
    protected void convert(ServiceOrderViewHolder holder, SimpleListOrderBean item) {
        bindItem(holder, item);
    }

    /**
     * The status and track views are set after holder.bindItem in every call, so their values are
     * the ones a row ends with.
     */
    protected void bindItem(ServiceOrderViewHolder holder, SimpleListOrderBean item) {
        holder.bindItem(context, item);
        bindStatusText(holder, item);
        bindTrackStatus(holder, item);
    }

    private void bindStatusText(ServiceOrderViewHolder holder, SimpleListOrderBean bean) {
        // With no bean or no status the status text is cleared, so a reused view does not show a
        // previous order's state.
        if (bean == null || bean.getOrderStatus() == null) {
            holder.stateText.setText("");
            return;
        }
        // orderStatus is an enum; statuses without a case fall through to default.
        switch (bean.getOrderStatus()) {
            // Both statuses share the same in-service text and color.
            case ARRIVED:
            case PICKED_UP:
                holder.stateText.setTextColor(0xffd09c61);
                holder.stateText.setText("正在服务此单");
                break;
            case STROKE_END:
                holder.stateText.setTextColor(0xff333333);
                holder.stateText.setText("服务完成，待结算");
                break;
            case NOT_EVALUATED:
                holder.stateText.setTextColor(Color.GRAY);
                // A date that fails to format is logged and the state is then shown without the
                // date.
                try {
                    String startTime = DateHelper.dateTimeToShortDateTime(bean.getCompleteTime());
                    holder.stateText.setText(startTime + context.getResources().getString(R.string.order_list_state_complete));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.stateText.setText(context.getResources().getString(R.string.order_list_state_complete));
                }
                break;
            case COMPLETE:
                holder.stateText.setTextColor(Color.GRAY);
                // A value of 1 shows the guide-reply text without a time. Any other value prefixes
                // the user's comment time, with the same fallback as above when formatting throws.
                if (bean.getGuideCommentReplay() == 1) {
                    holder.stateText.setText(context.getResources().getString(R.string.order_list_state_guidereply));
                } else {
                    try {
                        String userCommentTime = DateHelper.dateTimeToShortDateTime(bean.getUserCommentTime());
                        holder.stateText.setText(userCommentTime + context.getResources().getString(R.string.order_list_state_assessment));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.stateText.setText(context.getResources().getString(R.string.order_list_state_assessment));
                    }
                }
                break;
            case CANCELLED:
                // This color comes from a resource resolved against context rather than from a
                // literal.
                holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.basic_order_label));
                try {
                    String startTime = DateHelper.dateTimeToShortDateTime(bean.getCancelTime());
                    holder.stateText.setText(startTime + context.getResources().getString(R.string.order_list_state_cancal));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.stateText.setText(context.getResources().getString(R.string.order_list_state_cancal));
                }
                break;
            case COMPLAINT:
                holder.stateText.setTextColor(Color.GRAY);
                holder.stateText.setText(context.getResources().getString(R.string.order_list_state_custom));
                break;
            // Covers every enum constant without a case of its own.
            default:
                // serviceTimeDown is passed as a decimal string to formatDurationSeconds. Only a
                // null value or an exact result of "0" shows the red time-up text; otherwise the
                // formatted value fills the services_starting template.
                if (bean.getServiceTimeDown() != null) {
                    String autoStartup = DateHelper.formatDurationSeconds(String.valueOf(bean.getServiceTimeDown()));
                    if (!autoStartup.equals("0")) {
                        holder.stateText.setTextColor(Color.GRAY);
                        holder.stateText.setText(String.format(context.getString(R.string.services_starting), autoStartup));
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

    /**
     * Needs a non-null bean, unlike bindStatusText. A new track wins regardless of contact state;
     * otherwise contractStatus 1 hides both views, and any other value shows the grey text and the
     * no-contact icon.
     */
    private void bindTrackStatus(ServiceOrderViewHolder holder, SimpleListOrderBean bean) {
        if (bean.isHasNewTrack()) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.order_list_status_new_track);
            holder.statusText.setTextColor(0xffed4e46);
            holder.noContactIcon.setVisibility(View.GONE);
        } else if (bean.getContractStatus() == 1) {
            holder.statusText.setVisibility(View.GONE);
            holder.noContactIcon.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(0xffadadad);
            holder.noContactIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText("未联系");
        }
    }
}
