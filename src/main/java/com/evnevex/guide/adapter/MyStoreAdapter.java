/*
 * Binds PrivilegeLogBean rows to my_store_item, showing the new grade score in a formatted title
 * and the reformatted update time. The inner view holder's TextViews are filled by ViewInjector
 * from their @ViewInject ids.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DateHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PrivilegeLogBean;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class MyStoreAdapter extends BaseQuickAdapter<PrivilegeLogBean, MyStoreAdapter.StoreItemViewHolder> {
    /**
     * Package-private Context used to load the title and time format strings.
     */
    Context context;

    public MyStoreAdapter(Context context) {
        super(R.layout.my_store_item, null);
        this.context = context;
    }

    @Override
    protected void convert(StoreItemViewHolder helper, PrivilegeLogBean item) {
        bindItem((StoreItemViewHolder) helper, (PrivilegeLogBean) item);
    }

    protected void bindItem(StoreItemViewHolder holder, PrivilegeLogBean entity) {
        // The score falls back to "0" when it is empty or the literal text "null"; for example, a
        // bean holding "null" yields the title formatted with "0".
        String newGradeScore = "0";
        if (!TextUtils.isEmpty(entity.getNewGradeScore()) && !"null".equals(entity.getNewGradeScore())) {
            newGradeScore = entity.getNewGradeScore();
        }
        holder.titleView.setText(String.format(context.getString(R.string.mystore_item_title), newGradeScore));
        // With no update time the time view is cleared, so a recycled row does not keep the
        // previous item's time.
        if (!TextUtils.isEmpty(entity.getUpdateTime())) {
            holder.timeView.setText(String.format(context.getString(R.string.mystore_item_time), DateHelper.reformatDate(entity.getUpdateTime())));
        } else {
            holder.timeView.setText("");
        }
    }

    /**
     * The fields stay null until the constructor's inject call, which looks up the annotated ids
     * in the row view.
     */
    class StoreItemViewHolder extends BaseViewHolder {
        @ViewInject(R.id.my_store_item_title)
        public TextView titleView;
        @ViewInject(R.id.my_store_item_time)
        public TextView timeView;

        public StoreItemViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
