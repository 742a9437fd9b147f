package com.evnevex.guide.widget.linkageRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of one side of a SlideGroupRecyclerView: the group list on the left (its clicks go to
 * the group listener) or the item list of the chosen group on the right (its clicks go to the
 * item listener). Subclasses bind the rows and, for a letter side bar, find a letter's first row.
 */
public abstract class LinkageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnGroupItemClickListener<T> {
        void onGroupItemClick(T item, int position);
    }

    public interface CityClickListener<T> {
        void onCityClick(T item, int position);
    }

    protected List<T> items;
    protected OnGroupItemClickListener<T> listener;
    protected CityClickListener<T> selectListener;

    public LinkageAdapter(List<T> items) {
        this.items = items;
    }

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setCityClickListener(CityClickListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The first row whose initial is the given letter, or -1 when none is.
     */
    public int positionForSection(int sectionCode) {
        return -1;
    }
}
