/*
 * Common base for the app's activities: it injects views, sets up shared static helpers once per
 * process, and tracks whether the app is in the foreground. The static appInForeground flag is
 * shared by every screen. onResume sets it and reports type 1, and it also loads popup plans whose
 * callback reaches onAppForeground. onStop clears it and reports type 2 only when the application
 * says it has left the foreground. The loading dialog and error methods implement BaseView,
 * catching and printing any exception instead of throwing it.
 */
package com.evnevex.guide.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garravex.mobile.push.PushHelper;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.service.MessageService;
import com.evnevex.guide.data.service.OrderService;
import com.evnevex.guide.data.service.impl.MessageServiceImpl;
import com.evnevex.guide.data.service.impl.OrderServiceImpl;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.LoadingDialog;
import com.evnevex.statistic.UMengAgent;
import com.evnevex.tools.Logger;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import app.request.LiveStatusRequest;

import app.util.ErrorDialogHandler;
import app.util.PopupPlanCache;

import preference.UserPreferences;

import inject.ViewInjector;

import view.BaseView;

/**
 * 所有Activity基类
 */
public class BasicActivity extends AppCompatActivity implements BaseView {

    /**
     * Set again on every onCreate from the application context, so it holds no reference to a
     * single activity.
     */
    public static LayoutInflater inflater;
    /**
     * Starts false, so the first onResume in a process counts as coming to the foreground and is
     * reported.
     */
    public static boolean appInForeground;
    /**
     * What the oldest screens send with: xUtils' HTTP client, the "user" preferences (session,
     * userid) and their order and message request parameters. Made by the first onCreate.
     */
    public static HttpUtils http;
    public static SharedPreferences userSession;
    public static OrderService orderService;
    public static MessageService messageService;

    /**
     * Replaced only when no dialog is showing, so at most one is showing per activity.
     */
    LoadingDialog loadingDialog;
    public boolean flagInitialized = false;
    /** Set by showToolbar: the toolbar's back arrow closes the screen. */
    private boolean backCloses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate " + this);
        // Subclass code after super.onCreate, as in BrandCarActivity, relies on this having filled
        // its annotated view fields.
        ViewInjector.getInstance().inject(this);
        inflater = LayoutInflater.from(getApplicationContext());
        // The null check on http makes all four shared objects get created together, once per
        // process.
        if (http == null) {
            http = new HttpUtils();
            userSession = getSharedPreferences("user", Context.MODE_PRIVATE);
            orderService = new OrderServiceImpl();
            messageService = new MessageServiceImpl();
        }
    }

    /**
     * The toolbar as the action bar, with the title and a back arrow that closes the screen.
     */
    protected void showToolbar(Toolbar toolbar, CharSequence title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backCloses = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow only closes the screen when showToolbar was called; the item is still
        // passed to the superclass either way.
        if (backCloses && item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 沉浸式状态栏
     */
    public void setStatusBarTransparent(){
       // Exceptions are swallowed, so a device that rejects the flags simply keeps its default
       // bar. A light status bar icon style needs API 23, so below that the bar is left as it is.
       try{
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               View decorView = getWindow().getDecorView();
               decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
               getWindow().setStatusBarColor(Color.WHITE);
           }
       }catch (Exception e){ }
   }

    @Override
    protected void onStop() {
        // The flag is cleared and type 2 reported only when HBCApplication.isAppInForeground()
        // returns false; otherwise stopping this screen changes nothing here.
        if(!HBCApplication.isAppInForeground()){
            appInForeground = false;
            Logger.debug("程序进入后台");
            reportAppStatus(2);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume " + this);
        PushHelper.onResume(this);
        UMengAgent.onResume(this);
        // Runs only when the shared flag is false: it reports type 1 and loads popup plans, whose
        // callback invokes onAppForeground on this activity.
        if(!appInForeground){
            appInForeground = true;
            reportAppStatus(1);
            PopupPlanCache.loadAutoPlans(new AppForegroundListener() {
                @Override
                public void onForeground() {
                    onAppForeground();
                }
            });
            Logger.debug("程序从后台唤醒");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("onPause " + this);
        PushHelper.onPause(this);
        UMengAgent.onPause(this);
    }

    /**
     * Tells the analytics library the process is ending before the application's own exitApp runs.
     */
    public void exitApp() {
        Logger.debug("exit " + this);
        MobclickAgent.onKillProcess(this);
        HBCApplication.getInstance().exitApp();
    }

    void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void showKeyboard(EditText obj){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(obj, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * An exception, for example from a null view, is printed and ignored.
     */
    public void collapseSoftInputMethod(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent when no userid is stored. The response is ignored, and the application
     * context is used so the report does not depend on this activity.
     */
    private void reportAppStatus(final int type) { //1 进入前台 2 进入后台
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        if(TextUtils.isEmpty(userId)){
            return;
        }
        LiveStatusRequest request = new LiveStatusRequest(type);
        ApiRequest apiRequest = new ApiRequest(HBCApplication.instance, request, new ErrorHandlingCallback(HBCApplication.instance) {
            @Override
            public void onResponse(Object object) {
            }
        });
        apiRequest.send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to a destroyed activity.
        hideLoading();
    }


    @Override
    public void showLoading() {
        try {
            // A new dialog is built only when none is showing, so repeated calls do not stack
            // dialogs; it cannot be cancelled by the user.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNetErrorToastMsg(APIException exception) {
        // Any exception raised while showing the error is printed, not thrown.
        try {
            ErrorDialogHandler.showNetworkError(this, exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLogicExecption(app.request.ApiRequest request, RequestResult requestResult) {
        try {
            // The message and status of the result are shown together with the request; failures
            // while showing are printed.
            ErrorDialogHandler.showErrorDialog(this, request, requestResult.getMessage(), requestResult.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook, called through the popup plan listener registered in onResume.
     */
    public void onAppForeground(){

    }

    /**
     * Callback handed to PopupPlanCache.loadAutoPlans to reach onAppForeground.
     */
    public interface AppForegroundListener{
        void onForeground();
    }

}
