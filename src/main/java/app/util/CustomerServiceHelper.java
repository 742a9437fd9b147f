/*
 * Lazily created singleton that sends users to support channels: a chooser dialog, phone dialing
 * through ACTION_DIAL, the Qiyu customer-service chat, and in-app IM chats. showCallDialog passes
 * the index of the picked row of R.array.call_us to handleCallOption, whose cases 0, 1 and 2 must
 * follow that array's order. Both service-chat methods use the group id stored under "qy_group_id"
 * in PrefsStore. handleCallOption, showDialConfirm and dialNumber catch launch failures and log
 * them through Logger instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.AppealsActivity;
import com.evnevex.guide.activity.P2PChatActivity;
import com.evnevex.guide.activity.TeamChatActivity;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.tools.Logger;
import com.qiyukf.unicorn.api.ProductDetail;

import preference.UserPreferences;

public class CustomerServiceHelper {

    private static CustomerServiceHelper instance = null;

    private CustomerServiceHelper() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CustomerServiceHelper getInstance() {
        if (instance == null) {
            instance = new CustomerServiceHelper();
        }
        return instance;
    }

    public void showCallDialog(final Context context) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(R.array.call_us, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes an empty order number, so the appeals screen opens without one.
                        handleCallOption(context, i, "");
                        Log.i("kf","call open oncreate");
                    }
                }).show();
    }

    /**
     * Index 0 opens the Qiyu service and records a statistics event. Index 1 asks for
     * confirmation, then dials a fixed number. Index 2 opens AppealsActivity with orderNo under
     * "key_order_no". Any other index does nothing.
     */
    private void handleCallOption(final Context context, int index, String orderNo) {
        switch (index) {
            case 0:
                try {
                    QiyuHelper.openService(context);
                    StatisticsTracker.getInstance().trackEventWithParam("get_into_trouble", "choose_solution", "选择联系客服");
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
            case 1:
                try {
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.call_alert) + "+10005550123")
                            .setNegativeButton(context.getString(R.string.no), null)
                            .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so no CALL_PHONE permission is involved.
                                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10005550123"));
                                    context.startActivity(i);
                                }
                            }).show();
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent(context, AppealsActivity.class);
                    intent.putExtra("key_order_no", orderNo);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                break;
        }
    }

    public void openServiceChat(Context context) {
        // Uses 126701 when no group id is stored, reading the preference through the application
        // instance rather than the passed context.
        QiyuHelper.openServiceGroup(context, PrefsStore.getInstance(HBCApplication.instance).getLongValue("qy_group_id",126701l));
    }

    public void openServiceChatForProduct(Context context,ProductDetail productDetail) {
        // Same group-id lookup as openServiceChat, with productDetail passed to the chat.
        QiyuHelper.startServiceChat(context, PrefsStore.getInstance(HBCApplication.instance).getLongValue("qy_group_id",126701l),productDetail);
    }

    /**
     * phoneNumber is appended as-is to both the message and the tel: URI, so callers supply it
     * already formatted.
     */
    public void showDialConfirm(final Context context, final String phoneNumber) {
        try {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.call_alert) + phoneNumber)
                    .setNegativeButton(context.getString(R.string.no), null)
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                            context.startActivity(i);
                        }
                    }).show();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Opens the dialer at once, with no confirmation dialog, unlike showDialConfirm.
     */
    public void dialNumber(Context context, String phoneNumber) {
        try {
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(i);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Requires a letter with a non-empty targetId. chatType 1 opens a one-to-one chat by
     * neTargetId, and any other value opens a team chat by targetId. Error toasts go through the
     * application context. When ensureNimLoggedIn returns false, nothing is opened and no message
     * is shown.
     */
    public void openChat(Context context, Letter letter, int chatType) {
        if (letter == null || TextUtils.isEmpty(letter.targetId)) {
            Toast.makeText(HBCApplication.instance, "Im参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (NimLoginManager.getInstance(HBCApplication.instance).ensureNimLoggedIn()) {
            // Falls back to an empty user id when none is stored; only the team chat uses it.
            String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
            if (chatType == 1) {
                if (TextUtils.isEmpty(letter.neTargetId)) {
                    Toast.makeText(HBCApplication.instance, "Im参数错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                P2PChatActivity.start(context, letter.getNeTargetId(), null);
            } else {
                TeamChatActivity.startWithGroupImId(context, letter.targetId, userId);
            }
        }
    }
}
