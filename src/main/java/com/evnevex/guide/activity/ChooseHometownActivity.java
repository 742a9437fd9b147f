/*
 * Lets the user pick a home town as a two-level choice in a SlideGroupRecyclerView: provinces in
 * the main list, cities of the tapped province in the child panel. Provinces are fetched once when
 * the activity is created. Each province tap fetches that province's cities and opens the child
 * panel. Tapping a city returns its id and name with result code 102 and closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.request.ChinaProvincesRequest;
import app.request.ProvinceCitiesRequest;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CityAdapter2;
import com.evnevex.guide.adapter.ProvinceAdapter;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Province;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;
import com.evnevex.guide.widget.linkageRecyclerView.SlideGroupRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择故乡
 */
@ContentView(R.layout.activity_choose_hometown)
public class ChooseHometownActivity extends BaseMessageHandlerActivity{

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.choose_group_view)
    SlideGroupRecyclerView groupRecyclerView;

    ProvinceAdapter provinceAdapter;
    CityAdapter2 cityAdapter;

    /**
     * Shared with the adapters. Provinces are appended once by loadProvinces, and cities are
     * replaced on every province tap.
     */
    List<Province> provinces = new ArrayList<>();
    List<City> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitle());
        // The province request is sent before the adapters are built; its response updates the
        // view through groupRecyclerView.
        loadProvinces();
        setupAdapters();
    }

    private void setupAdapters() {
        provinceAdapter = new ProvinceAdapter(provinces, this);
        provinceAdapter.setOnGroupItemClickListener(new LinkageAdapter.OnGroupItemClickListener<Province>() {
            @Override
            public void onGroupItemClick(Province item, int position) {
                // The province id is turned into a string for the request.
                loadCities(item.getProvinceId() + "");
                // The child panel opens at once, before the cities response arrives, so it first
                // shows the previous province's cities or none.
                groupRecyclerView.showChildPanel();
            }
        });
        groupRecyclerView.setMainRecyclerAdapter(provinceAdapter);

        cityAdapter = new CityAdapter2(cities, this);
        cityAdapter.setCityClickListener(new LinkageAdapter.CityClickListener<City>() {
            @Override
            public void onCityClick(City city, int position) {
                Intent intent = new Intent();
                intent.putExtra("cityId", city.getCityId());
                intent.putExtra("cityName", city.getName());
                // Result code 102, with "cityId" and "cityName" extras, is what the caller reads.
                setResult(102, intent);
                finish();
            }
        });
        groupRecyclerView.setChildRecyclerAdapter(cityAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // 获取省份列表
    private void loadProvinces() {
        ChinaProvincesRequest request = new ChinaProvincesRequest();
        new ApiRequest(this, request, new ErrorHandlingCallback(this){
            @Override
            public void onResponse(Object data) {
                if (data instanceof List) {
                    // A response that is not a List is ignored and the main list stays empty.
                    provinces.addAll((List)data);
                    groupRecyclerView.setMainRecyclerViewData(provinces);
                }
            }
        }).send();
    }

    // 根据省份获取城市列表
    private void loadCities(String provinceId) {
        ProvinceCitiesRequest request = new ProvinceCitiesRequest(provinceId);
        new ApiRequest(this, request, new ErrorHandlingCallback(this){
            @Override
            public void onResponse(Object data) {
                if (data instanceof List) {
                    // Cleared before adding so the child panel holds only the latest province's
                    // cities.
                    cities.clear();
                    cities.addAll((List)data);
                    groupRecyclerView.setChildRecyclerViewData(cities);
                }
            }
        }).send();
    }

}
