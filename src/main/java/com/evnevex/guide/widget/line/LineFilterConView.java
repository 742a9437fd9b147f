/*
 * Drop-down panel with three lists: day counts for tab 1, service cities for tab 2 and visit
 * scopes for tab 3. showTab toggles the panel. Asking again for the open tab closes it, and any
 * other tab shows only its own list, rebuilt from the given condition object with the current pick
 * marked. Choosing an item stores it, closes the panel and hands all three current picks to the
 * activity. Every close goes through hide, which reports to the activity, so setActivity must come
 * before any close or pick.
 */
package com.evnevex.guide.widget.line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.LinesAddActivity;
import com.evnevex.guide.adapter.LineFilterAdapter;
import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideQueryConditionVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LineFilterConView extends RelativeLayout {

    @ViewInject(R.id.line_filter_con_list1)
    RecyclerView dayList;
    @ViewInject(R.id.line_filter_con_list2)
    RecyclerView cityList;
    @ViewInject(R.id.line_filter_con_list3)
    RecyclerView scopeList;

    LineFilterAdapter dayAdapter;
    LineFilterAdapter cityAdapter;
    LineFilterAdapter scopeAdapter;

    LinesAddActivity linesAddActivity;

    private DaysCountVo selectedDaysVo;
    private GuideServiceCityVo selectedCityVo;
    private VisitScopeVo selectedScopeVo;

    /**
     * Starts at 0, which matches no tab, so the first showTab call always opens a list.
     */
    private int currentTab = 0;

    public LineFilterConView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.line_filter_content_layout, this);
        ViewInjector.getInstance().inject(this, view);
        // Each list scrolls vertically and gets its adapter only when its tab is opened.
        dayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cityList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        scopeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public LineFilterConView(Context context) {
        this(context, null);
    }

    /**
     * Hides the panel right away, so the activity gets onFilterHidden as soon as it is attached.
     */
    public void setActivity(LinesAddActivity linesAddActivity) {
        this.linesAddActivity = linesAddActivity;
        hide();
    }

    /**
     * Taps on the empty area around the list close the panel.
     */
    @Event({R.id.line_filter_con_empty})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_filter_con_empty:
                hide();
                break;
        }
    }

    LineFilterAdapter.OnItemClickListener2 dayListener = new LineFilterAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            // The cast holds because dayAdapter is built from getDaysCounts, and position indexes
            // that same list.
            selectedDaysVo = (DaysCountVo) dayAdapter.getItems().get(position);
            LineFilterConView.this.hide();
            // All three picks are passed, so changing one filter keeps the other two.
            linesAddActivity.applyFilter(selectedDaysVo, selectedCityVo, selectedScopeVo, false);
        }
    };

    LineFilterAdapter.OnItemClickListener2 cityListener = new LineFilterAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            selectedCityVo = (GuideServiceCityVo) cityAdapter.getItems().get(position);
            LineFilterConView.this.hide();
            linesAddActivity.applyFilter(selectedDaysVo, selectedCityVo, selectedScopeVo, false);
        }
    };

    LineFilterAdapter.OnItemClickListener2 scopeListener = new LineFilterAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            selectedScopeVo = (VisitScopeVo) scopeAdapter.getItems().get(position);
            LineFilterConView.this.hide();
            linesAddActivity.applyFilter(selectedDaysVo, selectedCityVo, selectedScopeVo, false);
        }
    };

    public void showTab(int tab, GuideQueryConditionVo guideQueryConditionVo) {
        switch (tab) {
            case 1:
                // For example, with tab 2 open, showTab(2) closes the panel; with tab 1 open,
                // showTab(2) switches to the city list without closing.
                if (currentTab == 1 && getVisibility() == VISIBLE) {
                    hide();
                    break;
                }
                setVisibility(VISIBLE);
                setTabVisible(1);
                // A new adapter is built on each opening, so the list reflects the condition
                // object passed on this call.
                dayAdapter = new LineFilterAdapter(getContext(), guideQueryConditionVo.getDaysCounts());
                dayAdapter.setOnItemClickListener(dayListener);
                // Marks the stored pick, which is null until something has been chosen or set.
                dayAdapter.setDaysCount(selectedDaysVo);
                dayList.setAdapter(dayAdapter);
                break;
            case 2:
                if (currentTab == 2 && getVisibility() == VISIBLE) {
                    hide();
                    break;
                }
                setVisibility(VISIBLE);
                setTabVisible(2);
                cityAdapter = new LineFilterAdapter(getContext(), guideQueryConditionVo.getServiceCitys());
                cityAdapter.setOnItemClickListener(cityListener);
                cityAdapter.setGuideServiceCity(selectedCityVo);
                cityList.setAdapter(cityAdapter);
                break;
            case 3:
                if (currentTab == 3 && getVisibility() == VISIBLE) {
                    hide();
                    break;
                }
                setTabVisible(3);
                setVisibility(VISIBLE);
                scopeAdapter = new LineFilterAdapter(getContext(), guideQueryConditionVo.getVisitScopes());
                scopeAdapter.setOnItemClickListener(scopeListener);
                scopeAdapter.setVisitScope(selectedScopeVo);
                scopeList.setAdapter(scopeAdapter);
                break;
        }
        // Also runs for closing calls and unknown values. For example, showTab(5) changes nothing
        // on screen but sets currentTab to 5.
        currentTab = tab;
    }

    /**
     * All three lists are hidden first, so exactly one list is visible for tabs 1 to 3 and none
     * for other values.
     */
    private void setTabVisible(int tab) {
        dayList.setVisibility(View.GONE);
        cityList.setVisibility(GONE);
        scopeList.setVisibility(GONE);
        switch (tab) {
            case 1:
                dayList.setVisibility(View.VISIBLE);
                // Each opening attaches the in_from_up animation to the revealed list.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_up);
                dayList.setAnimation(animation);
                break;
            case 2:
                cityList.setVisibility(VISIBLE);
                Animation cityAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_up);
                cityList.setAnimation(cityAnimation);
                break;
            case 3:
                scopeList.setVisibility(VISIBLE);
                Animation scopeAnimationj = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_up);
                scopeList.setAnimation(scopeAnimationj);
        }
    }

    private void hide() {
        setVisibility(GONE);
        // linesAddActivity is dereferenced here, so it must have been set through setActivity.
        linesAddActivity.onFilterHidden();
    }

    /**
     * Only stores the picks. The adapters and the activity are untouched until the next showTab or
     * item choice.
     */
    public void setSelection(DaysCountVo daysCountVo, GuideServiceCityVo guideServiceCityVo, VisitScopeVo visitScopeVo) {
        this.selectedDaysVo = daysCountVo;
        this.selectedCityVo = guideServiceCityVo;
        this.selectedScopeVo = visitScopeVo;
    }

    /**
     * Returns the last pick stored by an item choice or by setSelection, and null before either.
     */
    public DaysCountVo getSelectDaysVo() {
        return this.selectedDaysVo;
    }

    public GuideServiceCityVo getSelectCityVo() {
        return this.selectedCityVo;
    }

    public VisitScopeVo getSelectScopeVo() {
        return this.selectedScopeVo;
    }
}
