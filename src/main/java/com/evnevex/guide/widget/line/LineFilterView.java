/*
 * Filter header bar with three headings (day count, city and range), each with two arrows and a
 * label. setVo must supply the query condition before taps do anything. A tap then resets every
 * arrow to its closed look and updates the tapped heading. The branch that opens its arrow calls
 * the activity's applyFilterCondition with index 1, 2 or 3 and the condition. showSelection writes
 * the chosen values into the labels.
 */
package com.evnevex.guide.widget.line;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.LinesAddActivity;
import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideQueryConditionVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LineFilterView extends RelativeLayout {

    /**
     * Each heading has a small arrow that is shown or hidden, and a name arrow whose image
     * switches between up and down.
     */
    @ViewInject(R.id.line_filter_view_day_arrow)
    ImageView dayArrow;
    @ViewInject(R.id.line_filter_view_city_arrow)
    ImageView cityArrow;
    @ViewInject(R.id.line_filter_view_range_arrow)
    ImageView rangeArrow;
    @ViewInject(R.id.line_filter_view_day_name_arrow)
    ImageView dayNameArrow;
    @ViewInject(R.id.line_filter_view_city_name_arrow)
    ImageView cityNameArrow;
    @ViewInject(R.id.line_filter_view_range_name_arrow)
    ImageView rangeNameArrow;
    @ViewInject(R.id.line_filter_view_day_name)
    TextView dayNameText;
    @ViewInject(R.id.line_filter_view_city_name)
    TextView cityNameText;
    @ViewInject(R.id.line_filter_view_range_name)
    TextView rangeNameText;

    /**
     * Set through setActivity and called from the click handler, so it must be set before any tap
     * made while a condition is present.
     */
    LinesAddActivity linesAddActivity;

    GuideQueryConditionVo queryCondition;

    /**
     * Until this gets a non-null value, taps on the headings return without changing anything.
     */
    public void setVo(GuideQueryConditionVo vo) {
        this.queryCondition = vo;
    }

    public LineFilterView(Context context) {
        this(context, null);
    }

    public LineFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.line_filter_view_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setActivity(LinesAddActivity linesAddActivity) {
        this.linesAddActivity = linesAddActivity;
    }

    @Event({R.id.line_filter_view_day_layout, R.id.line_filter_view_city_layout, R.id.line_filter_view_range_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_filter_view_day_layout:
                // Breaking here leaves every arrow as it is when no condition is loaded.
                if (queryCondition == null) {
                    break;
                }
                // Every arrow is closed before the tapped heading is handled, so at most one
                // heading shows an open arrow.
                resetArrows();
                if (dayArrow.getVisibility() == GONE) {
                    dayArrow.setVisibility(VISIBLE);
                    dayNameArrow.setImageResource(R.mipmap.screen_arrow_up);
                    linesAddActivity.applyFilterCondition(1, queryCondition);
                } else {
                    dayArrow.setVisibility(GONE);
                    dayNameArrow.setImageResource(R.mipmap.screen_arrow_down);
                }
                break;
            case R.id.line_filter_view_city_layout:
                if (queryCondition == null) {
                    break;
                }
                resetArrows();
                if (cityArrow.getVisibility() == GONE) {
                    cityArrow.setVisibility(VISIBLE);
                    cityNameArrow.setImageResource(R.mipmap.screen_arrow_up);
                    linesAddActivity.applyFilterCondition(2, queryCondition);
                } else {
                    cityArrow.setVisibility(GONE);
                    cityNameArrow.setImageResource(R.mipmap.screen_arrow_down);
                }
                break;
            case R.id.line_filter_view_range_layout:
                if (queryCondition == null) {
                    break;
                }
                resetArrows();
                if (rangeArrow.getVisibility() == GONE) {
                    rangeArrow.setVisibility(VISIBLE);
                    rangeNameArrow.setImageResource(R.mipmap.screen_arrow_up);
                    linesAddActivity.applyFilterCondition(3, queryCondition);
                } else {
                    rangeArrow.setVisibility(GONE);
                    rangeNameArrow.setImageResource(R.mipmap.screen_arrow_down);
                }
                break;
        }
    }

    /**
     * Puts all three headings into the closed look: small arrows hidden and name arrows pointing
     * down.
     */
    public void resetArrows() {
        dayArrow.setVisibility(GONE);
        dayNameArrow.setImageResource(R.mipmap.screen_arrow_down);
        cityArrow.setVisibility(GONE);
        cityNameArrow.setImageResource(R.mipmap.screen_arrow_down);
        rangeArrow.setVisibility(GONE);
        rangeNameArrow.setImageResource(R.mipmap.screen_arrow_down);
    }

    /**
     * Each label changes only when its value is non-null and has non-empty text. For example,
     * passing a null city leaves the previous city label in place.
     */
    public void showSelection(DaysCountVo daysCountVo, GuideServiceCityVo guideServiceCityVo, VisitScopeVo visitScopeVo) {
        if (daysCountVo != null && !TextUtils.isEmpty(daysCountVo.getDaysCountDesc())) {
            dayNameText.setText(daysCountVo.getDaysCountDesc());
        }
        if (guideServiceCityVo != null && !TextUtils.isEmpty(guideServiceCityVo.getCityName())) {
            cityNameText.setText(guideServiceCityVo.getCityName());
        }
        if (visitScopeVo != null && !TextUtils.isEmpty(visitScopeVo.getVisitScopeDesc())) {
            rangeNameText.setText(visitScopeVo.getVisitScopeDesc());
        }
    }
}
