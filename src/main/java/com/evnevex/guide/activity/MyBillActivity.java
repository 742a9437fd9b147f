/*
 * Shows the user's bill history in a paged list with pull to refresh, and opens the detail screen
 * when a row is tapped. The list view holds the request, the adapter, the refresh layout and the
 * empty and error layouts, and loads the data itself. The item click reads the tapped Bill from
 * the adapter and passes it on as an intent extra.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ListItemClickHost;

import adapter.BillAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Bill;
import com.evnevex.guide.widget.recycler.ZListPageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhzephi.recycler.widget.ZSwipeRefreshLayout;

import preference.UserPreferences;

import request.BillListRequest;

public class MyBillActivity extends BasicActivity implements ListItemClickHost.OnItemClickListener {
	private static final String TAG = MyBillActivity.class.getSimpleName();

	@ViewInject(R.id.main_toolbar_title)
	TextView toolbarTitle;
	@ViewInject(R.id.main_toolbar_back)
	RelativeLayout toolbarBack;

	@ViewInject(R.id.swipe)
	ZSwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.listview)
	ZListPageView listView;
	@ViewInject(R.id.bill_empty)
	RelativeLayout emptyLayout;
	@ViewInject(R.id.order_error_layout)
	private RelativeLayout errorLayout;

	private BillAdapter billAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill);
		ViewUtils.inject(this);

		toolbarBack.setVisibility(View.VISIBLE);
		toolbarTitle.setText(getTitle());

		billAdapter = new BillAdapter(this);

		// Bills are requested for the same "fundAccountId" preference that the withdrawal screen
		// uses.
		BillListRequest requestData = new BillListRequest(UserPreferences.getInstance(this).getString("fundAccountId", ""));

		listView.setAdapter(billAdapter);
		listView.setzSwipeRefreshLayout(swipeRefresh);
		listView.setEmptyLayout(emptyLayout);
		listView.setRequestData(requestData);
		listView.setOnItemClickListener(this);
		listView.setNetworkErrorLayout(errorLayout);
		// Runs only after the adapter, the request and every layout have been set on the list
		// view.
		loadBills();
	}

	@OnClick({R.id.main_toolbar_back,R.id.network_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_toolbar_back:
				finish();
				break;
			case R.id.network_layout:
				// Opens the system settings screen so the user can fix the network connection.
				startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	private void loadBills() {
		listView.loadData();
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(this, MyBillInfoActivity.class);
		// The position indexes the adapter's items. The Bill is sent as a parcelable under
		// KEY_BILL, which MyBillInfoActivity reads in onCreate.
		intent.putExtra(MyBillInfoActivity.KEY_BILL, (Bill) billAdapter.getItems().get(position));
		startActivity(intent);
	}
}
