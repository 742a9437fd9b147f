/*
 * Edits and submits the user's driver license details: number, issue date, validity date and a
 * photo. Existing values come from the launching intent's extras through the KEY_DRIVER_* keys. A
 * status of "1" turns the form read-only. The photo is taken with the camera or picked from the
 * album, each after a runtime permission grant. ImagePicker then uploads it and gives back a local
 * path and a URL; the path is stored for the submit request and the URL is shown. Submitting sends
 * a DriverLicenseRequest and, on success, shows a dialog whose OK button closes the screen.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import request.DriverLicenseRequest;

import app.util.DatePickerDialog;
import app.util.ImagePicker;
import com.evnevex.tools.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DriverLicenseActivity extends BasicActivity {
    /**
     * One file name serves for both the camera capture target and the saved copy of an album
     * image, so each new photo replaces the last one.
     */
    private static final String PHOTO_FILE = "register_photo.jpg";

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;
    @ViewInject(R.id.drvier_license_dateview1)
    TextView getDateView;
    @ViewInject(R.id.drvier_license_dateview2)
    TextView validateDateView;
    @ViewInject(R.id.idcar_photo1)
    ImageView photoView;
    @ViewInject(R.id.driver_license_number)
    EditText numberEdit;
    @ViewInject(R.id.idcar_camera1)
    ImageView cameraView;
    @ViewInject(R.id.driver_license_submit)
    Button submitButton;

    ImagePicker photoPicker;
    /**
     * Local path of the last uploaded photo. It stays empty until an upload callback sets it, and
     * it is sent as-is on submit, so submitting without a new photo sends an empty path.
     */
    String imagePath = "";

    /**
     * Extras keys read in loadDriverInfo; the launching screen fills them with the current license
     * data.
     */
    public static final String KEY_DRIVER_NUMBER = "key_driver_number";
    public static final String KEY_DRIVER_GETDATE = "key_driver_getdate";
    public static final String KEY_DRIVER_VALIDATE = "key_driver_validate";
    public static final String KEY_DRIVER_IMAGE = "key_driver_image";
    public static final String KEY_DRIVER_STATUS = "key_driver_status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_license);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        photoPicker = new ImagePicker(this, getLayoutInflater());

        loadDriverInfo();
    }

    @OnClick({R.id.main_toolbar_back, R.id.drvier_license_dateview1, R.id.drvier_license_dateview2, R.id.driver_license_submit, R.id.idcar_camera1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drvier_license_dateview1: {
                String date = getDateView.getText().toString();
                // The picker is given the current text as its starting value, and a chosen date is
                // written back into the same view.
                new DatePickerDialog(this, date, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        getDateView.setText(date);
                    }
                });
            }
            break;
            case R.id.drvier_license_dateview2: {
                String date = validateDateView.getText().toString();
                new DatePickerDialog(this, date, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        validateDateView.setText(date);
                    }
                });
            }
            break;
            case R.id.driver_license_submit: {
                String number = numberEdit.getText().toString();
                String getDate = getDateView.getText().toString();
                String validateDate = validateDateView.getText().toString();
                // Everything is read from the views at tap time, so dates picked and numbers typed
                // are sent without any further checks here.
                DriverLicenseRequest request = new DriverLicenseRequest(number, getDate, validateDate, imagePath);
                RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        new AlertDialog.Builder(DriverLicenseActivity.this).setTitle(R.string.tips).setMessage(R.string.change_success)
                                .setNegativeButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        finish();
                                    }
                                }).show();
                    }
                });
                task.send();
            }
            break;
            case R.id.main_toolbar_back:
                finish();
                break;
            case R.id.idcar_camera1:
                // The picker's request code tags which image slot the next upload belongs to;
                // applyUploadedImage acts only on code 1.
                photoPicker.setRequestCode(1);
                photoPicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        // Code 3 pairs this request with the @PermissionGrant(3) and
                        // @PermissionDenied(3) methods below.
                        MPermissions.requestPermissions(DriverLicenseActivity.this, 3, Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        // Code 2 pairs this request with the @PermissionGrant(2) and
                        // @PermissionDenied(2) methods below.
                        MPermissions.requestPermissions(DriverLicenseActivity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
        }
    }

    private void loadDriverInfo() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent is expected to carry an extras Bundle, since it is used here
        // without a null check.
        String number = bundle.getString(KEY_DRIVER_NUMBER);
        numberEdit.setText(number);
        String getdate = bundle.getString(KEY_DRIVER_GETDATE);
        if (!TextUtils.isEmpty(getdate)) {
            getDateView.setText(getdate);
        }
        String validate = bundle.getString(KEY_DRIVER_VALIDATE);
        if (!TextUtils.isEmpty(validate)) {
            validateDateView.setText(validate);
        }
        String image = bundle.getString(KEY_DRIVER_IMAGE);
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance(this).display(photoView, image);
        }
        String status = bundle.getString(KEY_DRIVER_STATUS);
        // Status "1" locks the form: fields are disabled and the camera and submit controls are
        // hidden.
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            disableEditing();
        }
    }

    private void disableEditing() {
        numberEdit.setEnabled(false);
        getDateView.setEnabled(false);
        validateDateView.setEnabled(false);
        // Hiding the camera icon and the submit button, rather than only disabling them, removes
        // every way to change the photo or send the form.
        cameraView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    @PermissionGrant(3)
    public void onCameraPermissionGranted() {
        // Activity request code 1 routes the camera result to case 1 of onActivityResult.
        Intent cameraIntent = photoPicker.createCaptureIntent(PHOTO_FILE);
        startActivityForResult(cameraIntent, 1);
    }

    @PermissionDenied(3)
    public void onCameraPermissionDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @PermissionGrant(2)
    public void onStoragePermissionGranted() {
        // Activity request code 2 routes the album result to case 2 of onActivityResult.
        Intent galleryIntent = photoPicker.createAlbumIntent();
        startActivityForResult(galleryIntent, 2);
    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Uploads the file at getExternalFilesDir("image") plus PHOTO_FILE, the same
                    // name given to createCaptureIntent.
                    photoPicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String path, String mUrl) {
                            Logger.log(path + "--" + mUrl);
                            applyUploadedImage(path, mUrl);
                        }
                    }, new java.io.File(getExternalFilesDir("image"), PHOTO_FILE).getPath(), 50);
                } else {
                    // A cancelled capture is only logged, and the current photo and imagePath stay
                    // as they were.
                    Logger.log("取消拍照");
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    // Try-with-resources closes the album stream once decoding and saveAndUpload
                    // have been called. An IOException is only printed, so no upload happens and
                    // imagePath is unchanged.
                    try (InputStream in = cr.openInputStream(uri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        photoPicker.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String path, String mUrl) {
                                Logger.log(path + "--" + mUrl);
                                applyUploadedImage(path, mUrl);
                            }
                        }, PHOTO_FILE, 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("取消选择照片");
                }
                break;
        }
        // The superclass is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyUploadedImage(String path, String url) {
        // Switches on the picker's own code, which onClick set, rather than the activity request
        // code. This way both the camera and album paths end up here.
        switch (photoPicker.getRequestCode()) {
            // 1 is the source type set for the license photo
            case 1:
                imagePath = path;
                photoPicker.showImage(photoView, url);
                break;
        }
    }
}
