/*
 * Shows the signed-in guide's level (V0 to V3) and lets them request an upgrade or browse the
 * level benefits. loadPrivilege fetches a PrivilegeBean and stores it in privilegeBean, which
 * every other method reads. refreshHeader then fills the dates, city and rule text, and
 * updateLevelViews picks the V0 upgrade layout or the ranked layout (description plus ranking
 * bar). initDialogPages then builds a four-page pager whose index matches the level. privilegeBean
 * is null until the first response, so the methods that could run before then return early on
 * null. A successful upgrade request reloads the data so the header shows the new state.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PrivilegeBean;
import com.evnevex.guide.data.bean.PrivilegeStoreBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.ZProcessBar;
import com.evnevex.tools.ScreenUtils;

import app.request.PrivilegeApplyRequest;
import app.request.PrivilegeRequest;

import app.util.DateHelper;
import app.util.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_privilege)
public class PrivilegeActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.privilege_top_assess_time)
    TextView assessTimeView;

    @ViewInject(R.id.privilege_next_update_time)
    TextView nextUpdateView;

    @ViewInject(R.id.privilege_ranking_title)
    TextView rankingTitleView;

    @ViewInject(R.id.privilege_see_level)
    TextView seeLevelButton;

    @ViewInject(R.id.privilege_top_message_layout)
    LinearLayout topMessageLayout;
    @ViewInject(R.id.privilege_level_info_item_title)
    TextView levelInfoTitleView;

    @ViewInject(R.id.privilege_top_v0_msg)
    TextView topV0MessageView;
    @ViewInject(R.id.privilege_top_v0_btn)
    TextView topV0Button;

    @ViewInject(R.id.privilege_content_layout)
    LinearLayout contentLayout;

    @ViewInject(R.id.privilege_ranking_rule)
    TextView rankingRuleView;

    @ViewInject(R.id.privilege_ranking_view)
    ZProcessBar rankingBar;

    @ViewInject(R.id.privilege_dialog_layout)
    RelativeLayout dialogLayout;
    @ViewInject(R.id.privilege_see_dailog_viewpager)
    ViewPager dialogViewPager;
    @ViewInject(R.id.privilege_dialog_point1)
    TextView dialogPoint1;
    @ViewInject(R.id.privilege_dialog_point2)
    TextView dialogPoint2;
    @ViewInject(R.id.privilege_dialog_point3)
    TextView dialogPoint3;
    @ViewInject(R.id.privilege_dialog_point4)
    TextView dialogPoint4;

    /**
     * Null until the first successful response and replaced whole on every reload; the views are
     * filled only from this object.
     */
    PrivilegeBean privilegeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        // The request is asynchronous, so the views keep their layout defaults until the response
        // arrives.
        loadPrivilege();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPrivilege() {
        PrivilegeRequest privilegeRequest = new PrivilegeRequest();

        new ApiRequest(this, privilegeRequest, new ErrorHandlingCallback(PrivilegeActivity.this) {
            @Override
            public void onResponse(Object data) {
                // Only a PrivilegeBean response updates the screen; any other response type leaves
                // the current data and views untouched.
                if (data instanceof PrivilegeBean) {
                    privilegeBean = (PrivilegeBean) data;
                    refreshHeader();
                    // Runs after privilegeBean is set because the page titles embed its city name
                    // and the pager is positioned from its level.
                    initDialogPages();
                }
            }
        }).send();
    }

    private void refreshHeader() {
        if (privilegeBean == null) {
            return;
        }
        // Both dates go through DateHelper.toDateOnly; only the assess time is wrapped in the
        // formatted string resource.
        assessTimeView.setText(String.format(getString(R.string.privilege_assess_time), DateHelper.toDateOnly(privilegeBean.getComputeTime())));
        nextUpdateView.setText(DateHelper.toDateOnly(privilegeBean.getNextComputeTime()));
        if (privilegeBean.getGuideLayer() != null) {
            // For example, a layer of 2 gives "V2"; a null layer skips this and the button keeps
            // its previous text.
            seeLevelButton.setText("V" + privilegeBean.getGuideLayer());
        }
        rankingTitleView.setText(String.format(getString(R.string.privilege_ranking_title), privilegeBean.getCityName()));
        rankingRuleView.setText(privilegeBean.getLevelDesc());
        updateLevelViews();
    }

    private void updateLevelViews() {
        // Without a level the code cannot choose between the V0 and ranked layouts, so all
        // visibility is left as it was.
        if (privilegeBean == null || privilegeBean.getGuideLayer() == null) {
            return;
        }
        // Level 0 hides both ranked sections, and the guide status picks the message. Status 0 or
        // 3 shows the apply button with the empty-level text. Status 1 or 2 hides the button and
        // shows the apply date. Any other status leaves the button and message unchanged.
        if (privilegeBean.getGuideLayer() == 0) {
            contentLayout.setVisibility(View.GONE);
            topMessageLayout.setVisibility(View.GONE);
            if (privilegeBean.getGuideStatus() == 0 || privilegeBean.getGuideStatus() == 3) {
                topV0Button.setVisibility(View.VISIBLE);
                topV0MessageView.setText(R.string.order_level_empty_text);
                topV0MessageView.setTextColor(Color.parseColor("#111111"));
                topV0MessageView.setVisibility(View.VISIBLE);
            } else if (privilegeBean.getGuideStatus() == 1 || privilegeBean.getGuideStatus() == 2) {
                topV0Button.setVisibility(View.GONE);
                // The message embeds the apply date, trimmed to a date by toDateOnly.
                topV0MessageView.setText("您已于" + DateHelper.toDateOnly(privilegeBean.getApplyTime()) + "提交升级申请！城市经理将在7日内处理，请耐心等待！");
                topV0MessageView.setTextColor(Color.parseColor("#8B8B8B"));
                topV0MessageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any level other than 0 shows the ranked sections and hides both V0 views, even
            // levels above 3.
            topMessageLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            showLevelDescription();
            topV0MessageView.setVisibility(View.GONE);
            topV0Button.setVisibility(View.GONE);
            updateRankingBar();
        }
    }

    private void showLevelDescription() {
        if (privilegeBean == null) {
            return;
        }
        // The sentence is split into a prefix, the rate and a fixed suffix, so the prefix length
        // marks where the highlighted rate starts.
        String title = "V" + privilegeBean.getGuideLayer() + "级别接单率高于" + privilegeBean.getCityName();
        String rateText = getRateText(privilegeBean.getGuideLayer());
        SpannableString spanString = new SpannableString(title + rateText + "的司导");
        // For level 2, rateText is "40%", so the span runs from title.length() to title.length() +
        // 3 and colours only the percentage. A level outside 1 to 3 gives an empty rate and a
        // zero-length span.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6532")), title.length(), title.length() + rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes pixels here, so the 20dp size is converted with the device
        // density before use.
        spanString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(this, 20.0F)), title.length(), title.length() + rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        levelInfoTitleView.setText(spanString);
    }

    /**
     * Dereferences privilegeBean without a check; its only caller, updateLevelViews, has already
     * returned on a null bean.
     */
    private void updateRankingBar() {
        PrivilegeStoreBean tradeGuideRegion = privilegeBean.getTradeGuideRegion();
        if (tradeGuideRegion != null) {
            // The bar receives four boundaries (the V1, V2 and V3 starts and the V3 end), the
            // guide's score, and three range labels. For example, V1Start 60 and V1End 79 give the
            // label "(60-79)". Without a region the bar is not updated.
            rankingBar.setRanking(tradeGuideRegion.getV1Start(), tradeGuideRegion.getV2Start(),
                    tradeGuideRegion.getV3Start(), tradeGuideRegion.getV3End(),
                    privilegeBean.getGradeScore(), String.format("(%1$s-%2$s)", tradeGuideRegion.getV1Start(), tradeGuideRegion.getV1End()),
                    String.format("(%1$s-%2$s)", tradeGuideRegion.getV2Start(), tradeGuideRegion.getV2End()),
                    String.format("(%1$s-%2$s)", tradeGuideRegion.getV3Start(), tradeGuideRegion.getV3End()));
        }
    }


    @Event({R.id.privilege_see_click, R.id.privilege_see_dailog_close, R.id.privilege_store_click, R.id.privilege_top_v0_btn, R.id.privilege_top_submit_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.privilege_see_click:
                StatisticsTracker.getInstance().trackEvent("view_level_rights");
                // Selecting the page before showing the overlay makes it open on the guide's
                // current level rather than the last page viewed.
                selectDialogPage();
                dialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.privilege_see_dailog_close:
                dialogLayout.setVisibility(View.GONE);
                break;
            case R.id.privilege_store_click:
                StatisticsTracker.getInstance().trackEvent("view_level_score");
                Intent intent = new Intent(this, MyStoreActivity.class);
                // The whole current bean goes to MyStoreActivity as a Gson JSON string under
                // "key_data".
                intent.putExtra("key_data", new Gson().toJson(privilegeBean));
                startActivity(intent);
                break;
            case R.id.privilege_top_v0_btn:
                submitUpgrade();
                break;
        }
    }

    /**
     * The response content is not read. On success a confirmation dialog appears, and its positive
     * button calls loadPrivilege, so the V0 layout is rebuilt from the server's guide status.
     */
    private void submitUpgrade() {
        PrivilegeApplyRequest privilegeApplyRequest = new PrivilegeApplyRequest();
        new ApiRequest(this, privilegeApplyRequest, new ErrorHandlingCallback(PrivilegeActivity.this) {
            @Override
            public void onResponse(Object data) {
                new AlertDialog.Builder(PrivilegeActivity.this)
                        .setMessage("您的申请已经成功提交！城市经理将在7日内处理，请耐心等待！")
                        .setPositiveButton(R.string.order_info_submit_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadPrivilege();
                            }
                        })
                        .show();
            }
        }).send();
    }

    ///////////**********弹框数据****************//////////////
    private void initDialogPages() {
        // Pages are added in level order 0 to 3, so a guide level can be used directly as the
        // pager index in selectDialogPage.
        List<View> pages = new ArrayList<>();
        // Each page is inflated with no parent; the pager attaches it later in
        // PageAdapter.instantiateItem.
        View itemView = inflater.inflate(R.layout.privilege_dialog_item, null);
        ((ImageView) itemView.findViewById(R.id.privilege_dialog_item_img)).setImageResource(R.mipmap.privilege_pop_img0);
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_title)).setText(R.string.privilege_dialog_v0_title);
        // INVISIBLE rather than GONE keeps the percentage area's space, so page 0 lines up with
        // the pages that show a rate.
        itemView.findViewById(R.id.privilege_dialog_item_parrent_layout).setVisibility(View.INVISIBLE);
        pages.add(itemView);

        itemView = inflater.inflate(R.layout.privilege_dialog_item, null);
        ((ImageView) itemView.findViewById(R.id.privilege_dialog_item_img)).setImageResource(R.mipmap.privilege_pop_img1);
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_title)).setText(String.format(getString(R.string.privilege_dialog_title), "1", privilegeBean.getCityName()));
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_parrent)).setText("10%");
        // The percentages on pages 1 to 3 are the same values getRateText returns for levels 1 to
        // 3.
        pages.add(itemView);

        itemView = inflater.inflate(R.layout.privilege_dialog_item, null);
        ((ImageView) itemView.findViewById(R.id.privilege_dialog_item_img)).setImageResource(R.mipmap.privilege_pop_img2);
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_title)).setText(String.format(getString(R.string.privilege_dialog_title), "2", privilegeBean.getCityName()));
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_parrent)).setText("40%");
        pages.add(itemView);

        itemView = inflater.inflate(R.layout.privilege_dialog_item, null);
        ((ImageView) itemView.findViewById(R.id.privilege_dialog_item_img)).setImageResource(R.mipmap.privilege_pop_img3);
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_title)).setText(String.format(getString(R.string.privilege_dialog_title), "3", privilegeBean.getCityName()));
        ((TextView) itemView.findViewById(R.id.privilege_dialog_item_parrent)).setText("75%");
        pages.add(itemView);

        dialogViewPager.setAdapter(new PageAdapter(pages));

        // Marks the first dot before any page event has fired; from then on the listener below
        // keeps the dots in step with the visible page.
        dialogPoint1.setSelected(true);

        dialogViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDialogPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moves the pager to the guide's level as soon as the pages exist.
        selectDialogPage();
    }

    /**
     * Maps levels 0 to 3 to the same page index and its dot. Any other level leaves the pager and
     * dots where they are. No other dot is cleared here; selectDialogPoint does that when the
     * listener reports a page change.
     */
    private void selectDialogPage() {
        if (privilegeBean == null || privilegeBean.getGuideLayer() == null) {
            return;
        }
        switch (privilegeBean.getGuideLayer()) {
            case 0:
                dialogViewPager.setCurrentItem(0);
                dialogPoint1.setSelected(true);
                break;
            case 1:
                dialogViewPager.setCurrentItem(1);
                dialogPoint2.setSelected(true);
                break;
            case 2:
                dialogViewPager.setCurrentItem(2);
                dialogPoint3.setSelected(true);
                break;
            case 3:
                dialogViewPager.setCurrentItem(3);
                dialogPoint4.setSelected(true);
                break;
        }
    }

    /**
     * All four dots are cleared first, so exactly one is selected for positions 0 to 3. Any other
     * position leaves none selected.
     */
    private void selectDialogPoint(int position) {
        dialogPoint1.setSelected(false);
        dialogPoint2.setSelected(false);
        dialogPoint3.setSelected(false);
        dialogPoint4.setSelected(false);
        switch (position) {
            case 0:
                dialogPoint1.setSelected(true);
                break;
            case 1:
                dialogPoint2.setSelected(true);
                break;
            case 2:
                dialogPoint3.setSelected(true);
                break;
            case 3:
                dialogPoint4.setSelected(true);
                break;
        }
    }

    /**
     * Serves the prebuilt views rather than creating pages. instantiateItem returns the view
     * itself, so isViewFromObject can compare by identity. destroyItem only detaches the view, so
     * the same instance is re-added when the page comes back.
     */
    class PageAdapter extends PagerAdapter {
        List<View> pages = new ArrayList<>();

        public PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Level 0 and any level outside 1 to 3 give an empty string, which leaves the description with
     * no highlighted rate.
     */
    private String getRateText(int level) {
        switch (level) {
            case 0:
                return "";
            case 1:
                return "10%";
            case 2:
                return "40%";
            case 3:
                return "75%";
        }
        return "";
    }

}
