/*
 * Keeps the app logged in to the NIM chat SDK. autoLogin uses the NIM account and token cached in
 * UserPreferences when both exist. Otherwise it fetches them through ImTokenRequest, stores them
 * and logs in. Each failure raises the shared retryCount and posts a message to retryHandler,
 * which runs autoLogin or the fetch again five seconds later while retryCount is below
 * MAX_RETRY_COUNT. A successful login clears the counter and any pending retry and sends a local
 * broadcast. ensureNimLoggedIn reports whether NIM is ready and starts autoLogin when it is not.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.ImHelper;
import com.evnevex.im.R;
import com.evnevex.tools.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import app.request.BaseRequest;
import app.request.ImTokenRequest;
import preference.UserPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NimLoginManager {

    private static NimLoginManager instance;

    private Context context;

    private String userId;

    static final int MSG_RELOGIN_NIM = 0x01;
    static final int MSG_FETCH_NIM_ACCOUNT = 0x02;
    /**
     * Trace: the first failure sets the count to 1 and retries, and the second sets it to 2 and
     * retries. The third sets it to 3, so the queued message is ignored. That gives three attempts
     * in all.
     */
    static final int MAX_RETRY_COUNT = 3; // 最多试三次

    private NimLoginManager(Context context) {
        this.context = context;
        this.userId = UserPreferences.getInstance(context).getString("userid", "");
    }

    /**
     * The first caller's context is kept for the life of the singleton; "userid" is read again
     * before each account fetch, so a later login as another user fetches with the current id.
     */
    public static NimLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NimLoginManager.class) {
                if (instance == null) {
                    instance = new NimLoginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shared by login and account-fetch retries. A successful login resets it to 0, so the
     * limit counts consecutive failures only.
     */
    static int retryCount = 0;

    /**
     * Does nothing unless an app session token is stored. It never checks retryCount, so a direct
     * call always tries; the limit applies only to retries run by the handler.
     */
    public void autoLogin() {
        String token = UserPreferences.getInstance(HBCApplication.instance).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String nimUserId = UserPreferences.getInstance(HBCApplication.instance).getString("nim_userid", "");
        String nimUserToken = UserPreferences.getInstance(HBCApplication.instance).getString("nim_usertoken", "");
        if (!TextUtils.isEmpty(nimUserId) && !TextUtils.isEmpty(nimUserToken)) {
            loginNim(nimUserId, nimUserToken);
        } else {
            // account or token is empty, fetch account and login again
            fetchNimAccount();
        }
    }

    private void loginNim(String account, String token) {
        final ImHelper.IMLoginCallback callback = new ImHelper.IMLoginCallback() {
            @Override
            public void onSuccess() {
                retryCount = 0;
                // Drops any queued relogin or fetch so it cannot run after the login has already
                // succeeded.
                retryHandler.removeCallbacksAndMessages(null);
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(new Intent("com.hbc.nim.reresh.action"));
            }

            @Override
            public void onFailed(int code) {
                // Codes 302, 404 and 405 schedule a new account fetch, since the cached NIM
                // credentials will not work, and raise retryCount. Any other code retries
                // the same login and counts the attempt.
                switch (code) {
                    case 302:
                    case 404:
                    case 405:
                        retryHandler.sendEmptyMessageDelayed(MSG_FETCH_NIM_ACCOUNT, 5000);
                        retryCount++;
                        break;
                    default:
                        retryHandler.sendEmptyMessageDelayed(MSG_RELOGIN_NIM, 5000);
                        retryCount++;
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // A thrown error is treated like an ordinary failure and retries with the same
                // cached credentials through autoLogin.
                retryHandler.sendEmptyMessageDelayed(MSG_RELOGIN_NIM, 5000);
                retryCount++;
            }
        };
        ImHelper.loginNim(HBCApplication.instance, account, token, callback);
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first creates
     * the singleton. That thread must have a Looper.
     */
    final Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELOGIN_NIM:
                    if (retryCount < MAX_RETRY_COUNT) {
                        autoLogin();
                    }
                    break;
                case MSG_FETCH_NIM_ACCOUNT:
                    if (retryCount < MAX_RETRY_COUNT) {
                        fetchNimAccount();
                    }
                    break;
            }
        }
    };

    /**
     * Leaves the cached nim_userid and nim_usertoken and any queued retryHandler message in place.
     */
    public void logout() {
        ImHelper.setUserId("");
        ImHelper.logoutNim();
    }

    private void fetchNimAccount() {
        // Read again here rather than using the value from construction, so the fetch uses whoever
        // is logged in now.
        userId = UserPreferences.getInstance(context).getString("userid", "");
        ApiRequest apiRequest = new ApiRequest(context, new ImTokenRequest(userId), new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
                if (data != null && data instanceof String[]) {
                    String[] accounts = (String[]) data;
                    // An array of any other length is dropped with no login, no count change and
                    // no retry.
                    if (accounts.length == 2) {
                        String uid = accounts[0];
                        String token = accounts[1];
                        UserPreferences.getInstance(NimLoginManager.this.context).putString("nim_userid", uid);
                        UserPreferences.getInstance(NimLoginManager.this.context).putString("nim_usertoken", token);
                        loginNim(uid, token);
                    }
                } else {
                    Logger.debug("获取云信id和token失败");
                    retryCount++;
                    retryHandler.sendEmptyMessageDelayed(MSG_FETCH_NIM_ACCOUNT, 5000);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                retryCount++;
                retryHandler.sendEmptyMessageDelayed(MSG_FETCH_NIM_ACCOUNT, 5000);
                Logger.error("获取云信id和token失败：" + result.getMessage());
            }

        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    public boolean ensureNimLoggedIn() {
        if (!SwitchObservable.getInstance().isEnabled()) {
            Toast.makeText(HBCApplication.instance, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            final StatusCode status = NIMClient.getStatus();
            if (status == StatusCode.LOGINING) {
                Toast.makeText(HBCApplication.instance, "正在登录聊天服务器", Toast.LENGTH_SHORT).show();
                return false;
            } else if (status != StatusCode.LOGINED) {
                Toast.makeText(HBCApplication.instance, "正在登录聊天服务器", Toast.LENGTH_SHORT).show();
                autoLogin();
                return false;
            } else {
                return true;
            }
        }
    }

}
