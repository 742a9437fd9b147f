/*
 * Renders a list of car brands as rows, each with an optional letter header above it, and reports
 * row taps to the listener held by LinkageAdapter. The brands come from the inherited items list,
 * which updateBrands replaces wholesale before a full rebind. A header appears only on rows whose
 * isFirst flag is already set in the data, and only while showInitials is on. positionForSection
 * lets a side index jump to the first brand whose initial starts with a given letter.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarBrands;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

import inject.ViewInjector;

public class CarBrandAdapter extends LinkageAdapter<CarBrands> {

    private Context context;

    /**
     * When false, no row shows a letter header even if its brand is marked isFirst; updateBrands
     * is the only place that changes it.
     */
    private boolean showInitials = true;

    public CarBrandAdapter(List<CarBrands> carBrands,Context context) {
        super(carBrands);

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent, so each holder's view fields are filled by
        // ViewInjector in the BrandViewHolder constructor.
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_car_item,  null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BrandViewHolder viewHolder = (BrandViewHolder)holder;
        final CarBrands carBrands = items.get(position);


        // The adapter does not work out group starts itself: isFirst must be set in the data,
        // normally on the first brand of each initial in a sorted list.
        if (carBrands.isFirst && showInitials) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(carBrands.getInitial());
            // The first row of the list gets no divider above its header, because nothing sits
            // above it.
            if(position == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.topLine.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(carBrands.getCnName());

        // The selected brand gets the color_ededed background and every other brand gets
        // basic_white, so only the data's selected flag decides the highlight.
        if (carBrands.isSelected()) {
            viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.color_ededed));
        } else {
            viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.basic_white));
        }

        // The click handler passes on the brand and the position captured when the row was bound;
        // taps are dropped while no listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupItemClick(carBrands, position);
                }
            }
        });
    }

    @Override
    public int positionForSection(int section) {
        // Scans every brand in order and returns the first index whose upper-cased initial matches
        // the section character code, for example section 66 for "B". It returns -1 when no brand
        // matches, and skips brands whose initial is null.
        for (int i = 0; i < getItemCount(); ++i) {
            String sortStr = items.get(i).getInitial();
            if (sortStr != null && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the list and the header setting together, then rebinds every row so the headers and
     * highlights match the new data.
     */
    public void updateBrands(List<CarBrands> carBrands, boolean isShow) {
        this.items = carBrands;
        this.showInitials = isShow;
        notifyDataSetChanged();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.catalog)
        TextView catalogView;

        @ViewInject(R.id.title)
        TextView titleView;

        @ViewInject(R.id.section_top_line)
        View topLine;

        @ViewInject(R.id.section_bottom_line)
        View bottomLine;

        public BrandViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView; until this runs, catalogView, titleView
            // and the line views are null.
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
