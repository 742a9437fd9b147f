/*
 * Fetches an array of text from the server and shows its first element as a heading, with the
 * remaining elements as a numbered list. The request runs on every onResume, and showYears clears
 * the container first, so returning to the screen replaces the rows instead of adding to them.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import request.CarYearsRequest;

/**
 * 满年车型
 * 
 * 
 */
public class CaryearsActivity extends BasicActivity {
	
	// View的声明初始化
	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;

	@ViewInject(R.id.car_year_info_title)
	TextView yearInfoTitle;
	@ViewInject(R.id.car_year_info_infos)
	LinearLayout yearInfoContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caryears);
		ViewUtils.inject(this);

		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadYears();
	}

	@OnClick({ R.id.main_toolbar_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_toolbar_back:
			finish();
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// / 业务
	// ////////////////////////////////////////////////////////////////////////
	private void loadYears() {
		CarYearsRequest request = new CarYearsRequest();
		new RequestTask(this, request, new ResponseCallback(this) {

			@Override
			public void onResponse(Object data) {
				// The response is expected to be a String array; the cast fails on any other
				// non-null type.
				String[] infos = (String[]) data;
				showYears(infos);
			}
		}).send();
	}

	private void showYears(String[] infos) {
		yearInfoContainer.removeAllViews();
		// With a null or empty array the container stays empty and the heading keeps its previous
		// text.
		if (infos != null && infos.length > 0) {
			int start = 1;
			yearInfoTitle.setText(infos[0]);
			// Numbering starts at the second element. For example, {"T", "a", "b"} gives the
			// heading T and the rows "1、a" and "2、b".
			for (int i = start; i < infos.length; i++) {
				// Inflating with a null parent means the root's layout_ attributes from the item
				// layout are not applied when the row is added.
				View view = getLayoutInflater().inflate(R.layout.car_year_info_item, null);
				((TextView) view.findViewById(R.id.car_year_info_item_sequence)).setText(String.valueOf(i) + "、");
				((TextView) view.findViewById(R.id.car_year_info_item_txt)).setText(infos[i]);
				yearInfoContainer.addView(view);
			}
		}
	}

}
