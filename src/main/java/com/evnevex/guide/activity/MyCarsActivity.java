/*
 * Shows one car's details, photo grid and document statuses, and opens the photo, licence and
 * trading screens or deletes the car. Loading is delegated to a CarPresenter that reports back
 * through the GuideCarView methods. It is attached in onCreate and detached in onDestroy, and each
 * onResume asks it again for the car detail and the user's sub info, so data is refreshed whenever
 * the screen returns. showGuideCar stores the car and redraws the header and grid, while
 * showCarSubInfo stores labels later handed to the document screens. Deletion asks for
 * confirmation first, and onCarDeleted closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CarPhotoAdapter;
import com.evnevex.guide.data.bean.CarSubInfo;
import com.evnevex.guide.data.entity.GuideCar;
import com.evnevex.tools.Logger;

import app.shareholder.presenter.CarPresenter;
import app.zalletro.view.GuideCarView;
import preference.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_cars)
public class MyCarsActivity extends BaseMessageHandlerActivity implements GuideCarView {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_cars_gridview1)
    RecyclerView gridView;
    @ViewInject(R.id.my_cars_info)
    TextView carInfo;
    @ViewInject(R.id.my_cars_type)
    TextView carType;
    @ViewInject(R.id.my_cars_regdate)
    TextView regDate;
    @ViewInject(R.id.my_cars_status)
    TextView carStatus;
    @ViewInject(R.id.my_profile_gofinish1)
    TextView photosView;
    @ViewInject(R.id.my_cars_driving)
    TextView drivingView;
    @ViewInject(R.id.my_cars_trading)
    TextView tradingView;
    @ViewInject(R.id.my_cars_del_car)
    Button deleteButton;
    @ViewInject(R.id.driving_name)
    TextView drivingName;

    /**
     * Recreated in showCarInfo on every car update.
     */
    CarPhotoAdapter photoAdapter;
    /**
     * Null until the presenter calls showGuideCar; each click case checks it before starting a
     * screen.
     */
    GuideCar guideCar;
    /**
     * One map per photo, filled by the presenter; the click handler reads key 2 as the image URL.
     */
    List<Map<Integer, String>> photoList;

    /**
     * Null until showCarSubInfo runs, and possibly still null when a document screen is opened.
     */
    CarSubInfo subInfo;
    public static final String KEY_CAR_ID = "key_car_id";
    public static final String KEY_CAR_COUNT = "key_car_count";
    public static final String KEY_SOURCE = "key_source";

    CarPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Depends only on the intent's car count, so it can run before the presenter exists.
        updateDeleteButton();
        setStatusBarTransparent();
        presenter = new CarPresenter();
        // Attached here, before onResume sends the first requests through it.
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are repeated on every resume, not only the first.
        fetchCar();
        loadUserCars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void fetchCar() {
        if (getIntent().getExtras() != null) {
            // getString returns null when the extras have no car id, and that null is what reaches
            // the presenter.
            String carId = getIntent().getExtras().getString(KEY_CAR_ID);
            presenter.loadCarDetail(carId);
        }
    }

    private void updateDeleteButton() {
        if (getIntent() == null) return;
        int carCount = getIntent().getIntExtra(KEY_CAR_COUNT, 0);
        if (carCount < 2) { //少于两辆车的时候，删除按钮隐藏
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void showCarInfo() {
        // Replaces the activity title set in onCreate once car data arrives.
        getSupportActionBar().setTitle(guideCar.getCarName2());
        carInfo.setText(guideCar.getCarName());
        carType.setText(guideCar.getCarTypeName());
        regDate.setText(guideCar.getCarProduceDate());
        setSignStatusColor(carStatus, guideCar);
        drivingView.setText(guideCar.getDrivingLicenceStatusName());
        tradingView.setText(guideCar.getYearInsurOpersStatusName());

        // A fresh adapter on each update replaces the grid's contents instead of appending to the
        // previous photos.
        photoAdapter = new CarPhotoAdapter(this);
        gridView.setAdapter(photoAdapter);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        // The field is replaced, and the click listener reads it when tapped, so it always sees
        // the latest list.
        photoList = presenter.buildCarPhotoList(guideCar);
        photoAdapter.addData(photoList);
        // Fewer than five entries shows the photos entry; five or more hide it.
        updatePhotosVisibility(photoList.size());

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (photoList == null || photoList.size() == 0) {
                    return;
                }
                Logger.log("查看司导大图，地址==>" + photoList.get(position).get(2));
                ArrayList<String> imageUrlList = new ArrayList<>();
                // Entries with an empty URL are skipped, and the gallery's index counts only the
                // entries before position that have one.
                int index = 0;
                for (int i = 0; i < photoList.size(); i++) {
                    String url = photoList.get(i).get(2);
                    if (!TextUtils.isEmpty(url)) {
                        if (i < position) {
                            index++;
                        }
                        imageUrlList.add(url);
                    }
                }
                Intent intent = new Intent(MyCarsActivity.this, GuideGalleryActivity.class);
                intent.putExtra("photo_key", imageUrlList);
                intent.putExtra("title_key", "车辆照片");
                intent.putExtra("index_key", index);
                startActivity(intent);
            }
        });
    }

    private void setSignStatusColor(TextView textView, GuideCar guideCar) {
        textView.setText(guideCar.getSignStatusName());
        // Sign status codes map to three colours; any other code leaves the text colour unchanged.
        switch (guideCar.getSignStatus()) {
            case "1":
            case "3":
            case "6":
            case "7":
                textView.setTextColor(ContextCompat.getColor(this, R.color.my_car_sign_status1));
                break;
            case "2":
            case "4":
            case "8":
                textView.setTextColor(ContextCompat.getColor(this, R.color.my_car_sign_status2));
                break;
            case "5":
                textView.setTextColor(ContextCompat.getColor(this, R.color.my_car_sign_status3));
                break;
        }
    }

    private void updatePhotosVisibility(Integer count) {
        // Receives the photo list size, unboxed for the comparison.
        if(count.intValue() < 5){
            photosView.setVisibility(View.VISIBLE);
        } else {
            photosView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({2131297950, 2131297960, 2131297993, 2131297957, 2131297948})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_gofinish1:
                if (guideCar != null) {
                    Intent intent = new Intent(this, CarPhotosActivity.class);
                    // The five photo fields go separately under numbered keys along with the car
                    // id.
                    intent.putExtra("key_guide_carid", guideCar.getGuideCarId());
                    intent.putExtra("key_car_photo_img1", guideCar.getCarPhoto1());
                    intent.putExtra("key_car_photo_img2", guideCar.getCarPhoto2());
                    intent.putExtra("key_car_photo_img3", guideCar.getCarPhoto3());
                    intent.putExtra("key_car_photo_img4", guideCar.getCarPhoto4());
                    intent.putExtra("key_car_photo_img5", guideCar.getCarPhoto5());
                    startActivity(intent);
                }
                break;
            case R.id.my_cars_driving_layout:
                if (guideCar != null) {
                    Intent intent = new Intent(this, DrivingLicenseActivity.class);
                    intent.putExtra("key_guide_carid", guideCar.getGuideCarId());
                    intent.putExtra("key_driving_status", guideCar.getDrivingLicenceStatus());
                    intent.putExtra("key_driving_validate", guideCar.getDrivingLicenceDate());
                    intent.putExtra("key_driving_image", guideCar.getDrivingLicenceSrc());
                    // Passes null as the title when sub info has not arrived yet.
                    intent.putExtra("key_driving_title", subInfo == null ? null : subInfo.carLicenceSrc);
                    startActivity(intent);
                }
                break;
            case R.id.my_cars_trading_layout:
                if (guideCar != null) {
                    Intent intent = new Intent(this, TradingCardsActivity.class);
                    intent.putExtra("key_trading_guide_carid", guideCar.getGuideCarId());
                    intent.putExtra("key_trading_inspection_status", guideCar.getCarYearLicenceStatus());
                    intent.putExtra("key_trading_inspection", guideCar.getCarYearLicenceDate());
                    intent.putExtra("key_trading_inspection_img", guideCar.getCarYearLicenceSrc());
                    intent.putExtra("key_trading_proofofinsurance_status", guideCar.getInsuranceStatus());
                    intent.putExtra("key_trading_proofofinsurance", guideCar.getInsuranceDate());
                    intent.putExtra("key_trading_proofofinsurance_img", guideCar.getInsuranceSrc());
                    intent.putExtra("key_trading_cards_status", guideCar.getOperatePermitStatus());
                    intent.putExtra("key_trading_cards", guideCar.getOperatePermitDate());
                    intent.putExtra("key_trading_cards_img", guideCar.getOperatePermitSrc());
                    // subInfo may still be null here, just like the driving licence case.
                    intent.putExtra("key_car_year_check", subInfo == null ? null : subInfo.carYearLicenceSrc);
                    intent.putExtra("key_insurance", subInfo == null ? null : subInfo.carInsuranceSrc);
                    startActivity(intent);
                }
                break;
            case R.id.my_cars_del_car:
                // Deletion starts only from the confirm button; the cancel button just dismisses.
                new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("删除车辆后，该车辆将会从您的车辆列表里消失，并且再也无法用该车辆接单。").setNegativeButton("取消", null).setPositiveButton("确定删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyCarsActivity.this.deleteCar();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onCarDeleted() {
        // Called by the presenter after deletion, so the screen closes only then.
        finish();
    }

    private void deleteCar() {
        if (getIntent().getExtras() != null) {
            String carId = getIntent().getExtras().getString(KEY_CAR_ID);
            // Uses the same intent car id as fetchCar; the screen stays open until onCarDeleted is
            // called.
            presenter.loadCarStatus(carId);
        }
    }

    private void loadUserCars() {
        // An empty string is passed on when no user id is stored.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        presenter.loadCarSubInfo(userId);
    }

    @Override
    public void showGuideCar(GuideCar guideCar) {
        // Stored before showCarInfo, which reads the field rather than a parameter.
        this.guideCar = guideCar;
        showCarInfo();
    }

    @Override
    public void showCarSubInfo(CarSubInfo subInfo) {
        this.subInfo = subInfo;
        // The label is overwritten only with a non-empty value; otherwise the text from the layout
        // stays.
        if (subInfo != null && !TextUtils.isEmpty(subInfo.carLicenceSrc)) {
            drivingName.setText(subInfo.carLicenceSrc);
        }
    }

}
