/*
 * Binds punishment records to punish_store_item: the remark text, one line combining service time
 * and order type, the score increment, and a divider hidden on the last row.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.PunishVH;
import com.evnevex.guide.data.entity.Punish;

public class PunishAdapter extends BaseQuickAdapter<Punish, PunishVH> {

    public PunishAdapter() {
        super(R.layout.punish_store_item, null);
    }

    @Override
    protected void convert(PunishVH helper, Punish item) {
        bindPunish((PunishVH) helper, (Punish) item);
    }

    protected void bindPunish(PunishVH holder, Punish punish) {
        holder.content.setText(punish.getRemark());//设置清单文本
        bindServiceInfo(punish, holder);
        holder.store.setText(punish.getIncrementNum());//设置增量分数
        // The holder's adapter position is compared with the data size, so the divider is hidden
        // only when that position equals the last data index.
        holder.line.setVisibility(holder.getAdapterPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);//分割线
    }

    /**
     * 绑定服务信息
     *
     * @param punish
     * @param holder
     */
    private void bindServiceInfo(Punish punish, PunishVH holder) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(punish.getServiceTimeStr())) {
            builder.append(punish.getServiceTimeStr());//设置服务时间
        }

        if (!TextUtils.isEmpty(punish.getOrderTypeName())) {//设置服务细节
            // Two spaces separate the parts only when a time was added first; with only a type
            // name, the line holds that name alone.
            if (builder.length() > 0) {
                builder.append("  ");
            }
            builder.append(punish.getOrderTypeName());
        }


        // With neither part present, the line is hidden rather than shown empty.
        if (builder.length() > 0) {
            holder.datetime.setVisibility(View.VISIBLE);
            holder.datetime.setText(builder.toString());
        } else {
            holder.datetime.setVisibility(View.GONE);
        }
    }
}
