/*
 * Shows other-income records as rows. Each row has a title built from the income name and optional
 * order number, a service time line, and a signed amount. convert hands each item to
 * bindOtherIncome.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.OtherIncomeVo;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

/**
 * 其他收入
 */

public class DataOtherIncomeAdapter extends BaseQuickAdapter<OtherIncomeVo.OtherIncome, DataOtherIncomeAdapter.OtherIncomeViewHolder> {
    public DataOtherIncomeAdapter() {
        super(R.layout.data_other_income_item);
    }

    @Override
    protected void convert(OtherIncomeViewHolder viewHolder, OtherIncomeVo.OtherIncome item) {
        bindOtherIncome(viewHolder, item);
    }

    protected void bindOtherIncome(OtherIncomeViewHolder holder, OtherIncomeVo.OtherIncome item) {

        String title = item.incomeName;
        // A space is appended either way: name "X" with order "123" gives "X 123", and with no
        // order gives "X ".
        title += !TextUtils.isEmpty(item.orderNo) ? " " + item.orderNo : " ";
        holder.title.setText(title);

        holder.serviceTime.setText("服务时间：" + item.accountTime);
        // Only positive amounts get an explicit leading "+". Zero is shown as is, and a negative
        // amount keeps its own minus sign.
        if (item.guideIncome > 0) {
            holder.price.setText("+" + item.guideIncome);
        } else {
            holder.price.setText(String.valueOf(item.guideIncome));
        }
    }

    public static class OtherIncomeViewHolder extends BaseViewHolder {

        @ViewInject(R.id.other_income_price)
        TextView price;

        @ViewInject(R.id.other_income_title)
        TextView title;

        @ViewInject(R.id.other_income_service_time)
        TextView serviceTime;

        public OtherIncomeViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
