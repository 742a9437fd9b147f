/*
 * Collects vehicle details for registration (brand, model, seat count, production date, licence
 * number, a car photo and an operating permit photo and date) and submits them. onCreate prefills
 * the form from a server request. Each chooser activity then reports back through onActivityResult
 * under code 100, 101 or 102, and each choice clears the state that depends on it and fetches the
 * next list: a brand loads carModels, and a model loads carSeatModels. A photo takes a runtime
 * permission request, then a camera or album activity, then an upload whose callback stores the
 * returned path in the slot set on imagePicker. The KEY_CHANGE extra, default true, picks the
 * title and the submit request type, and is passed on to the next step.
 */
package com.evnevex.guide.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.data.entity.RegisterStep4InitInfo;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import preference.UserPreferences;

import requests.CarBrandsRequest;
import requests.RegisterStep4SubmitRequest;
import app.request.CarsRequest;
import app.request.CarByBrandModelRequest;

import app.util.ImagePicker;
import app.util.DatePickerDialog;
import com.evnevex.tools.Logger;
import app.util.LogoutHelper;

import java.io.IOException;
import java.io.InputStream;

public class RegisterStep4Activity extends BasicActivity {
    /**
     * Serves as both the capture file name and the album save name, so the two sources share one
     * file.
     */
    private static final String PHOTO_FILE = "register_photo.jpg";

    /**
     * Read with default true: true gives the activity label and REQUEST_REG, false gives the car
     * step title and REQUEST_CAR.
     */
    public static final String KEY_CHANGE = "key_change";

    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;

    @ViewInject(R.id.tv_choose_car_brands)
    TextView carBrandsText;

    @ViewInject(R.id.tv_choose_car_model)
    TextView carModelText;

    @ViewInject(R.id.tv_car_factory_time)
    TextView carFactoryTimeText;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    @ViewInject(R.id.tv_choose_car_seats)
    TextView carSeatsText;

    @ViewInject(R.id.et_car_license_number)
    EditText carLicenseNumberEdit;

    @ViewInject(R.id.trading_cards_photo2)
    ImageView tradingCardsPhoto2;

    @ViewInject(R.id.trading_cards_photo3)
    ImageView tradingCardsPhoto3;

    @ViewInject(R.id.trading_cards_date3)
    TextView tradingCardsDateText;

    /**
     * Carries the target photo slot (setRequestCode 1 or 2) across the permission and activity
     * round trip, so the code must be set before showChooseDialog.
     */
    ImagePicker imagePicker;

    /**
     * The string fields start empty, and submit sends carPhotoPath, operatePermitDate and
     * operatePermitSrc without checking them.
     */
    String carFactoryTime = "";
    /**
     * Set only by the brand chooser result, never from the prefill, so the model chooser stays
     * inert until a brand is picked.
     */
    String carBrandId = null;
    String carId = null;
    /**
     * Null and 0 both mean no seat count, and submit rejects either.
     */
    Integer carSeatNum = null;
    /**
     * Model list for the chosen brand, filled by loadCarModelsByBrand for the model chooser;
     * carSeatModels below is filled by loadCarModelsByModel for the seat chooser.
     */
    CarModels carModels = null;
    CarModels carSeatModels = null;
    String carPhotoPath = "";
    String operatePermitSrc = "";
    String operatePermitDate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step4);
        // Must run after setContentView and before initTitle, which writes to injected views that
        // would otherwise still be null.
        ViewUtils.inject(this);

        imagePicker = new ImagePicker(this, getLayoutInflater());

        initTitle();

        loadInitInfo();
    }

    /**
     * The back row is always made visible, whichever mode the extra selects.
     */
    private void initTitle() {
        backLayout.setVisibility(View.VISIBLE);
        String titleString;
        if (getIntent().getBooleanExtra(KEY_CHANGE, true)) {
            titleString = getTitle().toString();
        } else {
            titleString = getString(R.string.title_activity_car_step1);
        }
        titleView.setText(titleString);
    }

    private void loadInitInfo() {
        CarBrandsRequest carBrandsRequest = new CarBrandsRequest();
        RequestTask carBrandsTask = new RequestTask(this, carBrandsRequest, new ResponseCallback(this) {
            @Override
            public void onResponse(Object object) {
                // A response of any other type is ignored and the form stays blank.
                if (object instanceof RegisterStep4InitInfo) {
                    fillInitInfo((RegisterStep4InitInfo) object);
                }
            }
        });
        // Each request task in this activity is given the same networkLayout.
        carBrandsTask.setNetworkLayout(networkLayout);
        carBrandsTask.send();
    }

    private void fillInitInfo(RegisterStep4InitInfo info) {
        if (!TextUtils.isEmpty(info.getCarBrandName())) {
            carBrandsText.setText(info.getCarBrandName());
        }
        if (!TextUtils.isEmpty(info.getCarName())) {
            carModelText.setText(info.getCarName());
            // Runs only when a car name is present, and toString needs getCarId() to be non-null
            // in that case.
            carId = info.getCarId().toString();
        }
        // A car class of 0 counts as missing; for example, 7 shows "7座" and sets carSeatNum to 7.
        if (info.getCarClass() != null && info.getCarClass() != 0) {
            carSeatsText.setText(info.getCarClass() + "座");
            carSeatNum = info.getCarClass();
        }
        if (!TextUtils.isEmpty(info.getCarProduceDate())) {
            carFactoryTimeText.setText(info.getCarProduceDate());
            carFactoryTime = info.getCarProduceDate();
        }

        if (!TextUtils.isEmpty(info.getCarLicenceNo()))
            carLicenseNumberEdit.setText(info.getCarLicenceNo());

        if(!TextUtils.isEmpty(info.getCarPhoto1())){
            // The server's stored photo value becomes carPhotoPath, so a resubmit keeps it without
            // a new upload.
            carPhotoPath = info.getCarPhoto1();
            ImageLoader.getInstance(this).display(tradingCardsPhoto2, info.getCarPhoto1());
        }

        if(!TextUtils.isEmpty(info.getOperatePermitDate())) {
            operatePermitDate = info.getOperatePermitDate();
            tradingCardsDateText.setText(info.getOperatePermitDate());
        }
        if(!TextUtils.isEmpty(info.getOperatePermitSrc())) {
            operatePermitSrc = info.getOperatePermitSrc();
            ImageLoader.getInstance(this).display(tradingCardsPhoto3, info.getOperatePermitSrc());
        }
    }
    /**
     * xUtils dispatches clicks on the listed ids to this method.
     */
    @OnClick({R.id.next_step, R.id.tv_choose_car_brands, R.id.tv_choose_car_model, R.id.tv_choose_car_seats
            , R.id.tv_car_factory_time, R.id.trading_cards_camera1, R.id.trading_cards_camera2, R.id.trading_cards_date3, R.id.trading_cards_camera3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                // With the isSkip extra (default false) back logs out through LogoutHelper;
                // without it, it only finishes this screen.
                if (getIntent().getBooleanExtra("isSkip", false)) {
                    new LogoutHelper().logout(this);
                } else {
                    finish();
                }
                break;
            case R.id.tv_choose_car_brands:
                // The brand result comes back under request code 100.
                Intent carBrandsIntent = new Intent(RegisterStep4Activity.this, CarBrandsChooseActivity.class);
                startActivityForResult(carBrandsIntent, 100);
                break;
            case R.id.tv_choose_car_model:
                // A tap is silently ignored until a non-empty model list has arrived for the
                // chosen brand.
                if (carModels == null || carModels.getCarModels() == null || carModels.getCarModels().size() <= 0) {
                    break;
                }
                Intent carModelsIntent = new Intent(RegisterStep4Activity.this, CarModelsChooseActivity.class);
                carModelsIntent.putExtra("carModels", carModels);
                startActivityForResult(carModelsIntent, 101);
                break;
            case R.id.tv_choose_car_seats:
                // The seat chooser likewise waits for the list that the model choice loads.
                if (carSeatModels == null || carSeatModels.getCarModels() == null || carSeatModels.getCarModels().size() <= 0) {
                    break;
                }
                Intent carSeatIntent = new Intent(RegisterStep4Activity.this, CarSeatChooseActivity.class);
                carSeatIntent.putExtra("carSeatModel", carSeatModels);
                startActivityForResult(carSeatIntent, 102);
                break;
            case R.id.tv_car_factory_time:
                // Re-read from the view so the dialog opens on the date shown, including a
                // prefilled one.
                carFactoryTime = carFactoryTimeText.getText().toString();
                new DatePickerDialog(this, carFactoryTime, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        carFactoryTimeText.setText(date);
                        carFactoryTime = date;
                    }
                });
                break;
            case R.id.trading_cards_camera2:
                // Slot 1 is the car photo. The camera asks for permission code 3 and the album for
                // code 2, which the proxy routes to takePhoto and pickPhoto.
                imagePicker.setRequestCode(1);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep4Activity.this, 3, "android.permission.CAMERA");
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep4Activity.this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                });
                break;
            case R.id.trading_cards_date3:
                operatePermitDate = tradingCardsDateText.getText().toString();
                new DatePickerDialog(this, operatePermitDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        tradingCardsDateText.setText(date);
                        operatePermitDate = date;
                    }
                });
                break;
            case R.id.trading_cards_camera3:
                // Slot 2 is the operating permit; this slot code is separate from the activity
                // request code 2 used for album results.
                imagePicker.setRequestCode(2);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep4Activity.this, 3, "android.permission.CAMERA");
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep4Activity.this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                });
                break;
            case R.id.next_step:
                submit();
                break;
        }
    }


    private void submit() {
        // Checks run in this order and the first failure shows a toast and stops; the photos and
        // permit date are not checked.
        if (TextUtils.isEmpty(carBrandsText.getText().toString())) {
            Toast.makeText(this, R.string.register_input_car_brand, Toast.LENGTH_SHORT).show();
            return;
        }

        // carId is checked, not the model text; a new brand empties it, so the model must be
        // chosen again.
        if (TextUtils.isEmpty(carId)) {
            Toast.makeText(this, R.string.register_input_car_model, Toast.LENGTH_SHORT).show();
            return;
        }

        // This also catches a seat result that lacked "seatNum", because getInt then yields 0.
        if (carSeatNum == null || carSeatNum == 0) {
            Toast.makeText(this, R.string.register_input_car_seat_number, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(carFactoryTime)) {
            Toast.makeText(this, R.string.register_input_car_factory_time, Toast.LENGTH_SHORT).show();
            return;
        }

        String carLicenseNumber = carLicenseNumberEdit.getText().toString();
        if (TextUtils.isEmpty(carLicenseNumber)) {
            Toast.makeText(this, R.string.register_input_car_license_number, Toast.LENGTH_SHORT).show();
            return;
        }


        UserPreferences userPrefs = UserPreferences.getInstance(this);
        // Falls back to an empty string when no "userid" is stored, and the request is still sent.
        String userId = userPrefs.getString("userid", "");
        RegisterStep4SubmitRequest.RegisterType requestType = getIntent().getBooleanExtra(KEY_CHANGE, true) ?
                RegisterStep4SubmitRequest.RegisterType.REQUEST_REG : RegisterStep4SubmitRequest.RegisterType.REQUEST_CAR;
        RegisterStep4SubmitRequest request = new RegisterStep4SubmitRequest(requestType
                , userId, carId, carFactoryTime, carSeatNum.toString(), carLicenseNumber, carPhotoPath, operatePermitDate, operatePermitSrc);
        RequestTask submitTask = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onResponse(Object object) {
                /*注册成功*/
                Intent intent = new Intent(RegisterStep4Activity.this, RegisterStep5Activity.class);
                // Passes on the same KEY_CHANGE value, default true.
                intent.putExtra(KEY_CHANGE, getIntent().getBooleanExtra(KEY_CHANGE, true));
                // This activity is not finished, so going back from step 5 returns to the filled
                // form.
                startActivity(intent);
            }
        });
        submitTask.setNetworkLayout(networkLayout);
        submitTask.send();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity request codes: 1 camera, 2 album, 100 brand, 101 model, 102 seats.
        switch (requestCode) {
            case 1:/*拍照*/
                // A cancelled capture only logs, and both photo slots keep their values.
                if (resultCode == RESULT_OK) {
                    // The photo always goes through as IMAGE_TYPE_CAR; which slot it fills is
                    // decided later by imagePicker.getRequestCode().
                    imagePicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String filePath, String fileUrl) {
                            Logger.log(filePath+"--"+fileUrl);
                            // The upload read getExternalFilesDir("image")/PHOTO_FILE, the same
                            // name given to createCaptureIntent.
                            onImagePicked(filePath, fileUrl);
                        }
                    }, new java.io.File(getExternalFilesDir("image"), PHOTO_FILE).getPath(), 50);
                } else {
                    Logger.log("取消拍照");
                }
                break;
            case 2:/*相册*/
                if (resultCode == RESULT_OK) {
                    // Relies on the album activity putting a content Uri in data when it returns
                    // RESULT_OK.
                    Uri originalUri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    Bitmap rawBitmap = null;
                    // Try-with-resources closes the stream once decode and the saveAndUpload call
                    // return; an IOException is only printed and no slot changes.
                    try (InputStream in = cr.openInputStream(originalUri)) {
                        rawBitmap = BitmapFactory.decodeStream(in);
                        imagePicker.saveAndUpload(this, rawBitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String filePath, String fileUrl) {
                                Logger.log(filePath+"--"+fileUrl);
                                onImagePicked(filePath, fileUrl);
                            }
                        }, PHOTO_FILE, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("取消选择照片");
                }
                break;

            case 100:/*车品牌*/
                // Only a null data is checked, not resultCode; a null data leaves all state
                // unchanged.
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    carBrandId = bundle.getString("brandId");
                    String brandName = bundle.getString("brandName");
                    carBrandsText.setText(brandName);

                    // A new brand invalidates the model, seats and carId, so submit fails at the
                    // model check until they are chosen again.
                    carModelText.setText("");
                    carSeatsText.setText("");
                    carId = "";
                    carSeatNum = null;
                    carSeatModels = null;

                    // carModels is replaced only when this response arrives.
                    loadCarModelsByBrand(carBrandId);
                }
                break;

            case 101:/*车型*/
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    // The seat chooser can overwrite this carId later.
                    carId = bundle.getString("carId");
                    String carModel = bundle.getString("carModel");
                    carModelText.setText(carModel);

                    carSeatsText.setText("");
                    carSeatNum = null;

                    // Looks up seat variants by brand id and model name; an empty model name sends
                    // no request.
                    loadCarModelsByModel(carBrandId, carModel);
                }
                break;

            case 102:/*座位数*/
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    // The seat choice also replaces carId, so the last seat choice decides which
                    // car id is submitted.
                    carId = bundle.getString("carId");
                    // For example, seatNum 5 shows "5座"; a missing key gives 0, which submit
                    // rejects.
                    carSeatNum = bundle.getInt("seatNum");
                    carSeatsText.setText(carSeatNum + "座");
                }
                break;
        }
        // Every code, including those handled above, is also passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadCarModelsByModel(String carBrandId, String carModel) {
        // With no model name, carSeatModels keeps its current value.
        if(TextUtils.isEmpty(carModel)) return;
        CarByBrandModelRequest request = new CarByBrandModelRequest(carBrandId, carModel);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onResponse(Object object) {
                if(object instanceof CarModels) {
                    // A response of any other type leaves carSeatModels as it was.
                    carSeatModels = (CarModels) object;
                }
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }

    private void loadCarModelsByBrand(String carBrandId) {
        if(TextUtils.isEmpty(carBrandId)) return;
        CarsRequest request = new CarsRequest(carBrandId);
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onResponse(Object object) {
                if(object instanceof CarModels) {
                    carModels = (CarModels) object;
                }
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }

    /**
     * Returns the index of the entry equal to the seat text, or -1 when the text is empty or
     * nothing matches; String.equals matches only String entries. For example, "5座" against
     * {"4座","5座"} gives 1.
     */
    private int findSeatIndex(CharSequence[] cs) {
        String seat = carSeatsText.getText().toString();
        if (seat == null || seat.isEmpty()) return -1;
        for (int i = 0; i < cs.length; i++) {
            if (seat.equals(cs[i])) return i;
        }
        return -1;
    }

    @PermissionGrant(3)
    public void takePhoto() {
        // Called through the proxy when the camera permission (code 3) is granted; the result
        // returns as activity code 1.
        startActivityForResult(imagePicker.createCaptureIntent(PHOTO_FILE), 1);
    }

    @PermissionDenied(3)
    public void onCameraDenied() {
        // Both denials show the same message and change no state.
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @PermissionGrant(2)
    public void pickPhoto() {
        // Called when the storage permission (code 2) is granted; the result returns as activity
        // code 2, a separate channel that happens to share the number.
        startActivityForResult(imagePicker.createAlbumIntent(), 2);
    }

    @PermissionDenied(2)
    public void onStorageDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    // 1: car photo, 2: operating permit photo
    private void onImagePicked(String filePath, String fileUrl) {
        // Both upload callbacks end here, and the slot comes from the last setRequestCode. The
        // returned filePath is stored for submit while fileUrl is what gets displayed.
        switch (imagePicker.getRequestCode()) {
            case 1:
                carPhotoPath = filePath;
                imagePicker.showImage(tradingCardsPhoto2, fileUrl);
                break;
            case 2:
                operatePermitSrc = filePath;
                imagePicker.showImage(tradingCardsPhoto3, fileUrl);
                break;
        }
    }

}
