package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;

import java.util.List;

/**
 * The cities of one province, by name.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    private List<City> items;

    public CityListAdapter(Context context, List<City> items) {
        this.context = context;
        this.items = items;
    }

    public void updateList(List<City> items) {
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

    public City getItemAt(int position) {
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
        City item = items.get(position);
        catalog.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(item.getName());
        return view;
    }
}
