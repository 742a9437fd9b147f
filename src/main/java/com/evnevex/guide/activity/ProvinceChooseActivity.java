/*
 * Lets the user pick a province from a server-loaded list, then opens a city picker for that
 * province and passes the chosen city back to its own caller. onCreate starts the province request
 * and then builds the list, so the response callback uses the provinceAdapter that initViews
 * creates. A tap stores the province name and starts the city picker with request code 100.
 * onActivityResult joins that name with the returned city and ends this screen with result code
 * 102.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.ProvinceAdapter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Province;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import app.request.ChinaProvincesRequest;

import java.util.ArrayList;
import java.util.List;

public class ProvinceChooseActivity extends BasicActivity {
  @ViewInject(R.id.main_toolbar_title)
  TextView titleView;

  @ViewInject(R.id.main_toolbar_back)
  RelativeLayout backLayout;

  private SideBar sideBar;

  private ListView listView;
  private TextView emptyView;
  private ProvinceAdapter provinceAdapter;

  /**
   * Starts empty and is given to the adapter when it is built. The response replaces this
   * reference, so the adapter receives the server list through setProvinces, not through this
   * field.
   */
  private List<Province> provinces = new ArrayList<Province>();

  /**
   * Kept from the tap until onActivityResult, because the city picker returns only a city id and
   * name; the province name is added back from here.
   */
  String selectedProvinceName = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_city);
    ViewUtils.inject(this);

    backLayout.setVisibility(View.VISIBLE);
    titleView.setText(getTitle());

    loadData();
    initViews();
  }

  private void loadData() {
    requestProvinces();
  }

  private void initViews() {
    sideBar = (SideBar) findViewById(R.id.sidrbar);
    // The side index bar stays hidden, so the province list is shown without it.
    sideBar.setVisibility(View.GONE);

    listView = (ListView) findViewById(R.id.country_lvcountry);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position is looked up in the adapter's current list through getProvince.
        Province province = provinceAdapter.getProvince(position);
        selectedProvinceName = province.getProvinceName();

        Intent intent = new Intent(ProvinceChooseActivity.this, CityByProvinceChooseActivity.class);
        // The id is sent as a string by prefixing "", so 12 becomes "12".
        intent.putExtra("provinceId", "" + province.getProvinceId());
        startActivityForResult(intent, 100);
      }
    });

    provinceAdapter = new ProvinceAdapter(this, provinces);
    listView.setAdapter(provinceAdapter);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 100:
        // When data is null, this screen stays open and the user can pick again; otherwise the
        // city is forwarded and the screen closes.
        if (data != null) {
          Bundle bundle = data.getExtras();
          int cityId = bundle.getInt("cityId");
          String name = bundle.getString("cityName");

          Intent intent = new Intent();
          intent.putExtra("cityId", cityId);
          intent.putExtra("cityName", name);
          intent.putExtra("provinceName", selectedProvinceName);
          // The caller receives result code 102 with the extras cityId, cityName and provinceName.
          setResult(102, intent);
          finish();
        }
        break;

      default:
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

    @OnClick({R.id.main_toolbar_back}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.main_toolbar_back:
        finish();
        break;
      default:
        break;
    }
  }

  private void requestProvinces() {
    ChinaProvincesRequest request = new ChinaProvincesRequest();
    new RequestTask(this, request, new ResponseCallback(this) {
      @Override public void onResponse(Object requestResult) {

        // Only a List result is used, and the cast is unchecked, so its elements are taken to be
        // Province. An empty or null list leaves the adapter showing what it had, which is the
        // initial empty list.
        if (requestResult instanceof List) {
          provinces = ((List<Province>) requestResult);
          if (provinces != null && provinces.size() > 0) {
            provinceAdapter.setProvinces(provinces);
          }
        }
      }
    }).send();
  }
}
