/*
 * Shows the details of one bill that arrives as a parcelable intent extra. It fills in the amount,
 * the account log number, the type and the formatted creation time. It hides the order number,
 * comment and remark rows whenever their value is empty. A loading animation is started on create,
 * and the back and network buttons finish the screen or open the system settings.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bill;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.util.DateHelper;
import app.util.StringUtils;

import java.text.ParseException;

public class MyBillInfoActivity extends BasicActivity {
	private static final String TAG = MyBillInfoActivity.class.getSimpleName();

	/**
	 * Extra key shared with MyBillActivity, which puts the Bill under it.
	 */
	public static final String KEY_BILL = "key_bill";

	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;

	@ViewInject(R.id.my_bill_info_price)
	TextView priceText;
	@ViewInject(R.id.my_bill_info_date)
	TextView dateText;
	@ViewInject(R.id.my_bill_info_number)
	TextView numberText;
	@ViewInject(R.id.my_bill_info_content_layout)
	LinearLayout contentLayout;
	@ViewInject(R.id.my_bill_info_content)
	TextView contentText;
	@ViewInject(R.id.my_bill_detail_infov_date_layout)
	LinearLayout dateLayout;
	@ViewInject(R.id.my_bill_detail_infov_ordersn)
	TextView orderSnText;
	@ViewInject(R.id.my_bill_info_type)
	TextView typeText;
	@ViewInject(R.id.my_bill_info_remark_layout)
	LinearLayout remarkLayout;
	@ViewInject(R.id.my_bill_info_remark)
	TextView remarkText;
	@ViewInject(R.id.network_layout)
	RelativeLayout networkLayout;
	@ViewInject(R.id.loading_layout_view)
	RelativeLayout loadingLayout;
	@ViewInject(R.id.loading_layout_image)
	ImageView loadingImage;

	private Bill bill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill_info);
		ViewUtils.inject(this);

		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());

		// The loading image's background must be an AnimationDrawable for this cast to work.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();

		// The activity must be started with extras that hold a Bill under KEY_BILL, as
		// MyBillActivity does.
		bill = (Bill)getIntent().getExtras().getParcelable(KEY_BILL);
		showBill();
	}

	@OnClick({R.id.main_toolbar_back,R.id.network_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_toolbar_back:
				finish();
				break;
			case R.id.network_layout:
				startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	private void showBill() {
		String price = bill.getPrice();
		// A null price becomes "", which lets the sign check below call length on it.
		if(StringUtils.isEmpty(price)){
			price = "";
		}
		// Amounts without a minus sign get "+", so "30" shows as "+30" and "-30" stays "-30". A
		// missing price gets no sign.
		if (price.length() > 0 && price.indexOf("-") < 0){
			price = "+" + price;
		}
		priceText.setText(price + getString(R.string.order_money_price_label));
		numberText.setText(bill.getAccountLogNo());
		// The order number row appears only when the bill has an order number.
		if (StringUtils.isEmpty(bill.getOrderNo())){
			dateLayout.setVisibility(View.GONE);
		} else {
			dateLayout.setVisibility(View.VISIBLE);
			orderSnText.setText(bill.getOrderNo());
		}
		typeText.setText(bill.getContent());

		// The comment row is hidden when the bill has no business comment.
		if (StringUtils.isEmpty(bill.getBizComment())) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			contentText.setText(bill.getBizComment());
		}
		try {
			// The creation time is parsed by DateHelper and formatted again with its shared
			// dateFormat. If parsing fails, the trace is printed and the date view keeps its
			// layout text.
			dateText.setText(DateHelper.dateFormat.format(DateHelper.parseDate(bill.getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String remark = bill.getRemark();
		// The remark row is hidden when the remark is null or empty.
		if (TextUtils.isEmpty(remark)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkText.setText(remark);
		}
	}
}
