/*
 * Edits the up to five photos of a guide's car and sends them to the server. Photos already stored
 * are displayed from image extras in the intent. Tapping a slot records its number, 1 to 5, as the
 * picker's request code, then offers camera or album after the matching permission is requested.
 * The captured or chosen image is uploaded, and applyPhoto uses the picker's stored slot number to
 * save the returned key and show the image. Submit sends the car id and all five keys; the screen
 * closes once the success dialog is confirmed.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.CarPhotoEditRequest;

import app.util.ImageLoader;
import app.util.ImagePicker;
import app.util.MediaUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆照片修改
 */
@ContentView(R.layout.activity_car_photos)
public class CarPhotosActivity extends BaseMessageHandlerActivity {

    /**
     * Intent extra with the car id that is sent on submit.
     */
    public static final String KEY_GUIDE_CARID = "key_guide_carid";
    /**
     * Image extras shown by loadCarPhotos when the screen opens.
     */
    public static final String KEY_CAR_PHOTO_IMG1 = "key_car_photo_img1";
    public static final String KEY_CAR_PHOTO_IMG2 = "key_car_photo_img2";
    public static final String KEY_CAR_PHOTO_IMG3 = "key_car_photo_img3";
    public static final String KEY_CAR_PHOTO_IMG4= "key_car_photo_img4";
    public static final String KEY_CAR_PHOTO_IMG5 = "key_car_photo_img5";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.idcar_photo1)
    ImageView photo1View;
    @ViewInject(R.id.idcar_camera1)
    ImageView camera1Button;
    @ViewInject(R.id.idcar_photo2)
    ImageView photo2View;
    @ViewInject(R.id.idcar_camera2)
    ImageView camera2Button;
    @ViewInject(R.id.idcar_photo3)
    ImageView photo3View;
    @ViewInject(R.id.idcar_camera3)
    ImageView camera3Button;
    @ViewInject(R.id.idcar_photo4)
    ImageView photo4View;
    @ViewInject(R.id.idcar_camera4)
    ImageView camera4Button;
    @ViewInject(R.id.idcar_photo5)
    ImageView photo5View;
    @ViewInject(R.id.idcar_camera5)
    ImageView camera5Button;
    /**
     * One picker serves every slot; its request code holds the slot being edited until the upload
     * finishes.
     */
    ImagePicker picker;

    /**
     * Upload keys sent on submit. loadCarPhotos only displays the existing images and does not
     * fill these fields, so a slot keeps an empty string until a photo is uploaded here.
     */
    String photo1Url = "";
    String photo2Url = "";
    String photo3Url = "";
    String photo4Url = "";
    String photo5Url = "";
    /**
     * Set just before capture and read again in onActivityResult to rebuild the path of the
     * captured file.
     */
    String cameraFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        picker = new ImagePicker(this, inflater);
        loadCarPhotos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.car_photos_submit, R.id.idcar_photo1, R.id.idcar_photo2, R.id.idcar_photo3, R.id.idcar_photo4, R.id.idcar_photo5})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_photos_submit:
                // The five key fields are sent as they are, including empty ones for slots not
                // changed on this screen.
                String guideCarId = getIntent().getStringExtra(KEY_GUIDE_CARID);
                CarPhotoEditRequest request = new CarPhotoEditRequest(guideCarId, photo1Url, photo2Url, photo3Url, photo4Url, photo5Url);
                ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(CarPhotosActivity.this) {
                    @Override
                    public void onResponse(Object obj) {
                        // The screen closes only when the OK button of the success dialog is
                        // tapped.
                        new AlertDialog.Builder(CarPhotosActivity.this)
                                .setTitle(R.string.tips)
                                .setMessage(R.string.change_success)
                                .setNegativeButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
                apiRequest.send();
                break;

            case R.id.idcar_photo1:
                // The slot number is stored before the dialog so that applyPhoto can later tell
                // which slot the upload belongs to. Camera asks for CAMERA and album asks for
                // WRITE_EXTERNAL_STORAGE; each slot case below follows the same pattern.
                picker.setRequestCode(1);
                picker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_photo2:
                picker.setRequestCode(2);
                picker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_photo3:
                picker.setRequestCode(3);
                picker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_photo4:
                picker.setRequestCode(4);
                picker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
                        requestPermission(Manifest.permission.CAMERA);
                    }

                    @Override
                    public void onAlbum() {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
                break;

            case R.id.idcar_photo5:
                picker.setRequestCode(5);
                picker.showChooseDialog(new ImagePicker.ChooseListener() {
                    @Override
                    public void onCamera() {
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

    /**
     * For every image extra that is not empty, the image is loaded into its slot and the camera
     * overlay is hidden; empty or missing extras leave the slot unchanged.
     */
    private void loadCarPhotos() {
        Bundle bundle = getIntent().getExtras();
        String idcarImg1 = bundle.getString(KEY_CAR_PHOTO_IMG1);
        if(!TextUtils.isEmpty(idcarImg1)) {
            ImageLoader.loadImage(this, photo1View, idcarImg1);
            camera1Button.setVisibility(View.GONE);
        }
        String idcarImg2 = bundle.getString(KEY_CAR_PHOTO_IMG2);
        if(!TextUtils.isEmpty(idcarImg2)) {
            ImageLoader.loadImage(this, photo2View, idcarImg2);
            camera2Button.setVisibility(View.GONE);
        }
        String idcarImg3 = bundle.getString(KEY_CAR_PHOTO_IMG3);
        if(!TextUtils.isEmpty(idcarImg3)) {
            ImageLoader.loadImage(this, photo3View, idcarImg3);
            camera3Button.setVisibility(View.GONE);
        }

        String idcarImg4 = bundle.getString(KEY_CAR_PHOTO_IMG4);
        if(!TextUtils.isEmpty(idcarImg4)) {
            ImageLoader.loadImage(this, photo4View, idcarImg4);
            camera4Button.setVisibility(View.GONE);
        }

        String idcarImg5 = bundle.getString(KEY_CAR_PHOTO_IMG5);
        if(!TextUtils.isEmpty(idcarImg5)) {
            ImageLoader.loadImage(this, photo5View, idcarImg5);
            camera5Button.setVisibility(View.GONE);
        }
    }

    public void requestPermission(String permissionName) {
        // The callback passes the permission name on, and onPermissionResult uses that name to
        // choose camera or album.
        PermissionUtils.getPermissions(this, (permission, _result) -> {
            onPermissionResult(permission, _result);
        }, new String[]{permissionName});
    }

    private void onPermissionResult(String permission, String _result) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            // The name is the current millisecond time followed by "pic.jpg", for example
            // "12345pic.jpg".
            cameraFileName = System.currentTimeMillis() + "pic.jpg";
            // Activity request code 1 means camera and 2 means album; these are separate from the
            // picker's slot numbers 1 to 5.
            startActivityForResult(picker.createCaptureIntent(cameraFileName), 1);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            startActivityForResult(picker.createAlbumIntent(), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1://拍照
                if (resultCode == RESULT_OK) {

                    // The path is rebuilt from the app's "image" external files directory and the
                    // file name chosen before capture.
                    String path = HBCApplication.instance.getExternalFilesDir("image").getPath() + File.separator + cameraFileName;
                    //上传拍照文件
                    picker.uploadFile(new ImagePicker.UploadCallback() {
                        @Override
                        public void onUploaded(String key, String url) {
                            Logger.debug(key + "--" + url);
                            applyPhoto(key, url);
                        }
                    }, path, 70);

                } else {
                    Logger.info("取消拍照");
                }
                break;

            case 2://选择照片
                if (resultCode == RESULT_OK) {
                    // If the image cannot be decoded to a bitmap, the method returns early, before
                    // super.onActivityResult runs.
                    final Uri uri = data.getData();
                    try {
                        Bitmap bitmap = MediaUtils.decodeUri(HBCApplication.instance, uri);
                        if(bitmap==null){
                            return;
                        }
                        // The decoded bitmap is saved under a new time-based name and then
                        // uploaded; the callback fills in the same slot as a camera upload would.
                        picker.saveAndUpload(this, bitmap, new ImagePicker.UploadCallback() {
                            @Override
                            public void onUploaded(String key, String url) {
                                Logger.debug(key + "--" + url);
                                applyPhoto(key, url);
                            }
                        }, System.currentTimeMillis() + "pic.jpg", 70);
                    } catch (Exception e) {
                        // Any failure while decoding or uploading is only printed, and the slot
                        // stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("取消选择照片");
                }
                break;
        }
        // Reached for every request code except the early return on a failed decode.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses the slot by the picker's request code, not by the activity request code. For
     * example, tapping photo 3 sets code 3, so an album result with code 2 still fills photo3Url.
     * The key is stored for submit, the URL is displayed, and the camera overlay is hidden.
     */
    private void applyPhoto(String key, String url) {
        switch (picker.getRequestCode()) {
            case 1:
                photo1Url = key;
                picker.showImage(photo1View, url);
                camera1Button.setVisibility(View.GONE);
                break;
            case 2:
                photo2Url = key;
                picker.showImage(photo2View, url);
                camera2Button.setVisibility(View.GONE);
                break;
            case 3:
                photo3Url = key;
                picker.showImage(photo3View, url);
                camera3Button.setVisibility(View.GONE);
                break;
            case 4:
                photo4Url = key;
                picker.showImage(photo4View, url);
                camera4Button.setVisibility(View.GONE);
                break;
            case 5:
                photo5Url = key;
                picker.showImage(photo5View, url);
                camera5Button.setVisibility(View.GONE);
                break;
        }
    }

}
