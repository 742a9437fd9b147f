package com.evnevex.guide.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.LineVH;
import com.evnevex.guide.data.bean.GuideGoodsVo;

/**
 * The lines (goods) of the guide, or the lines the guide can add: bound lines show their on-sale
 * state.
 */
public class LineAdapter extends BaseQuickAdapter<GuideGoodsVo, LineVH> {

    private boolean bound;

    public LineAdapter(Context context) {
        super(R.layout.line_item, null);
        this.mContext = context;
    }

    /** Whether the lines listed are the guide's own (bound) ones. */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    @Override
    protected void convert(LineVH holder, GuideGoodsVo item) {
        holder.bindGoods(item, bound);
    }
}
