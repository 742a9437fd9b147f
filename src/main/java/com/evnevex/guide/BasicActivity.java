/*
 * Base for the app's screens. On the first onCreate in a process it builds static shared objects:
 * the database, the HTTP client, the bitmap loader and the "user" preferences. On every onCreate
 * it rebuilds the services and DAOs around that shared db and registers the activity with
 * HBCApplication. Subclasses must call super.onCreate before they touch http, orderService or
 * userSession. It also provides a per-activity loading dialog, JPush lifecycle hooks and WeChat
 * webpage sharing through a background task.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.evnevex.guide.data.dao.impl.LogDaoImpl;
import com.evnevex.guide.data.dao.impl.MessageDaoImpl;
import com.evnevex.guide.data.dao.impl.PushMessageDaoImpl;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvivan.zfutil.utils.ThumbnailLoader;
import com.ralvivan.zfutil.widget.ZProgressDialog;

public class BasicActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String LOG = BasicActivity.class.getName();

    /**
     * Static fields are shared by every activity. They stay null until the first onCreate fills
     * them.
     */
    public static SharedPreferences userSession;
    public static DbUtils db;
    public static BitmapUtils bitmapUtils;
    public static HttpUtils http;
    public static LayoutInflater inflater;

    public static com.evnevex.guide.data.service.InfoService infoService;
    /**
     * Unlike the other services this field is per-instance, so each activity holds its own
     * BillService.
     */
    public com.evnevex.guide.data.service.BillService billService;
    public static com.evnevex.guide.data.service.LoginService loginService;
    public static com.evnevex.guide.data.service.OrderService orderService;
    public static com.evnevex.guide.data.service.MessageService messageService;
    public static com.evnevex.guide.data.service.ImService imService;
    public static com.evnevex.guide.data.dao.PushMessageDao pushMessageDao;
    public static com.evnevex.guide.data.dao.MessageDao messageDao;
    public static com.evnevex.guide.data.dao.LogDao logDao;
    public static IWXAPI iwxapi;

    /**
     * One dialog per activity, bound to that activity's context.
     */
    public com.ralvivan.zfutil.widget.ZProgressDialog zProgressDialog;

    @Override
    public void onClick(View v) {
    }

    public void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static inflater is replaced on each creation, using the application context.
        inflater = LayoutInflater.from(getApplicationContext());
        Log.i(LOG, "BasicActivity-addActivity-" + "启动新的Activity");
        HBCApplication.getInstance().addActivity(this);

        // The up arrow is turned off here, and subclasses turn it back on after super.onCreate.
        // getSupportActionBar returns null under a theme without an action bar, which makes these
        // calls throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // The null checks mean only the first activity created builds these objects. Later
        // activities reuse them.
        if (db == null) {
            Log.i(LOG, "BasicActivity-db-" + "实例化数据库");
            db = DbUtils.create(getApplicationContext(),"hbc_db.db");
            db.configAllowTransaction(true);
            db.configDebug(true);
        }
        if (http == null) {
            Log.i(LOG, "BasicActivity-http-" + "实例化网络对象");
            http = new HttpUtils();
            // 30 * 1000 gives a 30000 ms socket timeout. The HTTP cache expiry is 10 * 1000, or
            // 10000 ms.
            http.configSoTimeout(30 * 1000);
            http.configCurrentHttpCacheExpiry(10 * 1000);
        }
        if (bitmapUtils == null) {
            Log.i(LOG, "BasicActivity-bitmapUtils-" + "实例化图片对象");
            bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDiskCacheEnabled(true);
            // 5*24*60*60*1000 = 432000000 ms, which is five days and still fits in an int.
            bitmapUtils.configDefaultCacheExpiry(5*24*60*60*1000);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.icon_logo);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_logo);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        }

        if (userSession == null) {
            userSession = getSharedPreferences("user", Context.MODE_PRIVATE);
        }

        if (zProgressDialog == null ) {
            zProgressDialog = new ZProgressDialog(BasicActivity.this);
        }

        // These are rebuilt on every onCreate and overwrite the statics, so activities already
        // open then use the newest instances.
        infoService = new com.evnevex.guide.data.service.impl.InfoServiceImpl(db);
        billService = new com.evnevex.guide.data.service.impl.BillServiceImpl(db);
        loginService = new com.evnevex.guide.data.service.impl.LoginServiceImpl(db);
        orderService = new com.evnevex.guide.data.service.impl.OrderServiceImpl(db);
        messageService = new com.evnevex.guide.data.service.impl.MessageServiceImpl(db);
        imService = new com.evnevex.guide.data.service.impl.ImServiceImpl(db);

        pushMessageDao = new PushMessageDaoImpl(db);
        messageDao = new MessageDaoImpl(db);
        logDao = new LogDaoImpl(db);
        // The WeChat API object is recreated with this activity's context, and the app is
        // registered again on every creation.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void showLoading() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (!zProgressDialog.isShowing()) {
            zProgressDialog.show();
        }
    }

    public void dismissLoading() {
        if (zProgressDialog.isShowing()) {
            zProgressDialog.dismiss();
        }
    }

    public boolean exit() {
        // 退出应用
        HBCApplication.getInstance().exitApp();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity's window goes away.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush's pause and resume hooks are kept paired with the activity lifecycle.
        JPushInterface.onPause(this);
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Resuming clears any loading dialog left showing from before the pause.
        dismissLoading();
    }

    public void clearAllNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * params needs at least four entries: [0] thumbnail source, [1] title, [2] description, [3]
     * page base. The URL is params[3]+split+inv, so "base", "?" and "abc" give "base?abc". Without
     * WeChat installed, or with a version that is too old, only an alert is shown.
     */
    public void wechatShare(int flag, String[] params,String split,String inv) {
        if (!iwxapi.isWXAppInstalled()) {
            new AlertDialog.Builder(this).setTitle("手机未安装微信").setPositiveButton("知道了", null).show();
        } else if (!iwxapi.isWXAppSupportAPI()) {
            new AlertDialog.Builder(this).setTitle("微信版本太低").setPositiveButton("知道了", null).show();
        } else {
            WechatShareTask wechatShareTask = new WechatShareTask();
            // flag travels as a string in slot 0 and is parsed back in loadThumbnail.
            wechatShareTask.execute(new String[]{String.valueOf(flag),params[0], params[1], params[2], params[3]+split+inv});
        }
    }

    /**
     * doInBackground loads the thumbnail off the main thread. onPostExecute runs on the main
     * thread and sends the message using the fields saved during loading.
     */
    class WechatShareTask extends AsyncTask {

        Integer scene;
        String title;
        String description;
        String url;

        protected Bitmap loadThumbnail(String... strings) {
            // These fields are set on the background thread and read later in onPostExecute.
            scene = Integer.parseInt(strings[0]);
            title = strings[2];
            description = strings[3];
            url = strings[4];
            return new ThumbnailLoader().load(strings[1]);
        }

        protected void sendToWeChat(Bitmap bitmap) {
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = url;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
            localWXMediaMessage.title = title;
            localWXMediaMessage.description = description;
            localWXMediaMessage.setThumbImage(bitmap);
            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            localReq.transaction = String.valueOf(System.currentTimeMillis());
            localReq.message = localWXMediaMessage;
            // A flag of 0 keeps scene 0, and any other flag becomes scene 1.
            localReq.scene = ((scene == 0) ? 0 : 1);
            iwxapi.sendReq(localReq);
            super.onPostExecute(bitmap);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadThumbnail((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            sendToWeChat((Bitmap) o);
        }

    }

}
