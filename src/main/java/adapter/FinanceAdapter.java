/*
 * Renders payout accounts from money_account_item. Each row shows the account's kind with the
 * account in brackets, plus a state label. The state is "closed" for an unused account, "selected"
 * for the usable account whose id matches the id the caller set, and blank otherwise.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.BaseListAdapter;
import com.evnevex.guide.data.entity.Finance;

/**
 * The guide's payout accounts: kind and account, the selected one marked, closed ones so labelled.
 */
public class FinanceAdapter extends BaseListAdapter<Finance> {

    private String selectedFinanceId;

    public FinanceAdapter(Context context) {
        super(context);
    }

    /**
     * The setter triggers no redraw; rows show the new selection only when getView runs for them
     * again.
     */
    public void setSelectedFinanceId(String selectedFinanceId) {
        this.selectedFinanceId = selectedFinanceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both text fields are set below, so no stale text
        // survives.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.money_account_item, parent, false);
        Finance finance = items.get(position);
        String kind;
        // The type is compared as text through String.valueOf. Type 1 shows the bank's own name
        // and types 2 to 4 show a fixed label. Any other type leaves the kind empty, so the row
        // reads just "(account)".
        switch (String.valueOf(finance.getType())) {
            case "1":
                kind = finance.getBank();
                break;
            case "2":
                kind = context.getString(R.string.alipay);
                break;
            case "3":
                kind = context.getString(R.string.paypal);
                break;
            case "4":
                kind = context.getString(R.string.payoneer);
                break;
            default:
                kind = "";
        }
        ((TextView) view.findViewById(R.id.money_account_item_name)).setText(kind + "(" + finance.getAccount() + ")");
        TextView state = (TextView) view.findViewById(R.id.money_account_item_state);
        // Any isUsed other than "1", null included, marks the account closed. Only a usable
        // account can show as selected, and a null selection matches none.
        if (!"1".equals(finance.getIsUsed())) {
            state.setText(R.string.finance_closed);
        } else {
            state.setText(finance.getGuideFinanceId().equals(selectedFinanceId) ? context.getString(R.string.finance_selected) : "");
        }
        return view;
    }
}
