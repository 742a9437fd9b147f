/*
 * Shows a web page in a ZWebView and carries out what the page asks for through WebViewCallback:
 * setting the title, going back or closing, loading paths, re-login, login success and image
 * uploads. The "source" intent extra, set by the screen that opened it, decides whether the
 * toolbar is shown, how back and close behave and how paths are resolved. An upload runs in a
 * fixed chain: the page call saves the sequence and callback name, then storage permission, a
 * footer popup, the camera or gallery, a JPEG in IMAGE_DIR, downscaling, upload and a JavaScript
 * call back into the page. The fields imageSequence, jsCallback, imageUri and footerPopup carry
 * that state between the steps, so a second upload request made before the first finishes
 * overwrites them.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.fragment.OrderFragment;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.okhttp.ImageUploader;
import com.evnevex.guide.utils.okhttp.UploadCallback;
import com.evnevex.guide.widget.ZWebView;
import com.evnevex.guide.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import config.AppConstants;
import preference.UserPreferences;

import util.UserSyncTask;
import util.PopupViewHelper;
import util.JsonArgsParser;
import app.util.MediaUtils;
import com.evnevex.tools.Logger;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HbcWebActivity js控件 Activity
 */
public class HbcWebActivity extends BasicActivity {

    /**
     * Intent extra holding the page address. It is loaded only when it is non-empty, otherwise the
     * view stays blank.
     */
    public final static String URL_KEY = "url";
    /**
     * Intent extra naming the opening screen by its simple class name. It is compared against
     * OrderFragment, WorkOrderInfoActivity, WaitOrderInfoActivity, MyProfileActivity,
     * SplashActivity and LoginActivity.
     */
    public final static String SOURCE_KEY = "source";
    @ViewInject(R.id.hbcwebview_root_view_toolbar)
    RelativeLayout toolbarRoot;
    @ViewInject(R.id.main_toolbar_title)
    TextView titleView;
    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout backView;
    @ViewInject(R.id.hbcwebview)
    ZWebView webView;

    /**
     * File URI of the image being uploaded. compressImage reads it and uploadCarImage sends its
     * path.
     */
    private Uri imageUri;
    /**
     * Page-supplied id for the current upload. It is echoed back to every JavaScript notification
     * so the page can tell which request finished.
     */
    private String imageSequence;
    /**
     * Name of the page's global JavaScript function that is called with the uploaded image
     * address.
     */
    private String jsCallback;
    /**
     * Created only in onStoragePermissionGranted. The footer button handlers dismiss it, so they
     * rely on storage permission having been granted first.
     */
    private PopupWindow footerPopup;
    private Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbcwebview);
        ViewUtils.inject(this);
        // When the page is embedded in OrderFragment it has no toolbar. For the two order-info
        // screens the back button is shown from the start.
        String source = getIntent().getStringExtra(SOURCE_KEY);
        if (!TextUtils.isEmpty(source) && source.equals(OrderFragment.class.getSimpleName())) {
            toolbarRoot.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(source) && (source.equals(WorkOrderInfoActivity.class.getSimpleName()) || source.equals(WaitOrderInfoActivity.class.getSimpleName()))) {
             //显示toolbar上的返回按钮
            backView.setVisibility(View.VISIBLE);
        }
        String url = getIntent().getStringExtra(URL_KEY);
        if(!StringUtils.isEmpty(url)){
            loadPage(url);
        }
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadPage(String url) {
        Logger.log("url=" + url);
        webView.loadUrl(url);
        // The callback is set after loadUrl, so it is in place before any page script can call it.
        webView.setzCallBack(new ZWebView.WebViewCallback() {
            @Override
            public void onTitle(String originTitle) {
                titleView.setText(originTitle);
            }

            @Override
            public void onUploadImage(String sequence, String callback) {
                startUpload(sequence, callback);
            }

            @Override
            public void onBack() {
                handleExit();
            }

            @Override
            public void onClose() {
                // Close requests are ignored when embedded in OrderFragment, because that page has
                // nowhere to close to.
                String source = getIntent().getStringExtra(SOURCE_KEY);
                if (TextUtils.isEmpty(source) || !source.equals(OrderFragment.class.getSimpleName())) {
                    finish();
                }

            }

            @Override
            public void onLoadPath(String urls) {
                // Under OrderFragment the page supplies full addresses. Otherwise the value is
                // treated as a relative path and appended to a fixed base address.
                String source = getIntent().getStringExtra(SOURCE_KEY);
                if (source != null && !TextUtils.isEmpty(source) && source.equals(OrderFragment.class.getSimpleName())) {
                    webView.loadUrl(urls);
                } else {
                    webView.loadUrl("https://res2.travel-service.example/" + urls);
                }
            }

            @Override
            public void onBackButtonVisible(String visible) {
                // 判断是否需要修改状态
                if (visible != null && visible.equals("1")) {
                    // 显示返回按钮
                    backView.setVisibility(View.VISIBLE);

                } else {
                    // 隐藏返回按钮
                    backView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRelogin(String countryName, String countryCode, String phone, String enMessage) {
                showReloginDialog(countryName, countryCode, phone, enMessage);
            }

            @Override
            public void onReloginJson(String params) {
                // Missing keys become empty strings through optString. Malformed JSON is only
                // printed, and no dialog appears.
                try {
                    JSONObject object = new JSONObject(params);
                    String countryName = object.optString("countryName");
                    String countryCode = object.optString("countryCode");
                    String phone = object.optString("phone");
                    String enMessage = object.optString("message");
                    showReloginDialog(countryName, countryCode, phone, enMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImLogin(String ticket, String platCode) {
                if (!TextUtils.isEmpty(ticket) && !"undefined".equals(ticket)) {
                }
            }

            @Override
            public void onLoginSuccess(String data) {
                // The parsed user's fields are stored in UserPreferences before syncing, so the
                // sync and MainActivity can read the new login. A parse error leaves the
                // preferences untouched and stays on this page.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        User u = new JsonArgsParser().parseUser(data);
                        UserPreferences.getInstance(HbcWebActivity.this).putString("userid", u.getGuideId());
                        UserPreferences.getInstance(HbcWebActivity.this).putString("username", u.getGuideName());
                        UserPreferences.getInstance(HbcWebActivity.this).putString("guideAvatarUrl", u.getGuideAvatarUrl());
                        UserPreferences.getInstance(HbcWebActivity.this).putString("fundAccountId", u.getFundAccountId());
                        UserPreferences.getInstance(HbcWebActivity.this).putString("agencyType", String.valueOf(u.getAgencyType()));
                        UserPreferences.getInstance(HbcWebActivity.this).putString("signStatus", u.getSignStatus());
                        enterMainAfterSync();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog, runs UserSyncTask, and only when it completes opens MainActivity and
     * closes this activity. The isShowing check avoids dismissing a dialog that is already gone.
     */
    private void enterMainAfterSync() {
        final LoadingDialog loadingTip = new LoadingDialog(this);
        loadingTip.show();
        UserSyncTask api = new UserSyncTask();
        api.sync(this, new UserSyncTask.Callback() {
            @Override
            public void onComplete() {
                if (loadingTip.isShowing()) {
                    loadingTip.dismiss();
                }
                startActivity(new Intent(HbcWebActivity.this, MainActivity.class));
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns true, so it is consumed here. When embedded in OrderFragment
        // it does nothing at all.
        boolean status = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String source = getIntent().getStringExtra(SOURCE_KEY);
                if (TextUtils.isEmpty(source) || !source.equals(OrderFragment.class.getSimpleName())) {
                    handleExit();// 跳转返回处理
                }
                break;
            default:
                status = super.onKeyDown(keyCode, event);
                break;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        // Under OrderFragment, back is swallowed so the host screen is not left. Otherwise the
        // default handling applies.
        String source = getIntent().getStringExtra(SOURCE_KEY);
        if (TextUtils.isEmpty(source) || !source.equals(OrderFragment.class.getSimpleName())) {
            super.onBackPressed();
        }
    }

    /**
     * 请求返回码
     * 相机
     * 相册
     */
    protected static final int CAMERA_CODE = 1;
    /**
     * These are activity-result codes. SELECT_IMAGE_CODE shares the value 2 with the storage
     * permission request, but the two come back through separate callbacks and never collide.
     */
    protected static final int SELECT_IMAGE_CODE = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_CODE:// 相机
                switch (resultCode) {
                    case RESULT_OK:
                        MediaUtils.ensureDir(AppConstants.IMAGE_DIR); //用于创建文件
                        // The camera was told to write to IMAGE_DIR/car.jpg in
                        // onCameraPermissionGranted, so the result is read from that file rather
                        // than from the returned intent.
                        imageUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, "car.jpg"));
                        //此处接收到的是原图
                        processAndUploadImage(imageUri);
                        break;
                    default:
                        Logger.log("取消拍照");
                        notifyUploadCancelled();
                        break;
                }
                break;
            case SELECT_IMAGE_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        Uri uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        // try-with-resources closes the stream on every path. The break out of the
                        // switch when decoding fails still closes it.
                        try (InputStream in = cr.openInputStream(uri)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in); //获取选择的图片
                            if (bitmap == null) {
                                notifyUploadFailed();
                                break;
                            }
                            // The gallery image is re-saved as car.jpg, so both sources end up in
                            // the same file that compression overwrites. The decoded bitmap is
                            // recycled right after the copy is written.
                            String file = saveBitmapToFile(bitmap);
                            bitmap.recycle();
                            if (TextUtils.isEmpty(file)) {
                                notifyUploadFailed();
                            } else {
                                imageUri = Uri.fromFile(new File(file));
                                processAndUploadImage(imageUri);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            notifyUploadFailed();
                        }
                        break;
                    default:
                        Logger.log("取消选择照片");
                        notifyUploadCancelled();
                        break;
                }
                break;
        }
        // Passes the result up for request codes this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the full path on success and an empty string on failure. Callers check for empty
     * with TextUtils.isEmpty.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String file = AppConstants.IMAGE_DIR + File.separator + "car.jpg";
        if (MediaUtils.saveBitmap(bitmap, AppConstants.IMAGE_DIR, "car.jpg")) {
            return file;
        }
        return "";
    }


    // 压缩图片，然后再上传
    private void processAndUploadImage(Uri uri){
        // Compression must run before the upload, because it overwrites the same file that
        // uploadCarImage sends.
        this.imageUri = uri;
        compressImage();
        uploadCarImage();
    }

    /**
     * If the file cannot be decoded it returns without changes, and the upload still sends the
     * file as it is.
     */
    private void compressImage() {
        // 读取压缩前图片
        Bitmap tempBitmap = BitmapFactory.decodeFile(imageUri.getPath());
        if (tempBitmap == null) {
            return;
        }
        int w = tempBitmap.getWidth();
        int h = tempBitmap.getHeight();
        Logger.log("压缩前图片"+w+" | "+h+" | "+tempBitmap.getByteCount());
        // Only images larger than 1080 on some side are resized. For example, 4000x3000 has width
        // greater than height, so it is scaled by width to 1080. 1080x1920 and 2000x2000 are
        // scaled by height. 1080x1080 is left alone.
        if (w > 1080 || h > 1080) {// 压缩到1080以内
            if (w > h) {// 宽大于高 压缩宽
                tempBitmap = MediaUtils.scaleBitmapToWidth(tempBitmap, 1080);
            } else {// 高大于等于宽 压缩高
                tempBitmap = MediaUtils.scaleBitmapToHeight(tempBitmap, 1080);
            }
            Logger.log("压缩后图片"+tempBitmap.getWidth()+" | "+tempBitmap.getHeight()+" | "+tempBitmap.getByteCount());
            // 替换原地址图片
            MediaUtils.saveBitmap(tempBitmap, AppConstants.IMAGE_DIR, "car.jpg");
        }
    }

    /**
     * 重新登录弹窗
     *
     * @param countryName
     * @param countryCode
     * @param phone
     * @param enMessage
     */
    private void showReloginDialog(final String countryName, final String countryCode, final String phone, String enMessage) {
        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(enMessage)
                .setNegativeButton(getResources().getString(R.string.register_cancel), null)
                .setPositiveButton(getResources().getString(R.string.register_reload), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets isFlag and clears userid before opening LoginActivity with the
                        // country and phone extras. This activity stays open underneath.
                        UserPreferences.getInstance(HbcWebActivity.this).putString("isFlag", "1");
                        UserPreferences.getInstance(HbcWebActivity.this).putString("userid", "");
                        Intent intent = new Intent(HbcWebActivity.this, LoginActivity.class);
                        intent.putExtra("country_name", countryName);
                        intent.putExtra("country_code", countryCode);
                        intent.putExtra("login_phone", phone);
                        startActivity(intent);
                    }
                }).create().show();
    }

    // 通知上传失败
    private void notifyUploadFailed() {
        // Posted to the UI thread so it can be called from the result handler and from upload
        // error callbacks alike.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadFailed(" + toJsString(imageSequence) + ")");
            }
        });
    }

    // 通知上传取消
    private void notifyUploadCancelled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:uploadCancel(" + toJsString(imageSequence) + ")");
            }
        });
    }

    /**
     * 将文本转换为 javascript 字符串字面量
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private void gotoLogin() {
        Intent intent = new Intent(HbcWebActivity.this, LoginActivity.class);
        intent.putExtra("from_source", HbcWebActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }


    /**
     * Pages whose address contains "regVerify" close the activity instead of stepping back in
     * history. With no history the activity also closes.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            if (webView.getUrl().contains("regVerify")) {
                finish();
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }


    /**
     * 处理退出事件
     */
    private void handleExit() {
        // 从个人资料页面进入时弹窗确认
        String source = getIntent().getStringExtra(SOURCE_KEY);
        // From MyProfileActivity, leaving requires confirming a dialog. From Splash or Login it
        // goes to LoginActivity. From OrderFragment it just finishes. Any other source steps back
        // in page history.
        if (!TextUtils.isEmpty(source) && source.equals(MyProfileActivity.class.getSimpleName())) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.mine_profile_finish_alert))
                    .setNegativeButton(getString(R.string.map_more_btn_cancel), null)
                    .setPositiveButton(getString(R.string.order_info_submit_ok),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goBackOrFinish();
                                }
                            }).show();
        } else if (!TextUtils.isEmpty(source) && source.equals(SplashActivity.class.getSimpleName())) {// 启动页面直接返回（进入登录）
            gotoLogin();
        } else if (!TextUtils.isEmpty(source) && source.equals(OrderFragment.class.getSimpleName())) {// 首页jsp
            finish();
        } else if (!TextUtils.isEmpty(source) && source.equals(LoginActivity.class.getSimpleName())) {// 验证页面
            gotoLogin();
        } else {
            goBackOrFinish();
        }
    }

    /**
     * The three footer ids belong to the popup view, which onStoragePermissionGranted injects with
     * ViewUtils.
     */
    @OnClick({R.id.main_toolbar_back, R.id.my_profile_footer_graph, R.id.my_profile_footer_choose, R.id.my_profile_footer_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_back:
                handleExit();
                break;
            case R.id.my_profile_footer_graph:
                requestCameraPermission();
                break;
            case R.id.my_profile_footer_choose:
                // Opens the gallery picker, and its result comes back under SELECT_IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_IMAGE_CODE);
                footerPopup.dismiss();
                break;

            case R.id.my_profile_footer_cancel:
                // Cancel tells the page the upload was cancelled, so it stops waiting for a
                // result.
                footerPopup.dismiss();
                notifyUploadCancelled();
                break;

            default:
                break;
        }
    }


    private void requestCameraPermission() {
        // Request code 3 ties this request to onCameraPermissionGranted and
        // onCameraPermissionDenied.
        MPermissions.requestPermissions(this, 3, Manifest.permission.CAMERA);
    }

    @PermissionGrant(3)
    public void onCameraPermissionGranted() {
        MediaUtils.ensureDir(AppConstants.IMAGE_DIR);
        File file = new File(AppConstants.IMAGE_DIR, "car.jpg");
        // Deletes any leftover car.jpg first, so an image from an earlier upload is not read if
        // the camera writes nothing.
        if (file.exists()) {
            file.delete();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(cameraIntent, CAMERA_CODE);
        footerPopup.dismiss();
    }


    @PermissionDenied(3)
    public void onCameraPermissionDenied() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // If the system will not show a rationale, the dialog offers only the exit button.
        // Otherwise a retry button asks for the permission again. The dialog cannot be cancelled,
        // so the user must pick one.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(HbcWebActivity.this, Manifest.permission.CAMERA)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_camera);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestCameraPermission();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HBCApplication.getInstance().exitApp();
            }
        });
        builder.show();
    }

    @Override
    protected void onPause() {
        // Pauses the web view's timers while the activity is in the background and resumes them in
        // onResume.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.resumeTimers();
        super.onResume();
    }

    // 开始上传图片
    private void startUpload(String sequence, String callback) {
        // The sequence and callback name are saved before the permission request, because the rest
        // of the chain runs later through separate callbacks.
        this.imageSequence = sequence;
        this.jsCallback = callback;
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Request code 2 ties this request to onStoragePermissionGranted and
        // onStoragePermissionDenied.
        MPermissions.requestPermissions(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(2)
    public void onStoragePermissionGranted() {
        // Injecting into the inflated view binds the footer buttons' @OnClick handling to this
        // activity.
        View view = inflater.inflate(R.layout.my_profile_footer_layout, null);
        ViewUtils.inject(this, view);
        // 底部栏，选择图片，照相，取消
        PopupViewHelper.apply(HbcWebActivity.this, view);
        footerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A PopupWindow reacts to outside touches only when it has a background, so an empty
        // ColorDrawable is set.
        footerPopup.setBackgroundDrawable(new ColorDrawable()); // 给窗口添加背景以监听事件
        footerPopup.setOutsideTouchable(true);
        footerPopup.setFocusable(true);
        // The popup is anchored to register_root_view, and it fills the screen because of its
        // MATCH_PARENT size.
        View parent = findViewById(R.id.register_root_view);
        footerPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // Same choice as the camera case. Without a rationale only exit is offered, otherwise the
        // storage request can be retried.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(HbcWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_sdcard);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestStoragePermission();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HBCApplication.getInstance().exitApp();
            }
        });
        builder.show();
    }

    // 上传图片
    private void uploadCarImage() {
        // imageUri must be set by processAndUploadImage before this runs.
        String path = imageUri.getPath();
        String userId = UserPreferences.getInstance(HbcWebActivity.this).getString("userid", "");
        Logger.log("上传车辆图片开始==>" + path);
        new ImageUploader(HbcWebActivity.this, path, new UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg, String uri) {
                Logger.log("上传车辆图片返回地址为==>" + uri + ",图片序列为==>" + imageSequence);
                // Calls the page function named by jsCallback as window[name](sequence, uri). Each
                // part is passed through toJsString, so the quoted name cannot break out of the
                // brackets.
                webView.loadUrl("javascript:window[" + toJsString(jsCallback) + "](" + toJsString(imageSequence) + "," + toJsString(uri) + ")");
            }

            @Override
            public void onNetworkError(APIException exception) {
                Logger.log("上传车辆图片失败==>" + exception.getException().getLocalizedMessage());
                // Upload errors reach the page as uploadFailed with the same sequence used for
                // cancellation.
                notifyUploadFailed();
            }
        });
    }
}
