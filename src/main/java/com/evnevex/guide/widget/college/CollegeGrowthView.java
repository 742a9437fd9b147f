/*
 * Shows a growth section: bind feeds the progress row, a horizontal timeline list and the
 * appointment card (CollegeDoView) from one CollegeBean. The timeline uses a horizontal
 * LinearLayoutManager with a LinearSnapHelper so flings settle on an item. After each bind, the
 * list scrolls so that the first step with status 0 sits near the middle of the screen. Tapping
 * the progress row opens MyLevelActivity.
 */
package com.evnevex.guide.widget.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.MyLevelActivity;
import com.evnevex.guide.adapter.CollegeGrowthAdapter;
import com.evnevex.guide.data.bean.CollegeBean;
import com.evnevex.guide.data.bean.CollegeTimeLineBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CollegeGrowthView extends LinearLayout {

    @ViewInject(R.id.college_growth_process_layout)
    private LinearLayout processLayout;

    @ViewInject(R.id.college_growth_process)
    private TextView processView;

    @ViewInject(R.id.zstep_list)
    RecyclerView stepList;

    @ViewInject(R.id.college_do_view)
    CollegeDoView doView;

    /**
     * Kept as a field because showTimeLines scrolls through it directly after setting a new
     * adapter.
     */
    LinearLayoutManager layoutManager;

    public CollegeGrowthView(Context context) {
        this(context, null);
    }

    public CollegeGrowthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(getContext(), R.layout.college_growth_layout, this);
        ViewInjector.getInstance().inject(this, rootView);

        initLayoutManager();
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepList.setLayoutManager(layoutManager);

        // LinearSnapHelper makes a fling stop with an item centred, not at an arbitrary offset.
        LinearSnapHelper helpers = new LinearSnapHelper();
        helpers.attachToRecyclerView(stepList);
    }

    /**
     * growth must be non-null; all three parts are refreshed on every call.
     */
    public void bind(CollegeBean growth) {
        showProgress(growth.getProgress());
        showTimeLines(growth.getTimeLines());
        doView.updateAppointment(growth.getAppointment());
    }

    @Event({R.id.college_growth_process_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.college_growth_process_layout: {
                getContext().startActivity(new Intent(getContext(), MyLevelActivity.class));
                break;
            }
        }
    }

    /**
     * An empty progress uses INVISIBLE rather than GONE, so the row keeps its space and the views
     * below do not shift.
     */
    private void showProgress(String progress) {
        if(TextUtils.isEmpty(progress)) {
            processLayout.setVisibility(INVISIBLE);
        } else {
            processLayout.setVisibility(VISIBLE);
            processView.setText(progress);
        }
    }

    /**
     * A new adapter per bind replaces the previous timeline entirely.
     */
    private void showTimeLines(List<CollegeTimeLineBean> timeLineBeans) {
        CollegeGrowthAdapter adapter = new CollegeGrowthAdapter(getContext());
        stepList.setAdapter(adapter);
        adapter.setTimeLines(timeLineBeans);

        int index = findCurrentIndex(timeLineBeans);
        // Centres a step treated as 120 dp wide. For example, a 1080 px screen at 3x density gives
        // 540 − 180 = 360, so the step's left edge lands 360 px in and its middle at 540.
        int offset = ( ScreenUtil.getDisplayWidth() / 2 )- (ScreenUtil.dip2px(120) / 2);
        layoutManager.scrollToPositionWithOffset(index, offset);
    }

    /**
     * Returns the index of the first step with status 0, or 0 when none match or the list is
     * empty.
     */
    private int findCurrentIndex(List<CollegeTimeLineBean> timeLineBeans) {
        for (int i = 0; i < timeLineBeans.size(); i++) {
            if (timeLineBeans.get(i).getStatus() == 0) {
                return i;
            }
        }
        return 0;
    }
}
