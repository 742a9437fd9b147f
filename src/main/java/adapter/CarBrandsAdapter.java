package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarBrands;

import java.util.List;

/**
 * The car brands of the brand chooser, sorted by initial, with a letter header above the first brand of each initial.
 */
public class CarBrandsAdapter extends BaseAdapter {

    private final Context context;
    private List<CarBrands> items;

    public CarBrandsAdapter(Context context, List<CarBrands> items) {
        this.context = context;
        this.items = items;
    }

    public void updateList(List<CarBrands> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CarBrands getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sortlist_item, parent, false);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        CarBrands item = items.get(position);
        if (item.isFirst && item.getInitial() != null) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(item.getInitial());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(item.getCnName());
        return view;
    }

    /** The first row whose initial starts with the side bar letter, or -1. */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < getCount(); i++) {
            String initial = items.get(i).getInitial();
            if (initial != null && !initial.isEmpty() && Character.toUpperCase(initial.charAt(0)) == letter) {
                return i;
            }
        }
        return -1;
    }
}
