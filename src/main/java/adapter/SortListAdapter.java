package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;

import java.util.List;

/**
 * The rows of the older choosers (sortlist_item): a title, and a letter header above the first
 * row of each initial where the list is sorted by initial.
 */
public abstract class SortListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private List<T> items;

    protected SortListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String titleOf(T item);

    /** The initial of a sorted list's row; null where the list has no letters. */
    protected String initialOf(T item) {
        return null;
    }

    protected boolean isFirst(T item) {
        return false;
    }

    public void updateList(List<T> items) {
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

    public T getItemAt(int position) {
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
        T item = items.get(position);
        String initial = initialOf(item);
        if (isFirst(item) && initial != null) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(initial);
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(titleOf(item));
        return view;
    }

    /** The first row whose initial starts with the side bar letter, or -1. */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < getCount(); i++) {
            String initial = initialOf(items.get(i));
            if (initial != null && !initial.isEmpty() && Character.toUpperCase(initial.charAt(0)) == letter) {
                return i;
            }
        }
        return -1;
    }
}
