/*
 * Collects and submits a guide's vehicle details across several fragments shown in
 * service_car_container, in a flow chosen by the intent's car type and car id. A car type of 2
 * with no car id opens a blank car-info form; otherwise the saved details are loaded, and type 1
 * opens the driving-document fragment while type 2 opens the car-info fragment. Fragments report
 * back through onFragmentInteraction with an action code that swaps the fragment or, for action 4,
 * sends the shared carInfo as a register request (type 1) or an edit request (type 2). carInfo is
 * the state shared across these steps and is kept in the saved instance state, so a recreated
 * activity keeps it.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GetRegisterCarInfo;
import com.evnevex.guide.data.bean.RegisterCarInfo;
import com.evnevex.guide.fragment.DrivingDocumentFragment;
import com.evnevex.guide.fragment.RegisterFragment;
import com.evnevex.guide.fragment.ServiceCarInfoFrament;
import com.evnevex.guide.fragment.ServiceCarPicUploadFragment;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;

import app.request.RegisterCarInfoRequest;
import app.request.EditCarRequest;
import app.request.RegisterCarRequest;

import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;

/**
 * car info setting
 */
@ContentView(R.layout.activity_service_car)
public class ServiceCarSettingActivity extends BaseMessageHandlerActivity implements
        RegisterFragment.OnFragmentInteractionListener {


    /**
     * Shared across the fragments: replaced by any non-null bean a fragment passes back and saved
     * under stateKey on state save.
     */
    GetRegisterCarInfo carInfo;
    public static final String EXTRA_SERVICE_CAR_TYPE = "service_car_type";
    public static final String EXTRA_GUIDE_CAR_ID = "guide_car_id";

    public int carType = 0;//0为默认 1为接单车辆 2 为我的车辆
    public int guideCarId = 0;//如果是我的车辆 不为0

    /**
     * Bundle key used both to save carInfo and to read it back in onCreate.
     */
    private final String stateKey = "SERVICECARSETTINGACTIVITY_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagInitialized = true;
        // A missing extra leaves both values at 0.
        carType = getIntent().getIntExtra(EXTRA_SERVICE_CAR_TYPE, 0);
        guideCarId = getIntent().getIntExtra(EXTRA_GUIDE_CAR_ID, 0);

        if (savedInstanceState != null) {
            carInfo = (GetRegisterCarInfo) savedInstanceState.getSerializable(stateKey);
        }

        // Only a saved carInfo skips setup; saved state without it falls through and builds the
        // first fragment again.
        if (savedInstanceState != null && carInfo != null) {
            // The fragment manager restores the shown fragments; they are kept as they are.
        } else if(carType==2&&guideCarId==0){
            if (carInfo == null) {
                carInfo = new GetRegisterCarInfo();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("registerCarInfo", carInfo);
            // Not added to the back stack, so this form is the base fragment of the container.
            bundle.putBoolean("gotoCarInfo", true);
            showCarInfo(bundle, false);

        }else{
            // A car type of 0 also loads here, but the response shows a fragment only for types 1
            // and 2.
            loadCarInfo(guideCarId);
        }

    }

    @Override
    public void onFragmentInteraction(int action, Object object) {
        // The object must be a GetRegisterCarInfo or null, otherwise the cast throws.
        onFragmentAction(action, (GetRegisterCarInfo) object);
    }

    private void showDrivingDocument(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces without a back-stack entry, unlike the picture and edited car-info steps.
        transaction.replace(R.id.service_car_container, DrivingDocumentFragment.newInstance(bundle));
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * show carPic fragment
     */
    public void showCarPicUpload(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.service_car_container, ServiceCarPicUploadFragment.newInstance(bundle));
        // The named back-stack entry lets the back button return to the fragment this replaced.
        transaction.addToBackStack("carPic");
        transaction.commit();
    }

    public void showCarInfo(Bundle bundle, boolean backStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.service_car_container, ServiceCarInfoFrament.newInstance(bundle));
        if (backStack) {
            transaction.addToBackStack("carInfo");
        }
        transaction.commit();
    }

    /**
     * load carInfo
     */
    private void loadCarInfo(final int guideCarId) {
        // An empty user id is sent when no "userid" preference is stored.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        RegisterCarInfoRequest request = new RegisterCarInfoRequest(userId, guideCarId);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // Responses of any other type are ignored and no fragment is shown.
                if (data instanceof GetRegisterCarInfo) {
                    carInfo = (GetRegisterCarInfo) data;
                    if (carInfo == null) {
                        carInfo = new GetRegisterCarInfo();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("registerCarInfo", carInfo);
                    if (carType == 1) {
                        showDrivingDocument(bundle);
                    } else if (carType == 2) {
                        bundle.putBoolean("gotoCarInfo", true);
                        showCarInfo(bundle, false);
                    }
                }
            }
        }).send();
    }

    /**
     * submit carInfo
     */
    private void submitRegisterCarInfo(String userId, int guideCarId, int carId, String carProduceDate, int carClass, String carLicenceNo,
                                       String carPhoto1, String carPhoto2, String carPhoto3, String carPhoto4, String carPhoto5,
                                       String operatePermitDate, String operatePermitSrc, int isOwn, int carOwnerIdentityType,
                                       String drivingLicenceNo, String driveStart, String drivingLicenceDate, String drivingLicenceSrc,
                                       String identityDrivingSrc, String carOwnerIndentityName, String carOwnerIndentityNo, String carOwnerIdentityDate,
                                       String carOwnerIdentitySrc, String carLicenceValidDate, String carLicenceSrc, String carYearLicenceDate,
                                       String carYearLicenceSrc, String insuranceDate, String insuranceSrc) {
        RegisterCarRequest request = new RegisterCarRequest(userId, guideCarId, carId, carProduceDate, carClass, carLicenceNo, carPhoto1, carPhoto2, carPhoto3, carPhoto4, carPhoto5, operatePermitDate, operatePermitSrc, isOwn, carOwnerIdentityType, drivingLicenceNo, driveStart, drivingLicenceDate, drivingLicenceSrc, identityDrivingSrc, carOwnerIndentityName, carOwnerIndentityNo, carOwnerIdentityDate, carOwnerIdentitySrc, carLicenceValidDate, carLicenceSrc, carYearLicenceDate, carYearLicenceSrc, insuranceDate, insuranceSrc);
        // The tracking event fires before the request is sent, whatever the server replies.
        StatisticsTracker.getInstance().trackEvent("upLoad_vehicle_done");
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof RegisterCarInfo) {
                    RegisterCarInfo carInfo = (RegisterCarInfo) data;
                    Intent intent = new Intent(getApplicationContext(), RegisterCenterActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                    // RegisterCenterActivity in the task instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }).send();
    }

    public void onFragmentAction(int action, GetRegisterCarInfo carInfo) {
        // A null bean keeps the stored carInfo, but actions 1 to 3 put the parameter, null or not,
        // into their bundles, while action 4 reads the field.
        if (carInfo != null) {
            this.carInfo = carInfo;
        }
        Bundle bundle;
        // Action 1 shows the documents without a back-stack entry, 2 and 3 push car info and
        // pictures onto the back stack, 4 submits, and other codes do nothing.
        switch (action) {
            case 1:
                bundle = new Bundle();
                bundle.putSerializable("registerCarInfo", carInfo);
                showDrivingDocument(bundle);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putSerializable("registerCarInfo", carInfo);
                showCarInfo(bundle, true);
                break;
            case 3:
                bundle = new Bundle();
                bundle.putSerializable("registerCarInfo", carInfo);
                showCarPicUpload(bundle);
                break;
            case 4:
                String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
                if (carType == 1) {//接单车辆
                    // Action 4 sends the activity's own carInfo, which the bean passed in
                    // replaces when one is given.
                    if (this.carInfo == null) {
                        Toast.makeText(HBCApplication.instance, "出现错误，请返回重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The register request takes guideCarId from the loaded bean, whereas the edit
                    // request below takes it from the intent extra.
                    submitRegisterCarInfo(userId, this.carInfo.guideCarId, this.carInfo.carId, this.carInfo.carProduceDate, this.carInfo.carClass,
                            this.carInfo.carLicenceNo, this.carInfo.carPhoto1, this.carInfo.carPhoto2, this.carInfo.carPhoto3, this.carInfo.carPhoto4,
                            this.carInfo.carPhoto5, this.carInfo.operatePermitDate, this.carInfo.operatePermitSrc, this.carInfo.isOwn,
                            this.carInfo.carOwnerIdentityType, this.carInfo.drivingLicenceNo, this.carInfo.driveStart, this.carInfo.drivingLicenceDate,
                            this.carInfo.drivingLicenceSrc, this.carInfo.identityDrivingSrc, this.carInfo.carOwnerIndentityName,
                            this.carInfo.carOwnerIndentityNo, this.carInfo.carOwnerIdentityDate, this.carInfo.carOwnerIdentitySrc,
                            this.carInfo.carLicenceValidDate, this.carInfo.carLicenceSrc, this.carInfo.carYearLicenceDate,
                            this.carInfo.carYearLicenceSrc, this.carInfo.insuranceDate, this.carInfo.insuranceSrc);
                } else if (carType == 2) {//我的车辆

                    if (this.carInfo == null) {
                        Toast.makeText(HBCApplication.instance, "出现错误，请返回重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The edit request has no driving-licence fields, which the register request
                    // includes.
                    submitMyCarInfo(userId, this.guideCarId, this.carInfo.carId, this.carInfo.carProduceDate, this.carInfo.carClass,
                            this.carInfo.carLicenceNo, this.carInfo.carPhoto1, this.carInfo.carPhoto2, this.carInfo.carPhoto3, this.carInfo.carPhoto4,
                            this.carInfo.carPhoto5, this.carInfo.operatePermitDate, this.carInfo.operatePermitSrc, this.carInfo.isOwn, this.carInfo.carOwnerIdentityType,
                            this.carInfo.carOwnerIndentityName, this.carInfo.carOwnerIndentityNo, this.carInfo.carOwnerIdentityDate, this.carInfo.carOwnerIdentitySrc,
                            this.carInfo.carLicenceValidDate, this.carInfo.carLicenceSrc, this.carInfo.carYearLicenceDate,
                            this.carInfo.carYearLicenceSrc, this.carInfo.insuranceDate, this.carInfo.insuranceSrc);
                }

                break;
        }
    }

    /**
     * submit carInfo
     */
    private void submitMyCarInfo(final String userId, int guideCarId, int carId, final String carProduceDate, int carClass, String carLicenceNo,
                                 String carPhoto1, String carPhoto2, String carPhoto3, String carPhoto4, String carPhoto5,
                                 String operatePermitDate, String operatePermitSrc, int isOwn, int carOwnerIdentityType,
                                 String carOwnerIndentityName, String carOwnerIndentityNo, String carOwnerIdentityDate,
                                 String carOwnerIdentitySrc, String carLicenceValidDate, String carLicenceSrc, String carYearLicenceDate,
                                 String carYearLicenceSrc, String insuranceDate, String insuranceSrc) {
        EditCarRequest request = new EditCarRequest(userId, guideCarId, carId, carProduceDate, carClass, carLicenceNo, carPhoto1, carPhoto2, carPhoto3, carPhoto4, carPhoto5, operatePermitDate, operatePermitSrc, isOwn, carOwnerIdentityType, carOwnerIndentityName, carOwnerIndentityNo, carOwnerIdentityDate, carOwnerIdentitySrc, carLicenceValidDate, carLicenceSrc, carYearLicenceDate, carYearLicenceSrc, insuranceDate, insuranceSrc);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                if (data instanceof RegisterCarInfo) {
                    RegisterCarInfo carInfo = (RegisterCarInfo) data;
                    // On success the user lands on an existing MyCarsListActivity, with the
                    // activities above it cleared.
                    Intent intent = new Intent(getApplicationContext(), MyCarsListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }).send();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when non-null, which matches onCreate restoring the fragments only when the
        // bean comes back.
        if(outState!=null&&this.carInfo!=null) {
            outState.putSerializable(stateKey, this.carInfo);
        }
    }
}
