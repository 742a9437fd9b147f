/*
 * Lists the seat options of the car models passed in under "carSeatModel". The shared city layout
 * is reused with its side bar hidden and no letter grouping. Tapping a row returns that model's
 * seat number and its carId as text with result code 102, then closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.CarSeatAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 车座位数
 * 
 * 
 */
public class CarSeatChooseActivity extends BasicActivity {

	///////////////////////////////////////////////////////////////////////////
	// Views
	///////////////////////////////////////////////////////////////////////////
	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;

	///////////////////////////////////////////////////////////////////////////
	// attributes
	///////////////////////////////////////////////////////////////////////////

	private SideBar sideBar;
	private ListView listView;

	private CarSeatAdapter adapter;
	private List<CarModel> carModels = new ArrayList<CarModel>();

	///////////////////////////////////////////////////////////////////////////
	// Lifecycle
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		ViewUtils.inject(this);
		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());

		initViews();

	}

	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// No letter index is used on this screen, so the side bar is hidden and gets no listener.
		sideBar.setVisibility(View.GONE);
		// A missing extra leaves this null, and the adapter then receives a null list.
		CarModels carModels = (CarModels) getIntent().getSerializableExtra("carSeatModel");
		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarModel carModel = adapter.getItemAt(position);
				Intent intent = new Intent();
				// The extra's type follows the return type of getSeatNum, so the caller must read
				// it with the matching getter; carId, by contrast, is always sent as a String.
				intent.putExtra("seatNum", carModel.getSeatNum());
				intent.putExtra("carId", carModel.getCarId() + "");
				setResult(102, intent);
				finish();
			}
		});

		List<CarModel> carModelList = null;
		if (carModels != null) {
			carModelList = carModels.getCarModels();
		}
		adapter = new CarSeatAdapter(this, carModelList);
		listView.setAdapter(adapter);
	}

	///////////////////////////////////////////////////////////////////////////
	// click
	///////////////////////////////////////////////////////////////////////////

		@OnClick({ R.id.main_toolbar_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_toolbar_back:
			finish();
			break;
		}
	}

}
