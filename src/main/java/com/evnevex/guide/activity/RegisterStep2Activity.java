/*
 * Builds the second registration form and keeps the chosen values in fields. onCreate injects the
 * views, then initViews reads the intent extras, including the preselected country, whose city
 * list is fetched in the background. When the screen is not in the fromNoVerifyCode mode, a saved
 * profile is requested and fillForm copies it into both the views and the fields. Each picker
 * (country, service city, hometown, photo) is a child activity or a permission-gated intent whose
 * outcome comes back through onActivityResult by request code. submit validates in a fixed order
 * and stops at the first missing item, showing one toast per attempt.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Cities;
import com.evnevex.guide.data.entity.RegisterStep2InitInfo;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.widget.CircleImageView;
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

import request.RegisterInitRequest;
import request.RegisterGuideRequest;
import request.RegisterMobileRequest;
import app.request.CitiesRequest;

import app.util.ImagePicker;
import app.util.DatePickerDialog;
import app.util.DateHelper;
import com.evnevex.tools.Logger;
import app.util.LogoutHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Second registration step that collects the guide's profile and submits it. One of two requests
 * is sent: a combined mobile-plus-profile registration when the intent carries fromNoVerifyCode,
 * or a profile update for the user id already saved in UserPreferences. Field values kept here (ids,
 * gender, hasPaper) are what gets submitted, not the text shown in the views.
 */
public class RegisterStep2Activity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.iv_portrait)
    CircleImageView avatarImage;
    @ViewInject(R.id.tv_portrait_text)
    TextView portraitText;
    @ViewInject(R.id.tv_choose_country)
    TextView countryText;
    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;
    @ViewInject(R.id.tv_choose_service_area)
    TextView serviceAreaText;
    @ViewInject(R.id.tv_birthday)
    TextView birthdayText;
    @ViewInject(R.id.tv_degree)
    TextView degreeText;
    @ViewInject(R.id.tv_original_hometown)
    TextView hometownText;
    @ViewInject(R.id.next_step)
    TextView nextStepButton;
    @ViewInject(R.id.et_name)
    EditText nameEdit;
    @ViewInject(R.id.genderRadioGroup)
    RadioGroup genderGroup;
    @ViewInject(R.id.guildCertRadioGroup)
    RadioGroup guildCertGroup;
    @ViewInject(R.id.et_wechat_no)
    EditText wechatEdit;
    @ViewInject(R.id.et_current_career)
    EditText careerEdit;

    /**
     * File name shared by the camera capture intent and the album save-and-upload call, so both
     * sources write the portrait to the same name.
     */
    private static final String PORTRAIT_FILE = "register_portrait.jpg";
    ImagePicker photoChooser;
    /**
     * Set by setPortrait to the uploaded image URL; submit sends portraitPath instead.
     */
    String portraitUrl = "";
    String countryId = "",countryName = "";
    /**
     * The ids below stay null until a picker or the loaded profile sets them; submit refuses to
     * send while degreeId or hometownId is null.
     */
    Integer cityId = null;
    Integer degreeId = null;
    Integer hometownId = null;
    /**
     * City list for the current country, filled by loadCities; the service-area picker only opens
     * once it holds at least one city.
     */
    Cities cities = null;
    /**
     * Defaults match the radio choices that onCheckedChanged maps to 1 (male) and 0 (no guild
     * certificate), so a user who never taps them still submits these values.
     */
    Integer gender = 1,hasPaper = 0;

    /**
     * Must be read from the intent before onCreate tests it; initViews does this, which is why
     * initViews runs first.
     */
    boolean fromNoVerifyCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        ViewUtils.inject(this);
        photoChooser = new ImagePicker(this, getLayoutInflater());
        initViews();
        // In the combined mobile registration mode there is no saved user yet, so no profile is
        // fetched.
        if (!fromNoVerifyCode) {
            requestInitInfo();
        }
    }

    private void initViews() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());
        fromNoVerifyCode = this.getIntent().getBooleanExtra("fromNoVerifyCode", false);
        countryId = getIntent().getStringExtra("countryId");
        countryName = getIntent().getStringExtra("countryName");
        if (!TextUtils.isEmpty(countryName)) {
            countryText.setText(countryName);
        }
        // Starts the city download at once so the service-area picker can open without a country
        // being chosen again.
        if (!TextUtils.isEmpty(countryId)) {
            loadCities(countryId);
        }
        genderGroup.setOnCheckedChangeListener(this);
        guildCertGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Fetches the profile saved so far; the network layout passed to the task is the view it uses
     * for connection state.
     */
    private void requestInitInfo() {
        RegisterInitRequest request = new RegisterInitRequest();
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object responseObject) {
                // Any other response type is ignored and the form stays as the user left it.
                if (responseObject instanceof RegisterStep2InitInfo) {
                    fillForm((RegisterStep2InitInfo) responseObject);
                }
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }

    /**
     * Copies each non-empty field of the loaded profile into its view and, where a value is
     * submitted as an id, into the matching field as well; empty or null entries leave the current
     * value untouched.
     */
    private void fillForm(RegisterStep2InitInfo info) {
        if (!TextUtils.isEmpty(info.getAvatar())) {
            ImageLoader.getInstance(this).display(avatarImage, info.getAvatar(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    avatarImage.setImageBitmap(bitmap);
                    portraitText.setText("");
                    portraitText.setCompoundDrawables(null, null, null, null);
                }

                @Override
                public void onLoadFailed(View view, String s, Drawable drawable) {

                }
            });
            // A stored avatar counts as an uploaded portrait, so submit does not ask for a new
            // photo.
            portraitPath = info.getAvatar();
        }
        if (!TextUtils.isEmpty(info.getGuideName())) {
            nameEdit.setText(info.getGuideName());
        }

        // Only 1 and 2 are recognised; any other value leaves the radio group and the default
        // gender unchanged. Checking a button also triggers onCheckedChanged, which sets the same
        // value.
        if (info.getGender() != null) {
            if (info.getGender() == 1) {
                ((RadioButton)genderGroup.getChildAt(0)).setChecked(true);
                gender = info.getGender();
            } else if (info.getGender() == 2) {
                ((RadioButton)genderGroup.getChildAt(1)).setChecked(true);
                gender = info.getGender();
            }
        }

        if (!TextUtils.isEmpty(info.getBirthdayStr())) {
            birthdayText.setText(info.getBirthdayStr());
        }

        // Country and city are taken only as a complete set of both ids and both names, so a
        // partial record cannot leave a city from a different country.
        if (info.getCountryId() != null && !TextUtils.isEmpty(info.getCountryName())
                && info.getCityId() != null && !TextUtils.isEmpty(info.getCityName())) {
            countryText.setText(info.getCountryName());
            countryId = info.getCountryId().toString();
            serviceAreaText.setText(info.getCityName());
            cityId = info.getCityId();
        }

        if (!TextUtils.isEmpty(info.getWeixin())) {
            wechatEdit.setText(info.getWeixin());
        }

        if (info.getHometownId() != null && !TextUtils.isEmpty(info.getHometownName())) {
            hometownText.setText(info.getHometownName());
            hometownId = info.getHometownId();
        }

        if (!TextUtils.isEmpty(info.getJobName())) {
            careerEdit.setText(info.getJobName());
        }

        // This group is ordered the other way round from the gender group: child 0 is "no
        // certificate" (0) and child 1 is "has certificate" (1).
        if (info.getHasPaper() != null) {
            if (info.getHasPaper() == 1) {
                ((RadioButton)guildCertGroup.getChildAt(1)).setChecked(true);
                hasPaper = info.getHasPaper();
            } else if (info.getHasPaper() == 0) {
                ((RadioButton)guildCertGroup.getChildAt(0)).setChecked(true);
                hasPaper = info.getHasPaper();
            }
        }

        // Education codes are 1-based positions in the degree array, so a code of 3 shows arr[2].
        if (info.getEducation() != null) {
            String[] arr = getResources().getStringArray(R.array.register_degree_array);
            // The range check only guards the array index; codes outside 1 to 5 show no text but
            // are still kept in degreeId below.
            if (info.getEducation() > 0 && info.getEducation() < 6) {
                String theDegree = arr[info.getEducation() - 1].toString();
                degreeText.setText(theDegree);
            }
            degreeId = info.getEducation();
        }

    }

    @OnClick({R.id.next_step, R.id.iv_portrait, R.id.tv_choose_country, R.id.tv_choose_service_area,
            R.id.tv_birthday, R.id.tv_degree, R.id.tv_original_hometown, R.id.main_toolbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_step:
               submit();
                break;
            case R.id.iv_portrait:
                photoChooser.showChooseDialog(new ImagePicker.ChooseListener(){
                    @Override
                    public void onCamera() {
                        // Request code 3 is answered through the generated permission proxy, which
                        // calls openCamera or onCameraDenied.
                        MPermissions.requestPermissions(RegisterStep2Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        // Request code 2 asks for storage access and leads to openGallery or
                        // onGalleryDenied.
                        MPermissions.requestPermissions(RegisterStep2Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.tv_choose_country:
                // The chosen country comes back under request code 10010 in onActivityResult.
                startActivityForResult(new Intent(this, CountryChooseActivity.class), 10010);
                break;
            case R.id.tv_choose_service_area:
                // Does nothing until loadCities has produced a non-empty list, for example right
                // after a country change while the download is still running.
                if (cities != null && cities.getCities() != null && cities.getCities().size() > 0) {
                    Intent intent = new Intent(this, CityChooseActivity.class);
                    intent.putExtra("cities", cities);
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.tv_birthday:
                String date = birthdayText.getText().toString();
                // With no birthday yet the picker opens on today's date in yyyy-MM-dd form, the
                // same pattern the picker's result is shown in.
                if (TextUtils.isEmpty(date)) {
                    date = DateHelper.formatWithPattern("yyyy-MM-dd", System.currentTimeMillis());
                }
                new DatePickerDialog(this, date, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        Logger.debug("Choose date is " + date);
                        birthdayText.setText(date);
                    }
                });
                break;
            case R.id.tv_degree:
                final CharSequence[] degreeItems = getResources().getStringArray(R.array.register_degree_array);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("选择学历");
                // findSelectedDegreeIndex preselects the current degree, or none when it returns
                // -1.
                dialogBuilder.setSingleChoiceItems(degreeItems, findSelectedDegreeIndex(degreeItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface i, int degreeIndex) {
                        String itemName = degreeItems[degreeIndex].toString();
                        degreeText.setText(itemName);
                        i.dismiss();
                        // Stores the 1-based code that fillForm reads back: picking the first item
                        // gives degreeId 1.
                        degreeId = degreeIndex + 1;
                    }
                });
                AlertDialog degreeDialog = dialogBuilder.create();
                degreeDialog.setCancelable(true);
                degreeDialog.setCanceledOnTouchOutside(true);
                degreeDialog.show();
                break;
            case R.id.tv_original_hometown:
                startActivityForResult(new Intent(this, ProvinceChooseActivity.class), 102);
                break;
            case R.id.main_toolbar_back:
                // When the intent says this step was reached by skipping, going back logs the user
                // out instead of returning to the previous screen.
                if (getIntent().getBooleanExtra("isSkip", false)) {
                    new LogoutHelper().logout(this);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Checks required inputs in a fixed order and shows a toast for the first one missing; only
     * when all pass does it send one of two requests, each of which opens step 3 with hasPaper on
     * success. Country, service area, birthday and hometown are judged by the text shown or by the
     * id fields, not both.
     */
    private void submit() {
        if (TextUtils.isEmpty(portraitPath)) {
            Toast.makeText(this, R.string.register_input_upload_photo, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(countryText.getText().toString())) {
            Toast.makeText(this, R.string.regist_nationality, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(serviceAreaText.getText().toString())) {
            Toast.makeText(this, R.string.regist_service_area_tips, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(this, R.string.register_input_name, Toast.LENGTH_SHORT).show();
        } else if (gender == null) {
            Toast.makeText(this, R.string.register_input_gender, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(birthdayText.getText().toString())) {
            Toast.makeText(this, R.string.register_input_birthday, Toast.LENGTH_SHORT).show();
       } else if (TextUtils.isEmpty(careerEdit.getText().toString())) {
            Toast.makeText(this, R.string.register_input_career, Toast.LENGTH_SHORT).show();
        } else if (hasPaper == null) {
            Toast.makeText(this, R.string.register_input_guild_cert, Toast.LENGTH_SHORT).show();
        } else if (degreeId == null) {
            Toast.makeText(this, R.string.register_input_degree, Toast.LENGTH_SHORT).show();
        } else if (hometownId == null) {
            Toast.makeText(this, R.string.register_input_hometown, Toast.LENGTH_SHORT).show();
        } else if (fromNoVerifyCode) {
            String areaCode = getIntent().getStringExtra("areaCode");
            String mobile = getIntent().getStringExtra("mobile");
            String password = getIntent().getStringExtra("password");
            String nickName = nameEdit.getText().toString();
            String birthDate = birthdayText.getText().toString();
            // The WeChat field is optional, so an empty entry is sent as an empty string.
            String wechat = wechatEdit.getText() != null ? wechatEdit.getText().toString() : null;
            String career = careerEdit.getText().toString();
            // Gender, city, hometown, certificate and degree are sent as decimal strings, for
            // example gender 2 becomes "2".
            RegisterMobileRequest request = new RegisterMobileRequest(areaCode, mobile,password,
                    portraitPath, nickName, String.valueOf(gender), birthDate, countryId,
                    String.valueOf(cityId), wechat, String.valueOf(hometownId), career, String.valueOf(hasPaper), String.valueOf(degreeId));

            RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
                @Override
                public void onSuccess(Object responseObject) {
                    if (responseObject instanceof User) {
                        User user = (User) responseObject;
                        // The new user is saved before moving on, so later steps find it in
                        // UserPreferences.
                        UserPreferences.getInstance(RegisterStep2Activity.this).saveUser(user);
                        Intent intent = new Intent(RegisterStep2Activity.this, RegisterStep3Activity.class);
                        intent.putExtra("hasPaper", hasPaper);
                        startActivity(intent);
                    }
                }
            });
            task.setNetworkLayout(networkLayout);
            task.send();
        } else {
            // Falls back to an empty id when no user id has been saved.
            String userId = UserPreferences.getInstance(this).getString("userid", "");
            String nickName = nameEdit.getText().toString();
            String birthDate = birthdayText.getText().toString();
            String wechat = wechatEdit.getText() != null ? wechatEdit.getText().toString() : null;
            String career = careerEdit.getText().toString();
            RegisterGuideRequest request = new RegisterGuideRequest(userId,
                    portraitPath, nickName, String.valueOf(gender), birthDate, countryId,
                    String.valueOf(cityId), wechat, String.valueOf(hometownId), career, String.valueOf(hasPaper), String.valueOf(degreeId));

            RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
                @Override
                public void onSuccess(Object responseObject) {
                    Intent intent = new Intent(RegisterStep2Activity.this, RegisterStep3Activity.class);
                    intent.putExtra("hasPaper", hasPaper);
                    startActivity(intent);
                }
            });
            task.setNetworkLayout(networkLayout);
            task.send();
        }
    }

    /**
     * Request code 1 carries the camera result back to onActivityResult.
     */
    @PermissionGrant(3)
    public void openCamera() {
        startActivityForResult(photoChooser.createCaptureIntent(PORTRAIT_FILE), 1);
    }

    @PermissionDenied(3)
    public void onCameraDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 2 here is an activity request code; onActivityResult reads the chosen image
     * from its data URI.
     */
    @PermissionGrant(2)
    public void openGallery() {
        startActivityForResult(photoChooser.createAlbumIntent(), 2);
    }

    @PermissionDenied(2)
    public void onGalleryDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    photoChooser.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String url, String path) {
                            Logger.debug(url + "--" + path);
                            setPortrait(url, path);
                            // Keeps the text after the first character of the first "file" in the
                            // URL; if "file" is absent, indexOf gives -1 and the whole URL is
                            // kept. A non-empty result lets submit pass its photo check.
                            portraitPath = url.substring(url.indexOf("file") + 1);
                        }
                    }, new File(getExternalFilesDir("image"), PORTRAIT_FILE).getPath(), 50);
                } else {
                    Logger.debug("取消拍照");
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri originalUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    Bitmap bm = null;
                    // The stream is closed by try-with-resources once the bitmap is decoded; an
                    // IOException is only printed, leaving the portrait unchanged.
                    try (InputStream in = resolver.openInputStream(originalUri)) {
                        bm = BitmapFactory.decodeStream(in);
                        // Resaves the decoded bitmap under PORTRAIT_FILE, so the upload has a
                        // local file to send.
                        photoChooser.saveAndUpload(this, bm, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String url, String path) {
                                Logger.debug(url + "--" + path);
                                setPortrait(url, path);
                                portraitPath = url.substring(url.indexOf("file") + 1);
                            }
                        }, PORTRAIT_FILE, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("取消选择照片");
                }
                break;
            case 101:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // getInt returns 0 when the picker leaves out cityId.
                    cityId = bundle.getInt("cityId");
                    String cityName = bundle.getString("result");
                    serviceAreaText.setText(cityName);
                }
                break;
            case 102:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    hometownId = bundle.getInt("cityId");
                    String cityName = bundle.getString("cityName");
                    String provinceName = bundle.getString("provinceName");
                    // Shows province and city together while only the city id is submitted.
                    hometownText.setText(provinceName + " , " + cityName);
                }
                break;
            case 10010:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    countryId = bundle.getString("countryId");
                    countryName = bundle.getString("countryName");
                    countryText.setText(countryName);
                    // Clearing the shown service area makes submit demand a city of the new
                    // country before sending.
                    serviceAreaText.setText("");
                    loadCities(countryId);
                }
                break;

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skips empty ids; a non-numeric id makes Integer.parseInt throw a NumberFormatException. The
     * result replaces cities only when it is a Cities object.
     */
    private void loadCities(String regionId) {
        if (!TextUtils.isEmpty(regionId)) {
            CitiesRequest request = new CitiesRequest(Integer.parseInt(regionId));
            RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
                @Override
                public void onSuccess(Object responseObject) {
                    if (responseObject instanceof Cities) {
                        cities = (Cities) responseObject;
                    }
                }
            });
            task.setNetworkLayout(networkLayout);
            task.send();
        }

    }

    /**
     * Value sent as the portrait by submit; empty means no photo yet, which blocks submission.
     */
    private String portraitPath = "";

    /**
     * Shows the local copy of the image, since it is already on the device, and hides the
     * placeholder text and icon around the avatar.
     */
    private void setPortrait(String imageUrl, String localImagePath) {
        portraitUrl = imageUrl;
        photoChooser.showImage(avatarImage, localImagePath);
        portraitText.setText("");
        portraitText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Returns the position of the shown degree name in degreeItems, or -1 when nothing is shown or
     * the text matches no entry; -1 leaves the dialog with no item checked.
     */
    private int findSelectedDegreeIndex(CharSequence[] degreeItems) {
        String selectedDegreeString = degreeText.getText().toString();
        if (selectedDegreeString == null || selectedDegreeString.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < degreeItems.length; i++) {
            // String.equals needs a String argument, which holds here because the items come from
            // a string array resource.
            if (selectedDegreeString.equals(degreeItems[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The isChecked tests below skip callbacks for a cleared selection.
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.male:
                if (radioButton.isChecked()) {
                    gender = 1;
                }
                break;
            case R.id.female:
                if (radioButton.isChecked()) {
                    gender = 2;
                }
                break;
            case R.id.guild_cert_not_have:
                if (radioButton.isChecked()) {
                    hasPaper = 0;
                }
                break;
            case R.id.guild_cert_have:
                if (radioButton.isChecked()) {
                    hasPaper = 1;
                }
                break;
        }
    }
}
