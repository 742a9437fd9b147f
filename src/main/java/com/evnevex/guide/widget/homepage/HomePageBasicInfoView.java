/*
 * Fills the basic-info card of a guide's home page from a profile: language, hometown, job,
 * avatar, description and a row of skill tags. Taps on those parts lead to the matching edit
 * screens. setValue stores the profile and the raw description for the click handler and
 * showSkillSelect to read later, and showSkillSelect does nothing until a profile has been stored.
 * showSkills rebuilds the tag row on each call and appends an add-tag button when the skill data
 * asks for one. An attempt to add a skill past the limit is handed to an optional PopTagsListener
 * instead of opening the picker.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.GuideDescrptionActivity;
import com.evnevex.guide.activity.GuideSkillEditActivity;
import com.evnevex.guide.activity.MyIconActivity;
import com.evnevex.guide.activity.PersonalBaseInfomationActivity;
import com.evnevex.guide.activity.SkillSelectActivity;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.bean.SkillVo;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomePageBasicInfoView extends RelativeLayout {

    // 语言
	@ViewInject(R.id.homepage_langage)
	TextView languageText;

    // 出生地
	@ViewInject(R.id.homepage_hometown)
	TextView hometownText;

    // 职业
	@ViewInject(R.id.homepage_position)
	TextView positionText;

    // 描述
	@ViewInject(R.id.homepage_descrption)
	TextView descriptionText;

    // 头像
    @ViewInject(R.id.homepage_guide_avatar)
    ImageView avatarImage;

    @ViewInject(R.id.homepage_guide_skill_tabs_layout)
    AutoNextLineLinearlayout skillTagsLayout;

    @ViewInject(R.id.homepage_guide_add_skill)
    View addSkillView;

    private MyProfileBean profile;

    /**
     * Holds the description as received, without the display prefix; it is passed to the
     * description editor on tap.
     */
    private String descriptionContent;

    /**
     * One drawable is shared by every skill tag and is built once in the constructor.
     */
    private Drawable tagIcon;

    public HomePageBasicInfoView(Context context) {
        this(context, null);
    }

    public HomePageBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.homepage_basic_info_layout, this);
        ViewInjector.getInstance().inject(this, view);
        initTagIcon();
    }

    /**
     * setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set to
     * the intrinsic size here; without them the tag icon would have no size.
     */
    private void initTagIcon() {
        tagIcon = ContextCompat.getDrawable(HBCApplication.instance, R.mipmap.personal_icon_label);
        tagIcon.setBounds(0, 0, tagIcon.getIntrinsicWidth(), tagIcon.getIntrinsicHeight());
    }

    /**
     * Each text field is overwritten only when the new value is non-empty, so an empty value
     * leaves the previous text in place.
     */
    public void setValue(MyProfileBean profile) {
        this.profile = profile;
        // 设置语言
        if(!TextUtils.isEmpty(profile.getServiceLanguages())) {
            languageText.setText(profile.getServiceLanguages());
        }
        // 设置出生地
        if(!TextUtils.isEmpty(profile.getHometownName())) {
            hometownText.setText(profile.getHometownName());
        }
        // 设置职业
        if(!TextUtils.isEmpty(profile.getJobName())) {
            positionText.setText(profile.getJobName());
        }
        // 头像
        if(!TextUtils.isEmpty(profile.getLocalAvatar())) {
            // A local avatar path takes priority over the remote one. The remote URL is resized to
            // a 60 dp square before loading, with the default head image as placeholder.
            ImageLoader.loadLocalImageWithRes(HBCApplication.instance, avatarImage, profile.getLocalAvatar(), R.mipmap.ic_guide_default_head);
        } else if(!TextUtils.isEmpty(profile.getAvatar())) {
            int dimen = DeviceInfo.dpToPx(HBCApplication.instance, 60);
            ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, avatarImage, ImageUtils.resizeOssUrl(dimen, dimen, profile.getAvatar()), R.mipmap.ic_guide_default_head);
        }

        if(!TextUtils.isEmpty(profile.getHomeDesc())) {
            descriptionContent = profile.getHomeDesc();
            // The shown text is prefixed with two U+3000 ideographic spaces, while
            // descriptionContent keeps the text unchanged.
            descriptionText.setText("\u3000\u3000" + profile.getHomeDesc());
        }
        showSkills(profile.getSkillVo());
    }

    /**
     * 展示技能标签
     */
    private void showSkills(SkillVo skillVo) {
        // Missing skill data, a null list or an empty list shows the add-skill prompt in place of
        // the tag row.
        if (skillVo == null || skillVo.getShowList() == null || skillVo.getShowList().size() == 0) {
            addSkillView.setVisibility(View.VISIBLE);
            skillTagsLayout.setVisibility(View.GONE);
            return;
        }

        addSkillView.setVisibility(View.GONE);
        skillTagsLayout.setVisibility(View.VISIBLE);
        // Old tags are cleared first so repeated calls do not append duplicates.
        skillTagsLayout.removeAllViews();
        // Each skill becomes a horizontal container with one text tag: the shared icon on the
        // left, a fixed ARGB text color at 15 sp, 12 dp trailing padding and 3 dp vertical
        // margins.
        for (GuideSkillDetailBean skill : skillVo.getShowList()) {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            
            TextView tagText = new TextView(getContext());
            tagText.setText(skill.labelName);
            tagText.setTextColor(0xfff9b900);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tagText.setCompoundDrawables(tagIcon, null, null, null);
            tagText.setCompoundDrawablePadding(20);
            tagText.setGravity(Gravity.CENTER_VERTICAL);
            tagText.setPadding(0, 0, ScreenUtil.dip2px(12), 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.bottomMargin = ScreenUtil.dip2px(3);
            layoutParams.topMargin = ScreenUtil.dip2px(3);
            container.addView(tagText, layoutParams);
            skillTagsLayout.addView(container);
        }

        // With exactly five skills shown, the add-button flag is cleared on the skill data, so the
        // add-tag block below is skipped.
        if (skillVo.getShowList().size() == 5) {
            skillVo.showAddBtn = 0;
        }

        // A tap anywhere on the tag row opens the skill editor with the browse flag set.
        skillTagsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GuideSkillEditActivity.class);
                intent.putExtra("skills_browser_key", true);
                getContext().startActivity(intent);
            }
        });

        // The add-tag view is appended as the last child of the row only when the flag is 1, and
        // its tap goes through showSkillSelect and its limit check.
        if (skillVo.getShowAddBtn() == 1) {
            View addTagView = inflate(getContext(), R.layout.home_page_add_tag_view, null);
            LinearLayout container = new LinearLayout(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 5;
            layoutParams.rightMargin = 5;
            container.addView(addTagView, layoutParams);
            container.setPadding(0, 0, 0, 0);
            skillTagsLayout.addView(container);
            addTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSkillSelect();
                }
            });
        }
    }

    /**
     * One handler serves four views, routed by id. The avatar branch reads profile, so it relies
     * on setValue having run first.
     */
    @Event({R.id.homepage_guide_avatar_layout, R.id.homepage_descrption
            , R.id.homepage_edit_basic_info, R.id.homepage_guide_add_skill}
    )
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.homepage_guide_avatar_layout) {
            // 点击头像
            Intent intent = new Intent(getContext(), MyIconActivity.class);
            // The avatar screen gets the local avatar path when there is one, otherwise the large
            // remote avatar URL.
            if (!TextUtils.isEmpty(profile.getLocalAvatar())) {
                intent.putExtra("key_url", profile.getLocalAvatar());
            } else {
                intent.putExtra("key_url", profile.getAvatarL());
            }
            getContext().startActivity(intent);
        } else if (viewId == R.id.homepage_descrption) {
            // 点击描述
            Intent intent = new Intent(getContext(), GuideDescrptionActivity.class);
            // The content extra is left out when no description has been set.
            if (!TextUtils.isEmpty(descriptionContent)) {
                intent.putExtra("descrption_content", descriptionContent);
            }
            getContext().startActivity(intent);
        } else if (viewId == R.id.homepage_edit_basic_info) {
            // 进入编辑状态
            // "edit_type", "个人资料"
            StatisticsTracker.getInstance().trackEventWithParam("homepage_edit", "edit_type", "个人资料");
            Intent intent = new Intent(getContext(), PersonalBaseInfomationActivity.class);
            getContext().startActivity(intent);
        } else if (viewId == R.id.homepage_guide_add_skill) {
            showSkillSelect();
        }
    }

    /**
     * The statistics event is logged before the limit check, so it is recorded even when the
     * picker does not open.
     */
    private void showSkillSelect() {
        if (profile == null) {
            return;
        }
        SkillVo skillVo = profile.getSkillVo();
        StatisticsTracker.getInstance().trackEventWithParam("homepage_edit", "edit_type", "标签");
        Intent skillSelectIntent = new Intent(getContext(), SkillSelectActivity.class);
        // Five or more listed skills with a listener set hands control to the listener and skips
        // the picker. With no listener, the picker opens whatever the count.
        if(skillVo != null && skillVo.getShowList() != null && skillVo.getShowList().size() > 4 && popTagsListener != null) {
            popTagsListener.onSkillLimitReached();
            return;
        }
        getContext().startActivity(skillSelectIntent);
    }

    public void setPopTagsListener(PopTagsListener popTagsListener) {
        this.popTagsListener = popTagsListener;
    }

    private PopTagsListener popTagsListener;

    /**
     * Implemented by the host to react when the user tries to add a skill beyond the limit.
     */
    public interface PopTagsListener {

        void onSkillLimitReached();
    }
}
