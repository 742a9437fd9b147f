/*
 * Lists the car models that the caller passes as a serializable CarModels under "carModels", with
 * an alphabet side bar for jumping between letters; no network request is made. Before the adapter
 * is built, markInitialFirst sets isFirst on the first model of each initial. Tapping a row
 * returns carId as text and the model name under "carModel" with result code 101, which differs
 * from the 100 used by the brand chooser and the 102 used by the seat chooser.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.widget.sortlist.CarModelSortAdapter;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 车型列表
 * 
 * 
 */
public class CarModelsChooseActivity extends BasicActivity {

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
	private TextView dialogText;
	private ListView listView;

	private CarModelSortAdapter adapter;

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
		// Without this extra, carModels is null, markInitialFirst does nothing and the adapter
		// receives a null list.
		CarModels carModels = (CarModels) getIntent().getSerializableExtra("carModels");
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter's first character is looked up in the adapter; -1 means no
				// model has that initial.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				CarModel carModel = adapter.getItemAt(position);
				// String.valueOf makes carId a String extra, whatever type getCarId returns.
				intent.putExtra("carId", String.valueOf(carModel.getCarId()));
				intent.putExtra("carModel", carModel.getCarModel());
				setResult(101, intent);
				finish();
			}
		});
		List<CarModel> carModelList = null;
		if (carModels != null) {
			carModelList = carModels.getCarModels();
		}
		// Marking runs before the adapter is created, so the very first rendering already knows
		// which rows start a group.
		markInitialFirst(carModelList);

		adapter = new CarModelSortAdapter(this, carModelList);
		listView.setAdapter(adapter);
	}

	/**
	 * Same grouping as in the brand chooser: an entry is flagged when its initial differs from the
	 * previous one, so A, B, B gives true, true, false. It assumes the list is already ordered by
	 * initial.
	 */
	private void markInitialFirst(List<CarModel> cities) {
		if (cities != null) {
			String oldLetter = "";
			for (int i = 0; i < cities.size(); i++) {
				CarModel city = cities.get(i);
				if (TextUtils.equals(oldLetter, city.getInitial())) {
					city.isFirst = false;
				} else {
					city.isFirst = true;
					oldLetter = city.getInitial();
				}
			}
		}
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
