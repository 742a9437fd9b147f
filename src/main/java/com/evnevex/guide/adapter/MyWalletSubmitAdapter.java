/*
 * Draws progress steps as a vertical timeline in a RecyclerView. Each SubmitDetailInfo gets a
 * status icon, a dashed connector to the next step, a title, and an optional remark, time and
 * customer-service tip. Part of the tip text can be coloured, and the tip can be made clickable
 * per row. Taps on the tip go to the OnSubmitDetailClickListener with the row's position and the
 * data now at that position.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyWalletSubmitDetail;
import com.evnevex.guide.widget.DashView;
import com.evnevex.tools.Logger;

import java.util.List;

public class MyWalletSubmitAdapter extends RecyclerView.Adapter {

    public MyWalletSubmitAdapter(Context context, List<MyWalletSubmitDetail.SubmitDetailInfo> submitDetails) {
        this.context = context;
        this.submitDetails = submitDetails;
    }

    private Context context;
    private List<MyWalletSubmitDetail.SubmitDetailInfo> submitDetails;
    private OnSubmitDetailClickListener listener = null;

    /**
     * Holders copy the listener when they are created, so set it before rows are built.
     */
    public void setListener(OnSubmitDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SubmitDetailViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return submitDetails.size();
    }

    public SubmitDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SubmitDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wallet_submit_detail_adapter, parent, false), listener);
    }

    public void bindItem(SubmitDetailViewHolder holder, int position) {
        MyWalletSubmitDetail.SubmitDetailInfo data = submitDetails.get(position);
        holder.bind(data, position);
    }

    class SubmitDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnSubmitDetailClickListener listener;
        ImageView icon;
        DashView dashView;
        TextView titleView;
        TextView detailView;
        TextView timeView;
        TextView helpView;

        public SubmitDetailViewHolder(View itemView, OnSubmitDetailClickListener listener) {
            super(itemView);
            this.listener = listener;
            icon = (ImageView) itemView.findViewById(R.id.iv_my_submit_detail_icon);
            dashView = (DashView) itemView.findViewById(R.id.v_my_submit_detail_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_my_submit_detail_title);
            detailView = (TextView) itemView.findViewById(R.id.tv_my_submit_detail_detail);
            timeView = (TextView) itemView.findViewById(R.id.tv_my_submit_detail_time);
            helpView = (TextView) itemView.findViewById(R.id.tv_my_submit_detail_help);
            // bind later sets or clears this listener for each row, so this first registration
            // only lasts until the first bind.
            helpView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Only the help text reacts, and only after bind has attached the listener to it.
                if (v.getId() == R.id.tv_my_submit_detail_help) {
                    listener.onItemClick(v, getPosition(), submitDetails.get(getPosition()));
                }
            }
        }

        public void bind(MyWalletSubmitDetail.SubmitDetailInfo data, int position) {
            // The last step has nothing below it, so it has no connector. Otherwise the
            // connector's colour follows this step's status: one colour for status 1 and another
            // for every other value.
            if (position == submitDetails.size() - 1) {
                dashView.setVisibility(View.GONE);
            } else {
                dashView.setVisibility(View.VISIBLE);
                if (data.status == 1) {
                    dashView.setLineColor(0xFFCCCCCC);
                } else {
                    dashView.setLineColor(0xFFD09C61);
                }
            }
            // Statuses 1, 2 and 3 each have an icon; any other value, 0 included, falls back to
            // the oval drawable.
            if (data.status == 1) {
                icon.setImageResource(R.mipmap.withdraw_progress_being);
            } else if (data.status == 2) {
                icon.setImageResource(R.mipmap.withdraw_progress_finish);
            } else if (data.status == 3) {
                icon.setImageResource(R.mipmap.withdraw_progress_hint);
            } else {
                icon.setImageResource(R.drawable.my_wallet_submit_detail_oval);
            }
            titleView.setText(data.stepName);
            // Status 0 gets its own title colour; every other status shares the second one.
            if (data.status == 0) {
                titleView.setTextColor(0xFF888888);
            } else {
                titleView.setTextColor(0xFF333333);
            }
            if (TextUtils.isEmpty(data.remark)) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(data.remark);
            }
            if (TextUtils.isEmpty(data.dealTime)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(data.dealTime);
            }
            // With no tip, the view is hidden, its click is removed and the span work below is
            // skipped.
            if (TextUtils.isEmpty(data.customerServiceTips)) {
                helpView.setVisibility(View.GONE);
                helpView.setOnClickListener(null);
                return;
            }
            helpView.setVisibility(View.VISIBLE);
            // The tip takes taps only when customerServiceTipsClick is 1, so a shown tip can still
            // be inert.
            if (data.customerServiceTipsClick == 1) {
                helpView.setOnClickListener(this);
            } else {
                helpView.setOnClickListener(null);
            }
            try {
                SpannableString spannable;
                if (!TextUtils.isEmpty(data.customerServiceTipsBold)) {
                    // Colours only the first occurrence of customerServiceTipsBold. For tips
                    // "Contact support now" and bold "support", start is 8 and the span covers 8
                    // to 15. If it is not found, indexOf returns -1 and the text is plain.
                    int start = data.customerServiceTips.indexOf(data.customerServiceTipsBold);
                    if (start < 0) {
                        //异常状态
                        spannable = new SpannableString(data.customerServiceTips);
                    } else {
                        spannable = new SpannableString(data.customerServiceTips);
                        spannable.setSpan(new ForegroundColorSpan(0xFF477AAC), start, start + data.customerServiceTipsBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spannable = new SpannableString(data.customerServiceTips);
                }
                helpView.setText(spannable);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Receives the tapped help view, the adapter position at tap time and the step now at that
     * position.
     */
    public interface OnSubmitDetailClickListener {
        void onItemClick(View v, int position, MyWalletSubmitDetail.SubmitDetailInfo data);
    }
}
