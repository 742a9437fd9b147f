/*
 * Draws the top of a guide's home page: a cover image and an overlay sized to the screen width,
 * plus name, city, staff number and order, comment, star and favourite counts. The constructor
 * sizes the cover once. setHeaderValue fills the text and picks a local or remote cover, and a
 * null profile hides the info bar. Taps on the overlay go to an optional CoverClickListener
 * together with whether the stored profile has any cover.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUtils;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomePageHeader extends FrameLayout {
    // 封面图片
    @ViewInject(R.id.homepage_front_cover_image)
    ImageView coverImage;

    // 封面遮罩层
    @ViewInject(R.id.homepage_filter_view)
    View filterView;

    // 姓名
    @ViewInject(R.id.homepage_guide_name)
    TextView guideNameText;

    // 工号
    @ViewInject(R.id.homepage_guide_no)
    TextView guideNoText;

    // 订单数量
    @ViewInject(R.id.homepage_order_ammount)
    TextView orderAmountText;

    // 评价数量
    @ViewInject(R.id.homepage_commont_ammount)
    TextView commentAmountText;

    // 星星数量
    @ViewInject(R.id.homepage_star_value)
    TextView starText;

    // 收藏数量
    @ViewInject(R.id.homepage_favorite_ammount)
    TextView favoriteText;

    @ViewInject(R.id.homepage_guide_cover_empty_tip)
    TextView coverEmptyTip;

    // 用户资料
    MyProfileBean profile;

    public HomePageHeader(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Cover height is set right after inflation and injection, using ScreenUtil.screenWidth as it
     * stands when the view is built.
     */
    public HomePageHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.homepage_header_layout, this);
        ViewInjector.getInstance().inject(this, view);
        adjustCoverHeight();
    }

    public void setHeaderValue(MyProfileBean profile) {
        // A null profile only hides the info bar; the stored profile and the shown cover stay as
        // they were.
        if(profile == null) {
            hideInfo();
            return;
        }
        this.profile = profile;
        infoLayout.setVisibility(View.VISIBLE);
        // 设置姓名
        guideNameText.setText(profile.getGuideName());
        // 设置城市名称
        cityText.setText(profile.getCityName());
        // 设置封面
        if(TextUtils.isEmpty(profile.getGuideCoverL()) && TextUtils.isEmpty(profile.getLocalGuideCover())) {
            coverImage.setImageResource(R.mipmap.personal_cover_default);
            coverEmptyTip.setVisibility(View.VISIBLE);
        } else {
            // The remote cover is used only when its URL starts with "http"; an empty or non-http
            // value falls back to the local cover path.
            if(TextUtils.isEmpty(profile.getGuideCoverL()) || !profile.getGuideCoverL().startsWith("http")) {
                ImageLoader.loadLocalImage(HBCApplication.instance, coverImage, profile.getLocalGuideCover());
            } else {
                // The cover is requested at screen width by two thirds of it, for example 1080 by
                // 720, with the default cover as placeholder.
                int width = DeviceInfo.getScreenWidth(HBCApplication.instance);
                int height = width * 2 / 3;
                ImageLoader.loadImageRes(HBCApplication.instance, coverImage
                        , ImageUtils.resizeOssUrl(width, height, profile.getGuideCoverL())
                        , R.mipmap.personal_cover_default);
            }
            coverEmptyTip.setVisibility(View.GONE);
        }
        // 工号
        guideNoText.setText("工号："+profile.getGuideNo());
        // 订单数量
        orderAmountText.setText(profile.getCompleteOrderNum()+"单");
        // 评价数量
        commentAmountText.setText(profile.getCommentNum()+"评价");
        // 星星数量
        starText.setText(profile.getServiceStar()+"星");
        // 收藏数量
        favoriteText.setText(profile.getCollectNum()+"收藏");
    }

    /**
     * 隐藏基础信息栏
     */
    private void hideInfo() {
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * 调整顶部背景高度
     */
    private void adjustCoverHeight() {
        // Both views get a height of screen width × 240 / 360 in integer math, for example 1080 →
        // 720, which matches the remote cover request. The null checks skip any view that
        // injection left unset.
        if(coverImage != null) {
            coverImage.getLayoutParams().height = ScreenUtil.screenWidth * 240 / 360;
        }
        if(filterView != null) {
            filterView.getLayoutParams().height = ScreenUtil.screenWidth * 240 / 360;
        }
    }

    /**
     * 基础信息栏
     */
    @ViewInject(R.id.homepage_info_layout)
    View infoLayout;

    /**
     * 城市
     */
    @ViewInject(R.id.homepage_guide_city)
    TextView cityText;

    @Event({R.id.homepage_filter_view})
    private void onClick(View view) {
        if (view.getId() == R.id.homepage_filter_view) {
            if (coverClickListener != null) {
                // hasCover is false before any profile has been stored, and otherwise true when
                // either cover source is non-empty.
                boolean hasCover = profile != null && (!TextUtils.isEmpty(profile.getGuideCoverL()) || !TextUtils.isEmpty(profile.getLocalGuideCover()));
                coverClickListener.onCoverClick(hasCover);
            }
        }
    }

    private CoverClickListener coverClickListener;

    public void setCoverImageClickListener(CoverClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    public interface CoverClickListener {
        void onCoverClick(boolean hasCover);
    }
}
