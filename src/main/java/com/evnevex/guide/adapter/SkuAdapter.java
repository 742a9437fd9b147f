/*
 * Binds FxGoods entries as card rows and forwards row taps and "create travel" taps to an optional
 * SkuClickListener. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindGoods. bindGoods sizes the card and the square thumbnail from the screen width on every bind
 * and loads the thumbnail at that size. It also fills the title and a line giving the day count
 * and departure city.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FxGoods;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class SkuAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FxGoods> goods;
    private SkuClickListener listener;

    public SkuAdapter(Context context, List<FxGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    public SkuViewHolder createHolder(ViewGroup parent, int viewType) {
        SkuViewHolder holder = new SkuViewHolder(LayoutInflater.from(context).inflate(R.layout.sku_item_card_view, null));
        return holder;
    }

    public void bindGoods(SkuViewHolder holder, int position) {
        final FxGoods item = goods.get(position);
        // The card is 92% of the screen width: on a 1080 px screen, (int)(1080 * 0.92f) = 993 px.
        int cardWidth = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.92f);
        holder.cardView.getLayoutParams().width = cardWidth;

        // The thumbnail is a square of 13.3% of the screen width, 143 px on a 1080 px screen. The
        // same size goes to resizeOssUrl, so the requested image matches the view.
        int imageWidth = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.133f);
        holder.imageView.getLayoutParams().width = imageWidth;
        holder.imageView.getLayoutParams().height = imageWidth;

        if (!TextUtils.isEmpty(item.pic)) {
            ImageLoader.loadImage(HBCApplication.instance, holder.imageView, ImageUtils.resizeOssUrl(imageWidth, imageWidth, item.pic));
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous item's
            // picture.
            holder.imageView.setImageDrawable(null);
        }

        holder.titleView.setText(item.goodName);

        // Builds text such as "5天    X出发" from daysCount and depCityName. By Java string
        // concatenation, a null city name shows as "null".
        String timeInfo = item.daysCount + "天" + "    " + item.depCityName + "出发";
        holder.timeAndCityView.setText(timeInfo);

        // Both handlers read listener at tap time, so setListener may be called after binding.
        // item is fixed per bind.
        holder.createTravelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateTravelClick(item);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setListener(SkuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    /**
     * Callbacks for a tap on the whole card or on its create-travel view. Each receives the
     * FxGoods bound to that row.
     */
    public interface SkuClickListener {
        void onItemClick(FxGoods item);
        void onCreateTravelClick(FxGoods item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((SkuViewHolder) holder, position);
    }

    static class SkuViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.sku_card_view)
        CardView cardView;
        @ViewInject(R.id.sku_image_view)
        ImageView imageView;
        @ViewInject(R.id.sku_title_view)
        TextView titleView;
        @ViewInject(R.id.sku_time_and_city_info)
        TextView timeAndCityView;
        @ViewInject(R.id.sku_create_travel_view)
        View createTravelView;

        public SkuViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
