/*
 * Lets the user view and change a licence's validity date and photo, then submit both to the
 * server. onCreate fills the title, date and any existing photo from the intent extras, and locks
 * editing when the status extra is "1". Tapping the photo opens a camera-or-album chooser. Each
 * choice first asks for its own permission, and a grant starts either a capture (request code 1)
 * or a gallery pick (request code 2). onActivityResult uploads the chosen image and passes through
 * showImage, which stores the returned URL in imageUrl. The submit click sends that URL along with
 * the date text and the car id extra.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.EditCarLicensePhotoRequest;

import app.util.StatisticsTracker;
import app.util.ImagePicker;
import app.util.DatePickerDialog;
import app.util.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_driving_license)
public class DrivingLicenseActivity extends BaseMessageHandlerActivity {

    /**
     * Extra keys read by loadExtras and by the submit click, so callers must put values under
     * exactly these names.
     */
    public static final String KEY_GUIDE_CAR_ID = "key_guide_carid";
    public static final String KEY_DRIVING_STATUS = "key_driving_status";
    public static final String KEY_DRIVING_VALIDATE = "key_driving_validate";
    public static final String KEY_DRIVING_IMAGE = "key_driving_image";
    public static final String KEY_DRIVING_TITLE = "key_driving_title";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.drvier_license_dateview1)
    TextView dateView;

    @ViewInject(R.id.idcar_photo1)
    ImageView photoView;

    @ViewInject(R.id.idcar_camera1)
    ImageView cameraView;

    @ViewInject(R.id.driving_license_submit)
    Button submitButton;

    @ViewInject(R.id.license_name)
    TextView nameView;

    /**
     * Created in onCreate with the inflater; its request code also decides whether showImage
     * accepts an upload.
     */
    ImagePicker imagePicker;

    /**
     * Stays empty until an upload finishes, so submitting without a new photo sends an empty
     * string, not the KEY_DRIVING_IMAGE value.
     */
    String imageUrl = "";
    /**
     * Can become null in loadExtras when the extra is absent; every check calls TextUtils.isEmpty
     * before equals, so null simply means unlocked.
     */
    String drivingStatus = "";

    /**
     * Set right before a capture is launched and read again in onActivityResult to rebuild the
     * saved file's path.
     */
    String photoFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built before loadExtras and before any click can arrive, because the photo click and the
        // result handlers use it without a null check.
        imagePicker = new ImagePicker(this, inflater);

        // Runs after setSupportActionBar because it may set the action bar title.
        loadExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar home button but still hands the item to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.drvier_license_dateview1, R.id.driving_license_submit, R.id.idcar_photo1})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.driving_license_submit:
                // The car id is read at submit time, and the date is sent as shown: either the
                // extra's text or a picker result in yyyy-MM-dd form.
                String guideCarId = getIntent().getStringExtra(KEY_GUIDE_CAR_ID);
                String validateDate = dateView.getText().toString();
                EditCarLicensePhotoRequest request = new EditCarLicensePhotoRequest(guideCarId, validateDate, imageUrl);
                new ApiRequest(this, request, new ErrorHandlingCallback(DrivingLicenseActivity.this) {
                    @Override
                    public void onResponse(Object obj) {
                        // Only a successful response reaches here; the dialog's OK button closes
                        // the screen, and failures go to ErrorHandlingCallback.
                        new androidx.appcompat.app.AlertDialog.Builder(DrivingLicenseActivity.this).setTitle(R.string.tips).setMessage(R.string.change_success).setNegativeButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    }
                }).send();
                break;
            case R.id.drvier_license_dateview1:
                String monthStr = dateView.getText().toString();
                // Calendar.MONTH is zero-based, hence the +1, and the parts are not zero-padded,
                // so March 7 becomes "<next year>-3-7".
                if (TextUtils.isEmpty(monthStr)) {
                    // Default to the same day one year from now
                    Calendar calendar = Calendar.getInstance();
                    int month = calendar.get(Calendar.MONTH) + 1;
                    monthStr = (calendar.get(Calendar.YEAR) + 1) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(this, monthStr, "2", new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateStr) {
                        // If parsing fails, pickedDate keeps the current time.
                        Date pickedDate = new Date();
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            pickedDate = format.parse(dateStr);
                        } catch (Exception e) {
                        }
                        // A date within one month of today is refused with a toast, and the
                        // earlier text stays in place.
                        if (DatePickerDialog.isWithinOneMonth(new Date(), pickedDate)) {
                            Toast.makeText(HBCApplication.instance, "您的证件即将到期，请更换后重新注册。示例出行要求证件有效期至少大于1个月", Toast.LENGTH_SHORT).show();
                        } else {
                            dateView.setText(dateStr);
                        }
                    }
                });
                break;
            case R.id.idcar_photo1:
                // A locked status ignores photo taps entirely.
                if (!TextUtils.isEmpty(drivingStatus) && drivingStatus.equals("1")) {
                    return;
                }
                // Request code 1 is set before the chooser opens; showImage only accepts uploads
                // while the code is 1.
                imagePicker.setRequestCode(1);
                imagePicker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        // The chooser never launches an intent itself; the permission result
                        // decides what happens next.
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;
        }
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(KEY_DRIVING_TITLE);
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
            nameView.setText(title + "有效期至");
        }
        String info = extras.getString(KEY_DRIVING_VALIDATE);
        if (!TextUtils.isEmpty(info)) {
            dateView.setText(info);
        }
        String image = extras.getString(KEY_DRIVING_IMAGE);
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.loadImage(this, photoView, image);
            cameraView.setVisibility(View.GONE);
        }
        drivingStatus = extras.getString(KEY_DRIVING_STATUS);
        if (!TextUtils.isEmpty(drivingStatus) && drivingStatus.equals("1")) {
            lockEditing();
        }
    }

    private void lockEditing() {
        dateView.setEnabled(false);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Asks for a single permission. Both callbacks get the permission name back, and
     * onPermissionGranted and onPermissionDenied branch on it.
     */
    private void requestPermission(String PermissionName) {
        PermissionUtils.getPermissions(this, (s, lastRequest) -> onPermissionGranted(s, lastRequest),
                (s, lastRequest) -> onPermissionDenied(s, lastRequest),
                new String[]{PermissionName});
    }

    /**
     * A camera grant starts a capture and a storage grant opens the gallery; any other name is
     * ignored.
     */
    private void onPermissionGranted(String PermissionName, String lastRequest) {
        if (Manifest.permission.CAMERA.equals(PermissionName)) {
            takePhoto();
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(PermissionName)) {
            pickFromGallery();
        }
    }

    /**
     * A refused camera or storage permission shows the same long toast.
     */
    private void onPermissionDenied(String PermissionName, String lastRequest) {
        if (Manifest.permission.CAMERA.equals(PermissionName)) {
            showCameraPermissionDenied();
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(PermissionName)) {
            showStoragePermissionDenied();
        }
    }

    public void takePhoto() {
        // The millisecond timestamp gives every capture a new file name, so an earlier photo is
        // never reused.
        photoFileName = System.currentTimeMillis() + "pic.jpg";
        Intent intent = imagePicker.createCaptureIntent(photoFileName);
        // This request code has to match case 1 in onActivityResult.
        startActivityForResult(intent, 1);
        StatisticsTracker.getInstance().trackEventWithParam("select_picture", "os", "ANDROID");
    }

    public void showCameraPermissionDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    public void pickFromGallery() {
        StatisticsTracker.getInstance().trackEventWithParam("select_picture", "os", "ANDROID");
        Intent intent = imagePicker.createAlbumIntent();
        // This request code has to match case 2 in onActivityResult.
        startActivityForResult(intent, 2);
    }

    public void showStoragePermissionDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the capture path from the app's external "image" directory and
                    // photoFileName, so it only finds the file if the capture was written there
                    // under that name.
                    String path = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + photoFileName;
                    imagePicker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String url, String local) {
                            Logger.debug(url + "--" + local);
                            showImage(url, local);
                        }
                    }, path, 50);
                } else {
                    Logger.info("取消拍照");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri originalUri = data.getData();        //获得图片的uri
                    ContentResolver resolver = getContentResolver();
                    try (InputStream input = resolver.openInputStream(originalUri)) {
                        // Decodes the whole picked stream into a bitmap, then saveAndUpload saves
                        // it under a fresh timestamped name before uploading.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        imagePicker.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(final String url, final String local) {
                                Logger.debug(url + "--" + local);
                                showImage(url, local);
                            }
                        }, System.currentTimeMillis() + "pic.jpg", 50);
                    } catch (FileNotFoundException e) {
                        // When the URI cannot be opened, only the stack trace is printed; the
                        // photo and imageUrl stay as they were.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Logger.info("取消选择照片");
                }
                break;
        }
        // super receives every request code, including ones this switch does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showImage(final String url, final String local) {
        // Both result paths call here, and the photo click always sets code 1, so this check
        // passes for uploads started from this screen.
        if (imagePicker.getRequestCode() == 1) {
            imageUrl = url;
            imagePicker.showImage(photoView, local);
            cameraView.setVisibility(View.GONE);
        }
    }
}
