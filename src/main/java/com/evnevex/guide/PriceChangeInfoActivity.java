/*
 * Shows a read-only breakdown of the surcharges: three totals from the extras, then one row per
 * DayPriceInfo in the shared DayPriceStore. Entries without a daily date are summary rows. They
 * show overtime in hours and minutes when orderType is "1", and extra days otherwise. Dated
 * entries show the formatted date, the day's total, either the over-distance fee or the overtime
 * fee, and any advance payment. The unit prices stay strings and are parsed only when a fee line
 * is shown. The store is read but never written.
 */
package com.evnevex.guide;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvivan.zfutil.util.DateUtils;
import com.ralvivan.zfutil.util.ValidateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 加高价原因展示
 */
public class PriceChangeInfoActivity extends BasicActivity {

    @ViewInject(R.id.price_change_info_layout)
    LinearLayout priceChangeLayout;
    @ViewInject(R.id.price_change_info_real_layout)
    RelativeLayout realLayout;

    @ViewInject(R.id.price_change_info_price1)TextView sumPrice1TextView;
    @ViewInject(R.id.price_change_info_price2)TextView sumPrice2TextView;
    @ViewInject(R.id.price_change_info_price3)TextView sumPrice3TextView;

    /**
     * The unit prices are kept as raw strings; a dated row with a nonzero count needs the matching
     * price to be numeric, or Double.parseDouble throws.
     */
    Bundle bundle;
    String unitDistancePrice;
    String unitTimePrice;
    String unitDayPrice;
    String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_change_info);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        bundle = getIntent().getExtras();
        unitDistancePrice = bundle.getString("unitDistancePrice");
        unitTimePrice = bundle.getString("unitTimePrice");
        unitDayPrice = bundle.getString("unitDayPrice");
        orderType = bundle.getString("orderType");

        String status = bundle.getString("status");
        // A status of "11" hides the actual-price block; any other or missing status leaves it
        // shown.
        if(!ValidateUtils.isEmpty(status) && status.equals("11"))
            realLayout.setVisibility(View.GONE);

        String sumPrice1 = bundle.getString("applyPrice");
        // A missing or empty price shows as "0元" instead of "null元".
        if (ValidateUtils.isEmpty(sumPrice1)) sumPrice1 = "0";
        sumPrice1TextView.setText(sumPrice1+"元");
        String sumPrice2 = bundle.getString("cfmPrice");
        if (ValidateUtils.isEmpty(sumPrice2)) sumPrice2 = "0";
        sumPrice2TextView.setText(sumPrice2+"元");
        String sumPrice3 = bundle.getString("actualPrice");
        if (ValidateUtils.isEmpty(sumPrice3)) sumPrice3 = "0";
        sumPrice3TextView.setText(sumPrice3+"元");

        List<DayPriceInfo> datas = DayPriceStore.getInstance().getList();
        // If the store is null, only the three totals are shown.
        if (datas == null) return;

        for (int i = 0; i < datas.size(); i++) {
            DayPriceInfo info = datas.get(i);
            View itemView = inflater.inflate(R.layout.activity_price_change_item,null);

            final TextView sumpriceTitle = (TextView) itemView.findViewById(R.id.price_change_item_sumprice_title);
            final TextView sumprice = (TextView) itemView.findViewById(R.id.price_change_item_sumprice);

            RelativeLayout layout1 = (RelativeLayout) itemView.findViewById(R.id.price_change_item_layout1);
            final TextView layout1Title = (TextView) layout1.findViewById(R.id.price_change_item_layout1_title);
            final TextView layout1Content = (TextView) layout1.findViewById(R.id.price_change_item_layout1_content);

            RelativeLayout layout2 = (RelativeLayout) itemView.findViewById(R.id.price_change_item_layout2);
            final TextView layout2Title = (TextView) layout2.findViewById(R.id.price_change_item_layout2_title);
            final TextView layout2Content = (TextView) layout2.findViewById(R.id.price_change_item_layout2_content);

            String date = info.getDailyDate();
            // An empty daily date marks a summary entry instead of a calendar day.
            if (ValidateUtils.isEmpty(date)) {
                if (!ValidateUtils.isEmpty(orderType) && orderType.equals("1")){

                    sumpriceTitle.setText("超时费用");
                    // Here overTime is read as minutes and split into hours and minutes. For
                    // example, 135 gives "2小时15分钟", and 0 gives empty parentheses after the sum.
                    Long k = Long.parseLong(info.getOverTime());
                    Long k1 = k/60;
                    Long k2 = k%60;
                    StringBuilder sb = new StringBuilder(info.getSumPrice() + "元(");
                    if (k1 > 0) sb.append(k1+"小时");
                    if (k2 > 0) sb.append(k2+"分钟");
                    sb.append(")");
                    sumprice.setText(sb.toString());
                }
                else{
                    sumpriceTitle.setText("超出天数");
                    sumprice.setText(info.getSumPrice() + "元(" + info.getOverDay() + "天)");
                }

            } else {
                try {
                    // If formatting fails, the title keeps the text from the layout.
                    sumpriceTitle.setText(DateUtils.formatDate(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sumprice.setText(info.getSumPrice() + "元");

                final String overDistance = info.getOverDistance();
                // Over-distance takes precedence: overtime is shown only when there is no
                // over-distance value, whichever fee is larger.
                if (!ValidateUtils.isEmpty(overDistance) && !overDistance.equals("0")) {
                    layout1.setVisibility(View.VISIBLE);
                    layout1Title.setText("超里程费");
                    // The fee is rounded from the unit price times the count. For example, a unit
                    // price of "3.5" and 7 km give 24.5, which rounds to 25.
                    layout1Content.setText(Long.valueOf(Math.round(Double.parseDouble(unitDistancePrice) * Integer.parseInt(overDistance))) + "元(" + overDistance + "公里)");
                } else {
                    final String overTime = info.getOverTime();
                    if (!ValidateUtils.isEmpty(overTime) && !overTime.equals("0")) {
                        layout1.setVisibility(View.VISIBLE);
                        layout1Title.setText("超时费用");
                        layout1Content.setText(Long.valueOf(Math.round(Double.parseDouble(unitTimePrice) * Integer.parseInt(overTime))) + "元(" + overTime + "小时)");
                    }
                }

                final String otherFee1 = info.getOtherFee1();
                if (!ValidateUtils.isEmpty(otherFee1) && !otherFee1.equals("0")) {
                    layout2.setVisibility(View.VISIBLE);
                    layout2Title.setText("垫付费用");
                    // The advance fee is shown exactly as stored, without parsing or rounding.
                    layout2Content.setText(info.getOtherFee1() + "元");
                }

            }

            priceChangeLayout.addView(itemView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the input screen, going up here leaves the shared store intact.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
