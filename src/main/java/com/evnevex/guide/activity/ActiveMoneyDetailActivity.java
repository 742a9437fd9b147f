/*
 * Shows the details of one account trade. onCreate reads the trade number and the fxOrder value
 * from the launching intent and sends a TradeDetailRequest through ApiRequest. When the callback
 * delivers a TradeDetail, showDetail fills the amount, tips, business type, order number, time and
 * remark views.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.TradeDetail;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.TradeDetailRequest;

import app.util.NumberFormatter;
import app.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动明细
 */
@ContentView(R.layout.active_detail_activity)
public class ActiveMoneyDetailActivity extends BaseMessageHandlerActivity {

    /**
     * Extra keys that callers must set. KEY_FX_ORDER is read with getInt, so a missing extra
     * yields 0.
     */
    public static final String KEY_TRADE_NUMBER = "key_trade_number";
    public static final String KEY_FX_ORDER = "key_fx_order";
    private String tradeNumber;
    private int fxOrder;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.my_bill_info_price)
    TextView priceView;

    @ViewInject(R.id.my_bill_info_date)
    TextView dateView;

    @ViewInject(R.id.my_bill_info_content)
    TextView contentView;

    @ViewInject(R.id.my_bill_detail_order_layout)
    LinearLayout orderLayout;

    @ViewInject(R.id.my_bill_detail_infov_ordersn)
    TextView orderNoView;

    @ViewInject(R.id.my_bill_info_remark)
    TextView remarkView;

    @ViewInject(R.id.account_tips)
    private TextView accountTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        tradeNumber = bundle.getString(KEY_TRADE_NUMBER);
        fxOrder = bundle.getInt(KEY_FX_ORDER);
        loadTradeDetail();
    }

    /**
     * The request runs asynchronously. The views stay at their layout defaults until a response
     * arrives.
     */
    private void loadTradeDetail() {
        TradeDetailRequest tradeDetailRequest = new TradeDetailRequest(tradeNumber, fxOrder);
        ApiRequest request = new ApiRequest(this, tradeDetailRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // Only a TradeDetail result fills the views. Any other response object is ignored.
                if (object instanceof TradeDetail) {
                    showDetail((TradeDetail) object);
                }
            }
        });
        request.send();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen. The event is still handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDetail(TradeDetail detail) {
        int changAmount = detail.getChangAmount();
        // Only positive amounts get an explicit "+" prefix. For example, 150 shows as "+" followed
        // by the formatted 150. Zero and negative values show the formatter's output alone.
        String amountText = changAmount > 0 ? "+" + NumberFormatter.formatWholeNumber(changAmount) : "" + NumberFormatter.formatWholeNumber(changAmount);
        priceView.setText(amountText);

        // The tips view is made visible only when tips text exists. Otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(detail.getTips())) {
            accountTipsView.setVisibility(View.VISIBLE);
            accountTipsView.setText(detail.getTips());
        }

        String bizTypeName = detail.getBizTypeName();
        contentView.setText(bizTypeName);

        // The order row is hidden when there is no order number, and also for business types 8 and
        // 50 even if they carry an order number.
        if (StringUtils.isEmpty(detail.getOrderNo()) || detail.getBizType() == 8 || detail.getBizType() == 50) {
            orderLayout.setVisibility(View.GONE);
        } else {
            orderLayout.setVisibility(View.VISIBLE);
            orderNoView.setText(detail.getOrderNo());
        }
        dateView.setText(detail.getBizTime());

        String bizMessage = detail.getBizMessage();
        // An empty message shows a fixed placeholder, so the remark row never appears blank.
        if (TextUtils.isEmpty(bizMessage)) {
            remarkView.setText("无");
        } else {
            remarkView.setText(bizMessage);
        }

    }
}
