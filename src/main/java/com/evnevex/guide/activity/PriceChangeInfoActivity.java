/*
 * Reads the price values passed in the launching Intent's extras and shows them in three text
 * views, each followed by the price label string. A status extra of "11" hides the real-price row.
 * Everything is set once in onCreate and never updated later.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import app.util.StringUtils;

public class PriceChangeInfoActivity extends BasicActivity {

	@ViewInject(R.id.price_change_info_layout)
	LinearLayout priceLayout;
	@ViewInject(R.id.price_change_info_real_layout)
	RelativeLayout realPriceLayout;

	@ViewInject(R.id.price_change_info_price1)
	TextView priceView1;

	@ViewInject(R.id.price_change_info_price2)
	TextView priceView2;

	@ViewInject(R.id.price_change_info_price3)
	TextView priceView3;

	private Bundle extras;
	private String unitDistancePrice;
	private String unitDayPrice;
	private String unitTimePrice;
	private String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_change_info);
		// Injection has to run after setContentView so the annotated fields can find their views;
		// before it, those fields are still null.
		ViewUtils.inject(this);
		
		extras = getIntent().getExtras();
		unitDistancePrice = extras.getString("unitDistancePrice");
		unitTimePrice = extras.getString("unitTimePrice");
		unitDayPrice = extras.getString("unitDayPrice");
		orderType = extras.getString("orderType");
		String status = extras.getString("status");

		// The isEmpty check comes first so equals is never called on null; a missing status, or
		// any value other than "11", leaves the row visible.
		if (!StringUtils.isEmpty(status) && (status.equals("11"))) {
			realPriceLayout.setVisibility(View.GONE);
		}

		String applyPrice = extras.getString("applyPrice");
		// A missing or empty extra becomes "0", so the view shows "0" plus the label instead of
		// "null" plus the label.
		if (StringUtils.isEmpty(applyPrice)){
			applyPrice = "0";
		}
		priceView1.setText(applyPrice + getString(R.string.order_money_price_label));

		String cfmPrice = extras.getString("cfmPrice");
		if (StringUtils.isEmpty(cfmPrice)){
			cfmPrice = "0";
		}
		priceView2.setText(cfmPrice + getString(R.string.order_money_price_label));

		String actualPrice = extras.getString("actualPrice");
		if (StringUtils.isEmpty(actualPrice)){
			actualPrice = "0";
		}
		priceView3.setText(actualPrice + getString(R.string.order_money_price_label));
	}
}
