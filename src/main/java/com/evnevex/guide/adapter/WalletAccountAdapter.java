/*
 * Lists Finance account entries. Each row shows a type icon and name, bank text, a remark, a
 * recommend badge and a status label. A holder keeps the listener it was given at creation and
 * reports a tap with the row's current adapter position and the account at that position.
 * addAccounts appends to the same list the adapter reads, and the caller must then notify the
 * adapter.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Finance;

import java.util.ArrayList;
import java.util.List;

public class WalletAccountAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Finance> accounts;
    /**
     * Copied into each holder when the holder is created. A later setListener call reaches only
     * holders created after it.
     */
    private AccountClickListener listener = null;

    public WalletAccountAdapter(Context context, ArrayList<Finance> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setListener(AccountClickListener listener) {
        this.listener = listener;
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params from
        // the XML.
        View view = LayoutInflater.from((parent).getContext()).inflate(R.layout.my_wallet_account_list_adapter, parent, false);
        AccountViewHolder holder = new AccountViewHolder(view, listener);
        return holder;
    }

    public void bindAccount(AccountViewHolder holder, int position) {
        final Finance account = accounts.get(position);
        holder.bind( account,position);
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed to the constructor must not be null.
        return accounts.size();
    }

    public interface AccountClickListener {
        void onItemClick(View view, int position, Finance account);
    }

    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AccountClickListener listener;
        ImageView iconView;
        TextView nameView;
        TextView bankView;
        TextView detailView;
        TextView statusView;
        TextView recommendView;

        public AccountViewHolder(View itemView, AccountClickListener listener) {
            super(itemView);
            this.listener = listener;
            iconView = (ImageView) itemView.findViewById(R.id.iv_mywallet_account_list_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_name);
            bankView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_email);
            detailView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_detail);
            statusView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_type);
            recommendView = (TextView) itemView.findViewById(R.id.tv_mywallet_account_list_recommend);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getPosition() is read at tap time. The reported position and account therefore
                // follow the row's current place in the list, not its place at bind time.
                listener.onItemClick(view, getPosition(), accounts.get(getPosition()));
            }
        }

        public void bind(Finance entity,int posion) {
            // Type codes 1, 2, 4, 5 and 6 choose the icon and name. Any other code sets neither,
            // so a recycled holder keeps the values it showed before.
            if ("1".equals(entity.getType())) {
                iconView.setImageResource(R.mipmap.icon_domestic);
                nameView.setText("中国大陆银行卡");
            } else if ("2".equals(entity.getType())) {
                iconView.setImageResource(R.mipmap.icon_alipay);
                nameView.setText("支付宝");
            } else if ("4".equals(entity.getType())) {
                iconView.setImageResource(R.mipmap.icon_payoneer);
                nameView.setText("Payoneer");
            } else if ("5".equals(entity.getType())) {
                iconView.setImageResource(R.mipmap.icon_international);
                nameView.setText("国际电汇");
            } else if ("6".equals(entity.getType())) {
                iconView.setImageResource(R.mipmap.icon_airwallex);
                nameView.setText("Airwallex");
            }

            // For code 4, an isUsed other than "1" shows 被禁用. Otherwise isValidated "0" shows 审核中,
            // "2" shows 未通过, and any other value hides the label. Other types show only the
            // disabled state. getType, getIsUsed and getIsValidated are dereferenced, so they must
            // be non-null.
            if(entity.getType().equals("4")){
                if (!entity.getIsUsed().equals("1")) {
                    statusView.setText("被禁用");
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    if(entity.getIsValidated().equals("0")){
                        statusView.setText("审核中");
                        statusView.setVisibility(View.VISIBLE);
                    }else if (entity.getIsValidated().equals("2")){
                        statusView.setText("未通过");
                        statusView.setVisibility(View.VISIBLE);
                    }else {
                        statusView.setVisibility(View.GONE);
                    }
                }
            }else{
                if (!entity.getIsUsed().equals("1")) {
                    statusView.setText("被禁用");
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
            bankView.setText(entity.withdrawFinBank);
            // Only commendFlag 1 shows the badge; any other value hides it.
            if(entity.commendFlag == 1){
                recommendView.setVisibility(View.VISIBLE);
            }else {
                recommendView.setVisibility(View.GONE);
            }
            detailView.setText(entity.withdrawRemark);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccount((AccountViewHolder) holder,position);
    }

    /**
     * Appends in place without notifying the RecyclerView. Call notifyItemRangeInserted or
     * notifyDataSetChanged afterwards.
     */
    public void addAccounts(List<Finance> items) {
        accounts.addAll(items);

    }
}
