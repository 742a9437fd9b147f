/*
 * Lets the guide enter the pickup wait time beyond what is included and returns the resulting
 * surcharge to OrderMoneyActivity. The hour and minute fields are prefilled from the first entry
 * in the shared DayPriceStore. On submit, bindOrder replaces the store with a single entry priced
 * at unitTimePrice per minute. The rounded sum of the store is then returned as a long under
 * sumPrice with result code 10011.
 */
package com.evnevex.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnevex.guide.data.DayPriceStore;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderMoneyAdd2Activity extends BasicActivity{

    @ViewInject(R.id.order_money_add2_hour)
    EditText houseEditText;
    @ViewInject(R.id.order_money_add2_minute)
    EditText minuteEditText;
    Bundle bundle;
    /**
     * Price per minute of wait time, parsed from the string extra; a missing or non-numeric extra
     * throws here.
     */
    double unitTimePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_money_add2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewUtils.inject(this);
        bundle = getIntent().getExtras();
        unitTimePrice = Double.parseDouble(bundle.getString("unitTimePrice"));
        List<DayPriceInfo> priceInfos = DayPriceStore.getInstance().getPriceInfos();
        if(priceInfos!=null&&priceInfos.size()>0){
            DayPriceInfo priceInfo = priceInfos.get(0);
            // The stored over time is in minutes and is split for display, e.g. 135 becomes 2
            // hours and 15 minutes.
            int overTime = Integer.parseInt(priceInfo.getOverTime());
            int hour = overTime/60;
            int minute = overTime%60;
            houseEditText.setText(String.valueOf(hour));
            minuteEditText.setText(String.valueOf(minute));
        }
        // Places the cursor after any prefilled text.
        houseEditText.setSelection(houseEditText.getText().toString().length());
        minuteEditText.setSelection(minuteEditText.getText().toString().length());
        houseEditText.addTextChangedListener(new HourTextWatcher(this));
        minuteEditText.addTextChangedListener(new MinuteTextWatcher(this));
    }

    @Override
    @OnClick({R.id.order_money_add2_submit})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_money_add2_submit:
                // When bindOrder rejects the input the screen stays open for a correction.
                if (!bindOrder()) {
                    break;
                }
                // After bindOrder the store holds only the new entry, so the sum is its price.
                List<DayPriceInfo> priceInfos = DayPriceStore.getInstance().getPriceInfos();
                double sum = 0.0;
                if (priceInfos != null) {
                    for (DayPriceInfo priceInfo : priceInfos) {
                        sum += priceInfo.getSumPrice();
                    }
                }
                long price =Math.round(sum);
                Intent intent = new Intent();
                intent.putExtra("sumPrice",price);
                // 10011 equals OrderMoneyActivity.CODE_JIEJI, which reads the value with
                // getLongExtra.
                setResult(10011,intent);
                finish();

                break;
        }
        super.onClick(v);
    }

    /**
     * 绑定数据
     */
    private boolean bindOrder() {
        String housc = houseEditText.getText().toString();
        // Empty fields count as 0.
        housc = ValidateUtils.isEmpty(housc) ? "0" : housc;
        String minute = minuteEditText.getText().toString();
        minute = ValidateUtils.isEmpty(minute) ? "0" : minute;
        Integer sumMinute = ((Integer.parseInt(housc)) * 60 + Integer.parseInt(minute));
        // At most 600 minutes is accepted, and exactly 10 hours passes. Above that only a toast is
        // shown, the store is left as it was and false is returned.
        if (sumMinute > 60 * 10) { // 10小时限制
            Toast.makeText(this, "超出时间不能大于10小时", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            // The price is minutes times unitTimePrice rounded to whole yuan, e.g. 90 minutes at
            // 0.5 gives 45.
            Long overTimePrice =  Math.round(unitTimePrice * sumMinute);
            List<DayPriceInfo> priceInfos = new ArrayList<DayPriceInfo>();
            DayPriceInfo priceInfo = new DayPriceInfo();
            priceInfo.setOverTime(String.valueOf(sumMinute));
            priceInfo.setUnitTimePrice(String.valueOf(unitTimePrice));
            priceInfo.setSumPrice(overTimePrice);
            priceInfos.add(priceInfo);
            DayPriceStore.getInstance().setPriceInfos(priceInfos);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
