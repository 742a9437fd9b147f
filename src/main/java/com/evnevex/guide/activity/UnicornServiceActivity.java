/*
 * Hosts a customer-service chat screen. onCreate reads a service group id and an optional
 * ProductDetail from the intent extras, attaches the SDK's ServiceMessageFragment to the container
 * through QiyuHelper, and then requests storage, camera, audio, location and phone-state
 * permissions. A denial opens a dialog that either repeats the request or closes the screen. Back
 * presses reach the fragment first, and the activity closes only when the fragment does not
 * consume them.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.R;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import app.util.QiyuHelper;

import inject.ViewInjector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_unicorn_service)
public class UnicornServiceActivity extends BaseMessageHandlerActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    public final static String serviceGroupIdKey = "service_group_id";
    public final static String productDetailKey = "key_product_detail";

    /**
     * Stays 0 when the intent has no extras or the key is missing, because Bundle.getLong returns
     * 0 in that case.
     */
    long serviceGroupId;
    ProductDetail productDetail;
    ServiceMessageFragment messageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        ViewInjector.getInstance().inject(this);

        // When the extras are absent, the fields keep their defaults (0 and null), so the branch
        // below takes the overload without a product.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            serviceGroupId = bundle.getLong(serviceGroupIdKey);
            productDetail = (ProductDetail) bundle.getSerializable(productDetailKey);
        }

        setSupportActionBar(toolbar);
        setTitle("星途客服");
        // This relies on setSupportActionBar just above, which gives getSupportActionBar a bar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With a product, the overload that also takes the product is used; otherwise only the
        // group id goes to the helper. Both keep the returned fragment for back handling.
        if (productDetail != null) {
            messageFragment = QiyuHelper.attachServiceFragment(this, R.id.unicorn_service_container_layout, productDetail, serviceGroupId);
        } else{
            messageFragment = QiyuHelper.attachServiceFragment(this, R.id.unicorn_service_container_layout, serviceGroupId);
        }
        // The permission request comes after the fragment is attached, so the chat is already in
        // place while the system prompts appear.
        requestPermissions();
    }

    private final int requestCode = 100;

    private void requestPermissions() {
        // The first lambda receives grants and the second receives denials; each gets the
        // permission name and a message from PermissionUtils.
        PermissionUtils.getPermissions(this, (permission, message) -> {
                    onPermissionGranted(permission, message);
                }, (permission, message) -> {
                    onPermissionDenied(permission, message);
                }
                , new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                });
    }

    private static void onPermissionGranted(String permission, String message) {

    }

    /**
     * Each denial callback builds and shows a new dialog.
     */
    private void onPermissionDenied(String permission, String message) {
        showPermissionDeniedDialog();
    }

    /**
     * The negative button repeats the full permission request. The positive button dismisses the
     * dialog and finishes the activity.
     */
    public void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setMessage("必须设置授权后才能正常使用客服功能")
                .setNegativeButton("重新设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                }).setPositiveButton("关闭页面", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                UnicornServiceActivity.this.finish();
            }
        }).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so the fragment gets the same chance to
        // consume it as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay open over whatever screen comes next.
        hideSoftInput();
    }

    public void hideSoftInput() {
        // Both checks are needed, because with no focused view, or a focused view not attached to
        // a window, there is no token to hide against.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed returns true when it handled the press, and super runs only
        // when it returns false. When messageFragment is null, the press is not passed on.
        if (messageFragment != null && !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
