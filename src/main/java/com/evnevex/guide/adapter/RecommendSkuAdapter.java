/*
 * Shows recommended goods as cards with a square picture, name, day count, and departure place and
 * city. A tap on the card or on its create-travel view goes to an optional OnSkuClickListener
 * along with that FxGoods. A null goods list gives zero cards.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.RecommendGoodsViewHolder;
import com.evnevex.guide.data.bean.FxGoods;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;

import java.util.List;

public class RecommendSkuAdapter extends RecyclerView.Adapter {

    private OnSkuClickListener listener;
    private Context context;
    private List<FxGoods> goods;

    public void setListener(OnSkuClickListener listener) {
        this.listener = listener;
    }

    public RecommendSkuAdapter(Context context, List<FxGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    /**
     * Reached through onBindViewHolder and bindViewHolder. Position indexes goods directly, with
     * no header offset.
     */
    protected void bindGoods(int position, final RecommendGoodsViewHolder holder) {
        final FxGoods item = goods.get(position);
        // The picture is a square about 17.6% of the screen width, for example (int)(1080*0.176) =
        // 190 pixels per side. The same size is requested from the image URL through
        // ImageUtils.resizeOssUrl.
        int avatarDimension = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.176f);
        holder.imageView.getLayoutParams().height = avatarDimension;
        holder.imageView.getLayoutParams().width = avatarDimension;
        // With no picture URL nothing is loaded, so the image is cleared for a recycled card.
        if (!TextUtils.isEmpty(item.pic)) {
            ImageLoader.loadImage(HBCApplication.instance, holder.imageView, ImageUtils.resizeOssUrl(avatarDimension, avatarDimension, item.pic));
        } else {
            holder.imageView.setImageDrawable(null);
        }

        holder.titleView.setText(item.goodName);
        // The day count gets a 天 suffix, and the next line joins departure place and city with a
        // hyphen.
        holder.timeView.setText(item.daysCount+"天");

        holder.cityView.setText(item.depPlaceName + "-" + item.depCityName);
        // Both listeners read the field when tapped, so setListener also reaches bound cards, and
        // a null listener makes taps do nothing.
        holder.createTravelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewItemBtnClick(item);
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

    public RecommendGoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card root's layout size from XML is not turned into
        // layout params by the inflater here.
        return new RecommendGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_sku_item_card_view, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecommendGoodsViewHolder) holder, position);
    }

    public void bindViewHolder(final RecommendGoodsViewHolder holder, int position) {
        bindGoods(position, holder);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public interface OnSkuClickListener {
        void onItemClick(FxGoods item);
        void onViewItemBtnClick(FxGoods item);
    }

}
