package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分销订单中心：选择预订接机或送机。带着 key_order_type（1 接机，2 送机）打开时直接进入同类订单的填写。
 * 从订单详情的推荐打开时带着那一单的 default_order_info（客人、城市、联系人），交给填写页。
 */
@ContentView(R.layout.activity_fx_order_center)
public class FxOrderCenterActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("订单中心");
        if (savedInstanceState == null) {
            openInput(getIntent().getIntExtra("key_order_type", 0));
        }
    }

    private void openInput(int orderType) {
        String orderInfo = getIntent().getStringExtra("default_order_info");
        if (orderType == 1) {
            startActivity(new Intent(this, FxPickupInputActivity.class).putExtra("default_order_info", orderInfo));
        } else if (orderType == 2) {
            startActivity(new Intent(this, FxSendInputActivity.class).putExtra("default_order_info", orderInfo));
        }
    }

    @Event({R.id.fx_order_center_pickup, R.id.fx_order_center_send})
    private void onClick(View view) {
        openInput(view.getId() == R.id.fx_order_center_pickup ? 1 : 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
