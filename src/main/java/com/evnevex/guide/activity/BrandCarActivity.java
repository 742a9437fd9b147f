/*
 * Two-level picker that lists car brands with a letter side bar, then shows the models of the
 * tapped brand. Brands load in onCreate, and their initials are normalized so the side bar shows
 * only letters that occur. Tapping a brand marks it alone as selected, loads its models into the
 * child panel and opens that panel. Tapping a model returns brand id and name, car id and model
 * name with result code 100, then finishes. When the network is unavailable the child panel is
 * given null data and a reload listener, which asks for the same brand's models again.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CarBrandAdapter;
import com.evnevex.guide.adapter.CarModelAdapter;
import com.evnevex.guide.data.entity.CarBrands;
import com.evnevex.guide.data.entity.CarModel;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;
import com.evnevex.guide.widget.linkageRecyclerView.SlideGroupRecyclerView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import app.request.CarBrandsRequest;
import app.request.CarsRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆品牌车系界面
 */
@ContentView(R.layout.activity_brand_car)
public class BrandCarActivity extends BaseMessageHandlerActivity implements SlideGroupRecyclerView.ReloadListener {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.choose_group_view)
    SlideGroupRecyclerView slideGroupView;
    CarBrandAdapter mainAdapter;        // 父adapter
    CarModelAdapter childAdapter;       // 子adapter

    String brandName;                   // 全局品牌名称
    String brandId;                  //全局品牌id
    String carId;                       // 车型id
    String carModelName;         // 车型名称

    private CarModels carModels;

    private List<CarBrands> brandList = new ArrayList<>();      // 车辆所有品牌集合
    private List<CarModel> modelList = new ArrayList<>();     // 对应品牌的车系集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is set up by hand instead of through showToolbar, so this class's own
        // onOptionsItemSelected closes the screen on the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitle());
        loadBrands();        //获取车辆品牌集合
        setupAdapters();     //设置品牌适配器
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReloadData() {
        // Reloads models for the last tapped brand; before any brand is tapped brandId is null and
        // loadCarModels returns at once.
        loadCarModels(brandId);               //点击刷新重新获取数据
    }

    private void setupAdapters() {
        mainAdapter = new CarBrandAdapter(brandList, this);
        mainAdapter.setOnGroupItemClickListener(new LinkageAdapter.OnGroupItemClickListener<CarBrands>() {
            @Override
            public void onGroupItemClick(CarBrands brands, int position) {
                // The numeric brand id is turned into a string, since the model request and the
                // result intent both take it as text.
                brandId = "" + brands.getBrandId();
                brandName = brands.getCnName();
                // Only the brand whose id matches the tapped one is marked selected, so at most
                // one brand with that id is highlighted.
                for (int i=0;i<brandList.size();i++){
                    if (brandList.get(i).getBrandId() == brands.getBrandId()){
                        brandList.get(i).setSelected(true);
                    } else {
                        brandList.get(i).setSelected(false);
                    }
                }
                mainAdapter.notifyDataSetChanged();
                loadCarModels(brandId);
                slideGroupView.showChildPanel();
            }
        });
        slideGroupView.setMainRecyclerAdapter(mainAdapter);

        childAdapter = new CarModelAdapter(modelList, this);
        childAdapter.setCityClickListener(new LinkageAdapter.CityClickListener<CarModel>() {
            @Override
            public void onCityClick(CarModel model, int position) {
                // The caller reads the four extras along with result code 100.
                carId = "" + model.getCarId();
                carModelName = model.getCarModel();
                Intent intent = new Intent();
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", brandName);
                intent.putExtra("carId", carId);
                intent.putExtra("modelName", carModelName);
                setResult(100, intent);
                finish();
            }
        });
        slideGroupView.setChildRecyclerAdapter(childAdapter);
    }

    /**
     * Fixed side bar order: A to Z, then "#" for any brand without a plain letter initial.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    // 加载车辆品牌
    private void loadBrands() {
        CarBrandsRequest carBrandsRequest = new CarBrandsRequest();
        ApiRequest apiRequest = new ApiRequest(this, carBrandsRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                // Only a List response is used; it replaces brandList. Example: initials B, A and
                // "x" become B, A and "#", and the side bar shows A, B, # in letters order,
                // skipping letters no brand has.
                if (object instanceof List){
                    brandList = (List<CarBrands>)object;
                    if (brandList != null && brandList.size() > 0) {
                        markBrandInitials(brandList);
                        List<String> initialList = Arrays.asList(letters);
                        List<String> lettersList = new ArrayList<>();
                        for (int i = 0; i < initialList.size(); i++) {
                            for (int j = 0; j < brandList.size(); j++) {
                                if (brandList.get(j).getInitial().equals(initialList.get(i))) {
                                    lettersList.add(initialList.get(i));
                                    break;
                                }
                            }
                        }
                        String[] earlyList = new String[lettersList.size()];
                        slideGroupView.setMainSildeBarLetter(lettersList.toArray(earlyList));           // 设置slideBar字母
                        slideGroupView.setMainRecyclerViewData(brandList);                              // 更新主界配数据
                    }
                }

            }
        });
        apiRequest.send();
    }

    /**
     * Any initial that is empty or not one uppercase letter A to Z becomes "#". isFirst is true
     * wherever the initial differs from the previous item, so it relies on the list being grouped.
     * Example: A, A, B gives true, false, true, while A, B, A gives true for all three.
     */
    private void markBrandInitials(List<CarBrands> brandsList) {
        if (brandsList == null) return;
        // Starts empty; initials are never empty after normalization, so the first item always
        // gets isFirst true.
        String temp = "";
        for (int i = 0; i < brandsList.size(); i++) {
            CarBrands data = brandsList.get(i);
            String inital = data.getInitial();
            if (TextUtils.isEmpty(inital)) {
                data.setInitial("#");
            } else if (!inital.matches("^[A-Z]$")) {
                data.setInitial("#");
            }
            if (temp.equals(data.getInitial())) {
                data.isFirst = false;
            } else {
                data.isFirst = true;
                temp = data.getInitial();
            }
        }
    }

    /**
     * 获取品牌车系
     *
     * @param brandId 品牌id
     */
    private void loadCarModels(String brandId) {
        // No request without a brand id.
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        CarsRequest carsRequest = new CarsRequest(brandId);
        ApiRequest apiRequest = new ApiRequest(this, carsRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object object) {
                if (object instanceof CarModels) {
                    carModels = (CarModels) object;
                    // Models of the previous brand are cleared before the new ones are added, and
                    // the main panel's side bar is hidden while models show.
                    if (modelList != null && modelList.size() > 0) {
                        modelList.clear();
                    }
                    modelList.addAll(carModels.getCarModels());
                    markModelInitials(modelList);
                    //更新数据
                    slideGroupView.setChildRecyclerViewData(modelList);
                    slideGroupView.setMainSideBarVisible(false);
                    slideGroupView.setChildReloadDataListener(BrandCarActivity.this);
                }
            }
        });
        // The offline check only shows the empty reload state; the request is still sent
        // afterwards.
        if (!NetworkUtil.isNetAvailable(this)) {
            slideGroupView.setChildRecyclerViewData(null);
            slideGroupView.setChildReloadDataListener(this);
        }
        apiRequest.send();
    }

    /**
     * Unlike brands, model initials are not normalized. TextUtils.equals handles nulls, so a run
     * of null initials still marks only its first item.
     */
    private void markModelInitials(List<CarModel> modelList) {
        if (modelList == null) return;
        String temp = "";
        for (int i = 0; i < modelList.size(); i++) {
            CarModel data = modelList.get(i);
            if (TextUtils.equals(temp, data.getInitial())) {
                data.isFirst = false;
            } else {
                data.isFirst = true;
                temp = data.getInitial();
            }
        }
    }


}
