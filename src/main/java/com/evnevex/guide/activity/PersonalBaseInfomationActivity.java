/*
 * Shows the guide's profile from ProfileCache and lets the user edit the WeChat id, the job and
 * the service languages. onResume reloads the cached profile every time the screen returns and
 * keeps guideInfo and avatarUrl for the click handlers. WeChat and job are edited in one inline
 * alert, inflated from a ViewStub on first use and reused after that; each dialog method rebinds
 * its title, input and buttons when it opens. Languages come back from ChooseLanguageActivity
 * through onActivityResult under request code 30001. A save updates the in-memory guide info and,
 * when the text changed, sets the profile's audit value to 0.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.bean.PersonalInfo;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.ProfileCache;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.personal_introduce)
public class PersonalBaseInfomationActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.personal_avatar)ImageView avatarView;
    @ViewInject(R.id.personal_wechat)TextView wechatView;
    @ViewInject(R.id.personal_job)TextView jobView;
    @ViewInject(R.id.personal_language)TextView languageView ;
    /**
     * Inflated once by ensureAlertView into alertView; the stub is not used again after that.
     */
    @ViewInject(R.id.modify_alert_layout) ViewStub alertStub;
    /**
     * Null until the first edit dialog opens.
     */
    View alertView;

    /**
     * Guide info from the last successful loadProfile; while it is null, every edit except
     * languages is blocked.
     */
    PersonalInfo guideInfo;;
    /**
     * Input box of the alert, reassigned on each dialog open and read by the OK handlers and
     * hideAlert.
     */
    EditText inputBox;
    /**
     * URL for the full-size avatar screen; it stays null when the profile has no avatar.
     */
    String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("我的资料");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made elsewhere show up when the screen returns.
        loadProfile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is dropped when the screen leaves the foreground.
        clearFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30001 matches the request code used when the language chooser is opened; a cancelled or
        // empty result changes nothing.
        if (requestCode == 30001 && resultCode == RESULT_OK && data != null) {
            String languages = data.getStringExtra(ChooseLanguageActivity.RESULT_NAME);
            if (!TextUtils.isEmpty(languages)) {
                languageView.setText(languages);
                if (guideInfo != null) {
                    // The view is updated even when guideInfo is null, but only the in-memory
                    // guide info is changed.
                    guideInfo.serviceLanguages = languages;
                }
            }
        }
    }

    /**
     * Loads the cached profile and fills the views; with no profile or
     * guide info the views keep their old values.
     */
    private void loadProfile() {
        MyProfileBean profile = ProfileCache.getProfile(HBCApplication.instance);
        if (profile == null || profile.getGuideInfo() == null)
            return;
        guideInfo = profile.getGuideInfo();
        showProfile(profile, guideInfo);
    }

    private void showProfile(MyProfileBean profile, PersonalInfo info) {
        // A local avatar file takes priority over the remote one; with neither, the image and
        // avatarUrl are left as they were.
        if (!TextUtils.isEmpty(profile.getLocalAvatar())) {
            ImageLoader.loadLocalImageWithRes(HBCApplication.instance, avatarView, profile.getLocalAvatar(), R.mipmap.ic_guide_default_head);
            avatarUrl = profile.getLocalAvatar();
        } else if (!TextUtils.isEmpty(profile.getAvatar())) {
            // The remote image is requested at 60dp square through resizeOssUrl, while avatarUrl
            // takes getAvatarL() for the full-size screen.
            int widthHeight = DeviceInfo.dpToPx(HBCApplication.instance, 60);
            ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, avatarView, ImageUtils.resizeOssUrl(widthHeight, widthHeight, profile.getAvatar()), R.mipmap.ic_guide_default_head);
            avatarUrl = profile.getAvatarL();
        }

        // An empty field leaves the view's current text, so a cleared value does not blank the
        // view.
        if (!TextUtils.isEmpty(info.jobName)) {
            jobView.setText(info.jobName);
        }
        if (!TextUtils.isEmpty(info.weixin)) {
            wechatView.setText(info.weixin);
        }
        if (!TextUtils.isEmpty(info.serviceLanguages)) {
            languageView.setText(info.serviceLanguages);
        }
    }

    @Event({R.id.personal_more, R.id.personal_avatar, R.id.personal_wechat, R.id.personal_job, R.id.personal_language})
    private void onClick(View view) {
        switch (view.getId()) {
            //查看大图
            case R.id.personal_avatar:
                // The avatar opens only after a profile has loaded and a URL was found.
                if (guideInfo == null)
                    return;
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Intent intent = new Intent(this, MyIconActivity.class);
                    intent.putExtra("key_url", avatarUrl);
                    startActivity(intent);
                }
                break;
            //编辑微信号
            case R.id.personal_wechat:
                if (guideInfo == null)
                    return;
                showWechatDialog(guideInfo.weixin);
                break;
            //编辑职业
            case R.id.personal_job:
                if (guideInfo == null)
                    return;
                showJobDialog(guideInfo.jobName);
                break;
            //编辑语言
            case R.id.personal_language :
                // Languages can be chosen even without a profile; the current selection is sent as
                // "key_choose" only when there is one.
                Intent intent = new Intent(this,ChooseLanguageActivity.class);
                if(guideInfo != null && !TextUtils.isEmpty(guideInfo.serviceLanguages)){
                    intent.putExtra("key_choose", guideInfo.serviceLanguages);
                }
                startActivityForResult(intent, 30001);
                break;
            //详细页
            case R.id.personal_more:
                if (guideInfo == null)
                    return;
                Intent informationIntent = new Intent(this, PersonalInfomationDeatailActivity.class);
                // The detail screen receives the whole guideInfo as a serializable extra.
                informationIntent.putExtra(PersonalInfomationDeatailActivity.KEY_PERSONAL_OBJECT,guideInfo);
                startActivity(informationIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Title, text or hint and both button listeners are reset each time the alert opens, so OK
     * saves whichever field opened it last.
     */
    private void showWechatDialog(String source) {
        ensureAlertView();
        TextView titleView = (TextView) alertView.findViewById(R.id.alert_style_box_title);
        titleView.setText("微信号");
        inputBox = (EditText) alertView.findViewById(R.id.alert_style_box_input);
        if (TextUtils.isEmpty(source)) {
            inputBox.setText("");
            inputBox.setHint("请填写常用微信号");
        } else {
            inputBox.setText(source);
        }
        alertView.findViewById(R.id.alert_style_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAlert();
            }
        });
        alertView.findViewById(R.id.alert_style_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the alert open and shows a toast; anything else goes to
                // saveWechat.
                if (TextUtils.isEmpty(inputBox.getText().toString())) {
                    Toast.makeText(HBCApplication.instance, "请填写常用微信号", Toast.LENGTH_SHORT).show();
                } else {
                    saveWechat(inputBox.getText().toString());
                }
            }
        });
        // Focus is requested first, and the keyboard is forced open 100 ms later through
        // showKeyboard.
        inputBox.requestFocus();
        showKeyboard(inputBox);
    }

    /**
     * Same flow as showWechatDialog, applied to the job field and ending in saveJob.
     */
    private void showJobDialog(String source) {
        ensureAlertView();
        TextView titleView = (TextView) alertView.findViewById(R.id.alert_style_box_title);
        titleView.setText("职业");
        inputBox = (EditText) alertView.findViewById(R.id.alert_style_box_input);
        if (TextUtils.isEmpty(source)) {
            inputBox.setText("");
            inputBox.setHint("请填写当前职业");
        } else {
            inputBox.setText(source);
        }
        alertView.findViewById(R.id.alert_style_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAlert();
            }
        });
        alertView.findViewById(R.id.alert_style_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(inputBox.getText().toString())) {
                    Toast.makeText(HBCApplication.instance, "请填写当前职业", Toast.LENGTH_SHORT).show();
                } else {
                    saveJob(inputBox.getText().toString());
                }
            }
        });
        inputBox.requestFocus();
        showKeyboard(inputBox);
    }

    private void showKeyboard(View view) {
        if (view != null) {
            // The keyboard request is posted on the view's queue with a 100 ms delay instead of
            // being made at once.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (view != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 100);
        }
    }

    /**
     * Inflates the stub on first use. A tap on the outer area hides the alert, and the empty
     * listener on the content box takes taps inside it so they never reach the outer listener.
     */
    private void ensureAlertView() {
        if (alertView == null) {
            alertView = alertStub.inflate();
            alertView.findViewById(R.id.alert_content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlert();
                }
            });
        }
        alertView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until a profile has loaded. The view shows the new text at once, but guideInfo
     * and the audit value change only when the text differs from the cached WeChat id, so saving
     * the same id leaves the audit value alone.
     */
    private void saveWechat(String weixin) {
        if (guideInfo == null)
            return;
        wechatView.setText(weixin);
        MyProfileBean profile = ProfileCache.getProfile(HBCApplication.instance);
        if (profile == null)
            return;
        if (!weixin.equals(profile.getGuideInfo().weixin)) {
            guideInfo.weixin = weixin;
            profile.setGuideModifyAudit(0);
        }
        hideAlert();
    }

    /**
     * Works like saveWechat, but a changed job is also written to the profile's own job name.
     */
    private void saveJob(String jobName) {
        if (guideInfo == null)
            return;
        jobView.setText(jobName);
        MyProfileBean profile = ProfileCache.getProfile(HBCApplication.instance);
        if (profile == null)
            return;
        if (!jobName.equals(profile.getGuideInfo().jobName)) {
            guideInfo.jobName = jobName;
            profile.setJobName(jobName);
            profile.setGuideModifyAudit(0);
        }
        hideAlert();
    }

    /**
     * Hiding the keyboard is posted 100 ms later on the input using its window token; if no input
     * exists yet, only the alert is hidden.
     */
    private void hideAlert() {
        clearFocus();
        alertView.setVisibility(View.GONE);
        if (inputBox != null) {
            inputBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
                }
            }, 100);
        }
    }

    private void clearFocus() {
        View viewFocus = getCurrentFocus();
        if (viewFocus != null) {
            viewFocus.clearFocus();
        }
    }
}
