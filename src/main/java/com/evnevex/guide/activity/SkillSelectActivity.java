/*
 * Shows the guide's pending skill tags from the cached profile as tappable chips and lets the
 * guide pick new ones up to a total of five, counting skills already on the profile. onCreate
 * reads the profile once through showWaitingSkills, which works out how many picks remain and
 * lays out the chips. Each chip tap runs tagClickListener, which keeps selectedSkills and
 * remainingCount in step and refreshes the counter text and the next button. The next button hands
 * the selection to GuideSkillEditActivity, and an OK result from that screen closes this one too.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.evnevex.guide.widget.profile.ProfileTagItemView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.ProfileCache;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加技能，选择技能标签页
 */
@ContentView(R.layout.activity_skill_select)
public class SkillSelectActivity extends BaseMessageHandlerActivity {

    /**
     * Request code that ties the edit screen's result back to onActivityResult.
     */
    public static final int REQUEST_CODE_SKILL_EDIT = 189;

    /**
     * Cap on skills in total, shared between skills already on the profile and new picks.
     */
    public static final int MAX_SKILL_COUNT = 5;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.profile_selected_tags_layout)
    AutoNextLineLinearlayout selectedTagsLayout;

    @ViewInject(R.id.skill_next_setup)
    TextView nextButton;

    @ViewInject(R.id.skill_available_select_count)
    TextView availableCountView;

    /**
     * Number of skills already in the profile's showList; stays 0 when that list is null.
     */
    private int existingCount;

    /**
     * Beans in the order they were picked; this list is what goes to the edit screen.
     */
    ArrayList<GuideSkillDetailBean> selectedSkills = new ArrayList<>();
    /**
     * Picks still allowed. renderWaitList sets it once, a pick lowers it by one and an unpick
     * raises it by one.
     */
    int remainingCount = 0;
    ProfileTagItemView.OnTagClickListener tagClickListener = new ProfileTagItemView.OnTagClickListener() {
        @Override
        public void onTagClick(ProfileTagItemView tag, GuideSkillDetailBean data) {
            // A bean whose signStatus is 0 counts as a new pick; any other status counts as an
            // unpick.
            if (data.signStatus == 0) {
                // With no picks left, the tag is set back to style -1 and the pick is refused,
                // leaving the list and the count unchanged.
                if (remainingCount == 0) {
                    tag.setStyleByTagStatus(-1);
                    Toast.makeText(HBCApplication.instance, "最多可选" + MAX_SKILL_COUNT + "个技能标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedSkills.add(data);
                remainingCount--;
            } else {
                // The contains check stops an unpick of a bean that was never counted, so
                // remainingCount can't rise above its starting value.
                if (selectedSkills.contains(data)) {
                    selectedSkills.remove(data);
                    remainingCount++;
                }
            }
            availableCountView.setText("(最多还可选" + remainingCount + "个)");
            updateNextButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("技能标签");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showWaitingSkills();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showWaitingSkills() {
        // Returns early when the profile, its skill data or waitList is missing; no chips are
        // added and the counter text stays as the layout has it.
        MyProfileBean profileBean = ProfileCache.getProfile(HBCApplication.instance);
        if (profileBean == null || profileBean.getSkillVo() == null) {
            return;
        }
        ArrayList<GuideSkillDetailBean> waitList = profileBean.getSkillVo().waitList;
        if (waitList == null) {
            return;
        }
        if (profileBean.getSkillVo().showList != null) {
            existingCount = profileBean.getSkillVo().showList.size();
        }
        renderWaitList(waitList);
    }

    private void renderWaitList(List<GuideSkillDetailBean> dataList) {
        // Example: 3 skills already shown and 10 waiting gives min(10, 5 - 3) = 2 picks; with only
        // 1 waiting it gives 1.
        remainingCount = Math.min(dataList.size(), MAX_SKILL_COUNT - existingCount);
        availableCountView.setText("(最多还可选" + remainingCount + "个)");
        ProfileTagItemView tag;
        LinearLayout item;
        LinearLayout.LayoutParams params;
        for (GuideSkillDetailBean bean : dataList) {
            // Every bean is reset to status -1 so all chips start unselected, whatever state the
            // cached bean carried.
            bean.signStatus = -1;
            tag = new ProfileTagItemView(this, bean);
            // Each chip gets its own LinearLayout wrapper so the margins apply inside the
            // auto-wrapping row container.
            item = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtil.dip2px(12);
            params.bottomMargin = ScreenUtil.dip2px(4);
            params.topMargin = ScreenUtil.dip2px(4);
            tag.setClickEvent(tagClickListener);
            item.addView(tag, params);
            selectedTagsLayout.addView(item);
        }
    }

    private void updateNextButton() {
        // The button is enabled only while at least one skill is picked; colour and background
        // change with the enabled state.
        if (selectedSkills.size() > 0) {
            nextButton.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.white));
            nextButton.setBackgroundResource(R.drawable.album_button_enable);
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(ContextCompat.getColor(HBCApplication.instance, R.color.common_gray_descr_text_color));
            nextButton.setBackgroundResource(R.drawable.album_button_unable);
        }
    }

    @Event(R.id.skill_next_setup)
    private void onClick(View view) {
        if (view.getId() == R.id.skill_next_setup) {
            Intent intent = new Intent(this, GuideSkillEditActivity.class);
            // The ArrayList goes through the Serializable overload of putExtra, so the beans in it
            // must be serializable as well.
            intent.putExtra("skills_list_key", selectedSkills);
            startActivityForResult(intent, REQUEST_CODE_SKILL_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen; backing out of the edit screen returns here with
        // the picks intact.
        if (requestCode == REQUEST_CODE_SKILL_EDIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
