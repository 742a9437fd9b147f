/*
 * Binds order-track rows to journey_list_item. Each row shows the focus image only when isRead is
 * exactly "0" and the normal image otherwise. MovingVH binds the content, choosing its method by
 * whether the entry list is empty. A vertical line has its ends clipped to the item image on the
 * first and last rows, and it is recomputed on every bind.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import app.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.MovingVH;
import com.evnevex.guide.data.entity.OrderTrack;

/**
 * 订单动态
 */
public class MovingAdapter extends BaseQuickAdapter<OrderTrack, MovingVH> {

    private Context context;

    public MovingAdapter(Context context) {
        super(R.layout.journey_list_item, null);
        this.context = context;
    }

    @Override
    protected void convert(MovingVH helper, OrderTrack item) {
        bindTrack(helper, item);
    }

    /**
     * 设置订单动态信息
     *
     * @param holder
     * @param orderTrack 订单动态实体
     */
    protected void bindTrack(MovingVH holder, OrderTrack orderTrack) {
        //图片红点的显示
        holder.trackImage.setImageResource(StringUtils.isEmpty(orderTrack.getIsRead()) || !orderTrack.getIsRead().equals("0") ? R.drawable.order_track_normal : R.drawable.order_track_focus);
        if (orderTrack.getEntryList() != null && orderTrack.getEntryList().size() > 0) {
            holder.bindTrackNoContent(context, orderTrack);
        } else {
            holder.bindTrack(context, orderTrack);
        }
        // indexOf gives the first equal item's position in the full data list, so the line shape
        // follows where that track sits.
        layoutTrackLine(holder, getData().indexOf(orderTrack));
    }

    //设置线条的长度
    private void layoutTrackLine(MovingVH holder, int pos) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
        // Both rules are cleared first because row views are recycled; without this a middle row
        // could keep the alignment set for an earlier first or last row.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        // With a single item, position 0 matches here first, so only the top end is aligned.
        if (pos == 0) {//第一个
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.journey_list_item_img);
        } else if (getData() != null && pos == getData().size() - 1) {//最后一个
            // setLayoutParams is called once below, after the rules for this position are chosen.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.journey_list_item_img);
        }
        holder.lineView.setLayoutParams(layoutParams);
    }

}
