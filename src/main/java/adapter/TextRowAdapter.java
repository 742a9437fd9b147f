/*
 * Base for page-list adapters whose rows are one inflated layout holding several text views.
 * Subclasses pass the layout and the text view ids. Each Row looks the views up once, and binding
 * calls show with the values in the same order as the ids.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.widget.recycler.ZListPageView;

/**
 * A page list whose rows are one layout of text views, filled in the order of their ids.
 */
public abstract class TextRowAdapter<T> extends ZListPageView.PageAdapter<T, TextRowAdapter.Row> {

    protected final Context context;
    private final int layout;
    private final int[] ids;

    protected TextRowAdapter(Context context, int layout, int... ids) {
        this.context = context;
        this.layout = layout;
        this.ids = ids;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout.
        return new Row(LayoutInflater.from(context).inflate(layout, parent, false), ids);
    }

    public static class Row extends RecyclerView.ViewHolder {
        private final TextView[] texts;

        Row(View itemView, int[] ids) {
            super(itemView);
            // Views are found once per holder, so each later bind only sets text.
            texts = new TextView[ids.length];
            for (int i = 0; i < ids.length; i++) {
                texts[i] = (TextView) itemView.findViewById(ids[i]);
            }
        }

        void show(CharSequence... values) {
            // Fills one view per value given. There must be no more values than ids; with fewer
            // values, the remaining views keep whatever text they had.
            for (int i = 0; i < values.length; i++) {
                texts[i].setText(values[i]);
            }
        }
    }
}
