/*
 * Third registration screen that collects driver's licence data, an identity document with two
 * photos and, depending on the "hasPaper" extra, a guide certificate photo. onCreate injects the
 * views, sets the guide area's visibility and requests prefilled info from the server, copying any
 * non-empty values into the views and string fields. A photo button stores a slot number (1 to 4)
 * in imagePicker and asks for camera or storage permission; the granted method opens the camera or
 * album, onActivityResult uploads the image, and applyUploadedPhoto files the returned name under
 * the slot last chosen. submitStep checks the string fields in a fixed order and, once all pass,
 * sends them and opens step 4.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RegisterStep3InitInfo;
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

import request.RegisterStep3InitRequest;
import request.RegisterStep3SubmitRequest;

import app.util.ImagePicker;
import app.util.DatePickerDialog;
import com.evnevex.tools.Logger;
import app.util.LogoutHelper;

import preference.UserPreferences;


public class RegisterStep3Activity extends BasicActivity {
    /**
     * The camera result is read back under this name from the app's external "image" files
     * directory, and album picks are saved and uploaded under the same name.
     */
    private static final String PHOTO_FILE = "register_photo.jpg";


    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;

    @ViewInject(R.id.driver_license_number)     //驾驶证号
    EditText driverLicenseNumber;
    @ViewInject(R.id.drvier_license_get_date)   //初次领证时间
    TextView driverLicenseGetDate;
    @ViewInject(R.id.drvier_license_out_of_date)//驾驶证有效期
    TextView driverLicenseOutOfDate;
    @ViewInject(R.id.idcar_photo0)              //驾驶证
    ImageView driverLicensePhoto;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;
    @ViewInject(R.id.idcard_type_spinner)       //证件类型
    Spinner idCardTypeSpinner;
    @ViewInject(R.id.idcard_number)             //证件号
    EditText idCardNumber;
    @ViewInject(R.id.idcard_dateview)           //证件有效期
    TextView idCardDate;
    @ViewInject(R.id.idcar_photo1)
    ImageView identityPhoto;
    @ViewInject(R.id.idcar_photo2)
    ImageView identityPersonPhoto;

    @ViewInject(R.id.idcar_photo3)              //导游证
    ImageView guideIdentityPhoto;
    @ViewInject(R.id.ll_guild_cert_area)        //导游证区域
    LinearLayout guildCertArea;
    @ViewInject(R.id.next_step)
    TextView nextStep;


    /**
     * Holds the slot number set by the last photo button pressed; applyUploadedPhoto reads it back
     * when an upload finishes, so the result lands in the slot that was chosen last.
     */
    ImagePicker imagePicker;

    /**
     * Each photo field holds the name returned by an upload or the source string sent by the
     * server; submitStep treats an empty string as "not yet supplied".
     */
    String driverLicenseSrc = ""; //驾驶证图片
    String identitySrc = "";
    String identityPersonSrc = "";
    String guideIdentitySrc = "";   //导游证图片

    /**
     * 初次领证时间
     */
    String driveStartDate = "";
    /**
     * 有效日期
     */
    String driverLicenseValidDate="";

    /**
     * The three date strings are kept apart from their TextViews because submitStep reads these
     * fields, not the views; fillInitInfo and the date pickers update both.
     */
    String identityValidDate="";

    /**
     * Read from the intent in initViews; 1 shows the guide certificate area and makes its photo
     * required in submitStep, 0 hides it.
     */
    Integer hasPaper = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3);
        ViewUtils.inject(this);
        imagePicker = new ImagePicker(this, getLayoutInflater());

        initViews();
        loadInitInfo();
    }

    private void initViews(){
        // getIntExtra gives -1 when the extra is absent; then neither branch below runs, the area
        // keeps its layout visibility, and the guide photo is not required.
        hasPaper = getIntent().getIntExtra("hasPaper",-1);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        if(hasPaper == 0){
            guildCertArea.setVisibility(View.GONE);
        }else if (hasPaper == 1){
            guildCertArea.setVisibility(View.VISIBLE);
        }

    }

    private void loadInitInfo(){
        RegisterStep3InitRequest step3InitRequest = new RegisterStep3InitRequest();
        // Only a RegisterStep3InitInfo result is used; any other success object is ignored and the
        // form stays empty.
        RequestTask requestTask = new RequestTask(this,step3InitRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                if(object instanceof RegisterStep3InitInfo){
                    fillInitInfo((RegisterStep3InitInfo) object);
                }
            }
        });
        requestTask.setNetworkLayout(networkLayout);
        requestTask.send();
    }

    /**
     * Each value is applied only when non-empty (or non-null for the type), so missing server data
     * leaves the view text and the field default untouched.
     */
    private void fillInitInfo(RegisterStep3InitInfo mInfo){
        //填充驾驶证信息
        if(!TextUtils.isEmpty(mInfo.getDrivingLicenseNo())){
            driverLicenseNumber.setText(mInfo.getDrivingLicenseNo());
        }
        if(!TextUtils.isEmpty(mInfo.getDriveStart())){
            driverLicenseGetDate.setText(mInfo.getDriveStart());
            driveStartDate = mInfo.getDriveStart();
        }
        if(!TextUtils.isEmpty(mInfo.getDrivingLicenseValidDate())){
            driverLicenseOutOfDate.setText(mInfo.getDrivingLicenseValidDate());
            driverLicenseValidDate = mInfo.getDrivingLicenseValidDate();
        }
        if(!TextUtils.isEmpty(mInfo.getIdentityValidDate())){
            idCardDate.setText(mInfo.getIdentityValidDate());
            identityValidDate = mInfo.getIdentityValidDate();
        }
        if(!TextUtils.isEmpty(mInfo.getDrivingLicenseSrc())){
            ImageLoader.getInstance(this).display(driverLicensePhoto, mInfo.getDrivingLicenseSrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {            // 成功的样式
                    driverLicensePhoto.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {          // 失败的样式
                    // 可重新赋予图片, 加载失败的
                }
            });
            // The name is recorded as soon as loading starts, so submitStep counts this photo as
            // supplied even if the image fails to load and the empty failure callback leaves the
            // view unchanged.
            driverLicenseSrc =  mInfo.getDrivingLicenseSrc();
        }
        if(!TextUtils.isEmpty(mInfo.getIdentitySrc())){
            ImageLoader.getInstance(this).display(identityPhoto, mInfo.getIdentitySrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {            // 成功的样式
                    identityPhoto.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {          // 失败的样式
                    // 可重新赋予图片, 加载失败的
                }
            });
            identitySrc = mInfo.getIdentitySrc();
        }
        if(!TextUtils.isEmpty(mInfo.getIdentityPersonSrc())){
            ImageLoader.getInstance(this).display(identityPersonPhoto, mInfo.getIdentityPersonSrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {            // 成功的样式
                    identityPersonPhoto.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {          // 失败的样式
                    // 可重新赋予图片, 加载失败的
                }
            });
            identityPersonSrc = mInfo.getIdentityPersonSrc();
        }
        if(!TextUtils.isEmpty(mInfo.getGuideIdentitySrc())){
            ImageLoader.getInstance(this).display(guideIdentityPhoto, mInfo.getGuideIdentitySrc(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {            // 成功的样式
                    guideIdentityPhoto.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {          // 失败的样式
                    // 可重新赋予图片, 加载失败的
                }
            });
            guideIdentitySrc = mInfo.getGuideIdentitySrc();
        }
        if(!TextUtils.isEmpty(mInfo.getIdentityNo())){
            idCardNumber.setText(mInfo.getIdentityNo());
        }
        // The server type is 1-based and spinner positions are 0-based, e.g. type 2 selects
        // position 1; submitStep adds 1 back.
        if(mInfo.getIdentityType()!=null){
            idCardTypeSpinner.setSelection(mInfo.getIdentityType()-1);
        }
    }

    /**
     * Each button for a photo slot first records its slot number in imagePicker, then shows the
     * camera or album choice.
     */
    @OnClick({R.id.idcar_camera1,R.id.idcar_camera2,R.id.idcar_camera3,R.id.idcard_dateview,R.id.next_step,
            R.id.drvier_license_get_date,R.id.drvier_license_out_of_date,R.id.idcar_camera0,R.id.main_toolbar_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_back:
                // With the "isSkip" extra set, back logs the user out through LogoutHelper instead
                // of just closing this screen.
                if (getIntent().getBooleanExtra("isSkip",false)){
                    LogoutHelper logoutHelper = new LogoutHelper();
                    logoutHelper.logout(this);
                }else {
                    finish();
                }
                break;
            case R.id.idcar_camera2:

                // Slot numbers: idcar_camera0 is 1 (driver's licence), idcar_camera1 is 2
                // (identity), idcar_camera2 is 3 (identityPerson), idcar_camera3 is 4 (guide
                // certificate). The permission codes 3 (camera) and 2 (storage) are a separate
                // numbering shared by all slots.
                imagePicker.setRequestCode(3);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.idcar_camera3:
                imagePicker.setRequestCode(4);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.idcard_dateview:

                // The current text is read first so the picker opens on the shown date; a
                // selection then updates both the view and the field.
                identityValidDate = idCardDate.getText().toString();
                new DatePickerDialog(this, identityValidDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        Logger.debug("Choose date is " + date);
                        idCardDate.setText(date);
                        identityValidDate = date;
                    }
                });
                break;
            case R.id.next_step:
                submitStep();
                break;
            case R.id.drvier_license_get_date:
                // Same pattern as the identity date: seed the picker from the view text, write any
                // chosen date back to both the view and driveStartDate.
                driveStartDate = driverLicenseGetDate.getText().toString();
                new DatePickerDialog(this, driveStartDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        driverLicenseGetDate.setText(date);
                        driveStartDate = date;
                    }
                });
                break;
            case R.id.drvier_license_out_of_date:
                // Same pattern for the licence expiry, kept in driverLicenseValidDate for
                // submitStep.
                driverLicenseValidDate = driverLicenseOutOfDate.getText().toString();
                new DatePickerDialog(this, driverLicenseValidDate, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        driverLicenseOutOfDate.setText(date);
                        driverLicenseValidDate = date;
                    }
                });
                break;
            case R.id.idcar_camera0:
                imagePicker.setRequestCode(1);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 3, Manifest.permission.CAMERA);
                    }
                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
            case R.id.idcar_camera1:
                imagePicker.setRequestCode(2);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 3, Manifest.permission.CAMERA);
                    }
                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(RegisterStep3Activity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
        }
    }

    /**
     * Checks run in order and the first empty value shows its toast and returns, so nothing is
     * sent until licence number, both licence dates, the licence photo, identity number, identity
     * date, both identity photos and, when required, the guide photo are all present.
     */
    private void submitStep() {
        String licenseNo = driverLicenseNumber.getText().toString();
        if (TextUtils.isEmpty(licenseNo)) {
            Toast.makeText(this, R.string.register_input_driver_license, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driveStartDate)) {
            Toast.makeText(this, R.string.register_input_get_driver_license_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driverLicenseValidDate)) {
            Toast.makeText(this, R.string.register_input_driver_license_out_of_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driverLicenseSrc)) {
            Toast.makeText(this, R.string.register_input_upload_driver_license, Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the 0-based spinner position to the 1-based type sent to the server, e.g.
        // position 0 is sent as "1".
        int identityTypeId = idCardTypeSpinner.getSelectedItemPosition()+1;
        String identityNo = idCardNumber.getText().toString();
        if (TextUtils.isEmpty(identityNo)) {
            Toast.makeText(this, R.string.register_input_idcard_number, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(identityValidDate)) {
            Toast.makeText(this, R.string.register_input_idcard_out_of_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(identitySrc)) {
            Toast.makeText(this, R.string.register_input_upload_idcard_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(identityPersonSrc)) {
            Toast.makeText(this, R.string.register_input_upload_lift_idcard_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        // The guide certificate photo is required only when hasPaper is 1; otherwise
        // guideIdentitySrc is sent even if empty.
        if (hasPaper == 1 && TextUtils.isEmpty(guideIdentitySrc)) {
            Toast.makeText(this, R.string.register_input_upload_guild_cert_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is read from preferences under "userid" and defaults to an empty string.
        String unionId = UserPreferences.getInstance(this).getString("userid", "");
        RegisterStep3SubmitRequest step3SubmitRequest = new RegisterStep3SubmitRequest(unionId, licenseNo, driveStartDate, driverLicenseValidDate,
                driverLicenseSrc, String.valueOf(identityTypeId), identityNo, identityValidDate, identitySrc,identityPersonSrc,guideIdentitySrc);
        RequestTask requestTask = new RequestTask(this, step3SubmitRequest, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(RegisterStep3Activity.this, RegisterStep4Activity.class);
                intent.putExtra("key_change",true);
                startActivity(intent);
            }
        });
        requestTask.setNetworkLayout(networkLayout);
        requestTask.send();
    }
    /**
     * Called through the permission proxy when code 3 is granted; the capture result returns as
     * activity result code 1.
     */
    @PermissionGrant(3)
    public void takeCameraPhoto(){ //调用相机
        startActivityForResult(imagePicker.createCaptureIntent(PHOTO_FILE), 1);
    }
    @PermissionDenied(3)
    public void onCameraPermissionDenied(){
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }
    /**
     * Called through the permission proxy when code 2 is granted; the album result returns as
     * activity result code 2.
     */
    @PermissionGrant(2)
    public void pickFromGallery(){
        startActivityForResult(imagePicker.createAlbumIntent(),2);
    }
    @PermissionDenied(2)
    public void onGalleryPermissionDenied(){
        Toast.makeText(this,R.string.grant_fail_title,Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity result codes (1 camera, 2 album) are not the permission codes (3 camera, 2
        // storage), even though 2 appears in both.
        switch (requestCode){
            case 1: //相机拍照
                if (resultCode== Activity.RESULT_OK){
                    // Uploads the captured file from the fixed PHOTO_FILE path, passing 50 to
                    // uploadFile as given; the callback hands the uploaded name and local path to
                    // applyUploadedPhoto.
                    imagePicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String name, String path) {
                            Logger.debug(name+"--"+path);
                            applyUploadedPhoto(name,path);
                        }
                    }, new java.io.File(getExternalFilesDir("image"), PHOTO_FILE).getPath(), 50);
                }else {
                    Logger.debug("取消拍照");
                }
                break;
            case 2:
                if (resultCode==Activity.RESULT_OK){
                    Uri imageUri = null;
                    imageUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    try {
                        Bitmap ispicturebm = null;
                        // try-with-resources closes the stream once decoding ends, before the
                        // bitmap is saved and uploaded.
                        try (java.io.InputStream imageStream = resolver.openInputStream(imageUri)) {
                            ispicturebm  =  BitmapFactory.decodeStream(imageStream);
                        }
                        imagePicker.saveAndUpload(this, ispicturebm, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String name, String path) {
                                Logger.debug(name+"--"+path);
                                applyUploadedPhoto(name,path);
                            }
                        }, PHOTO_FILE, 50);
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }

                }else {
                    Logger.debug("取消选择照片");
                }
                break;
        }
        // super is called for every request code, including ones this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The slot comes from imagePicker's request code at the moment the upload finishes, e.g. after
     * pressing idcar_camera1 the name goes to identitySrc. The name is kept for submitStep while
     * the local path is only shown in the view.
     */
    private void applyUploadedPhoto(String name, String path) {
        switch (imagePicker.getRequestCode()){
            case 1:
                driverLicenseSrc = name;
                imagePicker.showImage(driverLicensePhoto,path);
                break;
            case 2:
                identitySrc = name;
                imagePicker.showImage(identityPhoto,path);
                break;
            case 3:
                identityPersonSrc = name;
                imagePicker.showImage(identityPersonPhoto,path);
                break;
            case 4:
                guideIdentitySrc = name;
                imagePicker.showImage(guideIdentityPhoto,path);
                break;
        }
    }
}
