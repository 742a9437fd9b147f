/*
 * Lists level entries. Each has a title, content text, a level label, and a row of star views
 * whose count comes from the entry. bindLevel fills the texts and then has addStars rebuild the
 * stars.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.LevelInfo;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class LevelAcceptAdapter extends BaseQuickAdapter<LevelInfo, LevelAcceptAdapter.LevelHolder> {
    Context context;

    public LevelAcceptAdapter(Context context) {
        super(R.layout.level_accept_item, null);
        this.context = context;
    }

    protected void bindLevel(LevelHolder holder, LevelInfo item) {
        // A null item binds nothing, so the recycled row keeps its previous content.
        if (item != null) {
            holder.title.setText(item.getTitle());
            holder.content.setText(item.getText1());
            holder.startLabel.setText(item.getText2());
            addStars(holder, item.getNum());
        }
    }

    private void addStars(LevelHolder holder, int num){
        // Existing stars are removed first because the holder may be reused from a row with a
        // different count. A num of 3 adds three star views, and zero or a negative num leaves the
        // row empty.
        holder.startLayout.removeAllViews();
        for(int i = 0; i < num; i++){
            // Each star is inflated without a parent and then added to the star layout, one view
            // per loop pass.
            View starView = View.inflate(context, R.layout.level_accept_item_star, null);
            holder.startLayout.addView(starView);
        }
    }

    @Override
    protected void convert(LevelHolder holper, LevelInfo item) {
        bindLevel(holper, item);
    }

    class LevelHolder extends BaseViewHolder {

        @ViewInject(R.id.level_accept_item_title)
        public TextView title;
        @ViewInject(R.id.level_accept_item_content)
        public TextView content;
        // 等级说明
        @ViewInject(R.id.level_accept_start_label)
        public TextView startLabel;

        //星星
        @ViewInject(R.id.level_accept_start_layout)
        public LinearLayout startLayout;

        public LevelHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
