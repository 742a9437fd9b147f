/*
 * Lets the user enter surcharges day by day for a date range taken from the intent, with one row
 * per day plus a final row for days beyond the range. Each row is bound by index to an entry in
 * the shared DayPriceStore list: row i uses entry i, and the last index, allDates.size(), is the
 * extra-days row. onCreate parses the unit prices from the extras before initView builds the rows.
 * Each row gets a MoneyAddClickListener along with its entry and views. Submit totals the stored
 * sumPrice values and returns them with result code 10010; the up button closes the screen and
 * clears the store.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 加价输入
 */
public class OrderMoneyAddActivity extends BasicActivity{

    private static final String TAG = OrderMoneyAddActivity.class.getSimpleName();

    @ViewInject(R.id.order_add_money_content_layout)
    LinearLayout orderMoneyAddLayout;

    /**
     * The extras are kept here because initView reads "allDate" from them after onCreate has read
     * the unit prices.
     */
    Bundle bundle;
    double costApplyInfo;
    double unitDayPrice;
    double unitDistancePrice;
    double unitTimePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_money_add);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        // The extras must contain "unitTimePrice", "unitDistancePrice" and "unitDayPrice" as
        // numeric strings; a missing or non-numeric value makes Double.parseDouble throw and stops
        // onCreate.
        bundle = getIntent().getExtras();

        unitTimePrice = Double.parseDouble(bundle.getString("unitTimePrice"));
        unitDistancePrice = Double.parseDouble(bundle.getString("unitDistancePrice"));
        unitDayPrice = Double.parseDouble(bundle.getString("unitDayPrice"));

        // This must run after the unit prices are parsed, because each row's fee multiplies them.
        initView();
    }

    private void initView() {
        try {
            List<String> allDates = parseDatas(bundle.getString("allDate"));
            List<DayPriceInfo> datas = DayPriceStore.getInstance().getList();
            // An empty or null store is seeded with allDates.size() + 1 zeroed entries, one per
            // date plus the extra-days entry. For example, three dates give four entries, so
            // getInfo(i) below has an entry for every index.
            if (datas == null || datas.size() == 0) {
                datas = new ArrayList<DayPriceInfo>();
                for (int i = 0; i <= allDates.size(); i++) {
                    DayPriceInfo info = new DayPriceInfo();
                    info.setOverDistance("0");
                    info.setOverTime("0");
                    info.setOverDay("0");
                    info.setOtherFee1("0");
                    info.setSumPrice(0l);
                    datas.add(info);
                }
                DayPriceStore.getInstance().setList(datas);
            }

            // The bound is inclusive on purpose: the extra index past the last date is the row
            // titled "超出天数" (days over) instead of a date.
            for (int i = 0; i <= allDates.size(); i++) {
                DayPriceInfo info = DayPriceStore.getInstance().getInfo(i);
                String date = i == allDates.size() ? "超出天数" : allDates.get(i);
                RelativeLayout priceChangeLayout = (RelativeLayout) inflater.inflate(R.layout.order_money_add_item, null);
                TextView date_title = (TextView) priceChangeLayout.findViewById(R.id.order_add_money_title);
                date_title.setText(date);
                final TextView sumprice = (TextView) priceChangeLayout.findViewById(R.id.order_add_money_sumprice);
                sumprice.setText(info.getSumPrice() + "元");
                if (i == allDates.size()) {
                    // getOverDay must hold an integer string. For example, a sum of 300 with
                    // overDay "2" shows "300元(2天)"; with zero days only "300元" is shown.
                    Integer days = Integer.parseInt(info.getOverDay());
                    if (days > 0) {
                        sumprice.setText(info.getSumPrice() + "元(" +days + "天)");
                    }
                }

                RelativeLayout layout1 = (RelativeLayout) priceChangeLayout.findViewById(R.id.money_add_item_layout2);
                final TextView itemLayout1Title = (TextView) priceChangeLayout.findViewById(R.id.price_change_item_layout1_title);
                final TextView itemLayout1Content = (TextView) priceChangeLayout.findViewById(R.id.price_change_item_layout1_content);

                int minute_ = Integer.parseInt(info.getOverTime());
                int km_ = Integer.parseInt(info.getOverDistance());
                // If there is neither overtime nor extra distance, the first detail line is
                // hidden.
                if (minute_ == 0 && km_ == 0) {

                    layout1.setVisibility(View.GONE);

                } else {

                    // Only the larger fee is shown. For example, 2 hours at 50 gives 100 and 30 km
                    // at 4 gives 120, so the row shows "120元(30公里)". If the two fees are equal, the
                    // overtime fee is shown.
                    double minuteFee_ = minute_ * unitTimePrice;
                    double kmFee_ = km_ * unitDistancePrice;

                    //超里程信息
                    if (kmFee_ > minuteFee_) {
                        layout1.setVisibility(View.VISIBLE);
                        itemLayout1Title.setText("超里程费");
                        itemLayout1Content.setText(Math.round(kmFee_) + "元(" + String.valueOf(km_) + "公里)");
                    } else {
                        //超时信息
                        layout1.setVisibility(View.VISIBLE);
                        itemLayout1Title.setText("超时费用");
                        itemLayout1Content.setText(Math.round(minuteFee_) + "元(" + String.valueOf(minute_) + "小时)");
                    }
                }

                RelativeLayout layout2 = (RelativeLayout) priceChangeLayout.findViewById(R.id.money_add_item_layout3);
                final TextView itemLayout2Title = (TextView) priceChangeLayout.findViewById(R.id.price_change_item_layout2_title);
                final TextView itemLayout2Content = (TextView) priceChangeLayout.findViewById(R.id.price_change_item_layout2_content);

                // otherFee1 must be an integer string; the advance-payment line appears only when
                // it is positive.
                int fund = Integer.parseInt(info.getOtherFee1());
                if (fund > 0) {
                    layout2.setVisibility(View.VISIBLE);
                    itemLayout2Title.setText("垫付费用");
                    itemLayout2Content.setText(String.valueOf(Math.round(fund)) + "元");
                } else {
                    layout2.setVisibility(View.GONE);
                }

                final TextView btn = (TextView) priceChangeLayout.findViewById(R.id.order_add_money_btn);
                // The listener receives this row's store entry, its index, the date list and every
                // view of the row.
                btn.setOnClickListener(new MoneyAddClickListener(this,
                        info,i,allDates
                        ,sumprice,layout1,itemLayout1Title,itemLayout1Content
                        ,layout2,itemLayout2Title,itemLayout2Content,btn));

                ImageView line = (ImageView) priceChangeLayout.findViewById(R.id.order_add_money_line);
                // The last row has no divider below it.
                if (i == allDates.size()) {
                    line.setVisibility(View.GONE);
                }
                orderMoneyAddLayout.addView(priceChangeLayout);
            }

            // If the store was already filled, datas is the list taken from getList above, and
            // that list is stored again.
            DayPriceStore.getInstance().setList(datas);

        } catch (ParseException e) {
            // A malformed date string ends row building here; any rows already added stay on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Accepts either a single "yyyy-MM-dd" date or "start:end" and returns every day from start to
     * end inclusive, formatted as "yyyy年MM月dd日". A start and end two days apart yield three
     * entries.
     */
    private List<String> parseDatas(String allDates) throws ParseException {
        List<String> allDatas = new ArrayList<String>();

        SimpleDateFormat formatSrc = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatObj = new SimpleDateFormat("yyyy年MM月dd日");
        // A colon at index 0 does not count as a range, so that string goes to the single-date
        // branch and fails to parse.
        if (allDates.indexOf(":") > 0){
            String datas[] = allDates.split(":");

            Date dateStart = formatSrc.parse(datas[0]);
            Date dateEnd = formatSrc.parse(datas[1]);
            Calendar calFirst = Calendar.getInstance();
            calFirst.setTime(dateStart);
            allDatas.add(formatObj.format(dateStart));
            // The day is added before it is formatted, so the end date is included. An end date on
            // or before the start yields only the start date.
            while (calFirst.getTime().before(dateEnd)) {
                calFirst.add(Calendar.DAY_OF_MONTH, 1);
                Calendar calFirstTemp = Calendar.getInstance();
                calFirstTemp.setTime(calFirst.getTime());
                allDatas.add(formatObj.format(calFirstTemp.getTime()));
            }
        } else {
            Calendar calFirst = Calendar.getInstance();
            calFirst.setTime(formatSrc.parse(allDates));
            allDatas.add(formatObj.format(calFirst.getTime()));
        }
        return allDatas;
    }

    @Override
    @OnClick(R.id.order_money_add_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_money_add_submit:
                // This total includes the extra-days entry. It is returned as the double extra
                // "sumPrice", which the caller must read with result code 10010.
                double sumPrice = 0;
                List<DayPriceInfo> priceInfos = DayPriceStore.getInstance().getList();
                for (DayPriceInfo priceInfo: priceInfos){
                    sumPrice += priceInfo.getSumPrice();
                }
                Intent intent = new Intent();
                intent.putExtra("sumPrice", sumPrice );
                setResult(10010, intent);
                finish();
                break;
        }
        // super.onClick runs for every click, after the submit case has already finished the
        // activity.
        super.onClick(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Clearing the store makes the next opening reseed zeroed entries. finish() only
                // schedules the close, so clearing after it still takes effect.
                DayPriceStore.getInstance().setList(null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
