/*
 * Shows banks in a RecyclerView, one name per row inflated from bank_choose_item. setData replaces
 * the whole list and redraws every row. getData hands back the same list, so a caller can turn a
 * clicked position into its Bank.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bank;

import java.util.ArrayList;
import java.util.List;

import listener.ListItemClickHost;

/**
 * The banks by name; a tapped row is told to the listener by its position.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {

    private final Context context;
    private List<Bank> data = new ArrayList<>();
    private ListItemClickHost.OnItemClickListener onItemClickListener;

    public BankListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ListItemClickHost.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<Bank> data) {
        // The list is kept as given, not copied, and must not be null because getItemCount calls
        // size on it.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Bank> getData() {
        return data;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BankViewHolder holder, int position) {
        holder.name.setText(data.get(position).getBankName());
        // A fresh click listener is set on each bind. It reads the holder's adapter position when
        // the tap happens, not the bound position, so a row that has moved since binding reports
        // where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BankViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        BankViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.bank_choose_item_name);
        }
    }
}
