/*
 * Collects a driver's vehicle documents, prefills them from a server init request and submits them
 * as either a registration or a car request. onCreate injects the views and sets the toolbar and
 * radio listener, then loadInitInfo fills the widgets along with the fields that hold image URLs
 * and dates. Filling a photo slot takes three steps that share photoPicker's index: onClick stores
 * index 1 to 4 and asks for a permission, the grant handler starts a camera or gallery activity,
 * and onActivityResult uploads the picture so that showPhoto can store the returned URL in the
 * slot that index names. submit validates owner details only when isOwn is 0, and it sends
 * whatever the fields hold.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RegisterStep5InitInfo;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import preference.UserPreferences;

import request.InitInfoRequest;
import request.RegisterRequest;

import app.util.DatePickerDialog;
import app.util.ImagePicker;
import app.util.LogoutHelper;
import com.evnevex.tools.Logger;

import java.io.IOException;
import java.io.InputStream;

public class RegisterStep5Activity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String PHOTO_FILE = "register_photo.jpg";
    /**
     * Boolean extra set by the caller; a missing extra counts as true. True gives the activity's
     * own title and a REQUEST_REG submit that ends in RegisterResultActivity. False gives the car
     * step title and a REQUEST_CAR submit that returns to MyCarsActivity.
     */
    public static final String KEY_CHANGE = "key_change";

    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;
    @ViewInject(R.id.carBelongsRadioGroup)
    RadioGroup carBelongsRadioGroup;
    @ViewInject(R.id.my_profile_layout2)
    LinearLayout profileLayout;
    @ViewInject(R.id.et_car_belongs_person_cert_number)
    EditText certNumberEdit;
    @ViewInject(R.id.sp_car_belongs_person_cert_type)
    Spinner certTypeSpinner;
    @ViewInject(R.id.tv_car_belongs_person_cert_out_of_date)
    TextView carBelongsCertExpiryText;
    @ViewInject(R.id.tv_driving_license_out_of_date)
    TextView drivingLicenseExpiryText;
    @ViewInject(R.id.tv_car_annual_check_out_of_date)
    TextView annualCheckExpiryText;
    @ViewInject(R.id.tv_insurance_cert_out_of_date)
    TextView insuranceExpiryText;
    @ViewInject(R.id.idcar_photo1)
    ImageView idCarPhoto1;
    @ViewInject(R.id.idcar_photo2)
    ImageView idCarPhoto2;
    @ViewInject(R.id.trading_cards_photo1)
    ImageView tradingCardsPhoto1;
    @ViewInject(R.id.trading_cards_photo2)
    ImageView tradingCardsPhoto2;

    /**
     * Keeps the photo slot index between the click that opens the chooser and the later activity
     * result. A second slot click before that result arrives changes which slot the result fills.
     */
    ImagePicker photoPicker;
    /**
     * The four image fields hold server URLs and the four date fields hold expiry dates. All start
     * empty, so submit's isEmpty checks treat an untouched owner photo or date as missing.
     * Prefilled URLs are kept here so that unchanged images are sent again without a new upload.
     */
    String carOwnerIdentityImageUrl = "";
    String carLicenceImageUrl = "";
    String annualCheckImageUrl = "";
    String insuranceImageUrl = "";
    String carOwnerIdentityDate = "";
    String carLicenceValidDate = "";
    String carYearLicenceValidDate = "";
    String carInsuranceValidDate = "";
    /**
     * 1 when the self radio is checked and 0 for other. It starts at 1, the value that skips the
     * owner checks in submit.
     */
    Integer isOwn = 1;

    /**
     * Injection must come first because initViews and showInitInfo use the annotated fields. The
     * radio listener is set in initViews before loadInitInfo runs, so a radio checked by the
     * response also runs onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step5);
        ViewUtils.inject(this);
        photoPicker = new ImagePicker(this, getLayoutInflater());

        initViews();
        loadInitInfo();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    private void initViews() {
        toolbarBack.setVisibility(View.VISIBLE);
        carBelongsRadioGroup.setOnCheckedChangeListener(this);
        // A missing extra counts as true, so a plain launch keeps the activity's own title.
        String title = getIntent().getBooleanExtra(KEY_CHANGE, true) ? getTitle().toString() : getString(R.string.title_activity_car_step2);
        toolbarTitle.setText(title);
    }

    /**
     * Runs the init request through RequestTask and gives it networkLayout for its network state
     * display. Any response that is not a RegisterStep5InitInfo is ignored, which leaves the form
     * at its defaults.
     */
    private void loadInitInfo() {
        InitInfoRequest initInfoRequest = new InitInfoRequest();
        RequestTask requestTask = new RequestTask(this, initInfoRequest, new ResponseCallback(this) {
            @Override
            public void onResponse(Object response) {
                if (response instanceof RegisterStep5InitInfo) {
                    showInitInfo((RegisterStep5InitInfo) response);
                }
            }
        });
        requestTask.setNetworkLayout(networkLayout);
        requestTask.send();
    }

    /**
     * Sets each widget and its matching field only when the server value is present, so absent
     * values keep the defaults. Owner details are read only for isOwn 0, while the licence, annual
     * check and insurance values are read in either case.
     */
    private void showInitInfo(RegisterStep5InitInfo data) {
        if (data.getIsOwn() != null) {
            // Checking a radio button also fires onCheckedChanged, which sets isOwn and the panel
            // visibility to these same values.
            if (data.getIsOwn() == 1) {
                RadioButton radioButton = (RadioButton) carBelongsRadioGroup.getChildAt(0);
                radioButton.setChecked(true);
                profileLayout.setVisibility(View.GONE);
                isOwn = data.getIsOwn();
            } else if (data.getIsOwn() == 0) {
                RadioButton radioButton = (RadioButton) carBelongsRadioGroup.getChildAt(1);
                radioButton.setChecked(true);
                profileLayout.setVisibility(View.VISIBLE);
                isOwn = data.getIsOwn();

                if (!TextUtils.isEmpty(data.getCarOwnerIndentityNo())) {
                    certNumberEdit.setText(data.getCarOwnerIndentityNo());
                }
                if (data.getCarOwnerIndentityType() != null) {
                    // Server types start at 1 and spinner positions at 0, so type 1 selects
                    // position 0 and type 3 selects position 2. submit adds the 1 back.
                    certTypeSpinner.setSelection(data.getCarOwnerIndentityType() - 1);
                }
                if (!TextUtils.isEmpty(data.getCarOwnerIdentityDate())) {
                    carBelongsCertExpiryText.setText(data.getCarOwnerIdentityDate());
                    carOwnerIdentityDate = data.getCarOwnerIdentityDate();
                }
                if (!TextUtils.isEmpty(data.getCarOwnerIdentitySrc())) {
                    // Loads the image from the server for display only. A failed load leaves the
                    // view unchanged, but the URL is still stored, so submit sends it as the
                    // current image.
                    ImageLoader.getInstance(this).display(idCarPhoto1, data.getCarOwnerIdentitySrc(), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            idCarPhoto1.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                        }
                    });
                    carOwnerIdentityImageUrl = data.getCarOwnerIdentitySrc();
                }
            }
        }
        // These three dates are outside the ownership branch because both ownership cases submit
        // them.
        if (!TextUtils.isEmpty(data.getCarLicenceValidDate())) {
            drivingLicenseExpiryText.setText(data.getCarLicenceValidDate());
            carLicenceValidDate = data.getCarLicenceValidDate();
        }
        if (!TextUtils.isEmpty(data.getCarYearLicenceValidDate())) {
            annualCheckExpiryText.setText(data.getCarYearLicenceValidDate());
            carYearLicenceValidDate = data.getCarYearLicenceValidDate();
        }
        if (!TextUtils.isEmpty(data.getCarInsuranceValidDate())) {
            insuranceExpiryText.setText(data.getCarInsuranceValidDate());
            carInsuranceValidDate = data.getCarInsuranceValidDate();
        }
        if (!TextUtils.isEmpty(data.getCarLicenceSrc())) {
            ImageLoader.getInstance(this).display(idCarPhoto2, data.getCarLicenceSrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    idCarPhoto2.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                }
            });
            carLicenceImageUrl = data.getCarLicenceSrc();
        }
        if (!TextUtils.isEmpty(data.getCarYearLicenceSrc())) {
            ImageLoader.getInstance(this).display(tradingCardsPhoto1, data.getCarYearLicenceSrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    tradingCardsPhoto1.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                }
            });
            annualCheckImageUrl = data.getCarYearLicenceSrc();
        }
        if (!TextUtils.isEmpty(data.getCarInsuranceSrc())) {
            ImageLoader.getInstance(this).display(tradingCardsPhoto2, data.getCarInsuranceSrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    tradingCardsPhoto2.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                }
            });
            insuranceImageUrl = data.getCarInsuranceSrc();
        }
    }

    /**
     * Each photo slot click stores its index 1 to 4 in photoPicker before showing the chooser.
     * Camera asks for CAMERA under request code 3 and gallery asks for WRITE_EXTERNAL_STORAGE
     * under code 2. MPermissions then calls the methods annotated with the same code.
     */
    @OnClick({R.id.idcar_camera1, R.id.idcar_camera2, R.id.trading_cards_camera1, R.id.trading_cards_camera2,
            R.id.tv_car_belongs_person_cert_out_of_date, R.id.tv_driving_license_out_of_date,
            R.id.tv_car_annual_check_out_of_date, R.id.tv_insurance_cert_out_of_date, R.id.main_toolbar_back, R.id.next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcar_camera1:
                photoPicker.setRequestCode(1);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.idcar_camera2:
                photoPicker.setRequestCode(2);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.trading_cards_camera1:
                photoPicker.setRequestCode(3);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.trading_cards_camera2:
                photoPicker.setRequestCode(4);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep5Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.tv_car_belongs_person_cert_out_of_date:
                // The shown text is read back first, so the dialog opens on the displayed date and
                // the field matches the view before a new date is picked.
                carOwnerIdentityDate = carBelongsCertExpiryText.getText().toString();
                // The dialog is created only for its effect. Its listener writes the chosen date
                // to both the text view and the field.
                new DatePickerDialog(this, carOwnerIdentityDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String result) {
                        carBelongsCertExpiryText.setText(result);
                        carOwnerIdentityDate = result;
                    }
                });
                break;
            case R.id.tv_driving_license_out_of_date:
                carLicenceValidDate = drivingLicenseExpiryText.getText().toString();
                new DatePickerDialog(this, carLicenceValidDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String result) {
                        drivingLicenseExpiryText.setText(result);
                        carLicenceValidDate = result;
                    }
                });
                break;
            case R.id.tv_car_annual_check_out_of_date:
                carYearLicenceValidDate = annualCheckExpiryText.getText().toString();
                new DatePickerDialog(this, carYearLicenceValidDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String result) {
                        annualCheckExpiryText.setText(result);
                        carYearLicenceValidDate = result;
                    }
                });
                break;
            case R.id.tv_insurance_cert_out_of_date:
                carInsuranceValidDate = insuranceExpiryText.getText().toString();
                new DatePickerDialog(this, carInsuranceValidDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String result) {
                        insuranceExpiryText.setText(result);
                        carInsuranceValidDate = result;
                    }
                });
                break;
            case R.id.main_toolbar_back:
                // With isSkip set, back logs the user out instead of returning to the previous
                // screen, and finish() is not called here.
                if (getIntent().getBooleanExtra("isSkip", false)) {
                    LogoutHelper logoutHelper = new LogoutHelper();
                    logoutHelper.logout(this);
                    break;
                }
                finish();
                break;
            case R.id.next_step:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in a fixed order and stops with a toast at the first failure. The order is ownership,
     * then, for isOwn 0, the certificate number, expiry date and owner photo URL. The licence,
     * annual check and insurance values are not checked and go out as held, possibly as empty
     * strings.
     */
    private void submit() {
        if (isOwn == null) {
            Toast.makeText(this, R.string.register_input_car_belongs_person, Toast.LENGTH_SHORT).show();
            return;
        }
        String carOwnerIndentityNo = "";
        int carOwnerIdentityType = 0;
        if (isOwn == 0) {
            carOwnerIndentityNo = certNumberEdit.getText().toString();
            if (TextUtils.isEmpty(carOwnerIndentityNo)) {
                Toast.makeText(this, R.string.register_input_car_belongs_person_number, Toast.LENGTH_SHORT).show();
                return;
            }
            // Spinner position 0 becomes type 1, so position 2 is sent as 3. The type itself needs
            // no check because a position is always selected.
            carOwnerIdentityType = certTypeSpinner.getSelectedItemPosition() + 1;
            if (TextUtils.isEmpty(carOwnerIdentityDate)) {
                Toast.makeText(this, R.string.register_input_car_belongs_person_out_of_date, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(carOwnerIdentityImageUrl)) {
                Toast.makeText(this, R.string.register_input_car_belongs_person_idcard, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // If no user id is stored, an empty string is sent.
        String userId = UserPreferences.getInstance(this).getString("userid", "");
        RegisterRequest.RequestType requestType;
        if (getIntent().getBooleanExtra(KEY_CHANGE, true)) {
            requestType = RegisterRequest.RequestType.REQUEST_REG;
        } else {
            requestType = RegisterRequest.RequestType.REQUEST_CAR;
        }
        RegisterRequest registerRequest = null;
        // For isOwn 1 the owner type, number, date and photo go out as null, never as stale values
        // still held in the fields.
        if (isOwn == 0) {
            registerRequest = new RegisterRequest(requestType, userId, String.valueOf(isOwn), String.valueOf(carOwnerIdentityType), carOwnerIndentityNo, carOwnerIdentityDate,
                    carOwnerIdentityImageUrl, carLicenceValidDate, carLicenceImageUrl, carYearLicenceValidDate, annualCheckImageUrl, carInsuranceValidDate, insuranceImageUrl);
        } else if (isOwn == 1) {
            registerRequest = new RegisterRequest(requestType, userId, String.valueOf(isOwn), null, null, null,
                    null, carLicenceValidDate, carLicenceImageUrl, carYearLicenceValidDate, annualCheckImageUrl, carInsuranceValidDate, insuranceImageUrl);
        }
        // On success the registration path closes every open activity through HBCApplication and
        // then opens the result screen. The car path brings MyCarsActivity forward with CLEAR_TOP
        // and tags it with this class name under key_source. Both paths then finish this activity.
        RequestTask requestTask = new RequestTask(this, registerRequest, new ResponseCallback(this) {
            @Override
            public void onResponse(Object response) {
                if (getIntent().getBooleanExtra(KEY_CHANGE, true)) {
                    HBCApplication.getInstance().finishAllActivities();

                    Intent intent = new Intent(RegisterStep5Activity.this, RegisterResultActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RegisterStep5Activity.this, MyCarsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("key_source", RegisterStep5Activity.class.getSimpleName());
                    startActivity(intent);
                }
                finish();
            }
        });
        requestTask.setNetworkLayout(networkLayout);
        requestTask.send();
    }

    /**
     * An id that matches neither button, such as after the group is cleared, falls to default
     * without using radioButton. isChecked limits the update to the button that is now selected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.self:
                if (radioButton.isChecked()) {
                    isOwn = 1;
                    profileLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.other:
                if (radioButton.isChecked()) {
                    isOwn = 0;
                    profileLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * MPermissions calls this once camera permission for code 3 is granted. The capture result
     * comes back to onActivityResult as request code 1.
     */
    @PermissionGrant(3)
    public void openCamera() {
        startActivityForResult(photoPicker.createCaptureIntent(PHOTO_FILE), 1);
    }

    @PermissionDenied(3)
    public void onCameraDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    /**
     * Called when gallery permission under code 2 is granted; it starts the picker, whose result
     * returns as request code 2.
     */
    @PermissionGrant(2)
    public void openGallery() {
        startActivityForResult(photoPicker.createAlbumIntent(), 2);
    }

    @PermissionDenied(2)
    public void onGalleryDenied() {
        Toast.makeText(this,  R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    /**
     * Code 1 uploads the captured file. Code 2 decodes the chosen content URI into a Bitmap and
     * uploads that. Both pass the server URL and the local path to showPhoto. A cancelled result,
     * or a URI that cannot be opened, is only logged and leaves every slot as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 拍照
                if (resultCode == RESULT_OK) {
                    photoPicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String imageUrl, String localUrl) {
                            Logger.debug(imageUrl + "--" + localUrl);
                            showPhoto(imageUrl, localUrl);
                        }
                    }, new java.io.File(getExternalFilesDir("image"), PHOTO_FILE).getPath(), 50);
                } else {
                    Logger.debug("取消拍照");
                }
                break;
            case 2:// 选择已有照片
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    try (InputStream inputStream = contentResolver.openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        photoPicker.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String imageUrl, String localUrl) {
                                Logger.debug(imageUrl + "--" + localUrl);
                                showPhoto(imageUrl, localUrl);
                            }
                        }, PHOTO_FILE, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("取消选择照片");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the index stored at the last slot click to pick which URL field to overwrite and which
     * view shows the local copy. An index outside 1 to 4 drops the result.
     */
    private void showPhoto(String imageUrl, String localUrl) {
        switch (photoPicker.getRequestCode()) {
            case 1: // 车主身份证
                carOwnerIdentityImageUrl = imageUrl;
                photoPicker.showImage(idCarPhoto1, localUrl);
                break;
            case 2: // 驾驶证
                carLicenceImageUrl = imageUrl;
                photoPicker.showImage(idCarPhoto2, localUrl);
                break;
            case 3: // 年检证
                annualCheckImageUrl = imageUrl;
                photoPicker.showImage(tradingCardsPhoto1, localUrl);
                break;
            case 4: // 保险单
                insuranceImageUrl = imageUrl;
                photoPicker.showImage(tradingCardsPhoto2, localUrl);
                break;
            default:
                break;
        }
    }
}
