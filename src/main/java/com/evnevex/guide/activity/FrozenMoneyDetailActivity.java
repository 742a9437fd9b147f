/*
 * Requests the detail of one frozen amount by order number and price type from the starting
 * intent, and fills the screen's text views from the answer.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.FrozenTradeDetail;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.FrozenTradeDetailRequest;
import app.util.NumberFormatter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 冻结金额明细: one in-transit amount of an order, opened from the frozen list of the wallet detail.
 */
@ContentView(R.layout.frozen_detail_activity)
public class FrozenMoneyDetailActivity extends BaseMessageHandlerActivity {
    /**
     * Both extras go unchanged into FrozenTradeDetailRequest.
     */
    public static final String KEY_ORDER_NO = "key_orderno";
    public static final String KEY_PRICE_TYPE = "key_price_type";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.frozen_detail_price)
    TextView priceView;
    @ViewInject(R.id.frozen_detail_type)
    TextView typeView;
    @ViewInject(R.id.frozen_detail_order_no)
    TextView orderNoView;
    @ViewInject(R.id.frozen_detail_service_time)
    TextView serviceTimeView;
    @ViewInject(R.id.frozen_detail_cash_time)
    TextView cashTimeView;
    @ViewInject(R.id.frozen_detail_tips)
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        FrozenTradeDetailRequest request = new FrozenTradeDetailRequest(getIntent().getStringExtra(KEY_ORDER_NO), getIntent().getStringExtra(KEY_PRICE_TYPE));
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // Anything other than a FrozenTradeDetail, including null, leaves the screen
                // unfilled.
                if (object instanceof FrozenTradeDetail) {
                    showDetail((FrozenTradeDetail) object);
                }
            }
        }).send();
    }

    private void showDetail(FrozenTradeDetail detail) {
        priceView.setText(NumberFormatter.formatWholeNumber(detail.price));
        // An empty priceType or "order" shows only the order type's name. Any other value is
        // appended after a space, so "接机" with "tip" shows "接机 tip".
        typeView.setText(TextUtils.isEmpty(detail.priceType) || "order".equals(detail.priceType) ? detail.orderTypeName : detail.orderTypeName + " " + detail.priceType);
        orderNoView.setText(detail.orderNo);
        serviceTimeView.setText(detail.serviceTime);
        cashTimeView.setText(detail.canCashTime);
        // The tips view is only made visible and filled when tips has text. Otherwise it keeps the
        // visibility set by the layout.
        if (!TextUtils.isEmpty(detail.tips)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(detail.tips);
        }
    }
}
