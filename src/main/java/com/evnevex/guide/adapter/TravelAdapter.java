/*
 * Shows FxTravel journeys as card rows with a selection radio button, a square cover, title, day
 * count and departure city. Taps on the row and on its edit, copy and create-order views go to an
 * optional TravelClickListener. Each bind sets every shown value, including clearing the city text
 * and the cover, so recycled holders carry nothing over. The radio state only mirrors the item's
 * check field and nothing here changes it. To move the selection, a caller updates check and
 * rebinds.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FxTravel;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class TravelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FxTravel> travels;
    /**
     * Read at tap time by every click handler, so it may be set after binding. While it is null,
     * taps do nothing.
     */
    TravelClickListener listener;

    public TravelAdapter(Context context, List<FxTravel> travels) {
        this.context = context;
        this.travels = travels;
    }

    public TravelViewHolder createHolder(ViewGroup parent, int viewType) {
        TravelViewHolder holder = new TravelViewHolder(LayoutInflater.from(context).inflate(R.layout.travel_item_card_view, null));
        return holder;
    }

    public void bindTravel(TravelViewHolder holder, int position) {
        final FxTravel travel = travels.get(position);
        // The cover side is 17.6% of the screen width: 1080 px gives (int)(1080 * 0.176f) = 190
        // px.
        int imageWidth = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.176f);
        holder.imageView.getLayoutParams().width = imageWidth;
        holder.imageView.getLayoutParams().height = imageWidth;

        holder.titleView.setText(travel.journeyTitle);
        holder.daysView.setText(travel.journeyDays + "天");
        String cityNameStr = travel.journeyCityNames;
        holder.cityView.setText("");
        if (!TextUtils.isEmpty(cityNameStr)) {
            // Only the first comma-separated name is shown: "A,B,C" displays "A 出发".
            String[] cityNames = cityNameStr.split(",");
            // cityView is cleared above, so a recycled holder does not keep text from an earlier
            // item.
            if (cityNames != null && cityNames.length > 0) {
                holder.cityView.setText(cityNames[0] + " 出发");
            }
        }

        if (!TextUtils.isEmpty(travel.journeyCover)) {
            // Reads back the width set above, so the requested image size equals imageWidth.
            int coverWidth = holder.imageView.getLayoutParams().width;
            ImageLoader.loadImage(HBCApplication.instance, holder.imageView, ImageUtils.resizeOssUrl(coverWidth, coverWidth, travel.journeyCover));
        } else {
            holder.imageView.setImageDrawable(null);
        }

        // Both branches set the state, so a recycled radio button never keeps the previous item's
        // check.
        if (travel.check) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Each of the four handlers captures the travel bound here and checks listener only when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickView(travel);
                }
            }
        });

        holder.editorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditorClick(travel);
                }
            }
        });

        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyClick(travel);
                }
            }
        });

        holder.createOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateOrderClick(travel);
                }
            }
        });
    }

    public void setListener(TravelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return travels == null ? 0 : travels.size();
    }

    /**
     * One callback per tappable area. Each receives the FxTravel bound to that row at bind time.
     */
    public interface TravelClickListener {
        void onItemClickView(FxTravel travel);
        void onEditorClick(FxTravel travel);
        void onCopyClick(FxTravel travel);
        void onCreateOrderClick(FxTravel travel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTravel((TravelViewHolder) holder, position);
    }

    static class TravelViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.travel_radio)
        public RadioButton radioButton;
        @ViewInject(R.id.travel_image_view)
        public ImageView imageView;
        @ViewInject(R.id.travel_title_view)
        public TextView titleView;
        @ViewInject(R.id.travel_time_info)
        public TextView daysView;
        @ViewInject(R.id.travel_city_info)
        public TextView cityView;
        @ViewInject(R.id.travel_editor_view)
        public TextView editorView;
        @ViewInject(R.id.travel_copy_view)
        public TextView copyView;
        @ViewInject(R.id.travel_create_order_view)
        public TextView createOrderView;

        public TravelViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
