package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ChooseDateBean;
import com.evnevex.guide.widget.NumberSelectControllerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import preference.UserPreferences;

/**
 * 分销预定的填写基类：服务日期、人数和儿童座椅在这里，接送的地点在子类。下一步时子类先校验、再写入
 * 自己的订单参数，然后带着全部参数去选车型（FxSelectServiceCarActivity）。
 */
public abstract class FxBaseOrderInputActivity extends BaseMessageHandlerActivity
        implements NumberSelectControllerView.NumberChangedListener {

    private static final int REQUEST_DATE = 1;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.fx_order_select_adult_view)
    NumberSelectControllerView adultSelector;
    @ViewInject(R.id.fx_order_select_child_view)
    NumberSelectControllerView childSelector;
    @ViewInject(R.id.fx_order_select_child_seat_view)
    NumberSelectControllerView childSeatSelector;

    HashMap<String, Object> orderParams = new HashMap<>();
    ChooseDateBean chooseDateBean;
    int childSeatNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adultSelector.setNumberChangedListener(this);
        childSelector.setNumberChangedListener(this);
        childSeatSelector.setNumberChangedListener(this);
    }

    protected void openDatePicker(String title, int type) {
        Intent intent = new Intent(this, DatePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("chooseDateBean", chooseDateBean);
        startActivityForResult(intent, REQUEST_DATE);
    }

    protected void openWebPage(String url, int requestCode) {
        Intent intent = new Intent(this, DrpDetailActivity.class);
        intent.putExtra(DrpDetailActivity.KEY_URL, url);
        startActivityForResult(intent, requestCode);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
            onDateChosen((ChooseDateBean) data.getSerializableExtra("chooseDateBean"));
        }
    }

    @Override
    public void onValueChanged(int viewId, int value) {
        if (viewId == R.id.fx_order_select_child_seat_view) {
            childSeatNum = value;
        }
    }

    /** 人数和座椅：至少一位成人，座椅不多于儿童。 */
    protected boolean validateBaseInput() {
        if (adultSelector.getCurrentValue() < 1) {
            Toast.makeText(HBCApplication.instance, "请选择成人数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (childSeatNum > childSelector.getCurrentValue()) {
            Toast.makeText(HBCApplication.instance, "儿童座椅数不能多于儿童数", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Event(R.id.fx_order_next)
    private void onNextClick(View view) {
        if (!checkCanSubmit()) {
            return;
        }
        orderParams.put("userId", orderUserId());
        orderParams.put("adultNum", adultSelector.getCurrentValue());
        orderParams.put("childNum", childSelector.getCurrentValue());
        if (childSeatNum > 0) {
            orderParams.put("childSeatNum", childSeatNum);
        } else {
            orderParams.remove("childSeatNum");
        }
        submitOrder();
        Intent intent = new Intent(this, FxSelectServiceCarActivity.class);
        intent.putExtra(FxSelectServiceCarActivity.KEY_ORDER_PARAMS, orderParams);
        startActivity(intent);
    }

    /** 从订单详情的推荐进入时（default_order_info）为那一单的客人下单，否则 userId 是司导自己。 */
    private String orderUserId() {
        String orderInfo = getIntent().getStringExtra("default_order_info");
        if (orderInfo != null) {
            try {
                String userId = new JSONObject(orderInfo).optString("userId");
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return UserPreferences.getInstance(this).getString("userid", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void onDateChosen(ChooseDateBean date);

    protected abstract boolean checkCanSubmit();

    /** Puts the order's own parameters (type, city, time, places) into orderParams. */
    protected abstract void submitOrder();
}
