/*
 * Signs the user out in a fixed order. It ends the messaging login and the push binding, blanks
 * the stored user id, token, name and sign status, and clears the cached plans. It then finishes
 * every activity and starts the login screen in a fresh task. Last, it resets the widget and stops
 * the location service.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.widget.HbcWidget;

import preference.UserPreferences;

public class LogoutHelper {

    /**
     * 注销
     */
    public static void logout(Context context) {
        // With a null context the whole logout does nothing.
        if (context == null) {
            return;
        }

        // 云信注销
        NimLoginManager.getInstance(context).logout();
        // 反注册推送消息
        PushRegistrar.unbindAccount();
        UserPreferences.getInstance(context).putString("userid", "");
        UserPreferences.getInstance(context).putString("token", "");
        UserPreferences.getInstance(context).putString("username", "");
        UserPreferences.getInstance(context).putString("signStatus", "");

        //清空自动报价单行程缓存
        PopupPlanCache.clearAutoPlans();
        PopupPlanCache.clearExtendPlans();

        HBCApplication.getInstance().finishAllActivities();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity. CLEAR_TASK leaves the
        // login screen as the only activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        // 更新小助手
        HbcWidget.updateWidget(context, 0);

        // 停止定位
        LocationService.running = false;
        Intent locationIntent = new Intent(context, LocationService.class);
        context.stopService(locationIntent);
    }
}
