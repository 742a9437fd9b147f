/*
 * Opens the customer-service chat screen with the chosen group id, and optionally a product card,
 * as intent extras. openService takes the group id from preferences through prepareServiceIntent,
 * and openService, openServiceGroup and startServiceChat all end in start. attachServiceFragment
 * puts a new service fragment into a container of an activity that is already open.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.activity.UnicornServiceActivity;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * Customer service (Qiyu): opens the service chat screen, UnicornServiceActivity, for a service
 * group, optionally with a product card, and puts the service fragment into that screen.
 */
public class QiyuHelper {

    /**
     * Group used when preferences hold no group id under KEY_QY_GROUP_ID.
     */
    private static final long DEFAULT_GROUP_ID = 126701L;

    /** The service chat of the group stored in preferences. */
    public static void openService(Context context) {
        Intent intent = new Intent();
        // prepareServiceIntent sets the target class itself, so the bare Intent needs none here.
        prepareServiceIntent(context, intent);
        start(context, intent);
    }

    public static void openServiceGroup(Context context, long groupId) {
        Intent intent = new Intent(context, UnicornServiceActivity.class);
        intent.putExtra(UnicornServiceActivity.serviceGroupIdKey, groupId);
        start(context, intent);
    }

    public static void startServiceChat(Context context, long groupId, ProductDetail productDetail) {
        Intent intent = new Intent(context, UnicornServiceActivity.class);
        intent.putExtra(UnicornServiceActivity.serviceGroupIdKey, groupId);
        intent.putExtra(UnicornServiceActivity.productDetailKey, productDetail);
        start(context, intent);
    }

    /** Points the intent at the service chat of the group stored in preferences. */
    public static void prepareServiceIntent(Context context, Intent intent) {
        intent.setClass(context, UnicornServiceActivity.class);
        // Reads preferences through the application instance rather than the given context; the
        // stored Long is unboxed so the extra is a primitive long, as the other openers put it.
        intent.putExtra(UnicornServiceActivity.serviceGroupIdKey,
                PrefsStore.getInstance(HBCApplication.instance).getLongValue(PrefsStore.KEY_QY_GROUP_ID, DEFAULT_GROUP_ID).longValue());
    }

    public static ServiceMessageFragment attachServiceFragment(FragmentActivity activity, int containerId, long groupId) {
        return attachServiceFragment(activity, containerId, null, groupId);
    }

    public static ServiceMessageFragment attachServiceFragment(FragmentActivity activity, int containerId, ProductDetail productDetail, long groupId) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        // replace drops whatever fragment the container held; commitAllowingStateLoss does not
        // throw when the activity has already saved its state, though such a commit can be lost if
        // the activity is restored.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
