/*
 * Opens a team (group) chat screen on top of OrderChatInfoActivity. Two static entry points fetch
 * group info with a type-11 ChatInfoRequest, then launch packs the chat account, the Team session
 * type, an optional GroupInfoEntity and an optional attachment into the Intent. onCreate reads
 * these extras back, restores the group message and attachment, and registers a local receiver for
 * remark edits, which onDestroy unregisters. Once handleLetter delivers the Letter, it drives the
 * title, sessionId and the menu actions. firstLoadComplete then posts any group message as a local
 * tip and sends the attachment only when there is no such message.
 */
package com.evnevex.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GroupInfoEntity;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.callback.HbcSessionCallback;
import com.evnevex.im.custom.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.ChatInfoRequest;
import app.request.ImTargetInfoRequest;

import app.util.PrefsStore;
import app.util.StatisticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_nimchat)
public class TeamChatActivity extends OrderChatInfoActivity {

    /**
     * Extra key for the GroupInfoEntity. restoreFromBundle reads it back with getSerializable and
     * checks its type.
     */
    public static final String KEY_GROUP_INFO_ERROR_MSG = "key_request_group_info_error_msg";
    public static final String KEY_ATTACHMENT = "key_attachment";

    @ViewInject(R.id.user_nick)
    TextView userNickView;
    @ViewInject(R.id.chat_menu_tip_layout)
    ViewStub chatMenuTipStub;

    /**
     * Optional message that firstLoadComplete sends into the team once the first load finishes; it
     * stays null when no attachment was passed in.
     */
    CustomAttachment attachment;

    /**
     * Null until handleLetter runs. Menu actions that need it return early, and isAllowMessage
     * allows sending until then.
     */
    Letter letter;

    /**
     * Starts empty, so isAllowSendGroupMessage returns true unless restoreFromBundle copies in a
     * gmessage.
     */
    String groupMessage = "";

    /**
     * Loading is shown and hidden only when the context is a BasicActivity. With any other context
     * the request still runs, but errors are reported to nobody.
     */
    public static void startWithGroupImId(Context context, String groupImId, String imTargetId) {
        ChatInfoRequest request = new ChatInfoRequest(11, groupImId, imTargetId);
        if (context instanceof BasicActivity) {
            ((BasicActivity)context).showLoading();
        }
        new ApiRequest(HBCApplication.instance, request, new ApiListener() {
            @Override
            public void onResponse(Object result) {
                handleGroupInfo((GroupInfoEntity) result);
            }

            public void handleGroupInfo(GroupInfoEntity result) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                }
                // A null result or an empty groupImId stops here with a toast and no chat is
                // opened.
                if (result == null || TextUtils.isEmpty(result.groupImId)) {
                    Toast.makeText(HBCApplication.instance, "群组云信ID为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the full result as the group-info extra, so its gmessage and gcode
                    // decide later whether a dialog and a local tip appear. No attachment is sent
                    // on this path.
                    launch(context, result.groupImId, result, null);
                }
            }

            // Unlike startFromLetter, a logic failure here does not open the chat; it only reports
            // the error.
            @Override
            public void onFailure(BaseRequest req, RequestResult result) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                    ((BasicActivity)context).showLogicExecption(req, result);
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                    ((BasicActivity)context).showNetErrorToastMsg(exception);
                }
            }
        }).send();
    }

    /**
     * Asks for group info by the letter's targetId and always opens the chat with
     * letter.groupImId, even when the request fails.
     */
    public static void startFromLetter(final Context context, Letter letter, final String userId, final CustomAttachment attachment) {
        ChatInfoRequest request = new ChatInfoRequest(11, letter.targetId, userId);
        if (context instanceof BasicActivity) {
            ((BasicActivity) context).showLoading();
        }
        new ApiRequest(HBCApplication.instance, request, new ApiListener() {
            @Override
            public void onResponse(Object result) {
                handleGroupInfo((GroupInfoEntity) result);
            }

            public void handleGroupInfo(GroupInfoEntity result) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                }
                // The account comes from the letter, not from the result. The result only supplies
                // the group-info extra.
                launch(context, letter.groupImId, result, attachment);
            }

            @Override
            public void onFailure(BaseRequest req, RequestResult result) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                }
                // On a logic failure the chat still opens, but with a made-up entity whose
                // gmessage is set. Because of that, isAllowSendGroupMessage returns false and
                // firstLoadComplete will not send the attachment.
                GroupInfoEntity entity = new GroupInfoEntity();
                entity.gmessage = "群聊服务创建失败，请联系客服";
                launch(context, letter.groupImId, entity, attachment);
            }

            // Network errors do not open the chat.
            @Override
            public void onNetworkError(APIException exception) {
                if (context instanceof BasicActivity) {
                    ((BasicActivity)context).hideLoading();
                    ((BasicActivity)context).showNetErrorToastMsg(exception);
                }
            }
        }).send();
    }

    /**
     * Adds the group-info and attachment extras only when they are non-null. restoreFromBundle
     * handles either one being absent.
     */
    private static void launch(Context context, String tid, GroupInfoEntity msg, CustomAttachment attachment) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("type", SessionTypeEnum.Team);
        if (msg != null) {
            intent.putExtra(KEY_GROUP_INFO_ERROR_MSG, msg);
        }
        if (attachment != null) {
            intent.putExtra(KEY_ATTACHMENT, attachment);
        }
        intent.setClass(context, TeamChatActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing TeamChatActivity in the task is brought
        // forward, and the activities above it are cleared, instead of stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extras there is no chat account to show, so the screen closes before any setup
        // or receiver registration.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        showMessageFragment(bundle, R.id.conversation_container);
        // Called after showMessageFragment. restoreFromBundle reads the inherited account and
        // starts the target-info load with it.
        restoreFromBundle(bundle);
        setAvatarCallback();

        // Remark edits arrive through this local broadcast. The receiver must be unregistered in
        // onDestroy, which it is.
        IntentFilter intentFilter = new IntentFilter("guide_group_remark_action");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(remarkReceiver, intentFilter);
    }

    @Override
    public void onSensitiveTipDismissed() {
        // The stored flag defaults to true, so the menu tip appears until the guide button is
        // tapped or any TeamChatActivity is destroyed, since onDestroy also writes false.
        boolean isShowMenuTip = PrefsStore.getBooleanOr(HBCApplication.instance, "file_chat_tip", "key_chat_menu_tip", true);
        if (isShowMenuTip) {
            showChatMenuTip();
        }


    }

    /**
     * Inflates the tip overlay from the ViewStub. A ViewStub can be inflated only once, so this
     * method relies on being called at most once per activity.
     */
    private void showChatMenuTip() {
        final View chatMenuTip = chatMenuTipStub.inflate();
        chatMenuTip.setVisibility(View.VISIBLE);
        // This empty click handler makes the overlay consume taps, so the views under it cannot be
        // tapped while it is visible.
        chatMenuTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        chatMenuTip.findViewById(R.id.guide_page_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the dismissal so that later chat screens skip the tip.
                PrefsStore.putBoolean(HBCApplication.instance, "file_chat_tip", "key_chat_menu_tip", false);
                chatMenuTip.setVisibility(View.GONE);
            }
        });

    }

    private void setAvatarCallback(){
        // Installs empty avatar handlers, so tapping or long-pressing an avatar in this chat does
        // nothing.
        ImHelper.setHbcSessionCallback(new HbcSessionCallback() {
            @Override
            public void onAvatarClicked(String account) {
            }

            @Override
            public void onAvatarLongClicked(String account) {
            }
        });
    }

    /**
     * groupMessage becomes the entity's gmessage even when gcode is nonzero. A nonzero gcode still
     * blocks the attachment and still posts the local tip; it only skips the dialog.
     */
    private void restoreFromBundle(Bundle bundle) {
        attachment = (CustomAttachment) bundle.getSerializable(KEY_ATTACHMENT);
        Serializable serializable = bundle.getSerializable(KEY_GROUP_INFO_ERROR_MSG);
        if (serializable != null) {
            if (serializable instanceof GroupInfoEntity) {
                GroupInfoEntity entity = (GroupInfoEntity) serializable;
                groupMessage = entity.gmessage;
                // The dialog appears only when gcode is 0 and there is a message.
                // TextUtils.isEmpty also treats a null gmessage as empty.
                if (entity.gcode == 0 && !TextUtils.isEmpty(groupMessage)) {
                    showGroupMessage(groupMessage);
                }
            }
        }
        // Uses the same type 11 as the ChatInfoRequest calls in the static starters.
        fetchLetter(new ImTargetInfoRequest(account, String.valueOf(11)));
    }

    /**
     * The order matters: the letter is stored first, then the title and sessionId are refreshed
     * from it, then registerFavCallback runs, and finally the input panel is expanded if it exists.
     */
    @Override
    public void handleLetter(Letter letterEntity) {
        letter = letterEntity;
        refreshTitleAndSessionId();
        registerFavCallback();
        if (messageFragment != null) {
            messageFragment.onInputPanelExpand();
        }
    }

    /**
     * Builds an AlertDialog that carries gmessage and a "确定" button whose handler only dismisses
     * the dialog.
     */
    private void showGroupMessage(String gmessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(gmessage)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * sessionId follows the letter's target id. loadOrders runs even when letter is null.
     */
    private void refreshTitleAndSessionId() {
        if (letter != null) {
            sessionId = letter.getTargetId();
            refreshTitle();
            updateTravelTip(letter);
        }
        loadOrders();
    }

    /**
     * Only the " [remark]" suffix gets the spans, from name.length() to the end. For example, name
     * "Tom" and remark "VIP" give "Tom [VIP]" with spans over indices 3 to 9, and a 42px nick size
     * makes the suffix 28px (42 / 3 * 2).
     */
    private void refreshTitle() {
        String name = letter.getTargetName();
        if (!TextUtils.isEmpty(letter.guideGroupRemark)) {
            SpannableString spannableString = new SpannableString(name + " [" + letter.guideGroupRemark + "]");
            spannableString.setSpan(new ForegroundColorSpan( 0xff333333), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) (userNickView.getTextSize() / 3.0f * 2)), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNickView.setText(spannableString);
        } else {
            userNickView.setText(name);
        }
    }

    /**
     * Both im_menu_layout and im_my_menu just toggle the menu. The other items toggle it only
     * after they start their screen.
     */
    @Event({R.id.im_my_menu, R.id.im_history_order, R.id.im_my_travel, R.id.im_travel_explain, R.id.im_menu_layout, R.id.im_fav_msg, R.id.im_travel_calendar, R.id.im_guide_remark})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_menu_layout:
                toggleMenu();
                break;
            case R.id.im_my_menu:
                toggleMenu();
                break;
            case R.id.im_history_order:
                if (letter == null) {
                    return;
                }
                openOrderHistory(letter.targetId);
                toggleMenu();
                break;
            case R.id.im_my_travel:
                travelExplainView.setVisibility(View.GONE);
                // The event is tracked before the sessionId check, so a click is counted even when
                // nothing opens.
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickChoosePlan", "选择行程");
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                Intent intent = new Intent(this, ImTravelPageActivity.class);
                intent.putExtra("userid", sessionId);
                // Uses letter without a null check; only sessionId is checked above.
                intent.putExtra("username", letter.getTargetName());
                startActivity(intent);
                toggleMenu();
                break;
            case R.id.im_travel_explain:
                travelExplainView.setVisibility(View.GONE);
                break;
            case R.id.im_fav_msg:
                StatisticsTracker.getInstance().trackEventWithParam("memo", "viewMemoPage", "查看备忘录");
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                Intent intent1 = new Intent(this, ImMemorandumListActivity.class);
                intent1.putExtra("userId", sessionId);
                startActivity(intent1);
                toggleMenu();
                break;
            // Needs neither letter nor sessionId.
            case R.id.im_travel_calendar:
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickCalender", "进入行程日历");
                Intent intent2 = new Intent(this, CalendarContainerActivivity.class);
                startActivity(intent2);
                toggleMenu();
                break;
            case R.id.im_guide_remark:
                if (letter == null) {
                    return;
                }
                // Passes the group IM id and the current remark to the editor. A changed remark
                // comes back through remarkReceiver under the same key_guide_remark extra.
                Intent intent3 = new Intent(this, GuideRemarkEditorActivity.class);
                intent3.putExtra("key_group_im_id", letter.groupImId);
                intent3.putExtra("key_guide_remark", letter.guideGroupRemark);
                startActivity(intent3);
                toggleMenu();
                break;
        }
    }

    /**
     * Ignored until a letter is loaded. A null remark is stored as empty, so refreshTitle shows
     * the plain name.
     */
    BroadcastReceiver remarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String remark = intent.getStringExtra("key_guide_remark");
            if (letter != null) {
                letter.guideGroupRemark = remark != null ? remark : "";
                refreshTitle();
            }
        }
    };

    @Override
    public void onSendMessageFailed(int code, String msg) {
        // Code 7101 is dropped without a message.
        if (code == 7101) {
            // 7101 不提示
        } else if (code == 802) {
            // For 802, the current NIM user is checked against the team. If the user is still a
            // member, the guest deleted the group; if not, an admin removed the user. When either
            // id is missing, the guest-deleted text is shown.
            String uid = UserPreferences.getInstance(HBCApplication.instance).getString("nim_userid", "");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(account)) {
                ImHelper.checkTeamMember(account, uid, new ImHelper.CheckTeamMemberListener() {
                    @Override
                    public void userInTeam(boolean isInTeam) {
                        if (isInTeam) {
                            Toast.makeText(HBCApplication.instance, "客人已删除群，不可再发消息", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HBCApplication.instance, "你已被管理员移除群", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                Toast.makeText(HBCApplication.instance, "客人已删除群，不可再发消息", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other code shows the generic "try again later" toast.
            Toast.makeText(HBCApplication.instance, "发送消息失败请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAllowMessage() {
        // Sending is allowed before the letter arrives. After that it is allowed only while
        // getIsCancel() returns 0.
        if (letter == null) return true;
        return letter.getIsCancel() == 0;
    }

    @Override
    public boolean isAllowSendGroupMessage() {
        // Holds whenever no gmessage was restored, including a null one.
        return TextUtils.isEmpty(groupMessage);
    }

    @Override
    public void firstLoadComplete() {
        if (!TextUtils.isEmpty(groupMessage)) {
            // The group message is posted as a local tip only; nothing is sent to the team.
            ImMessageHelper.sendLocalTipMsg(account, groupMessage, sessionType);
        }
        // The attachment is sent only when there is no group message, so the fallback entity from
        // startFromLetter suppresses it.
        if (attachment != null && isAllowSendGroupMessage()) {
            ImMessageHelper.sendCustomMsg(account, attachment, messageFragment, sessionType);
        }
        if (messageFragment != null) {
            messageFragment.onInputPanelExpand();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate.
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(remarkReceiver);
        // Destroying any chat screen marks the menu tip as seen, even if the user never tapped its
        // button.
        PrefsStore.putBoolean(HBCApplication.instance, "file_chat_tip", "key_chat_menu_tip", false);
    }
}
