/*
 * Wraps Android SharedPreferences in two styles. The first is static helpers that open any named
 * preferences file in private mode on every call. The second is a lazily created shared instance
 * bound to the one file named by KEY_SHARE_RES_FILE. Static readers fall back to fixed defaults
 * (0, empty string, false) unless an "Or" variant supplies one, while instance readers always take
 * the caller's default. Every put and set writes through apply(), which updates memory at once and
 * persists in the background; removeKey alone uses commit(). The KEY_ constants are key names that
 * other code passes in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * Created by the first getInstance call and reused after that, so it keeps its preferences
     * object for the life of the process.
     */
    private static PrefsStore instance;

    /**
     * Bound to the KEY_SHARE_RES_FILE file; every instance method reads or writes here and never
     * touches another file.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Also used as a file name: the constructor opens this value as the preferences file behind
     * the shared instance.
     */
    public static final String KEY_SHARE_RES_FILE = "share_res_file";



    public static final String KEY_DB_VERSION = "db_version";
    public static final String KEY_SERVICE_MSG_UNREAD_COUNT = "service_msg_unread_count";
    public static final String KEY_RES_VERSION = "res_version";
    public static final String KEY_QY_GROUP_ID = "qy_group_id";

    //七鱼客服机器人开关状态值
    public static final String KEY_QIYU_ROBOT_FLAG = "key_qiyu_robot_flag";

    //七鱼客服FAQ默认分组ID
    public static final String KEY_QIYU_FAQ_GROUP_ID = "key_qiyu_fag_group_id";

    /** 配置文件Key值 */
    public static final String KEY_ENV_CONFIG = "env_config";

    /** 线上 测试 切换key值 */
    public static final String KEY_ENV_HOST_KEY = "ken_env_host_key";

    /** 真实环境 HOST值 */
    public static final String KEY_ENV_HOST = "ken_env_host";

    /** 自动加载订单列表 key*/
    public static final String KEY_AUTO_LOAD_ORDER_LIST = "key_auto_load_order_list";

    /** 平台消息未读 key */
    public static final String KEY_PLATFORM_MSG_UNREAD = "platform_msg_unread_key";


    //IM聊天界面的出行小贴士
    public static final String KEY_IM_TRAVEL_TIP = "key_im_travel_tip";
    //添加日程引导
    public static final String KEY_ADD_EVENT_TIP = "key_add_event_tip";
    //服务引导页面
    public static final String KEY_SERVICE_GUIDE_PAGE_TIP = "key_service_guide_page_tip";
    //调度中心首次Tip
    public static final String KEY_DISPATCHING_ORDER_TIP = "key_dispatching_order_tip";
    public static final String KEY_FILE_LOCATION_SWITCH = "file_location_switch";

    //定位开关
    public static final String KEY_LOCATION_SWITCH = "key_lcoation_switch";
    public static final String KEY_FILE_CHAT_TIP = "file_chat_tip";
    //聊天敏感词Tip
    public static final String KEY_CHAT_SENSITIVE_WORDS_TIP = "key_chat_sensitivewords_tip";
    //聊天菜单Tip
    public static final String KEY_CHAT_MENU_TIP = "key_chat_menu_tip";
    //消息列表Tip
    public static final String KEY_MESSAGE_LIST_TIP = "key_message_list_tip";
    //新提现模式
    public static final String KEY_NEW_WITHDRAW_TYPE = "key_new_withdraw_type";

    //摇一摇事件开关
    public static final String KEY_SHAKE_FLAG = "key_shake_flag";

    public static final String KEY_WS_MAA_FLAG = "key_ws_maa_flag";
    public static final String KEY_ALILOG_FLAG = "key_alilog_flag";
    //激励奖励金额
    public static final String KEY_CURRENT_BONUS = "key_current_bonus";
    public static final String KEY_GUIDE_IDENTITY_FLAG = "guide_identity_flag";
    public static final String KEY_UUID = "key_uuid";



    private PrefsStore(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(KEY_SHARE_RES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used to open the file; later calls ignore their argument
     * and get the same object.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    /**
     * Opens the named file again on each call, so callers can target any file without holding an
     * instance.
     */
    public static void putInt(Context ctx, String file, String key, int value) {
        SharedPreferences shareFile = ctx.getSharedPreferences(file, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFile.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context ctx, String file, String key, long value) {
        SharedPreferences shareFile = ctx.getSharedPreferences(file, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFile.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use getIntOr when a different fallback is
     * needed.
     */
    public static int getInt(Context mContext, String location, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(location, mContext.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static long getLong(Context mContext, String location, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(location, mContext.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    public static int getIntOr(Context mContext, String location, String key, int defValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(location, mContext.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putString(Context ctx, String file, String key, String value) {
        SharedPreferences shareFile = ctx.getSharedPreferences(file, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFile.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static String getString(Context mContext, String location, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(location, mContext.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Missing keys read as false; getBooleanOr lets the caller choose the fallback.
     */
    public static boolean getBoolean(Context mContext, String location, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(location, mContext.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBooleanOr(Context mContext, String file, String key, boolean defValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(file, mContext.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context mContext, String file, String key, boolean value) {
        SharedPreferences shareFile = mContext.getSharedPreferences(file, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareFile.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }



    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * putLong takes a primitive, so the boxed value is unboxed here and a null argument throws
     * NullPointerException.
     */
    public void setLong(String key, Long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The default is unboxed before the lookup, so a null default throws even when the key exists;
     * the primitive result is boxed again on return.
     */
    public Long getLongValue(String key, Long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Reads exactly as getBooleanValue does, from the same shared file.
     */
    public boolean getBooleanFlag(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * commit() writes the removal to disk before returning, unlike the apply()-based setters in
     * this class.
     */
    public void removeKey(String key) {

        sharedPreferences.edit().remove(key).commit();

    }

}
