/*
 * Shows car brands fetched from the server in a list with an alphabet side bar, and returns the
 * tapped brand to the caller. onCreate sends the request before initViews creates the adapter, and
 * the response callback uses that adapter, so this relies on the response arriving after initViews
 * has run. A non-empty response is first marked so that the first brand of each initial has
 * isFirst set, then handed to the adapter. Tapping a row returns brandId as text and brandName
 * with result code 100.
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

import adapter.CarBrandsAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarBrands;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.request.CarBrandsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 车品牌列表
 * 
 * 
 */
public class CarBrandsChooseActivity extends BasicActivity {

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

	private CarBrandsAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before the server responds; a non-empty response
	 * replaces it.
	 */
	private List<CarBrands> brands = new ArrayList<CarBrands>();
	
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

		// The order matters: the request is sent before the adapter exists (see the note on
		// onResponse's use of adapter).
		refreshBrands();
		initViews();
	}

	private void refreshBrands() {
		fetchBrands();
	}
	
	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		// Gives the side bar the text view in which it displays the letter being touched.
		sideBar.setTextView(dialogText);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 means no brand starts with that letter, and the list is then left
				// where it is.
				int position = adapter.getPositionForLetter(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarBrands brand = adapter.getItemAt(position);
				Intent intent = new Intent();
				// Appending "" sends the id as a String whatever type getBrandId returns.
				intent.putExtra("brandId", brand.getBrandId() + "");
				intent.putExtra("brandName",brand.getCnName());
				setResult(100, intent);
				finish();
			}
		});
		adapter = new CarBrandsAdapter(this, brands);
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
	 * 获取车品牌列表
	 */
	private void fetchBrands() {
		CarBrandsRequest request = new CarBrandsRequest();
		new RequestTask(this, request, new ResponseCallback(this) {
			@Override
			public void onResponse(Object data) {
				// Responses that are not lists are ignored, and an empty list leaves the adapter
				// showing what it already had.
				if (data instanceof List<?>) {
					brands = (List<CarBrands>) data;
					if (brands != null && brands.size() > 0) {
						markInitialFirst(brands);
						adapter.updateList(brands);
					}
				}
			}
		}).send();
	}

	/**
	 * Sets isFirst on each entry whose initial differs from the one before it, which groups
	 * correctly only when the list is already ordered by initial. For example, initials A, A, B, A
	 * give true, false, true, true.
	 */
	private void markInitialFirst(List<CarBrands> cities) {
		if (cities != null) {
			String oldLetter = "";
			for (int i = 0; i < cities.size(); i++) {
				CarBrands city = cities.get(i);
				if (TextUtils.equals(oldLetter, city.getInitial())) {
					city.isFirst = false;
				} else {
					city.isFirst = true;
					oldLetter = city.getInitial();
				}
			}
		}
	}
}
