/*
 * Shows the details of one custom goods order. It reads a goods number from the intent, fetches
 * that goods record from the server, and writes title, description, buyer name, phone, remark and
 * price into text views. initViews must run before the toolbar is installed, because the toolbar
 * reference is only found there.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CustomGoodsEntity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GoodsDetailRequest;

public class CustomOrderCardActivity extends BaseMessageHandlerActivity {

    Toolbar toolbar;
    TextView titleView;
    TextView descView;
    TextView nameView;
    TextView phoneView;
    TextView messageView;
    TextView priceView;

    public static final String EXTRA_GOODS_NO = "key_goods_no";
    private String goodsNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_order_activity);
        setStatusBarTransparent();
        // Must come before setSupportActionBar, which would otherwise receive a null toolbar.
        initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        goodsNo = getIntent().getStringExtra(EXTRA_GOODS_NO);
        loadGoods();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.custom_order_title);
        descView = (TextView) findViewById(R.id.custom_order_desc);
        nameView = (TextView) findViewById(R.id.custom_name);
        phoneView = (TextView) findViewById(R.id.custom_phone);
        messageView = (TextView) findViewById(R.id.custom_message);
        priceView = (TextView) findViewById(R.id.custom_order_price);
    }

    private void loadGoods() {
        // With no goods number, no request is sent and the views keep whatever the layout gives
        // them.
        if (!TextUtils.isEmpty(goodsNo)) {
            GoodsDetailRequest request = new GoodsDetailRequest(goodsNo);
            ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object result) {
                    // Runs only on a successful response; the callback result is cast to the goods
                    // entity before the views are filled.
                    CustomGoodsEntity entity = (CustomGoodsEntity) result;
                    showGoods(entity);
                }
            });
            apiRequest.send();
        }
    }

    private void showGoods(CustomGoodsEntity entity) {
        titleView.setText(entity.goodsName);
        descView.setText(entity.goodsDesc);
        nameView.setText(entity.userName);
        // Area code and mobile are joined with a leading plus and a space, e.g. area code 86 and
        // mobile 123456 give "+86 123456".
        phoneView.setText("+" + entity.userAreaCode + " " + entity.userMobile);
        messageView.setText(entity.userRemark);
        // The sale price is shown as given, prefixed with the yuan sign, with no number
        // formatting.
        priceView.setText("¥" + entity.salePrice);
    }
}
