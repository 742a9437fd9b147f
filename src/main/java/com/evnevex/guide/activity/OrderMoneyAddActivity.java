/*
 * Lists every day of an order's service period, from the start_time extra to the end_time extra
 * inclusive, each with its stored DayPriceInfo, plus the order total, through an OrderMoneyAdapter
 * in a vertical RecyclerView. The adapter is rebuilt in onResume, so after a day is edited in
 * OrderMoneyAdd2Activity (opened by jumpToDetail) and the user returns, the list and the total are
 * reread. In show-only mode the day prices and the total come from the key_show_dayprice extra;
 * otherwise they come from DayPriceManager under the user id and order number.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.OrderMoneyAdapter;
import com.evnevex.guide.data.entity.DayPriceInfo;

import preference.UserPreferences;

import app.data.DayPriceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 追加款项
 */
@ContentView(R.layout.activity_order_money_add)
public class OrderMoneyAddActivity extends OrderMoney {

    public static final String START_TIME_KEY = "start_time";
    public static final String END_TIME_KEY = "end_time";
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Recreated on every resume; null until the first onResume.
     */
    OrderMoneyAdapter adapter;
    private boolean showOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without instanceBundle the list gets no layout manager and the mode is left at its
        // default.
        if (instanceBundle == null) {
            return;
        }
        initArticleUrl();
        showOnly = instanceBundle.getBoolean("key_show_only", false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupAdapter();
    }

    /**
     * Dates, their prices and the total are all recomputed here, so any store change made while
     * this screen was hidden shows on return.
     */
    private void setupAdapter() {
        List<String> dateRange = getDateList();
        adapter = new OrderMoneyAdapter(this, dateRange, buildDayPriceMap(dateRange), getTotalPrice(), showOnly);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only redraws the existing adapter with the data it already holds; unlike setupAdapter it
     * does not reread the store.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any exception while parsing or reading the store yields 0.0, so the adapter is always given
     * a number.
     */
    private Double getTotalPrice() {
        try {
            if (showOnly) {
                List<DayPriceInfo> dayInfoList = parseDayPrices(instanceBundle.getString("key_show_dayprice"));
                return DayPriceInfo.getSumPrice(dayInfoList);
            } else {
                return DayPriceManager.getTotalPrice(UserPreferences.getInstance(OrderMoneyAddActivity.this).getString("userid", ""), instanceBundle.getString("order_no"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Keys the map by the requested date strings; days without a matching record are simply
     * absent, and an exception keeps whatever entries were added before it.
     */
    private Map<String, DayPriceInfo> buildDayPriceMap(List<String> dateList) {
        Map<String, DayPriceInfo> dayPriceMap = new HashMap<>();
        try {
            List<DayPriceInfo> dayInfoList;
            if (showOnly) {
                dayInfoList = parseDayPrices(instanceBundle.getString("key_show_dayprice"));
            } else {
                dayInfoList = DayPriceManager.getDayPriceList(UserPreferences.getInstance(OrderMoneyAddActivity.this).getString("userid", ""), instanceBundle.getString("order_no"));
            }
            if (dayInfoList != null && dayInfoList.size() > 0) {
                for (String date : dateList) {
                    DayPriceInfo infoResult = findDayPrice(date, dayInfoList);
                    if (infoResult != null) {
                        dayPriceMap.put(date, infoResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayPriceMap;
    }

    /**
     * Matches by prefix, so a stored daily date with text after the yyyy-MM-dd day, such as a
     * time, still matches that day. The first match wins, and its dailyDate is rewritten in place
     * to the bare day, which changes the entry in the passed list.
     */
    private DayPriceInfo findDayPrice(String date, List<DayPriceInfo> dayInfoList) {
        if (dayInfoList != null) {
            for (DayPriceInfo info : dayInfoList) {
                if (info.getDailyDate().startsWith(date)) {
                    info.setDailyDate(date);
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Builds the inclusive day list: the start day is added first, then one day is added while the
     * current day is before the end. For start day D and end day D+2 this gives D, then D+1, then
     * D+2, and the loop stops. An end equal to or before the start yields just the start day, and
     * a parse failure returns what was gathered so far, possibly nothing.
     */
    private List<String> getDateList() {
        List<String> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dBegin = sdf.parse(instanceBundle.getString(START_TIME_KEY));
            Date dEnd = sdf.parse(instanceBundle.getString(END_TIME_KEY));
            Calendar calBegin = Calendar.getInstance();
            calBegin.setTime(dBegin);
            list.add(sdf.format(dBegin));
            while (calBegin.getTime().before(dEnd)) {
                calBegin.add(Calendar.DAY_OF_MONTH, 1);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(calBegin.getTime());
                list.add(sdf.format(cal2.getTime()));
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_money_add2_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.order_money_add2_menu_go:
                Intent intentGo = new Intent(this, DrpDetailActivity.class);
                intentGo.putExtra("key_title", getString(R.string.money_add_rule_title_txt));
                intentGo.putExtra("url", articleUrl);
                startActivity(intentGo);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the order_type extra, which jumpToDetail forwards unchanged.
     */
    @Override
    String getOrderType() {
        return instanceBundle.getString("order_type");
    }

    /**
     * Opens the single-day editor for one listed date, forwarding the order number and type;
     * key_show_only is not forwarded, so the editor opens in its editable default.
     */
    public void jumpToDetail(String date) {
        if (instanceBundle == null) {
            return;
        }
        Intent detailIntent = new Intent(this, OrderMoneyAdd2Activity.class);
        detailIntent.putExtra("order_no", instanceBundle.getString("order_no"));
        detailIntent.putExtra("order_type", instanceBundle.getString("order_type"));
        detailIntent.putExtra(OrderMoneyAdd2Activity.DATE_STR_KEY, date);
        startActivity(detailIntent);
    }
}
