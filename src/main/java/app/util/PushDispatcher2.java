/*
 * Turns deep-link actions and push messages into Intents and launches them. buildActionIntent
 * fills a caller-supplied Intent from an action's numeric version and returns a code: 0 for a main
 * tab, 1 for an ordinary page, 2 for a page started as is, 3 for login or logout, and 4 when the
 * version is unknown or building throws. startAction uses that code directly. handlePush fills an
 * Intent through resolvePushTarget, which maps a push type string to the same codes, or hands the
 * raw action JSON to ActionUtils when the type is empty. It then uses the code to add push extras,
 * put MainActivity underneath, log out or show an upgrade toast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garravex.mobile.action.ActionUtils;
import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CalendarContainerActivivity;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.DeductedDetailActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.EvaluateActivity;
import com.evnevex.guide.activity.HomePageActivity;
import com.evnevex.guide.activity.HomepageExamineResultActivity;
import com.evnevex.guide.activity.IdentityAuthenticationActivity;
import com.evnevex.guide.activity.ImSettingsActivity;
import com.evnevex.guide.activity.LinesActivity;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.MineMessageActivity;
import com.evnevex.guide.activity.MovingActivity;
import com.evnevex.guide.activity.MyCarsListActivity;
import com.evnevex.guide.activity.MyLevelActivity;
import com.evnevex.guide.activity.MyWalletActivity;
import com.evnevex.guide.activity.MyWalletDetailActivity;
import com.evnevex.guide.activity.OrderDetailActivity;
import com.evnevex.guide.activity.PlatformInformationActivity;
import com.evnevex.guide.activity.PrivilegeActivity;
import com.evnevex.guide.activity.PunishActivity;
import com.evnevex.guide.activity.RegisterCenterActivity;
import com.evnevex.guide.activity.UnconnectedOrderActivity;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.user.ShareHoldersPlanActivity;
import com.evnevex.guide.user.ShareholderBonusDetailActivity;

/**
 * 推送路由管理
 */
public class PushDispatcher2 {

    /**
     * The target is a tab inside MainActivity, so in handlePush that same intent carries the push
     * extras and no separate home screen is started.
     */
    public static final int RESULT_MAIN_TAB = 0;
    /**
     * The target is a standalone page, so in handlePush MainActivity is started first with the
     * push extras and the target is launched after it.
     */
    public static final int RESULT_ACTIVITY = 1;
    /**
     * Intent extra key for the caller-supplied start source; handlePush puts it on the resolved
     * intent before the target is known, so it travels with that intent but not with the separate
     * MainActivity intents.
     */
    public static final String START_FROM_KEY = "start_from";

    /**
     * 启动deeplink
     */
    public static void startAction(Context mContext, SchemaTools.BaseAction action) {
        // A fresh Intent is filled in place by buildActionIntent, which sets either a component
        // class or, for version 55, an action and data URI.
        final Intent intent = new Intent();
        int actionType = buildActionIntent(mContext, action, intent);
        // Code 4 means the version had no mapping or building threw, so nothing is started and the
        // user is told to upgrade; codes 0 to 3 all start the intent as built, including 3, which
        // here opens LoginActivity rather than logging out.
        if (actionType == 4) {
            Toast.makeText(HBCApplication.instance,"请升级最新版本app",Toast.LENGTH_SHORT).show();
            return;
        }
        mContext.startActivity(intent);
    }

    /**
     * 根据 action 构建跳转 Intent，返回 4 表示无法识别的协议
     */
    public static int buildActionIntent(Context mContext, SchemaTools.BaseAction action, Intent intent) {
        // actionDetail may be null; cases that read it without a check throw, and the catch below
        // turns that into MainActivity with code 4, while cases 48, 49, 65 and 71 check for null
        // and still succeed.
        SchemaTools.ActionDetail actionDetail = action.target;
        try {
            // Each case sets the target and returns at once, so no case falls into another except
            // 40 into 41, which share the order-detail setup.
            switch (action.version) {
                case 1:
                    intent.setClass(mContext, DrpDetailActivity.class);
                    intent.putExtra("url", actionDetail.u);
                    return RESULT_ACTIVITY;
                case 13:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_MINE);
                    return RESULT_MAIN_TAB;
                case 14:
                    intent.setClass(mContext, HomePageActivity.class);
                    return RESULT_ACTIVITY;
                case 27:
                    intent.setClass(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    return 3;
                case 30:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_LETTER);
                    return RESULT_MAIN_TAB;
                case 37:
                    intent.setClass(mContext, DrpDetailActivity.class);
                    intent.putExtra("url", actionDetail.u);
                    // The numeric flags b and t become booleans only when they equal 1; for
                    // example b=1 and t=0 give key_bottom true and key_top false.
                    intent.putExtra("key_bottom", actionDetail.b == 1);
                    intent.putExtra("key_top", actionDetail.t == 1);
                    return RESULT_ACTIVITY;
                case 40:
                case 41:
                    intent.setClass(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_no", actionDetail.on);
                    intent.putExtra("order_type", actionDetail.ot);
                    // Only version 41 adds the alert text and source, and each only when
                    // non-empty; version 40 carries just the order number and type.
                    if (action.version == 41) {
                        if (!TextUtils.isEmpty(actionDetail.m)) {
                            intent.putExtra("order_alert", actionDetail.m);
                        }
                        if (!TextUtils.isEmpty(actionDetail.f)) {
                            intent.putExtra("key_source", actionDetail.f);
                        }
                    }
                    return RESULT_ACTIVITY;
                case 42:
                    intent.setClass(mContext, DrpDetailActivity.class);
                    intent.putExtra("key_title", mContext.getString(R.string.title_activity_share));
                    intent.putExtra("url", actionDetail.u);
                    return RESULT_ACTIVITY;
                case 43:
                    intent.setClass(mContext, MyWalletDetailActivity.class);
                    return RESULT_ACTIVITY;
                case 44:
                    intent.setClass(mContext, MyWalletActivity.class);
                    return RESULT_ACTIVITY;
                case 45:
                    intent.setClass(mContext, PunishActivity.class);
                    return RESULT_ACTIVITY;
                case 46:
                    intent.setClass(mContext, CollegeActivity.class);
                    return RESULT_ACTIVITY;
                case 47:
                    intent.setClass(mContext, PrivilegeActivity.class);
                    return RESULT_ACTIVITY;
                // Versions 48, 49 and 65 build identical intents: the platform tab, plus the
                // workbench tab name only when change is present.
                case 48:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                    if(actionDetail != null && actionDetail.change != null) {
                        intent.putExtra("key_workbench_tab", actionDetail.change);
                    }
                    return RESULT_MAIN_TAB;
                case 49:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                    if (actionDetail != null && actionDetail.change != null) {
                        intent.putExtra("key_workbench_tab", actionDetail.change);
                    }
                    return RESULT_MAIN_TAB;
                case 50:
                    intent.setClass(mContext, MineMessageActivity.class);
                    return RESULT_ACTIVITY;
                case 51:
                    intent.setClass(mContext, RegisterCenterActivity.class);
                    // setFlags replaces any flags already on the intent, whereas case 27 uses
                    // addFlags; on the fresh intent from startAction both leave only SINGLE_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    return 2;
                case 52:
                    intent.setClass(mContext, MyCarsListActivity.class);
                    return RESULT_ACTIVITY;
                case 53:
                    // The target and extras are left entirely to QiyuHelper.prepareServiceIntent;
                    // this method only reports the result as an ordinary page.
                    QiyuHelper.prepareServiceIntent(mContext, intent);
                    return RESULT_ACTIVITY;
                case 54:
                    intent.setClass(mContext, MovingActivity.class);
                    intent.putExtra("key_order_no", actionDetail.on);
                    return RESULT_ACTIVITY;
                case 55:
                    // Opens the page outside the app, as the action's function for version 55 does.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(actionDetail.u));
                    return RESULT_ACTIVITY;
                case 56:
                    intent.setClass(mContext, UnconnectedOrderActivity.class);
                    return RESULT_ACTIVITY;
                case 57:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_DRP);
                    return RESULT_MAIN_TAB;
                case 58:
                    intent.setClass(mContext, PlatformInformationActivity.class);
                    return RESULT_ACTIVITY;
                case 59:
                    intent.setClass(mContext, CalendarContainerActivivity.class);
                    return RESULT_ACTIVITY;
                case 60:
                    intent.setClass(mContext, MyLevelActivity.class);
                    return RESULT_ACTIVITY;
                case 61:
                    intent.setClass(mContext, EvaluateActivity.class);
                    return RESULT_ACTIVITY;
                case 62:
                    intent.setClass(mContext, LinesActivity.class);
                    return RESULT_ACTIVITY;
                case 63:
                    intent.setClass(mContext, ImSettingsActivity.class);
                    return RESULT_ACTIVITY;
                case 65:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                    if (actionDetail != null && actionDetail.change != null) {
                        intent.putExtra("key_workbench_tab", actionDetail.change);
                    }
                    return RESULT_MAIN_TAB;
                case 70:
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_DATA_CENTER);
                    return RESULT_MAIN_TAB;
                case 71:
                    intent.setClass(mContext, ShareholderBonusDetailActivity.class);
                    // change is used as a tab index only when it is non-empty and all digits; for
                    // example "2" gives key_tab_index 2, while "abc" or null leaves the extra out
                    // and the page opens without it.
                    if (actionDetail != null && !TextUtils.isEmpty(actionDetail.change) && TextUtils.isDigitsOnly(actionDetail.change)) {
                        // A digit string beyond int range makes Integer.valueOf throw, which the
                        // catch below turns into MainActivity with code 4.
                        intent.putExtra("key_tab_index", Integer.valueOf(actionDetail.change));
                    }
                    return RESULT_ACTIVITY;
                case 72:
                    intent.setClass(mContext, ShareHoldersPlanActivity.class);
                    return RESULT_ACTIVITY;
                case 73:
                    intent.setClass(mContext, IdentityAuthenticationActivity.class);
                    return RESULT_ACTIVITY;
                default:
                    // Unknown versions still get MainActivity as a target, so a caller that
                    // ignores the code would open the main page rather than an empty intent.
                    intent.setClass(mContext, MainActivity.class);
                    return 4;
            }
        } catch (Exception e) {
            // Any exception while building lands here; the class is reset to MainActivity and
            // control falls through to return 4, the only way to reach that line.
            intent.setClass(mContext, MainActivity.class);
        }
        return 4;
    }

    /**
     * 推送处理
     */
    public static void handlePush(Context mContext, PushMessage message, String title, int startFrom) {
        // Each push builds its own Intent, so extras from one message never leak into another.
        final Intent intent = new Intent();
        intent.putExtra(START_FROM_KEY, startFrom);// 启动来源
        // TextUtils.isEmpty treats null as empty, so a null type also goes to the JSON branch and
        // resolvePushTarget never switches on null.
        if (!TextUtils.isEmpty(message.getType())) {
            int actionType = resolvePushTarget(mContext, intent, message, title);
            // The extras and the chosen flow apply only when the top page type is 0; any other
            // value logs out for code 3 and otherwise starts the resolved intent directly, so
            // code 4 skips the upgrade toast.
            if (HBCApplication.getInstance().getTopPageType().intValue() == 0) {
                switch (actionType) {
                    case RESULT_MAIN_TAB:
                        // For a main tab, the push title and the whole message are attached to the
                        // tab intent itself so MainActivity can react to the push.
                        intent.putExtra("key_from_push", true);
                        intent.putExtra("key_push_title", title);
                        intent.putExtra("key_push_content", message);
                        mContext.startActivity(intent);
                        break;
                    case RESULT_ACTIVITY:
                        // MainActivity gets the push extras and is started first, then the target
                        // page, so the target is the last one launched.
                        Intent homeIntent = new Intent(mContext, MainActivity.class);
                        homeIntent.putExtra("key_from_push", true);
                        homeIntent.putExtra("key_push_title", title);
                        homeIntent.putExtra("key_push_content", message);
                        mContext.startActivity(homeIntent);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        // Code 2 targets are started without any push extras, only with the start
                        // source set earlier.
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        // Code 3 never starts the intent, which resolvePushTarget leaves without a
                        // class for M10 and M13; logging out is the whole action.
                        LogoutHelper.logout(HBCApplication.instance);
                        break;
                    case 4:
                        // A fresh MainActivity intent is used here, carrying only key_from_push,
                        // not the title or message.
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        mainIntent.putExtra("key_from_push", true);
                        mContext.startActivity(mainIntent);
                        Toast.makeText(HBCApplication.instance,"不识别的跳转协议，请升级到最新版app",Toast.LENGTH_SHORT).show();
                        break;
                }
            } else if (actionType == 3) {
                LogoutHelper.logout(HBCApplication.instance);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            // With no type, the raw action string is passed unparsed to ActionUtils, which decides
            // the navigation on its own.
            ActionUtils.doActionOfJson(mContext, message.getAction());
        }
    }

    /**
     * 解析出需要处理的push
     */
    private static int resolvePushTarget(Context mContext, Intent intent, PushMessage message, String title) {
        // The caller has already checked that the type is non-empty, so the string switch cannot
        // receive null.
        String type = message.getType();
        switch (type) {
            // 订单
            case "G1":
            case "G2":
            case "M5":
                intent.setClass(mContext, OrderDetailActivity.class);
                // Order pushes share the order number and type extras; key_source is the simple
                // class name of the context that handles the push.
                intent.putExtra("order_no", message.getOrderId());
                intent.putExtra("order_type", message.getOrderType());
                // Only G2 gets the push title as an order alert, and only when the title is
                // non-empty; G1 and M5 with the same title carry no alert.
                if (!TextUtils.isEmpty(title) && "G2".equals(message.getType())) {
                    intent.putExtra("order_alert", title);
                }
                intent.putExtra("key_source", mContext.getClass().getSimpleName());
                return RESULT_ACTIVITY;
            case "G3":
            case "G4":
            case "G5":
            case "G6":
            case "G7":
            case "G8":
            case "G9":
            case "G10":
            case "G11":
            case "G12":
            case "G13":
            case "G14":
            case "G15":
            case "G16":
            case "G19":
            case "G22":
            case "G23":
            case "G26":
            case "G27":
            case "G29":
            case "G30":
            case "M31":
            case "M32":
                // These types open the same order detail page as G1, G2 and M5 but never carry an
                // alert.
                intent.setClass(mContext, OrderDetailActivity.class);
                intent.putExtra("order_no", message.getOrderId());
                intent.putExtra("order_type", message.getOrderType());
                intent.putExtra("key_source", mContext.getClass().getSimpleName());
                return RESULT_ACTIVITY;
            case "G37":
            case "G38":
            case "G39":
            case "G40":
            case "G41":
                intent.setClass(mContext, DrpDetailActivity.class);
                intent.putExtra("url", message.getUrl());
                // The detail page is always opened with key_top false, unlike deep-link version
                // 37, which takes it from the action.
                intent.putExtra("key_top", false);
                return RESULT_ACTIVITY;
            case "M18":
            case "M19":
            case "M20":
            case "M21":
            case "M26":
                intent.setClass(mContext, MyCarsListActivity.class);
                // Code 2 means handlePush starts this page directly, without MainActivity
                // underneath and without push extras.
                return 2;
            case "IM":
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_LETTER);
                return RESULT_MAIN_TAB;
            case "K1":
                QiyuHelper.prepareServiceIntent(mContext, intent);
                return RESULT_ACTIVITY;
            case "M1":
                intent.setClass(mContext, MineMessageActivity.class);
                // The title comes from a string resource, not from the push, while the URL comes
                // from the message.
                intent.putExtra("title", mContext.getString(R.string.detail));
                intent.putExtra("url", message.getUrl());
                return RESULT_ACTIVITY;
            case "M7":
            case "G25":
                intent.setClass(mContext, MyWalletActivity.class);
                return RESULT_ACTIVITY;
            case "G32":
            case "M16":
            case "M23":
            case "M40":
                intent.setClass(mContext, CollegeActivity.class);
                return RESULT_ACTIVITY;
            case "M9":
                intent.setClass(mContext, RegisterCenterActivity.class);
                // setFlags overwrites flags set earlier on this intent; CLEAR_TOP reuses an
                // existing RegisterCenterActivity instance in the task rather than stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return 2;
            case "M11":
            case "M22":
            case "M39":
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                return RESULT_MAIN_TAB;
            // 需要退出登录
            case "M10":
            case "M13":
                // No target class is set because handlePush only logs out for code 3 and never
                // starts this intent.
                return 3;
            case "M8":
            case "M12":
            case "M14":
            case "M15":
            case "M17":
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_MINE);
                return RESULT_MAIN_TAB;
            case "M27":
            case "M28":
            case "G31":
            case "M33":
                intent.setClass(mContext, DeductedDetailActivity.class);
                // This page reads the order under the key orderId, unlike the order_no key used
                // for order details.
                intent.putExtra("orderId", message.getOrderId());
                return RESULT_ACTIVITY;
            case "M6":
                intent.setClass(mContext, MainActivity.class);
                // No main type extra is set, so MainActivity opens on whatever tab it picks by
                // default.
                return RESULT_MAIN_TAB;
            case "G20":
            case "G21":
                intent.setClass(mContext, DrpDetailActivity.class);
                intent.putExtra("key_title", mContext.getString(R.string.title_activity_share));
                intent.putExtra("url", message.getUrl());
                return RESULT_ACTIVITY;
            case "G24":
            case "G28":
                intent.setClass(mContext, MyWalletDetailActivity.class);
                return RESULT_ACTIVITY;
            case "G35":
            case "G36":
                intent.setClass(mContext, PrivilegeActivity.class);
                return RESULT_ACTIVITY;
            case "M42":
                intent.setClass(mContext, HomePageActivity.class);
                // CLEAR_TOP is added to the existing flags, so an earlier instance of this page in
                // the task is brought forward with the pages above it cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return RESULT_ACTIVITY;
            case "G33":
                intent.setClass(mContext, HomepageExamineResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return RESULT_ACTIVITY;
            case "G100":
            case "G101":
                intent.setClass(mContext, MovingActivity.class);
                intent.putExtra("key_order_no", message.getOrderId());
                return RESULT_ACTIVITY;
            default:
                // Unrecognized push types fall back to the main page as a tab and never return
                // code 4, so they get no upgrade toast.
                intent.setClass(mContext, MainActivity.class);
                return RESULT_MAIN_TAB;
        }
    }

    /**
     * Uses the already-parsed action entity when present and otherwise parses the raw action JSON
     * with Gson, then builds the intent through buildActionIntent.
     */
    private static int resolvePushAction(Context mContext, Intent intent, PushMessage message) {
        try {
            SchemaTools.BaseAction action = message.getActionEntity();
            // Parsing runs only when no entity exists and the raw string is non-empty; with
            // neither, the code falls to MainActivity with code 4.
            if (action == null && !TextUtils.isEmpty(message.getAction())) {
                Gson gson = new Gson();
                action = gson.fromJson(message.getAction(), SchemaTools.BaseAction.class);
            }

            if (action != null) {
                return buildActionIntent(mContext, action, intent);
            } else {
                intent.setClass(mContext, MainActivity.class);
                return 4;
            }
        } catch (Exception e) {
            Log.e("push error", "push dispatcher error:" + e.getMessage());
            intent.setClass(mContext, MainActivity.class);
            return 4;
        }
    }

}
