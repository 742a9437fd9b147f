/*
 * Shows the signed-in guide's "mine" page. Each resume, and each external loadData call, requests
 * the guide's detail record by the stored user id and caches the returned User. It then binds that
 * User into MineContentView, pushes a profile to analytics and may pop an alert window. Before
 * binding, it compares sign status and privilege with the values saved in UserPreferences and asks
 * MainActivity to refresh orders when they change. The alert's button and close control report the
 * tip as read through a separate request whose reply is ignored, then hide the window.
 */
package com.evnevex.guide.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.MyCarsListActivity;
import com.evnevex.guide.data.bean.AlertTipInfo;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.mine.MineContentView;
import com.evnevex.statistic.SensorsAgent;

import app.request.GuideCenterDetailRequest;
import app.request.TipClickRequest;

import inject.ViewInjector;

import preference.UserPreferences;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.mine_content_view_layout)
    MineContentView mineContentView;
    @ViewInject(R.id.message_win)
    RelativeLayout messageWinLayout;
    @ViewInject(R.id.mine_messagee_win_bg)
    LinearLayout messageWinBg;
    @ViewInject(R.id.message_win_title)
    TextView messageWinTitle;
    @ViewInject(R.id.message_win_content1)
    TextView messageWinContent1;
    @ViewInject(R.id.message_win_content2)
    TextView messageWinContent2;
    @ViewInject(R.id.message_win_content3)
    TextView messageWinContent3;
    @ViewInject(R.id.alert_guide_grow_button)
    TextView messageWinClickBtn;
    @ViewInject(R.id.mine_messagee_win_img)
    ImageView messageWinImg;

    /**
     * Last User delivered by loadUserData. It is null until the first response arrives, which is
     * why the click handlers check it first.
     */
    private User user;

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fills the @ViewInject fields from the inflated view; every later method uses those
        // fields, so this must happen before any response is bound.
        ViewInjector.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the college, platform or car screens shows
        // current data.
        loadUserData();
    }

    /**
     * Public entry that triggers the same reload as onResume.
     */
    public void loadData() {
        loadUserData();
    }

    @Event({2131297823, 2131297824, 2131297867, 2131296355})
    private void onClick(View view) {
        // The switch matches on view ids, so a clicked view not listed here does nothing.
        switch (view.getId()) {
            case R.id.alert_guide_grow_button:
                if (user != null && user.getAlertTipInfo() != null) {
                    // A tipJump of "10" opens MainActivity on its platform tab; any other value,
                    // including null, opens CollegeActivity.
                    if ("10".equals(user.getAlertTipInfo().getTipJump())) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), CollegeActivity.class));
                    }
                    // The tip is reported read after navigation starts, and the window is hidden
                    // until a later load shows it again.
                    sendReadRequest(user.getAlertTipInfo().getTipId());
                    messageWinLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.mine_my_cars_layout: //我的车辆
                if (user != null) {
                    startActivity(new Intent(getActivity(), MyCarsListActivity.class));
                }
                break;
            case R.id.message_win_close: //关闭
                if (user != null && user.getAlertTipInfo() != null) {
                    sendReadRequest(user.getAlertTipInfo().getTipId());
                }
                // Close hides the window even when no tip is known, whereas the alert button does
                // nothing without one.
                messageWinLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void loadUserData() {
        // Uses the "userid" preference, falling back to an empty string when none is stored.
        GuideCenterDetailRequest request = new GuideCenterDetailRequest(UserPreferences.getInstance(getActivity()).getString("userid", ""));
        ApiRequest apiRequest = new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object data) {
                user = (User) data;
                // Runs before the isAdded check because it compares and saves preferences; the
                // host activity is only asked to refresh while the fragment is still attached to it.
                checkGuideStatusChange(user);
                UserPreferences.getInstance(HBCApplication.instance).saveUser(user);
                initSensors();
                // If the fragment was detached while the request ran, the view work is skipped
                // because the injected views and host activity may be gone.
                if (!isAdded()) {
                    return;
                }
                mineContentView.bindData(MineFragment.this, user);
                // The bonus red dot is shown exactly when the top tip text is non-empty.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setBonusRedDot(!TextUtils.isEmpty(user.getTopTipInfo()));
                }

                // showMessageWin reads the user field, so it must run after the assignment above.
                showMessageWin();
            }
        });
        // Sent without a progress dialog, since this request fires on every resume.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private void initSensors() {
        // Builds a JSON profile of the guide and hands it to SensorsAgent.profileSet. Any
        // exception is printed and swallowed, so a failed profile never stops the response
        // handler.
        try {
            JSONObject sensorsScanJson = new JSONObject();
            sensorsScanJson.put("guide_id", user.getGuideNo());//司导ID
            sensorsScanJson.put("guide_gender", user.getGenderStr());  //性别
            sensorsScanJson.put("guide_bornyear", user.getBirthdayStr());//出生年
            // Formatted as "+", area code, a space, then the number; for example, area code "44"
            // and number "700" give "+44 700".
            sensorsScanJson.put("guide_phone", "+" + UserPreferences.getInstance(getContext()).getString("areaCode", "") + " " + UserPreferences.getInstance(getContext()).getString("userphone", ""));//手机号码
            sensorsScanJson.put("guide_nickname", user.getGuideName());
            sensorsScanJson.put("guide_star", user.getStarLevel());//星级
            sensorsScanJson.put("guide_rank", user.getGuideLevelName());//等级
            sensorsScanJson.put("guide_country", user.getCountryName());//当前国家
            sensorsScanJson.put("guide_city", user.getCityName());//当前城市
            sensorsScanJson.put("guide_type", user.getAgencyType());
            sensorsScanJson.put("guide_level", user.getPrivilege());
            SensorsAgent.profileSet(HBCApplication.instance,sensorsScanJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkGuideStatusChange(User user) {
        // Sign status counts as changed only when the incoming value is non-empty and differs from
        // the saved one, which defaults to empty. An empty incoming status never overwrites what
        // is stored.
        String oldSignStatus = UserPreferences.getInstance(HBCApplication.instance).getString("signStatus", "");
        boolean isNeedRefresh = false;
        if (!TextUtils.isEmpty(user.getSignStatus()) && !user.getSignStatus().equals(oldSignStatus)) {
            UserPreferences.getInstance(HBCApplication.instance).putString("signStatus", user.getSignStatus());
            isNeedRefresh = true;
        }
        // Privilege and its display flag default to "0" when unsaved, and both are rewritten
        // together if either differs. For example, saved "0"/"0" with incoming "1"/"0" stores
        // "1"/"0" and requests a refresh.
        String oldPrivilege = UserPreferences.getInstance(HBCApplication.instance).getString("user_privilege", "0");
        String oldHiddenRefresh = UserPreferences.getInstance(HBCApplication.instance).getString("user_show_privilege", "0");
        if (!oldPrivilege.equals(user.getPrivilege()) || !oldHiddenRefresh.equals(user.getShowPrivilege())) {
            UserPreferences.getInstance(HBCApplication.instance).putString("user_privilege", user.getPrivilege());
            UserPreferences.getInstance(HBCApplication.instance).putString("user_show_privilege", user.getShowPrivilege());
            isNeedRefresh = true;
        }
        // One refresh covers both kinds of change; outside MainActivity the new values are still
        // saved but nothing is refreshed.
        if (isNeedRefresh && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshOrderInfo();
        }
    }

    private void showMessageWin() {
        // Without an alert tip the window is left as it is, neither shown nor hidden.
        AlertTipInfo tipInfo = user.getAlertTipInfo();
        if (tipInfo != null) {
            // Tip type "1" uses the success background, icon and button style; any other type,
            // including null, uses the not-through set.
            if ("1".equals(tipInfo.getTipType())) {
                messageWinBg.setBackgroundResource(R.mipmap.examine_success_pop_bg);
                messageWinImg.setImageResource(R.mipmap.examine_success_pop_icon);
                messageWinClickBtn.setBackgroundResource(R.drawable.guide_grow_pop_button_bg);
            } else {
                messageWinBg.setBackgroundResource(R.mipmap.examine_nothrough_pop_bg);
                messageWinImg.setImageResource(R.mipmap.examine_nothrough_pop_icon);
                messageWinClickBtn.setBackgroundResource(R.drawable.guide_grow_pop_button2_bg);
            }
            messageWinTitle.setText(tipInfo.getTipTitle());
            // Each content line is shown only when its text is non-empty and collapsed otherwise,
            // so a tip with only content1 shows one line.
            if (!TextUtils.isEmpty(tipInfo.getTipContent1())) {
                messageWinContent1.setVisibility(View.VISIBLE);
                messageWinContent1.setText(tipInfo.getTipContent1());
            } else {
                messageWinContent1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tipInfo.getTipContent2())) {
                messageWinContent2.setVisibility(View.VISIBLE);
                messageWinContent2.setText(tipInfo.getTipContent2());
            } else {
                messageWinContent2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tipInfo.getTipContent3())) {
                messageWinContent3.setVisibility(View.VISIBLE);
                // Unlike the other two lines, the third is prefixed with four spaces.
                messageWinContent3.setText("    " + tipInfo.getTipContent3());
            } else {
                messageWinContent3.setVisibility(View.GONE);
            }
            messageWinClickBtn.setText(tipInfo.getTipBtnName());
            messageWinLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks a tip as read. The response body is ignored, and any error goes to
     * ErrorHandlingCallback without a dialog.
     */
    public void sendReadRequest(String tipId) {
        TipClickRequest request = new TipClickRequest(tipId);
        ApiRequest apiRequest = new ApiRequest(getActivity(), request, new ErrorHandlingCallback(getActivity()) {
            @Override
            public void onResponse(Object data) {

            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }
}
