/*
 * Shows a breakdown of extra charges: three totals from the intent extras and one row per
 * DayPriceInfo from the static dayPriceList, which the caller fills before starting this screen.
 * Rows come in three kinds. An over-day row is used when overDay is set. A dated daily row adds
 * either an overtime line or an over-distance line, plus a disbursement line. A dateless row shows
 * overtime given in minutes. Entries with zero overtime, zero distance and an empty overDay get no
 * row.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.util.DateHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

/**
 * 补款
 */
public class OrderMoneyActivity extends BasicActivity {
    private static final String TAG = OrderMoneyActivity.class.getSimpleName();

    public static final String KEY_ORDER_PRICE = "order_price";
    public static final String KEY_SHOULD_PAY = "order_should_pay";
    public static final String KEY_ACTUAL_PAY = "order_actual_pay";

    /**
     * Static and shared; it must be assigned before this activity starts, because onCreate reads
     * it at once.
     */
    public static List<DayPriceInfo> dayPriceList;

    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;

    @ViewInject(R.id.order_add_money_content_layout)
    LinearLayout contentLayout;

    @ViewInject(R.id.order_money_add_orderPrice)
    TextView orderPriceView;
    @ViewInject(R.id.order_money_add_shouldPay)
    TextView shouldPayView;
    @ViewInject(R.id.order_money_add_actualPay)
    TextView actualPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_money);
        ViewUtils.inject(this);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(getTitle());
        showPriceDetails();
    }

    @OnClick({R.id.main_toolbar_back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }

    private void showPriceDetails() {

        Bundle bundle = getIntent().getExtras();

        // Each total is the extra's string followed by the price label; a missing extra is shown
        // as the text "null".
        orderPriceView.setText(bundle.getString(KEY_ORDER_PRICE)+getString(R.string.order_money_price_label));
        shouldPayView.setText(bundle.getString(KEY_SHOULD_PAY)+getString(R.string.order_money_price_label));
        actualPayView.setText(bundle.getString(KEY_ACTUAL_PAY)+getString(R.string.order_money_price_label));

        // Declared outside the loop so the last-row check can compare it with the list size.
        int i;
        ImageView lastLine = null;
        try {
            for (i = 0; i < dayPriceList.size(); i++) {
                DayPriceInfo myOrders = dayPriceList.get(i);
                // Example: overTime "0", overDistance "0" and overDay "" is skipped, while overDay
                // "2" is kept; isEmpty is called on overDay, so it must not be null here.
                if (myOrders.getOverTime() == 0 && myOrders.getOverDistance() == 0 && myOrders.getOverDay().isEmpty()) {
                    continue;
                }
                RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.order_money_add_item, null);
                // The add-money button is hidden, so the screen only shows the values.
                relativeLayout.findViewById(R.id.order_add_money_btn).setVisibility(View.GONE);
                TextView title = (TextView) relativeLayout.findViewById(R.id.order_add_money_title);
                TextView sumprice = (TextView) relativeLayout.findViewById(R.id.order_add_money_sumprice);
                // Example: overDay "2" and sumPrice "300" give "300", the price label, then "(2",
                // the day text and ")"; an overDay of 0 or less leaves the title and price as the
                // layout sets them.
                if (myOrders.getOverDay() != null && !myOrders.getOverDay().isEmpty()) {
                    Integer overday = Integer.parseInt(myOrders.getOverDay());
                    if (overday > 0) {
                        title.setText(getString(R.string.order_money_add_overday));
                        sumprice.setText(myOrders.getSumPrice() + getString(R.string.order_money_price_label) + "(" + overday + getString(R.string.day) + ")");
                    }
                } else {
                    String dailyDate = myOrders.getDailyDate();
                    if (!TextUtils.isEmpty(dailyDate) && !dailyDate.equals("")) {
                        // formatDailyDate can throw ParseException, which ends the loop through
                        // the catch below; rows already added stay on screen.
                        title.setText(DateHelper.monthDayFormat.format(DateHelper.parseDate(myOrders.getDailyDate())));
                        sumprice.setText(myOrders.getSumPrice() + getString(R.string.order_money_price_label));
                        RelativeLayout mileageLayout = (RelativeLayout) relativeLayout.findViewById(R.id.money_add_item_layout2);
                        TextView mileageTitle = (TextView) relativeLayout.findViewById(R.id.price_change_item_layout1_title);
                        TextView mileageContent = (TextView) relativeLayout.findViewById(R.id.price_change_item_layout1_content);
                        int overTime = myOrders.getOverTime();
                        int overDistance = myOrders.getOverDistance();
                        // 超时或者超公里都为 0 时，隐藏 layout
                        if (overTime == 0 && overDistance == 0) {
                            mileageLayout.setVisibility(View.GONE);
                        } else if (overTime > overDistance) {
                            // Only one of overtime or over-distance is shown, chosen by comparing
                            // the raw numbers: overTime 3 and overDistance 20 shows distance, and
                            // a tie with both non-zero also shows distance.
                            mileageLayout.setVisibility(View.VISIBLE);
                            mileageTitle.setText(R.string.over_time);
                            mileageContent.setText(myOrders.getOverTimePrice() + getString(R.string.order_money_price_label)
                                    + "(" + String.valueOf(overTime) + getString(R.string.hour) + ")");
                        } else {
                            mileageLayout.setVisibility(View.VISIBLE);
                            mileageTitle.setText(R.string.over_distance);
                            mileageContent.setText(myOrders.getOverDistancePrice() + getString(R.string.order_money_price_label)
                                    + "(" + String.valueOf(overDistance) + getString(R.string.KM) + ")");
                        }

                        RelativeLayout disbursementsLayout = (RelativeLayout) relativeLayout.findViewById(R.id.money_add_item_layout3);
                        TextView cashTitle = (TextView) relativeLayout.findViewById(R.id.price_change_item_layout2_title);
                        TextView cashContent = (TextView) relativeLayout.findViewById(R.id.price_change_item_layout2_content);
                        // The disbursement line appears only when otherFee1 parses to more than 0.
                        double otherFee1 = myOrders.getOtherFee1();
                        if (otherFee1 > 0) {
                            disbursementsLayout.setVisibility(View.VISIBLE);
                            cashTitle.setText(R.string.disbursements);
                            cashContent.setText(new DecimalFormat("0.##").format(otherFee1) + getString(R.string.order_money_price_label));
                        } else {
                            disbursementsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A row with no date and no overDay counts as overtime in minutes: 135
                        // gives "2", the hour text, "15" and the minute text.
                        title.setText(R.string.over_time);
                        int allTime = myOrders.getOverTime();
                        sumprice.setText(myOrders.getSumPrice() + getString(R.string.order_money_price_label) + "(" + formatDuration(allTime) + ")");
                    }
                }
                ImageView line = (ImageView) relativeLayout.findViewById(R.id.order_add_money_line);
                // 最后一项不显示分隔线
                if (i == dayPriceList.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                lastLine = line;
                contentLayout.addView(relativeLayout);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 最后一项不显示分隔线
        if (lastLine != null) {
            lastLine.setVisibility(View.GONE);
        }
    }

    /**
     * Splits minutes into hours and the rest, leaving out a zero part: 60 gives "1" plus the hour
     * text, 45 gives "45" plus the minute text, and 0 gives an empty string.
     */
    private String formatDuration(int overtime) {
        StringBuilder sb = new StringBuilder();
        int hours = overtime / 60;
        int minutes = overtime % 60;
        if (hours > 0 ) {
            sb.append(hours + getString(R.string.hour));
        }
        if (minutes > 0) {
            sb.append(minutes + getString(R.string.minutes));
        }

        return sb.toString();
    }
}
