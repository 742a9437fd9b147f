/*
 * Lists finance types by name in an AdapterView, reusing row views through a holder stored in the
 * view tag. The message line is filled only for types whose status is FORBIDDEN_ALERT. items and
 * inflater come from BaseListAdapter.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.FinanceType;

import org.xutils.view.annotation.ViewInject;

import inject.ViewInjector;

public class FinanceTypeAdapter extends BaseListAdapter<FinanceType> {

    public FinanceTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceTypeViewHolder holder;
        // A new row is inflated and injected once. A recycled row gets its holder back from the
        // tag instead of looking up its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_finance_add_item, null);
            holder = new FinanceTypeViewHolder();
            ViewInjector.getInstance().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FinanceTypeViewHolder) convertView.getTag();
        }
        FinanceType financeType = items.get(position);
        holder.nameView.setText(financeType.getFinName());
        // Other statuses clear the message, so a recycled row does not keep the text of a previous
        // forbidden type.
        if (financeType.getStatus() == FinanceType.FinanceTypeStatus.FORBIDDEN_ALERT) {
            holder.messageView.setText(financeType.getMessage());
        } else {
            holder.messageView.setText("");
        }
        return convertView;
    }

    static class FinanceTypeViewHolder {
        @ViewInject(R.id.finance_add_item_name)
        TextView nameView;
        @ViewInject(R.id.finance_add_item_msg)
        TextView messageView;
    }
}
