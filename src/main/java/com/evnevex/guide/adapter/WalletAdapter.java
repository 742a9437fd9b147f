/*
 * Shows wallet tiles (SUDOKUS entries) three to a row. Each tile has a title, a remotely loaded
 * icon, a warning icon and an optional activity tip, with dividers only between tiles. Each holder
 * keeps the listener it was created with and reports a tap with the current adapter position and
 * that position's entry. The divider logic in bind assumes three tiles per row.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyWalletHome.SUDOKUS;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SUDOKUS> sudokus;
    /**
     * Copied into each holder at creation. setListener affects only holders created after the
     * call.
     */
    private WalletItemClickListener listener = null;

    public WalletAdapter(Context context, List<SUDOKUS> sudokus) {
        this.context = context;
        this.sudokus = sudokus;
    }

    public void setListener(WalletItemClickListener listener) {
        this.listener = listener;
    }

    public WalletViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wallet_adapter, parent, false);
        WalletViewHolder holder = new WalletViewHolder(view, listener);
        return holder;
    }

    public void bindSudoku(WalletViewHolder holder, int position) {
        final SUDOKUS sudoku = sudokus.get(position);
        holder.bind(sudoku, position);
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the constructor's list must not be null.
        return sudokus.size();
    }

    public interface WalletItemClickListener {
        void onItemClick(View view, int position, SUDOKUS sudokus);
    }

    class WalletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WalletItemClickListener listener;
        ImageView iconView;
        ImageView warnIconView;
        TextView titleView;
        TextView activityTipView;
        View topLine;
        View leftLine;
        public WalletViewHolder(View itemView, WalletItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            iconView = (ImageView) itemView.findViewById(R.id.iv_my_wallet_adapter);
            warnIconView = (ImageView) itemView.findViewById(R.id.iv_my_wallet_adapter_warn);
            titleView = (TextView) itemView.findViewById(R.id.tv_my_wallet_adapter);
            activityTipView = (TextView) itemView.findViewById(R.id.tv_my_wallet_adapter_active);
            topLine = itemView.findViewById(R.id.view_my_wallet_top);
            leftLine = itemView.findViewById(R.id.view_my_wallet_left);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at tap time, so it matches the tile's current place in the
                // list.
                listener.onItemClick(view, getPosition(), sudokus.get(getPosition()));
            }
        }

        public void bind(SUDOKUS entity, int posion) {
            titleView.setText(entity.title);
            // iconUrl is loaded as given with the adapter's Context. No resize is applied.
            ImageLoader.loadImage(context, iconView, entity.iconUrl);
            // grid of three columns: hide the left divider in the first column and the top divider in the first row
            if(posion % 3 == 0){
                leftLine.setVisibility(View.INVISIBLE);
            }else {
                leftLine.setVisibility(View.VISIBLE);
            }
            // Positions 0 to 2 form the first row. Position 3 gets a top divider but no left one,
            // and position 4 gets both.
            if(posion < 3){
                topLine.setVisibility(View.INVISIBLE);
            }else {
                topLine.setVisibility(View.VISIBLE);
            }

            // flag 0 shows the warning icon. Any other value hides it with INVISIBLE, so the tile
            // keeps that icon's space.
            if(entity.flag == 0){
                warnIconView.setVisibility(View.VISIBLE);
            }else {
                warnIconView.setVisibility(View.INVISIBLE);
            }

            // A null or empty tip hides the view with GONE, which removes its space.
            if(!TextUtils.isEmpty(entity.activityTip)){
                activityTipView.setVisibility(View.VISIBLE);
                activityTipView.setText(entity.activityTip);
            }else {
                activityTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSudoku((WalletViewHolder) holder, position);
    }

    /**
     * Appends in place without notifying. Call a notify method afterwards so the new tiles appear.
     */
    public void addSudokus(List<SUDOKUS> items) {
        sudokus.addAll(items);
    }
}
