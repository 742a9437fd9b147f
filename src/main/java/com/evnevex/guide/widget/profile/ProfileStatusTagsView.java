/*
 * Shows a titled, wrapping group of skill tags, or an empty-state text when there are none. Both
 * constructors inflate profile_status_tags_layout into this frame and inject the four view fields
 * through initView. setTags switches visibility between the empty text and the title and tag
 * group. It then wraps each ProfileTagItemView in its own LinearLayout carrying fixed margins
 * before adding it to the AutoNextLineLinearlayout.
 */
package com.evnevex.guide.widget.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class ProfileStatusTagsView extends FrameLayout {
    /**
     * Kept for inflating the layout and for building tag item views and their wrappers.
     */
    private Context context;
    @ViewInject(R.id.profile_tags_layout)
    public AutoNextLineLinearlayout tagsLayout;
    @ViewInject(R.id.profile_tags_title)
    public TextView titleView;
    @ViewInject(R.id.profile_tag_container)
    public LinearLayout tagContainer;
    @ViewInject(R.id.profile_tag_empty)
    public TextView emptyView;

    public ProfileStatusTagsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProfileStatusTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is attached to this frame, and the injector reads the four view IDs from the
        // inflated tree.
        View view = inflate(context, R.layout.profile_status_tags_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setTags(List<GuideSkillDetailBean> tags, String tagString) {
        // Null and empty lists are handled the same way: the empty text shows, the title and tag
        // group hide, and the method returns before setting the title.
        if (tags == null || tags.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(GONE);
            titleView.setVisibility(GONE);
            return;
        } else {
            tagsLayout.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
        }
        // The title text is set only when at least one tag is present.
        titleView.setText(tagString);
        ProfileTagItemView tagItemView;
        LinearLayout.LayoutParams itemParam;
        for (GuideSkillDetailBean item : tags) {
            tagItemView = new ProfileTagItemView(context, item);
            itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A separate wrapper receives the tag with itemParam, so the margins apply inside the
            // wrapper; the wrapper itself is added to tagsLayout with default parameters.
            LinearLayout tagItem = new LinearLayout(context);
            // ScreenUtil.dip2px converts dp to pixels, giving a 12 dp gap to the right and 4 dp
            // above and below each tag.
            itemParam.rightMargin = ScreenUtil.dip2px(12);
            itemParam.bottomMargin = ScreenUtil.dip2px(4);
            itemParam.topMargin = ScreenUtil.dip2px(4);
            tagItem.addView(tagItemView, itemParam);
            tagsLayout.addView(tagItem);
        }
    }
}
