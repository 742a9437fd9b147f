/*
 * Shows a list of Finance payout accounts in a RecyclerView, one card per entry, with a logo and
 * label picked from the account's type code, a selected or unselected icon, and optional recommend
 * and activity tags. onCreateViewHolder inflates a row and passes it the listener set at that
 * moment. onBindViewHolder looks up the Finance at the position and lets the holder fill its
 * views. The constructor keeps the caller's list by reference. addFinances appends to that same
 * list and does not itself notify the RecyclerView.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Finance;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户
 */
public class FinanceAccountAdapter extends RecyclerView.Adapter {

    public FinanceAccountAdapter(Context context, ArrayList<Finance> financeList) {
        this.context = context;
        this.financeList = financeList;
    }

    private Context context;
    private List<Finance> financeList;
    private OnFinanceAccountClickListener listener = null;

    /**
     * Each holder copies the listener when it is created, so a listener set after rows exist does
     * not reach those holders; it stays null until this is called.
     */
    public void setListener(OnFinanceAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FinanceAccountViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Calls size() on the list given to the constructor without a null check, so a null list
        // throws here.
        return financeList.size();
    }

    /**
     * Every row uses the same layout and viewType is ignored; inflating with the parent and attach
     * false gives the row RecyclerView layout params without adding it yet.
     */
    public FinanceAccountViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FinanceAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wallet_submit_list_adapter, parent, false), listener);
    }

    public void bindItem(FinanceAccountViewHolder holder, int position) {
        Finance data = financeList.get(position);
        holder.bind(data, position);
    }

    /**
     * Appends in place with no duplicate filtering; the RecyclerView only redraws once someone
     * notifies it.
     */
    public void addFinances(List<Finance> finances) {
        financeList.addAll(finances);
    }

    class FinanceAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnFinanceAccountClickListener listener;
        ImageView logoView;
        ImageView selectIcon;
        TextView nameView;
        TextView emailView;
        TextView detailView;
        TextView recommendView;
        TextView activeView;
        RelativeLayout background;
        /**
         * Kept from the inflated layout so rows other than the first can get their original size
         * and margins back after the first-row branch in bind replaced them.
         */
        ViewGroup.LayoutParams defaultParams;

        public FinanceAccountViewHolder(View itemView, OnFinanceAccountClickListener listener) {
            super(itemView);
            this.listener = listener;
            logoView = (ImageView) itemView.findViewById(R.id.iv_mywallet_account_list_img);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_mywallet_account_list_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_name);
            emailView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_email);
            detailView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_detail);
            recommendView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_recommend);
            activeView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_active);
            background = (RelativeLayout) itemView.findViewById(R.id.rl_mywallet_account_list_bg);
            defaultParams = background.getLayoutParams();
            // The whole card is the click target, not a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time and the Finance is fetched again from the
                // list, so the callback gets the current entry at that position.
                listener.onItemClick(v, getPosition(), financeList.get(getPosition()));
            }
        }

        public void bind(final Finance data, final int position) {
            background.setVisibility(View.VISIBLE);
            // Type "4" is shown only when isUsed and isValidated are both "1"; other types need
            // only isUsed "1". For example, type "4" with isUsed "1" and isValidated "0" hides the
            // card. The single & evaluates both calls.
            if (data.getType().equals("4")) {
                if (!(data.getIsUsed().equals("1") & data.getIsValidated().equals("1"))) {
                    // Visibility is reset to VISIBLE above, so a recycled holder does not keep
                    // a hidden background from an earlier row.
                    background.setVisibility(View.GONE);
                }
            } else if (!data.getIsUsed().equals("1")) {
                background.setVisibility(View.GONE);
            }
            // Only codes 1, 2, 4, 5 and 6 set the logo and name; any other code sets neither, so
            // those views keep what the holder showed for an earlier row.
            if ("1".equals(data.getType())) {
                logoView.setImageResource(R.mipmap.icon_domestic);
                nameView.setText("中国大陆银行卡");
            } else if ("2".equals(data.getType())) {
                logoView.setImageResource(R.mipmap.icon_alipay);
                nameView.setText("支付宝");
            } else if ("4".equals(data.getType())) {
                logoView.setImageResource(R.mipmap.icon_payoneer);
                nameView.setText("Payoneer");
            } else if ("5".equals(data.getType())) {
                logoView.setImageResource(R.mipmap.icon_international);
                nameView.setText("国际电汇");
            } else if ("6".equals(data.getType())) {
                logoView.setImageResource(R.mipmap.icon_airwallex);
                nameView.setText("Airwallex");
            }
            emailView.setText(data.withdrawFinBank);
            // getFlag picks both the check icon and the card background, so a selected account is
            // marked in two places.
            if (data.getFlag()) {
                selectIcon.setImageResource(R.mipmap.help_select);
                background.setBackgroundResource(R.drawable.my_wallet_submit_bg);
            } else {
                selectIcon.setImageResource(R.mipmap.help_unselect);
                background.setBackgroundResource(R.drawable.my_wallet_account_bg);
            }
            // The recommend tag appears only when commendFlag is exactly 1; any other value hides
            // it.
            if (data.commendFlag == 1){
                recommendView.setVisibility(View.VISIBLE);
            }else {
                recommendView.setVisibility(View.GONE);
            }
            detailView.setText(data.withdrawRemark);
            //分配width和margin等属性值
            if (position == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(110));
                params.topMargin = ScreenUtil.dip2px(20);
                background.setLayoutParams(params);
            } else {
                background.setLayoutParams(defaultParams);
            }
            // The activity tip is shown only when it is non-null and non-empty, and it is hidden
            // otherwise so recycled rows do not show stale text.
            if (!TextUtils.isEmpty(data.getActivityTip())) {
                activeView.setVisibility(View.VISIBLE);
                activeView.setText(data.getActivityTip());
            } else {
                activeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the tapped view, its adapter position and the Finance currently at that position.
     */
    public interface OnFinanceAccountClickListener {
        void onItemClick(View v, int position, Finance data);
    }
}
