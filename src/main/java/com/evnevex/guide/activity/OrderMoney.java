/*
 * Base class for order-money pages. It keeps the bundle of launch arguments across activity
 * recreation and offers helpers to subclasses. onCreate takes the bundle from saved state when
 * there is one, otherwise from the Intent extras, and onSaveInstanceState nests it back under
 * KEY_BUNDLE_INSTANCE.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.DayPriceInfo;

import java.util.List;

public abstract class OrderMoney extends BaseMessageHandlerActivity {
    /**
     * Keys for values inside instanceBundle. The only one read here is KEY_BUNDLE_INSTANCE, which
     * stores the whole bundle in saved state.
     */
    public static final String KEY_ORDER_NO = "order_no";
    public static final String KEY_ORDER_TYPE = "order_type";
    public static final String KEY_UNIT_PRICE = "key_unit_price";
    public static final String KEY_SHOW_ONLY = "key_show_only";
    public static final String KEY_SHOW_DAYPRICE = "key_show_dayprice";
    public static final String KEY_BUNDLE_INSTANCE = "key_bundle_instance";

    protected String articleUrl;
    protected Bundle instanceBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            instanceBundle = savedInstanceState.getBundle(KEY_BUNDLE_INSTANCE);
        } else {
            instanceBundle = getIntent().getExtras();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (instanceBundle != null) {
            savedInstanceState.putBundle(KEY_BUNDLE_INSTANCE, instanceBundle);
        }
    }

    /**
     * This method is package-private and abstract, so subclasses that implement it must be in this
     * package.
     */
    abstract String getOrderType();

    protected void initArticleUrl() {
        articleUrl = "https://info.travel-guide.example/guide/messageNew.html?articleId=25";
    }

    /**
     * Expects a JSON array string. The TypeToken keeps the List element type, so Gson builds
     * DayPriceInfo objects instead of generic maps.
     */
    public List<DayPriceInfo> parseDayPrices(String dayPrices) {
        Gson gson = new Gson();
        List<DayPriceInfo> dayPriceInfoList = gson.fromJson(dayPrices, new TypeToken<List<DayPriceInfo>>() {
        }.getType());
        return dayPriceInfoList;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onUnitPriceLoaded(OrderMoneyUnitBean orderMoneyUnitBean) {

    }
}
