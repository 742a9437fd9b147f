/*
 * Opens a one-to-one chat with an account taken from the intent: it hosts the message fragment,
 * then asks the server for the chat target's profile. When the profile arrives in handleLetter, it
 * shows the nickname, address and gender icon and updates the travel tip. It also requests the
 * order list, registers favorite callbacks and, after a short delay, checks the target's login
 * record to show or hide a tip. An optional custom attachment from the intent is sent when the
 * fragment's first load completes, if isAllowSendGroupMessage permits. A menu leads to order
 * history, memos, the travel calendar and travel selection; most of these need sessionId or the
 * loaded profile.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.callback.HbcSessionCallback;
import com.evnevex.im.custom.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.request.BaseRequest;
import app.request.GetLoginRecordRequest;
import app.request.ImTargetInfoRequest;

import app.util.StatisticsTracker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_nimchat)
public class P2PChatActivity extends OrderChatInfoActivity {

    /**
     * Intent key for the optional attachment. onCreate reads it back and firstLoadComplete sends
     * it.
     */
    public static final String ATTACHMENT_KEY = "key_attachment";
    CustomAttachment attachment;
    /**
     * Null until handleLetter runs. isAllowMessage treats null as permission to send.
     */
    Letter letter;

    @ViewInject(R.id.user_address)
    TextView userAddressText;
    @ViewInject(R.id.user_nick)
    TextView userNickText;
    @ViewInject(R.id.im_isnot_clogin_tips)
    TextView imLoginTipsText;

    /**
     * 启动单聊界面
     */
    public static void start(Context context, String sessionId, CustomAttachment customAttachment) {
        // The account and session type go into the extras bundle that onCreate hands to the
        // message fragment. The attachment is added only when one is given.
        Intent intent = new Intent();
        intent.putExtra("account", sessionId);
        intent.putExtra("type", SessionTypeEnum.P2P);
        if (customAttachment != null) {
            intent.putExtra(ATTACHMENT_KEY, customAttachment);
        }
        intent.setClass(context, P2PChatActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen
        // in the task, instead of stacking another chat on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without extras there is no account to chat with, so the screen closes before the
        // fragment is added.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        showMessageFragment(bundle, R.id.conversation_container);
        // getSerializable returns null when no attachment was passed, which leaves attachment null
        // and skips the send in firstLoadComplete.
        attachment = (CustomAttachment) bundle.getSerializable(ATTACHMENT_KEY);
        // The profile request is keyed by the account from the extras. Its result is delivered
        // through handleLetter.
        fetchLetter(new ImTargetInfoRequest(account));
        setAvatarCallback();
        hideRemarkMenu();
    }

    private void setAvatarCallback() {
        // The callback is set on ImHelper rather than on this screen's views, so the account check
        // below ignores avatar clicks that belong to any other account.
        ImHelper.setHbcSessionCallback(new HbcSessionCallback() {
            @Override
            public void onAvatarClicked(String account) {
                // Only clicks on this chat's own target open the profile. At that point, letter is
                // still null if the profile request has not finished.
                if (TextUtils.isEmpty(account) || !account.equals(P2PChatActivity.this.account)) {
                    return;
                }
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickTopGuestName","查看用户-从头像");
                openUserInfo(letter);
            }

            @Override
            public void onAvatarLongClicked(String account) {

            }
        });
    }

    /**
     * 用户信息
     */
    @Override
    public void handleLetter(Letter letter) {
        // The order matters: showTargetInfo sets sessionId, and loadLoginTips and several menu
        // actions read it afterwards.
        this.letter = letter;
        showTargetInfo();
        registerFavCallback();
        loadLoginTips();
    }


    /**
     * 显示用户昵称、地区和性别
     */
    private void showTargetInfo() {
        if (letter != null) {
            // sessionId is replaced with the target id from the profile. The memo and travel menu
            // actions depend on it.
            sessionId = letter.getTargetId();
            String sessionName = letter.getTargetName();
            // The address is shown if either part is present; the "·" separator is used only when
            // both parts are present.
            if (!TextUtils.isEmpty(letter.country_name) || !TextUtils.isEmpty(letter.city_name)) {
                userAddressText.setVisibility(View.VISIBLE);
                String address = TextUtils.isEmpty(letter.country_name) ? letter.city_name
                        : TextUtils.isEmpty(letter.city_name) ? letter.country_name
                        : letter.country_name + "·" + letter.city_name;
                userAddressText.setText(address);
            } else {
                userAddressText.setVisibility(View.GONE);
            }
            userNickText.setText(sessionName);

            // The gender value is checked for null before it is compared. A 1 shows the man icon,
            // a 2 shows the woman icon, and anything else clears the icon.
            if (letter.getGender() != null) {
                Drawable manDrawable = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_man);
                Drawable womanDrawable = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.icon_woman);
                // setCompoundDrawables draws each drawable at its own bounds, so each bound is set
                // to the drawable's intrinsic size before use.
                manDrawable.setBounds(0, 0, manDrawable.getIntrinsicWidth(), manDrawable.getIntrinsicHeight());
                womanDrawable.setBounds(0, 0, womanDrawable.getIntrinsicWidth(), womanDrawable.getIntrinsicHeight());
                if (letter.getGender() == 1) {
                    userNickText.setCompoundDrawables(null, null, manDrawable, null);
                } else if (letter.getGender() == 2) {
                    userNickText.setCompoundDrawables(null, null, womanDrawable, null);
                } else {
                    userNickText.setCompoundDrawables(null, null, null, null);
                }
            } else {
                userNickText.setCompoundDrawables(null, null, null, null);
            }
            updateTravelTip(letter);
        }
        // The order list is requested even when the target failed to load.
        loadOrders();
    }

    private void hideRemarkMenu() {
        // Hides the remark entry and its divider in the inherited menu, since this chat type does
        // not offer them.
        menuLayout.findViewById(R.id.im_guide_remark).setVisibility(View.GONE);
        menuLayout.findViewById(R.id.im_remark_line).setVisibility(View.GONE);

    }

    @Event({R.id.im_my_menu, R.id.im_fav_msg, R.id.im_history_order,
            R.id.im_travel_calendar, R.id.im_my_travel, R.id.im_travel_explain, R.id.im_menu_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_history_order:
                // Order history needs the target id from the profile, so the tap is ignored until
                // handleLetter has run.
                if (letter == null) {
                    return;
                }
                openOrderHistory(letter.targetId);
                toggleMenu();
                break;
            case R.id.im_fav_msg:
                StatisticsTracker.getInstance().trackEventWithParam("memo", "viewMemoPage", "查看备忘录");
                // The memo event is tracked first, so it is recorded even when the tap is then
                // ignored for lack of a sessionId.
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                Intent it = new Intent(this, ImMemorandumListActivity.class);
                it.putExtra("userId", sessionId);
                startActivity(it);
                toggleMenu();
                break;
            // Tapping the menu's background layout toggles the menu, the same as the menu button
            // does.
            case R.id.im_menu_layout:
            case R.id.im_my_menu:
                toggleMenu();
                break;
            case R.id.im_travel_calendar:
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickCalender","进入行程日历");
                Intent calenderIt = new Intent(this, CalendarContainerActivivity.class);
                startActivity(calenderIt);
                toggleMenu();
                break;
            case R.id.im_my_travel:
                // The travel explanation overlay is hidden before the sessionId check, so it goes
                // away even when the travel screen does not open.
                travelExplainView.setVisibility(View.GONE);
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickChoosePlan","选择行程");
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                Intent imTraveIt = new Intent(this, ImTravelPageActivity.class);
                imTraveIt.putExtra("userid", sessionId);
                // The display name is read from letter as well as sessionId, so this path expects
                // the profile to be loaded.
                imTraveIt.putExtra("username", letter.getTargetName());
                startActivity(imTraveIt);
                toggleMenu();
                break;
            case R.id.im_travel_explain:
                travelExplainView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 延迟250毫秒加载LoginTips
     */
    private void loadLoginTips() {
        // Runs 250 ms later on the view's queue; sessionId must already be set by
        // showTargetInfo.
        imLoginTipsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request is built only when the delayed task runs, so it uses whatever
                // sessionId holds 250 ms after the profile arrived.
                GetLoginRecordRequest request = new GetLoginRecordRequest(sessionId);
                new ApiRequest(P2PChatActivity.this, request, new ApiListener() {

                    @Override
                    public void onResponse(Object object) {
                        // Only a raw JSON string is handled; any other response type is ignored.
                        if (object == null || !(object instanceof String)) {
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject((String) object);
                            if (imLoginTipsText != null) {
                                // A totalRows value above zero hides the tip. Zero, or a missing
                                // field (optInt returns 0), shows it. A request failure also shows
                                // it, while a network error leaves it unchanged.
                                if (jsonObject.optInt("totalRows") > 0) {
                                    imLoginTipsText.setVisibility(View.GONE);
                                } else {
                                    imLoginTipsText.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // The input panel expansion runs after every string response, even when
                        // parsing failed and the tip was left untouched.
                        if (messageFragment != null) {
                            messageFragment.onInputPanelExpand();
                        }
                    }

                    @Override
                    public void onFailure(BaseRequest request, RequestResult result) {
                        if (imLoginTipsText != null) {
                            imLoginTipsText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetworkError(APIException e) {
                    }
                }).send();
            }
        }, 250);
    }

    @Override
    public void onSendMessageFailed(int code, String msg) {
        // Every failure code except 7101 shows a short toast. Code 7101 gets no toast here.
        if (code != 7101) {
            Toast.makeText(HBCApplication.instance, "发送消息失败请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAllowMessage() {
        // Sending is allowed until the profile loads. After that, it is allowed only while
        // getIsCancel() is 0.
        return letter == null || letter.getIsCancel() == 0;
    }

    @Override
    public void firstLoadComplete() {
        // The attachment from the intent is sent only when one was passed and
        // isAllowSendGroupMessage returns true.
        if (attachment != null && isAllowSendGroupMessage()) {
            ImMessageHelper.sendCustomMsg(account, attachment, messageFragment, sessionType);
        }
    }
}
