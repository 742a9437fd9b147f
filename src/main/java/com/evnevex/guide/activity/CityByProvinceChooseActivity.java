/*
 * Lists the cities of the province whose id the caller passes under "provinceId", and returns the
 * tapped city's cityId and cityName with result code 100. handleIntent sends the request before
 * initViews creates the adapter, and the response callback uses that adapter, so this relies on
 * the response arriving after initViews has run. The shared layout's side bar is hidden. A missing
 * or empty province id sends no request, so the list stays empty.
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

import adapter.CityListAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.request.ProvinceCitiesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表(按省份)
 * 
 * 
 */
public class CityByProvinceChooseActivity extends BasicActivity {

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

	private CityListAdapter adapter;
	/**
	 * Starts empty so the adapter can be built before any response; a non-empty response replaces
	 * it.
	 */
	private List<City> cities = new ArrayList<City>();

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
		handleIntent();
		initViews();
	}

	private void handleIntent() {
		String provinceId = getIntent().getStringExtra("provinceId");
		// Without a province id nothing is fetched and the screen shows an empty list.
		if (!TextUtils.isEmpty(provinceId)) {
			loadCities(provinceId);
		}
	}

	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = adapter.getItemAt(position);
				Intent intent = new Intent();
				// cityId is put with whatever type getCityId returns, so the caller must read it
				// with the matching getter.
				intent.putExtra("cityId", city.getCityId());
				intent.putExtra("cityName",city.getName());
				setResult(100, intent);
				finish();
			}
		});
		adapter = new CityListAdapter(this, cities);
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

	///////////////////////////////////////////////////////////////////////////
	// 服务器请求
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 获取城市列表
	 */
	private void loadCities(String provinceId) {
		ProvinceCitiesRequest request = new ProvinceCitiesRequest(provinceId);
		new RequestTask(this, request, new ResponseCallback(this) {
			@Override
			public void onResponse(Object data) {
				// Non-list responses are ignored.
				if (data instanceof List<?>) {
					cities = (List<City>) data;
					if (cities != null && cities.size() > 0) {
						// An empty result leaves the adapter's current, initially empty, list
						// unchanged.
						adapter.updateList(cities);
					}
				}
			}
		}).send();
	}

}
