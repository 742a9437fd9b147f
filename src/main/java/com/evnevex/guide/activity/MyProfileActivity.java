/*
 * Shows the signed-in guide's profile from the server and lets the guide replace the avatar. Every
 * onResume requests the profile again into userInfo, which showUserInfo renders and the click
 * handlers read when opening the phone, identity and driver-licence screens. The avatar change
 * runs in a fixed order. Storage permission (code 2) opens a full-screen popup. Taking a photo
 * needs camera permission (code 3) and writes head.png, while picking from the gallery saves the
 * chosen image again as head.png. cropPhoto then crops head.png into head_new.png, and the crop
 * result uploads head_new.png, saves the returned URL on the server and reloads the profile.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.UserInfo;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.guide.utils.net.ImageLoader;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;
import com.evnevex.guide.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yalantis.ucrop.UCrop;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import preference.UserPreferences;

import request.UserInfoRequest;
import request.AvatarUploadRequest;

import util.PopupViewHelper;
import app.util.ErrorDialogHandler;
import util.BitmapFiles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 我的资料
 */
public class MyProfileActivity extends BasicActivity {

    private static final String TAG = MyProfileActivity.class.getSimpleName();

    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backLayout;

    @ViewInject(R.id.my_profile_photo)
    CircleImageView photoView;

    @ViewInject(R.id.my_profile_name)
    TextView nameView;
    @ViewInject(R.id.my_profile_phone)
    TextView phoneView;
    @ViewInject(R.id.my_profile_idcard)
    TextView idcardView;
    @ViewInject(R.id.my_profile_driver)
    TextView driverView;
    @ViewInject(R.id.my_profile_area)
    TextView areaView;
    @ViewInject(R.id.my_profile_areaservie)
    TextView areaServiceView;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    /**
     * Stays null until the first profile request succeeds, so the phone, identity and driver
     * handlers test it before reading any field.
     */
    UserInfo userInfo;
    /**
     * Assigned only in showFooterPopup; the choose, take-photo and cancel buttons that dismiss it
     * live inside its view, so they can only be reached after it exists.
     */
    private PopupWindow footerPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Binds the @ViewInject fields and the @OnClick handler, so it must follow setContentView
        // for the ids to resolve.
        ViewUtils.inject(this);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText(getTitle());
    }

    @Override
    protected void onResume() {
        // Runs on the first start and on every return, so changes made in the phone, identity or
        // driver screens show up when the user comes back.
        loadUserInfo();
        super.onResume();
    }
    @OnClick({R.id.main_toolbar_back, R.id.my_profile_photo_update, R.id.setting_aboutus_layout,
            R.id.network_layout, R.id.my_profile_driver_layout, R.id.my_profile_idcard_layout,
            R.id.my_profile_footer_choose,R.id.my_profile_footer_graph,R.id.my_profile_footer_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
            case R.id.my_profile_photo_update:// 修改头像
                // Only asks for storage access; the popup itself opens from the grant callback
                // showFooterPopup.
                requestStoragePermission();
                break;
            case R.id.my_profile_footer_graph:// 修改头像拍照
                // The camera intent is launched from the grant callback takePhoto, not here.
                requestCameraPermission();
                break;
            case R.id.my_profile_footer_choose:// 修改头像本地选择
                // The picked image comes back to onActivityResult with request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                footerPopup.dismiss();
                break;
            case R.id.my_profile_footer_cancel://修改头像popup window 取消
                footerPopup.dismiss();
                break;
            case R.id.network_layout:// 网络设置
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.setting_aboutus_layout:// 修改手机
                Intent intentAbout = new Intent(this, ChangePhoneActivity.class);
                if (userInfo!=null) {
                    // Same "+code number" format as the phone line in showUserInfo, e.g. area code
                    // 86 gives "+86 " followed by the mobile; without userInfo the screen opens
                    // with no extra.
                    intentAbout.putExtra("key_phone","+" + userInfo.getAreaCode()+" " + userInfo.getMobile());
                }
                startActivity(intentAbout);
                break;
            case R.id.my_profile_idcard_layout:// 身份信息
                if (userInfo!=null) {
                    Intent intentIdcard = new Intent(this, IdcardActivity.class);
                    intentIdcard.putExtra("key_status",userInfo.getIdentityValid());
                    intentIdcard.putExtra("key_type",userInfo.getIdentityType());
                    intentIdcard.putExtra("key_number",userInfo.getIdentityNo());
                    intentIdcard.putExtra("key_datetime",userInfo.getIdentityValidDate());
                    intentIdcard.putExtra("key_photo_idcard",userInfo.getIdentitySrc());
                    intentIdcard.putExtra("key_hand_idcard",userInfo.getIdentityPersonSrc());
                    intentIdcard.putExtra("key_guide_photo",userInfo.getGuideIdentitySrc());
                    startActivity(intentIdcard);
                }
                break;
            case R.id.my_profile_driver_layout:// 驾驶证件
                if (userInfo!=null) {
                    Intent intentDriver = new Intent(this, DriverLicenseActivity.class);
                    intentDriver.putExtra("key_driver_status", userInfo.getDrivingLicenseValid());
                    intentDriver.putExtra("key_driver_number", userInfo.getDrivingLicenseNo());
                    intentDriver.putExtra("key_driver_getdate", userInfo.getDriveStart());
                    intentDriver.putExtra("key_driver_validate", userInfo.getDrivingLicenseValidDate());
                    intentDriver.putExtra("key_driver_image",userInfo.getDrivingLicenseSrc());
                    startActivity(intentDriver);
                }
                break;
        }
        // BasicActivity's onClick still runs for every id after the local handling.
    }

    private void requestStoragePermission() {
        // Code 2 links this request to the @PermissionGrant(2) and @PermissionDenied(2) methods
        // through MyProfileActivity$$PermissionProxy.
        MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(2)
    public void showFooterPopup(){
        View footerView = getLayoutInflater().inflate(R.layout.my_profile_footer_layout, null);
        // Binds the popup's buttons to this activity's onClick, which is why the footer ids appear
        // in the @OnClick list.
        ViewUtils.inject(this, footerView);
        PopupViewHelper.apply(this, footerView);
        footerPopup = new PopupWindow(footerView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
        // PopupWindow only dismisses on an outside touch when it has a background, so an empty
        // ColorDrawable is supplied together with setOutsideTouchable.
        footerPopup.setBackgroundDrawable(new ColorDrawable());
        footerPopup.setOutsideTouchable(true);
        footerPopup.setFocusable(true);
        // Because the popup is MATCH_PARENT in both directions, anchoring it at the top with zero
        // offsets covers the whole screen.
        footerPopup.showAtLocation((View) findViewById(R.id.my_profile_root), Gravity.TOP, 0, 0);
    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must either retry or quit the app.
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // After a denial, a false rationale answer means the system will not show the prompt
        // again, so only the message and the exit button are offered; otherwise a retry button
        // requests storage access again.
        if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            builder.setMessage(R.string.grant_fail_phone1);
        }else{
            builder.setMessage(R.string.grant_fail_sdcard);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestStoragePermission();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Quits the whole application, not just this screen.
                HBCApplication.getInstance().exit();
            }
        });
        builder.show();
    }

    private void requestCameraPermission() {
        MPermissions.requestPermissions(this, 3, Manifest.permission.CAMERA);
    }

    @PermissionGrant(3)
    public void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to head.png in the app's external "head" folder, the
        // same file cropPhoto reads, and reports back with request code 1.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir("head"), "head.png")));
        startActivityForResult(intent,1);
        footerPopup.dismiss();
    }

    @PermissionDenied(3)
    public void onCameraPermissionDenied(){
        // Same dialog logic as onStoragePermissionDenied, with camera texts and a retry that
        // requests camera access again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
            builder.setMessage(R.string.grant_fail_phone1);
        }else{
            builder.setMessage(R.string.grant_fail_camera);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCameraPermission();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HBCApplication.getInstance().exit();
            }
        });
        builder.show();
    }

    /**
     * Returns null when the Uri cannot be opened; the caller skips the upload in that case.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:// 头像拍照截图
                if(resultCode == RESULT_OK){
                    // The camera has already written head.png, so cropping can start at once.
                    cropPhoto();
                }
                break;
            case 2:// 头像本地选择截图
                if (resultCode == RESULT_OK){
                    // The gallery image is decoded and saved again as head.png, so both photo
                    // sources hand cropPhoto the same file.
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        BitmapFiles.save(bitmap, getExternalFilesDir("head").getPath(), "head.png");
                        cropPhoto();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                break;
            case UCrop.REQUEST_CROP://修改头像成功后处理
                if (resultCode == RESULT_OK) {
                    // This is the output Uri given to UCrop, which points at head_new.png.
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri!=null) {
                        // uploadAvatar sends the file head_new.png; this decode only decides
                        // whether the upload starts.
                        Bitmap bitmap = loadBitmapFromUri(resultUri);
                        if (bitmap != null) {
                            uploadAvatar(bitmap);
                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    cropError.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //开始裁剪头像
    private void cropPhoto(){
        // Reads head.png and writes head_new.png in the same app folder; the output is a PNG of at
        // most 200 by 200 pixels with a 1:1 ratio, and the result returns with UCrop.REQUEST_CROP.
        File inputFile = new File(getExternalFilesDir("head"), "head.png");
        File outputFile = new File(getExternalFilesDir("head"), "head_new.png");
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(Uri.fromFile(inputFile), Uri.fromFile(outputFile))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(200, 200)
                .start(MyProfileActivity.this);
    }

    private void loadUserInfo() {
        // networkLayout is handed to the task; tapping that layout opens the system settings
        // through onClick.
        UserInfoRequest request = new UserInfoRequest();
        RequestTask task = new RequestTask(this, request, new ResponseCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // The result is kept in the field before rendering, so the click handlers see the
                // same data that is on screen.
                userInfo = (UserInfo) result;
                showUserInfo(userInfo);
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }

    private void showUserInfo(UserInfo userInfo) {
        String avatar = userInfo.getAvatar();
        // An avatar string that contains "null" is skipped, so the view keeps whatever image it
        // already shows.
        if (!avatar.contains("null")) {
            ImageLoader.getInstance(MyProfileActivity.this).display(photoView,avatar,new BitmapLoadCallBack<CircleImageView>(){
                @Override
                public void onLoadCompleted(CircleImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    showBitmap(container, uri, bitmap, config, from);
                }
                @Override
                public void onLoadFailed(CircleImageView container, String uri, Drawable drawable) {
                    showPlaceholder(container, uri, drawable);
                }
                public void showBitmap(CircleImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    photoView.setImageBitmap(bitmap);
                }
                public void showPlaceholder(CircleImageView container, String uri, Drawable drawable) {
                    // A failed load shows the default head image instead of leaving the old
                    // picture.
                    photoView.setImageResource(R.mipmap.userhead_default);
                }
            });
        }

        nameView.setText(userInfo.getGuideName());
        String mobile = "+" + userInfo.getAreaCode()+" " + userInfo.getMobile();
        phoneView.setText(mobile);
        areaView.setText(userInfo.getPlaceName());
        areaServiceView.setText(userInfo.getPlaceCityName());
        idcardView.setText(userInfo.getIdentityValidName());
        driverView.setText(userInfo.getDrivingLicenseValidName());

    }

    //发起上传
    private void uploadAvatar(Bitmap bitmap){
        File file = new File(getExternalFilesDir("head"), "head_new.png");
        // Uploads head_new.png with the user id from UserPreferences (empty string when none is stored)
        // and the type "3"; the returned URL goes to saveAvatarUrl, and a failure shows an error
        // toast.
        new ImageUploader(MyProfileActivity.this, file.getPath(), new UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String url) {
                saveAvatarUrl(url);
            }

            @Override
            public void onNetworkError(APIException e) {
                ErrorDialogHandler.showNetworkError(MyProfileActivity.this, e);
            }
        });

    }

    //上传头像成功后的Url，保存
    private void saveAvatarUrl(String url){
        // Second step of the avatar change: it stores the uploaded URL for the user, and on
        // success reloads the profile so the new avatar appears.
        AvatarUploadRequest uploadRequest = new AvatarUploadRequest(this, UserPreferences.getInstance(MyProfileActivity.this).getString("userid", ""), url);
        RequestTask task = new RequestTask(this, uploadRequest, new ResponseCallback(MyProfileActivity.this) {
            @Override
            public void onSuccess(Object result) {
                Log.e(TAG,"上传头像成功");
                loadUserInfo(); //重新拉取用户信息
            }
        });
        task.setNetworkLayout(networkLayout);
        task.send();
    }
}
