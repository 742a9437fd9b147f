/*
 * Abstract base for chat screens built around the NIM UI kit's MessageFragment. On creation it
 * requests storage, camera, audio, location and phone-state permissions, and registers an
 * ImObserverHelper that reports user status and nicknames to the subclass's abstract callbacks.
 * Subclasses call showMessageFragment with the session extras and a container id. Back presses and
 * activity results are offered to that fragment first. The observers are unregistered in
 * onDestroy.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.im.ImObserverHelper;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 聊天基类
 */
public abstract class ChatActivity extends BaseMessageHandlerActivity implements ImObserverHelper.OnUserInfoListener,ImObserverHelper.OnUserStatusListener, MessageFragment.OnFragmentInteractionListener {

    /**
     * Filled from the "account" extra by showMessageFragment; null until that call.
     */
    public String account;
    public SessionTypeEnum sessionType;

    /**
     * Null until showMessageFragment runs; onBackPressed and onActivityResult check for this.
     */
    MessageFragment messageFragment;
    /**
     * Created in onCreate through registerObservers and used again in onDestroy to unregister.
     */
    ImObserverHelper observerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested before the observers are registered.
        requestPermissions();
        registerObservers();
    }

    /**
     * Mutates the given extras: "type" is rewritten to Team only when it was Team, and to P2P for
     * any other value including null. The sessionType field keeps the raw value, which may be
     * null.
     */
    public void showMessageFragment(Bundle extras, int layoutId) {
        this.account = extras.getString("account");
        this.sessionType = (SessionTypeEnum) extras.getSerializable("type");
        if (sessionType != null && sessionType == SessionTypeEnum.Team) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        } else {
            extras.putSerializable("type", SessionTypeEnum.P2P);
        }

        // A new fragment is made on every call, and messageFragment then points to the latest one.
        messageFragment = new MessageFragment();
        messageFragment.setArguments(extras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(layoutId, messageFragment);
        transaction.commit();
    }

    private void registerObservers() {
        observerHelper = new ImObserverHelper();
        observerHelper.setOnUserInfoListener(this);
        observerHelper.setOnUserStatusListener(this);
        // Passing true registers the observers; onDestroy passes false.
        observerHelper.registerUserStatusObservers(true);
    }

    @Override
    public abstract void onPostUserNick(String account);
    @Override
    public abstract void onPostUserStatus(StatusCode statusCode);

    /**
     * Default MessageFragment callbacks: messages and group sends are always allowed, and the
     * other hooks do nothing. checkSensitiveWords returns null.
     */
    @Override
    public boolean isAllowMessage() { return true; }
    @Override
    public boolean isAllowSendGroupMessage() { return true; }
    @Override
    public void firstLoadComplete() {  }
    @Override
    public void onSendMessageSuccess() {  }
    @Override
    public void onSendMessageFailed(int code, String desc) {  }
    @Override
    public String checkSensitiveWords(String text) { return null; }

    /**
     * The granted and denied callbacks are handed to PermissionUtils as lambdas.
     */
    private void requestPermissions() {
        PermissionUtils.getPermissions(this, (permission, report) -> onPermissionsGranted(permission, report),
                (permission, report) -> onPermissionsDenied(permission, report),
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                });

    }

    private static void onPermissionsGranted(String permission, String report) {
    }

    /**
     * Any denial goes straight to showPermissionDeniedDialog.
     */
    private void onPermissionsDenied(String permission, String report) {
        showPermissionDeniedDialog();
    }

    /**
     * Builds an AlertDialog asking the user to authorize again; its button listener calls
     * requestPermissions, so a denial can lead to another prompt.
     */
    public void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setMessage("授权失败，为了您能正常使用消息功能，请重新授权")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observerHelper.registerUserStatusObservers(false);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity closes only when there is no fragment or
        // it returns false.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment after the activity's own handling.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
