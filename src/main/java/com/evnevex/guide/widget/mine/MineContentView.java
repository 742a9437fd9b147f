/*
 * Shows a guide's profile panel that can be pulled to refresh, inflated from mine_content, and
 * filled in when bindData receives the owning fragment and a User. bindData stores both in fields
 * and runs one update step per section: header, car level, audit, college tip, level, score, star,
 * privilege, tags, distribution entry, identity badge, lines and bonus. The rating sections show
 * real values only when the sign status is "3", "6" or "7", and otherwise show placeholders. All
 * listed clicks go through a single onClick, which reads the same stored user and fragment and
 * usually opens an activity. A pull to refresh stops the spinner and asks the fragment to reload.
 */
package com.evnevex.guide.widget.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.CollegeActivity;
import com.evnevex.guide.activity.DrpDetailActivity;
import com.evnevex.guide.activity.EvaluateActivity;
import com.evnevex.guide.activity.HomePageActivity;
import com.evnevex.guide.activity.IdentityAuthenticationActivity;
import com.evnevex.guide.activity.LinesActivity;
import com.evnevex.guide.activity.MyLevelActivity;
import com.evnevex.guide.activity.MyWalletActivity;
import com.evnevex.guide.activity.PrivilegeActivity;
import com.evnevex.guide.activity.PunishActivity;
import com.evnevex.guide.activity.SettingActivity;
import com.evnevex.guide.activity.ZalleTroActivity;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.user.ShareHoldersPlanActivity;
import com.evnevex.tools.TimeUtils;

import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.PrefsStore;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineContentView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shown only when the user has non-empty top tip info; clicking it marks the tip read and may
     * navigate.
     */
    @ViewInject(R.id.mine_top_tips_layout)
    RelativeLayout topTipsLayout;
    // 头部 START
    @ViewInject(R.id.mime_phone)
    ImageView avatar;
    /**
     * Filled from the guide name on every bind.
     */
    @ViewInject(R.id.mine_toolbar_username)
    private TextView username;
    @ViewInject(R.id.mine_my_number)
    private TextView number;
    @ViewInject(R.id.mine_top_tips)
    private TextView topTips;
    @ViewInject(R.id.mine_guide_college_tip)
    TextView collegeTip;
    @ViewInject(R.id.mine_guide_college_point)
    ImageView collegePoint;
    @ViewInject(R.id.mine_guide_integrity_view)
    TextView integrity;
    @ViewInject(R.id.mine_guide_audit_status_view)
    TextView auditStatus;

    // 我的等级
    @ViewInject(R.id.mine_toobar_level)
    TextView level;

    // 我的等级 label
    @ViewInject(R.id.mine_toobar_level_lab)
    TextView levelLabel;

    // 我的评分
    @ViewInject(R.id.mine_toobar_punish)
    TextView punish;
    /**
     * Shown next to the punishment value only for sign status 3, 6 or 7.
     */
    @ViewInject(R.id.fenshu)
    TextView score;

    // 我的特权等级
    @ViewInject(R.id.mine_toobar_privilege)
    TextView privilege;
    /**
     * Divider that is hidden and shown together with privilegeLayout.
     */
    @ViewInject(R.id.mine_account_privilege_line)
    View privilegeLine;
    @ViewInject(R.id.mine_account_privilege_layout)
    LinearLayout privilegeLayout;
    // 我的满意度
    @ViewInject(R.id.mine_toobar_star)
    TextView star;


    //我的车辆等级
    @ViewInject(R.id.mine_my_car_level)
    TextView carLevel;

    /**
     * Injected in the constructor, which then sets this view as its refresh listener.
     */
    @ViewInject(R.id.mine_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    // 标签权限
    @ViewInject(R.id.mine_tag_label_layout)
    LinearLayout tagLayout;

    /**
     * Shows either the newly earned bonus delta or the commission remark; see the end of bindData.
     */
    @ViewInject(R.id.mine_new_bonus)
    TextView bonus;

    /**
     * Visible only when the user's Japan distribution status is exactly 1.
     */
    @ViewInject(R.id.mine_japan_drp_layout)
    View japanDrpLayout;

    /**
     * Badge for identity authentication; hidden for passed and for unknown status codes.
     */
    @ViewInject(R.id.mine_identity_tv)
    TextView identity;

    /**
     * Toggled together with linesView; both are shown only for driver-only users.
     */
    @ViewInject(R.id.mine_my_lines_layout)
    View linesLayout;

    @ViewInject(R.id.mine_my_lines_view)
    View linesView;

    /**
     * Optional income description inside the lines entry; hidden when the description is empty.
     */
    @ViewInject(R.id.mine_my_lines_tips)
    TextView linesTips;


    /**
     * Null until bindData runs; onClick checks it before the sections that read it.
     */
    User user;
    /**
     * Set by bindData even when the user is null, so onRefresh can still reach the fragment.
     */
    MineFragment fragment;

    /**
     * Delegates with null attributes, for creation from code rather than XML.
     */
    public MineContentView(Context context) {
        this(context, null);
    }

    public MineContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is attached to this view, so the injected fields refer to its children.
        View rootView = inflate(context, R.layout.mine_content, this);
        ViewInjector.getInstance().inject(this, rootView);

        // This must come after injection, because swipeRefresh is null until the injector assigns
        // it.
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Both fields are assigned before the null check. A null user therefore leaves every view as
     * it was, but still replaces any earlier user, so later clicks that check user do nothing.
     */
    public void bindData(MineFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
        if (user == null) {
            return;
        }
        // Most update methods dereference user and its sign status without checks, so they are
        // only safe after the null return above.
        updateCarLevel();
        updateTopTips();
        updateAuditStatus();
        updateCollegeTip();

        // The avatar's layout width is used for both sides, so the requested image is square.
        int width = avatar.getLayoutParams().width;
        ImageLoader.loadImageWithPlaceholderRes(getContext(), avatar, ImageUtils.resizeOssUrl(width, width, user.getGuideAvatarUrl()), R.mipmap.ic_guide_default_head);
        username.setText(user.getGuideName());
        // The localized format string takes the guide number as its single argument.
        number.setText(String.format(getContext().getString(R.string.mime_info_number_label), user.getGuideNo()));

        updateLevel();
        updatePunishment();
        updateStarLevel();
        updatePrivilege();
        updateTags();
        updateJapanDrp();
        updateAuthStatus();
        updateLines();
        // Reads the stored bonus baseline from preferences and compares it with the current order
        // bonus.
        int currentBonus = PrefsStore.getInt(HBCApplication.instance, "userid", "key_current_bonus");
        // For example, with orderBonus 12 and a stored value of 9, newBonus is 3, the label reads
        // "+3" and the red dot is turned on.
        int newBonus = user.orderBonus - currentBonus;
        if (newBonus > 0) {
            bonus.setText("+" + newBonus);
            // The red dot is only toggled when this view's context is the MainActivity itself.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).setBonusRedDot(true);
            }
        } else {
            // With no new bonus and an empty remark, the label keeps whatever text it already had.
            if (!TextUtils.isEmpty(user.commissionRemark)) {
                bonus.setText(user.commissionRemark);
            }
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).setBonusRedDot(false);
            }
        }
    }

    /**
     * Lines are offered only to guides without the studio tag who have the driver tag. For
     * example, studioTag 1 with driverTag 1 hides both views.
     */
    private void updateLines() {
        if (user.studioTag == 0 && user.driverTag == 1) {
            linesLayout.setVisibility(VISIBLE);
            linesView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(user.getLineIncomeDesc())) {
                linesTips.setVisibility(VISIBLE);
                linesTips.setText(user.getLineIncomeDesc());
            } else {
                linesTips.setVisibility(GONE);
            }
        } else {
            linesLayout.setVisibility(GONE);
            linesView.setVisibility(GONE);
        }
    }

    private void updateAuthStatus() {
        // Codes 2 and 4 share the red color, code 3 uses a different color, and codes 1 and
        // anything else hide the badge.
        switch (user.getAuthenticationStatus()) {
            case 1://已通过
                identity.setVisibility(GONE);
                break;
            case 2://失效
                identity.setText("证件过期");
                identity.setTextColor(Color.parseColor("#CC2222"));
                identity.setVisibility(VISIBLE);
                break;
            case 3://审核中
                identity.setText("审核中");
                identity.setTextColor(Color.parseColor("#D09C61"));
                identity.setVisibility(VISIBLE);
                break;
            case 4://未通过
                identity.setText("审核未通过");
                identity.setTextColor(Color.parseColor("#CC2222"));
                identity.setVisibility(VISIBLE);
                break;
            default:
                identity.setVisibility(GONE);
                break;
        }
    }

    private void updatePunishment() {
        // The sign status must be non-null here, because equals is called on it directly. Statuses
        // 3, 6 and 7 show the real punishment score; any other status shows the "none yet" text
        // and hides the score label.
        if (user.getSignStatus().equals("3") || user.getSignStatus().equals("6") || user.getSignStatus().equals("7")) {
            punish.setText(user.getPunishment());
            score.setVisibility(View.VISIBLE);
        } else {
            punish.setText("暂无");
            score.setVisibility(View.GONE);
        }
    }

    private void updateCollegeTip() {
        // The text label takes precedence over the red dot. A non-empty label hides the dot even
        // when showRedpoint is "1".
        if (!TextUtils.isEmpty(user.getShowHbcLabel())) {
            collegeTip.setVisibility(View.VISIBLE);
            collegePoint.setVisibility(View.GONE);
            collegeTip.setText(user.getShowHbcLabel());
        } else if ("1".equals(user.getShowRedpoint())) {
            collegeTip.setVisibility(View.GONE);
            collegePoint.setVisibility(View.VISIBLE);
        } else {
            collegeTip.setVisibility(View.GONE);
            collegePoint.setVisibility(View.GONE);
        }

    }

    private void updateAuditStatus() {
        // Only an exact completeness of 100 hides the label. For example, "80" is shown as the
        // completeness text followed by "80%".
        int completing = TimeUtils.parseInteger(user.getIntegrity());

        if (completing == 100) {
            integrity.setVisibility(View.GONE);
        } else {
            integrity.setVisibility(View.VISIBLE);
            integrity.setText("信息完整度" + completing + "%");
        }
        // The audit status view is always made visible, whatever the code.
        auditStatus.setVisibility(View.VISIBLE);
        // Codes 0, 1 and 3 and the default all use the same packed color int with the gray-line
        // background. Only code 2 uses the other color with the red-line background. The default
        // matches code 1's text.
        switch (user.getGuideModifyAudit()) {
            case 0:
                auditStatus.setText("审核中");
                auditStatus.setTextColor(-5395027);
                auditStatus.setBackgroundResource(R.drawable.common_gray_line_bg);
                break;
            case 1:
                auditStatus.setText("已上线");
                auditStatus.setTextColor(-5395027);
                auditStatus.setBackgroundResource(R.drawable.common_gray_line_bg);
                break;
            case 2:
                auditStatus.setText("未通过");
                auditStatus.setTextColor(-39630);
                auditStatus.setBackgroundResource(R.drawable.common_red_line_bg);
                break;
            case 3:
                auditStatus.setText("待完善");
                auditStatus.setTextColor(-5395027);
                auditStatus.setBackgroundResource(R.drawable.common_gray_line_bg);
                break;
            default:
                auditStatus.setText("已上线");
                auditStatus.setTextColor(-5395027);
                auditStatus.setBackgroundResource(R.drawable.common_gray_line_bg);
                break;
        }
    }

    private void updateStarLevel() {
        String starNum = user.getStarLevel();
        // Uses the same 3/6/7 sign status gate as level and punishment, and shows the star value
        // as given.
        if (user.getSignStatus().equals("3") || user.getSignStatus().equals("6") || user.getSignStatus().equals("7")) {
            star.setText(starNum);
        } else {
            star.setText("暂无");
        }
    }


    private void updatePrivilege() {
        if (user == null) {
            return;
        }
        // Only the exact string "false" hides the section; null or any other value shows it.
        if ("false".equals(user.getShowPrivilege())) {
            privilegeLayout.setVisibility(View.GONE);
            privilegeLine.setVisibility(View.GONE);
        } else {
            privilegeLayout.setVisibility(View.VISIBLE);
            privilegeLine.setVisibility(View.VISIBLE);
            if (user.getSignStatus().equals("3") || user.getSignStatus().equals("6") || user.getSignStatus().equals("7")) {
                // The privilege value is prefixed with "V", so a privilege of 2 shows as "V2".
                privilege.setText("V" + user.getPrivilege());
            } else {
                privilege.setText("待评定");
            }
        }
    }

    private void updateTags() {
        // Clearing first keeps repeated binds from stacking duplicate tag icons.
        tagLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params instance is shared by both icons, and its margin is in pixels. The studio
        // icon is always added before the driver icon.
        params.rightMargin = 10;
        if (user.studioTag == 1) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.mipmap.me_label_studio);
            tagLayout.addView(view, params);
        }

        if (user.driverTag == 1) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.mipmap.me_label_driver);
            tagLayout.addView(view, params);
        }
    }

    private void updateLevel() {
        // Shows the level name and its label only for sign status 3, 6 or 7; otherwise shows the
        // "to be rated" text and hides the label.
        if (user.getSignStatus().equals("3") || user.getSignStatus().equals("6") || user.getSignStatus().equals("7")) {
            level.setText(user.getGuideLevelName());
            levelLabel.setVisibility(View.VISIBLE);
        } else {
            level.setText("待评定");
            levelLabel.setVisibility(View.GONE);
        }
    }

    private void updateTopTips() {
        if (!TextUtils.isEmpty(user.getTopTipInfo())) {
            topTipsLayout.setVisibility(View.VISIBLE);
            // The tip text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            topTips.setText(Html.fromHtml(user.getTopTipInfo()));
        } else {
            topTipsLayout.setVisibility(View.GONE);
        }
    }

    private void updateCarLevel() {
        if (user == null) {
            return;
        }
        // The tip text is always set; the color code below only changes the text color.
        carLevel.setText(user.getCarInfoTip());
        if (!TextUtils.isEmpty(user.getCarInfoTipcolor())) {
            // Codes are paired onto three colors: 1 and 6, 2 and 4, 3 and 5. An empty or unknown
            // code leaves the previous color in place.
            switch (user.getCarInfoTipcolor()) {
                case "1":
                case "6":
                    carLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.mine_content_car_status1));
                    break;
                case "2":
                case "4":
                    carLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.mine_content_car_status2));
                    break;
                case "3":
                case "5":
                    carLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.mine_content_car_status3));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Public but dereferences user, so it must only be called after bindData with a non-null user.
     */
    public void updateJapanDrp() {
        // 日本分销状态，==1展示，其余不展示
        if (user.japanDistributionStatus == 1) {
            japanDrpLayout.setVisibility(VISIBLE);
        } else {
            japanDrpLayout.setVisibility(GONE);
        }
    }

    @Event({R.id.mine_account_gostore, R.id.mine_account_level_layout,
            R.id.mine_account_privilege_layout, R.id.mine_guide_college_layout,
            R.id.mine_account_star_layout, R.id.mine_custom_get_layout,
            R.id.mine_guide_setting_layout, R.id.mine_guide_homepage_layout,
            R.id.mine_top_tips_layout, R.id.mine_japan_drp_layout,
            R.id.mine_my_assitant_order, R.id.mine_tag_label_layout,
            R.id.mine_my_money_layout, R.id.mine_identity_layout,
            R.id.mine_my_lines_layout})
    private void onClick(View view) {
        // Each id listed in the annotation arrives here. Ids missing from the annotation never
        // reach this switch.
        switch (view.getId()) {
            case R.id.mine_account_level_layout:
                if (user != null) {
                    // Null-safe form of the 3/6/7 gate. Users outside these statuses get a toast
                    // instead of the activity.
                    if ("3".equals(user.getSignStatus()) || "6".equals(user.getSignStatus()) || "7".equals(user.getSignStatus())) {
                        getContext().startActivity(new Intent(getContext(), MyLevelActivity.class));
                        StatisticsTracker.getInstance().trackEvent("view_guide_skill");
                    } else {
                        // Toasts use the application instance rather than the view's context.
                        Toast.makeText(HBCApplication.instance, "通过面试后才会评定您的技能等级", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.mine_account_privilege_layout:
                if (user != null) {
                    if ("3".equals(user.getSignStatus()) || "6".equals(user.getSignStatus()) || "7".equals(user.getSignStatus())) {
                        getContext().startActivity(new Intent(getContext(), PrivilegeActivity.class));
                        StatisticsTracker.getInstance().trackEvent("view_guide_level");
                    } else {
                        Toast.makeText(HBCApplication.instance, "通过面试后才会评定您的特权级别", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.mine_account_star_layout:
                if (user != null) {
                    if ("3".equals(user.getSignStatus()) || "6".equals(user.getSignStatus()) || "7".equals(user.getSignStatus())) {
                        Intent intent = new Intent(getContext(), EvaluateActivity.class);
                        getContext().startActivity(intent);
                        StatisticsTracker.getInstance().trackEvent("view_guide_star");
                    } else {
                        Toast.makeText(HBCApplication.instance, "通过面试后才会显示您的服务星级", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.mine_account_gostore:
                if (user != null) {
                    if ("3".equals(user.getSignStatus()) || "6".equals(user.getSignStatus()) || "7".equals(user.getSignStatus())) {
                        getContext().startActivity(new Intent(getContext(), PunishActivity.class));
                    } else {
                        Toast.makeText(HBCApplication.instance, "通过面试后才会显示分数", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.mine_custom_get_layout:
                // Opens without a user check and logs a tracking event with fixed parameters.
                getContext().startActivity(new Intent(getContext(), ShareHoldersPlanActivity.class));
                StatisticsTracker.getInstance().trackEventWithParam("hbc_shareHolder_plan", "be_shareHolder", "示例出行股东计划浏览页面");
                break;
            case R.id.mine_guide_college_layout:
                if (user != null) {
                    StatisticsTracker.getInstance().trackEvent("enter_hbc_college");
                    Intent intent = new Intent(getContext(), CollegeActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.mine_guide_homepage_layout:
                if (user != null) {
                    StatisticsTracker.getInstance().trackEvent("enter_mysapce");
                    Intent intent = new Intent(getContext(), HomePageActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.mine_guide_setting_layout:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.mine_top_tips_layout://查看顶端tips
                if (user != null) {
                    // An empty jump target returns before the read request, so the tip is not
                    // marked read.
                    if (TextUtils.isEmpty(user.getTopTipJump())) {
                        return;
                    }
                    // The read request goes out before navigation, even if navigateTo then ignores
                    // an unknown page type.
                    fragment.sendReadRequest(user.getTopTipId());
                    navigateTo(user.getTopTipJump());
                }
                break;
            case R.id.mine_japan_drp_layout://分销
                // The intent is built up front but started only when the distribution URL is
                // non-empty; otherwise a long toast is shown.
                Intent drpIntent = new Intent(getContext(), DrpDetailActivity.class);
                if (user != null && !TextUtils.isEmpty(user.japanDistributionUrl)) {
                    drpIntent.putExtra("url", user.japanDistributionUrl);
                    // The tag entry below opens the same activity but does not pass this key_top
                    // flag.
                    drpIntent.putExtra("key_top", false);
                    getContext().startActivity(drpIntent);
                } else {
                    Toast.makeText(HBCApplication.instance, "获取URL失败", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mine_my_assitant_order:
                Intent i = new Intent(getContext(), ZalleTroActivity.class);
                getContext().startActivity(i);
                break;
            case R.id.mine_tag_label_layout://标签
                Intent tagIntent = new Intent(getContext(), DrpDetailActivity.class);
                if (user != null && !TextUtils.isEmpty(user.guideTagUrl)) {
                    tagIntent.putExtra("url", user.guideTagUrl);
                    getContext().startActivity(tagIntent);
                } else {
                    Toast.makeText(HBCApplication.instance, "获取URL失败", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mine_my_money_layout: {
                getContext().startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            }
            case R.id.mine_identity_layout: {
                getContext().startActivity(new Intent(getContext(), IdentityAuthenticationActivity.class));
                break;
            }
            case R.id.mine_my_lines_layout:
                getContext().startActivity(new Intent(getContext(), LinesActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Maps a page type code to a target and starts it through the fragment. Codes 8, 12, 14, 15,
     * 16 and 18 open the college; 10, 17 and 19 open MainActivity in platform mode; any other code
     * does nothing.
     */
    private void navigateTo(String pageType) {
        if (!TextUtils.isEmpty(pageType)) {
            switch (pageType) {
                case "8": // 进入学院首页
                case "12":
                case "14":
                case "15":
                case "16":
                case "18":
                    fragment.startActivity(new Intent(getContext(), CollegeActivity.class));
                    break;
                case "10":
                case "17":
                case "19":
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // The main type extra selects the platform screen when MainActivity is
                    // started.
                    intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                    fragment.startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right away rather than after loading. With no fragment bound yet,
        // nothing is reloaded.
        swipeRefresh.setRefreshing(false);
        if (fragment != null) {
            fragment.loadData();
        }
    }
}
