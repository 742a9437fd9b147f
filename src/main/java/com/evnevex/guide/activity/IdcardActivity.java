/*
 * Lets the user view, edit and submit identity details: a spinner type, a number, a date and up to
 * three photos. onCreate injects views and fills them from Intent extras keyed by the KEY_
 * constants, and status "1" locks the form. Tapping a photo slot's camera icon stores that slot
 * number (1 to 3) in the ImagePicker and asks for camera or storage permission. The grant handler
 * then starts capture or album selection, onActivityResult uploads the image, and onImageUploaded
 * uses the stored slot to keep the returned URL and show the picture. Submit sends the type,
 * number, date and the three URL fields in one request.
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
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import request.IdcardSubmitRequest;

import app.util.DateHelper;
import app.util.DatePickerDialog;
import app.util.ImagePicker;
import com.evnevex.tools.Logger;


public class IdcardActivity extends BasicActivity {
    /**
     * Used as the camera capture target in the app's external image directory and as the save name
     * for album images, so each new photo reuses the same file name.
     */
    private static final String PHOTO_FILE = "register_photo.jpg";

    /**
     * Keys read by loadExtras; the launching Intent must carry an extras Bundle, because
     * loadExtras calls getString on it directly.
     */
    public final static String KEY_TYPE = "key_type";
    public final static String KEY_NUMBER = "key_number";
    public final static String KEY_DATETIME = "key_datetime";
    public final static String KEY_PHOTO_IDCARD = "key_photo_idcard";
    public final static String KEY_HAND_IDCARD = "key_hand_idcard";
    public final static String KEY_GUIDE_PHOTO = "key_guide_photo";
    public final static String KEY_STATUS = "key_status";


    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    @ViewInject(R.id.idcard_type_spinner)
    Spinner typeSpinner;
    @ViewInject(R.id.idcard_number)
    EditText numberInput;
    @ViewInject(R.id.idcard_dateview)
    TextView dateView;
    @ViewInject(R.id.idcar_photo1)
    ImageView photoView1;
    @ViewInject(R.id.idcar_photo2)
    ImageView photoView2;
    @ViewInject(R.id.idcard_guide_layout)
    LinearLayout guideLayout;
    @ViewInject(R.id.idcar_photo3)
    ImageView photoView3;
    @ViewInject(R.id.idcar_camera1)
    ImageView cameraView1;
    @ViewInject(R.id.idcar_camera2)
    ImageView cameraView2;
    @ViewInject(R.id.idcar_camera3)
    ImageView cameraView3;
    @ViewInject(R.id.idcard_submit)
    Button submitButton;

    /**
     * Holds the slot number set by the last camera-icon tap until the upload callback reads it
     * back in onImageUploaded.
     */
    ImagePicker imageSelector;
    /**
     * Set only by uploads made on this screen; photos loaded from extras are displayed but leave
     * these fields as empty strings.
     */
    String idcardPhotoUrl = "";
    String handIdcardUrl = "";
    String guidePhotoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);

        ViewUtils.inject(this);

        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(this.getTitle());

        imageSelector = new ImagePicker(this, getLayoutInflater());

        // Runs after view injection, because it writes into the injected views.
        loadExtras();
    }
    @OnClick({R.id.main_toolbar_back, R.id.idcar_camera1, R.id.idcar_camera2, R.id.idcar_camera3, R.id.idcard_dateview, R.id.idcard_submit})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.main_toolbar_back:
                finish();
                break;

            case R.id.idcar_camera1:
                // Slot 1 later fills idcardPhotoUrl and photoView1. The numbers 3 (camera) and 2
                // (storage) below are permission request codes, separate from the slot number.
                imageSelector.setRequestCode(1);
                imageSelector.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(IdcardActivity.this, 3, Manifest.permission.CAMERA);
                    }
                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(IdcardActivity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_camera2:
                // Slot 2 later fills handIdcardUrl and photoView2.
                imageSelector.setRequestCode(2);
                imageSelector.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(IdcardActivity.this, 3, Manifest.permission.CAMERA);
                    }
                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(IdcardActivity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_camera3:
                // Slot 3 later fills guidePhotoUrl and photoView3.
                imageSelector.setRequestCode(3);
                imageSelector.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        MPermissions.requestPermissions(IdcardActivity.this, 3, Manifest.permission.CAMERA);
                    }
                    @Override
                    public void onAlbum() {
                        MPermissions.requestPermissions(IdcardActivity.this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcard_submit:
                // Spinner positions start at 0 and type codes start at 1, so the second item
                // (position 1) submits "2"; loadExtras does the reverse.
                int pos = typeSpinner.getSelectedItemPosition() + 1;
                String number = numberInput.getText().toString();
                String date = dateView.getText().toString();
                IdcardSubmitRequest request = new IdcardSubmitRequest(String.valueOf(pos), number, date, idcardPhotoUrl, handIdcardUrl, guidePhotoUrl);
                RequestTask idcardTask = new RequestTask(this, request, new ResponseCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // On success, pressing OK in the confirmation dialog closes the screen.
                        new AlertDialog.Builder(IdcardActivity.this)
                                .setTitle(R.string.tips)
                                .setMessage(R.string.change_success)
                                .setNegativeButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        IdcardActivity.this.finish();
                                    }
                                }).show();
                    }
                });
                idcardTask.send();
                break;

            case R.id.idcard_dateview:
                // The current text is given to the picker, and the picked date string replaces it
                // exactly as returned.
                String origDateStr = dateView.getText().toString();
                new DatePickerDialog(this, origDateStr, new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        Logger.log("Choose date is " + date);
                        dateView.setText(date);
                    }
                });
                break;
        }
    }

    private void loadExtras() {
        Bundle b = getIntent().getExtras();

        String typeOrig = b.getString(KEY_TYPE);
        // A missing type defaults to "1", which is spinner position 0; the value must be a number
        // string from 1 up to the spinner's item count.
        String type = TextUtils.isEmpty(typeOrig) ? "1" : typeOrig;
        typeSpinner.setSelection(Integer.parseInt(type) - 1);

        String number = b.getString(KEY_NUMBER);
        numberInput.setText(number);

        String origDateStr = b.getString(KEY_DATETIME);
        // Without a stored date, today's date is shown in yyyy-MM-dd form.
        if (TextUtils.isEmpty(origDateStr)) {
            dateView.setText(DateHelper.formatWithPattern("yyyy-MM-dd", System.currentTimeMillis()));
        } else {
            dateView.setText(origDateStr);
        }

        String idcardUrl = b.getString(KEY_PHOTO_IDCARD);
        if (!TextUtils.isEmpty(idcardUrl)) {
            ImageLoader.getInstance(this).display(photoView1, idcardUrl);
        }

        String handIdcardUrl = b.getString(KEY_HAND_IDCARD);
        if (!TextUtils.isEmpty(handIdcardUrl)) {
            ImageLoader.getInstance(this).display(photoView2, handIdcardUrl);
        }

        String guideUrl = b.getString(KEY_GUIDE_PHOTO);
        if (!TextUtils.isEmpty(guideUrl)) {
            // The third photo row appears only when a guide photo URL is passed.
            guideLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this).display(photoView3, guideUrl);
        } else {
            guideLayout.setVisibility(View.GONE);
        }

        String status = b.getString(KEY_STATUS);
        // Status "1" makes the form read-only; any other value, or none, keeps it editable.
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            disableEditing();
        }
    }

    /**
     * Besides disabling the inputs, hiding the camera icons and submit button removes every way to
     * start an upload or a submit.
     */
    private void disableEditing() {
        typeSpinner.setEnabled(false);
        numberInput.setEnabled(false);
        dateView.setEnabled(false);
        cameraView1.setVisibility(View.GONE);
        cameraView2.setVisibility(View.GONE);
        cameraView3.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Capture returns to onActivityResult with request code 1.
     */
    @PermissionGrant(3)
    public void startCameraCapture() {
        this.startActivityForResult(imageSelector.createCaptureIntent(PHOTO_FILE), 1);
    }

    @PermissionDenied(3)
    public void onCameraDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @PermissionGrant(2)
    public void startGalleryPick() {
        // Album selection returns to onActivityResult with request code 2.
        this.startActivityForResult(imageSelector.createAlbumIntent(), 2);
    }

    @PermissionDenied(2)
    public void onStorageDenied() {
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // These are activity request codes: 1 for camera capture and 2 for album pick. The slot
        // number is separate and is held by imageSelector.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Uploads the captured file read from getExternalFilesDir("image") under
                    // PHOTO_FILE.
                    imageSelector.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String url, String b64) {
                            Logger.log(url + "--" + b64);
                            onImageUploaded(url, b64);
                        }
                    }, new java.io.File(getExternalFilesDir("image"), PHOTO_FILE).getPath(), 50);
                } else {
                    Logger.log("取消拍照");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picked image is decoded from its content Uri, and try-with-resources
                    // closes the stream before the bitmap is saved and uploaded. On IOException
                    // only a trace is printed and nothing is uploaded.
                    Uri uri = data.getData();
                    ContentResolver resolver = this.getContentResolver();
                    try {
                        Bitmap bitmap;
                        try (java.io.InputStream in = resolver.openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        imageSelector.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String url, String b64) {
                                Logger.log(url + "--" + b64);
                                onImageUploaded(url, b64);
                            }
                        }, PHOTO_FILE, 50);
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.log("取消选择照片");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the slot stored at the camera-icon tap; e.g. after tapping idcar_camera2, the URL goes
     * to handIdcardUrl and photoView2 shows the b64 data. Slot numbers outside 1 to 3 change
     * nothing.
     */
    private void onImageUploaded(String url, String b64) {
        switch (imageSelector.getRequestCode()) {
            case 1:
                idcardPhotoUrl = url;
                imageSelector.showImage(photoView1, b64);
                break;
            case 2:
                handIdcardUrl = url;
                imageSelector.showImage(photoView2, b64);
                break;
            case 3:
                guidePhotoUrl = url;
                imageSelector.showImage(photoView3, b64);
                break;
        }
    }
}
