/*
 * Binds one dated row of an order fee list and handles its taps. bind writes the date, fee total,
 * button label and detail view, and keeps the date that onClick later passes on, so it must run
 * before any tap. A header tap toggles the detail view; an add-button tap hands the date to the
 * hosting OrderMoneyAddActivity.
 */
package com.evnevex.guide.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.OrderMoneyAddActivity;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.widget.ordermoney.OMDetailView;

import app.util.NumberFormatter;

import inject.ViewInjector;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderMoneyViewHolder2 extends RecyclerView.ViewHolder {

    @ViewInject(R.id.om_item_img)
    ImageView itemImage;

    @ViewInject(R.id.om_item_date)
    TextView dateView;

    @ViewInject(R.id.om_item_year)
    TextView yearView;

    @ViewInject(R.id.om_item_money_sumprice)
    TextView sumPriceView;

    @ViewInject(R.id.om_item_detail)
    OMDetailView detailView;

    @ViewInject(R.id.order_add_money_btn)
    TextView addMoneyButton;

    @ViewInject(R.id.om_item_line)
    ImageView lineView;

    DayPriceInfo priceInfo;

    String date;

    Context context;

    public OrderMoneyViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ViewInjector.getInstance().inject(this, itemView);
    }

    /**
     * The date is split on '-'; only a three-part value like Y-M-D fills the date view with M月D日
     * and the year view with Y年, and any other shape leaves both views untouched.
     */
    public void bind(String date, DayPriceInfo priceInfo, boolean isOverOrder) {
        this.date = date;
        this.priceInfo = priceInfo;
        String[] split = date.split("-");
        if (split.length == 3) {
            dateView.setText(split[1] + "月" + split[2] + "日");
            yearView.setText(split[0] + "年");
        }
        int order_money_add_txt1 = R.string.order_money_add_txt1;
        if (priceInfo != null) {
            sumPriceView.setText(NumberFormatter.formatTwoDecimals(priceInfo.getApplyfee()));
            // A positive applied fee switches the button to the second label; zero or a negative
            // fee keeps the first.
            addMoneyButton.setText(priceInfo.getApplyfee() > 0 ? R.string.order_money_add_txt2 : order_money_add_txt1);
            detailView.setDayPrice(priceInfo);
        } else {
            // Without price info the detail is cleared and hidden, and the total shows 0.0
            // formatted to two decimals.
            detailView.clearPrices();
            detailView.setVisibility(View.GONE);
            sumPriceView.setText(NumberFormatter.formatTwoDecimals(0.0));
            addMoneyButton.setText(R.string.order_money_add_txt1);
        }
        // Only hides; when false, the button and line keep whatever visibility they already had.
        if (isOverOrder) {
            addMoneyButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Event({R.id.order_add_money_btn, R.id.constraintLayout5})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraintLayout5:
                // The arrow step below reads visibility after this toggle, so the arrow points
                // down while the detail is open and right while it is closed.
                detailView.setVisibility(detailView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // 图标
                itemImage.setImageResource(detailView.getVisibility() == View.VISIBLE ? R.mipmap.pay_later_arrow_down : R.mipmap.pay_later_arrow_right);
                return;
            case R.id.order_add_money_btn:
                // From any other host context the tap does nothing.
                if (context instanceof OrderMoneyAddActivity) {
                    ((OrderMoneyAddActivity) context).jumpToDetail(date);
                }
                return;
        }
    }
}
