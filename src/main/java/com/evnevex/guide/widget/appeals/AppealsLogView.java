/*
 * Renders a vertical timeline of complaint log entries. bindLogs clears the container and inflates
 * one row per entry. Each row shows the actor and action, an optional remark, the date, and a
 * connector line. That line is trimmed at the first and last rows so it starts and ends at the dot
 * icons. The injector fills the fields from the inflated layout in the constructor, before any
 * binding.
 */
package com.evnevex.guide.widget.appeals;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.ComplainLogBean;
import com.evnevex.guide.widget.order.JourneyDotLine;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class AppealsLogView extends RelativeLayout {

    /**
     * Container that gets one inflated row per log entry; ViewInjector fills it in the
     * constructor.
     */
    @ViewInject(R.id.appeals_log_layout)
    LinearLayout logLayout;

    public AppealsLogView(Context context) {
        this(context, null);
    }

    public AppealsLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.appeals_log_layout, this);
        ViewInjector.getInstance().inject(this, view);

    }

    public void bindLogs(List<ComplainLogBean> complainLogBeans) {
        // A null or empty list returns before clearing, so rows from an earlier bind stay visible.
        if (complainLogBeans == null || complainLogBeans.size() <= 0) return;
        logLayout.removeAllViews();
        for (int i = 0; i < complainLogBeans.size(); i++) {
            View view = View.inflate(getContext(), R.layout.appeals_log_item, null);
            bindItem(view, complainLogBeans, i);
            logLayout.addView(view);
        }
    }

    private void bindItem(View view, List<ComplainLogBean> complainLogBeans, int pos) {
        ComplainLogBean bean = complainLogBeans.get(pos);
        // 描述信息
        TextView logContent = (TextView) view.findViewById(R.id.appeals_log_item_content);
        logContent.setText(buildDescription(bean));

        // 提示信息
        TextView logTips = (TextView) view.findViewById(R.id.appeals_log_item_tips);
        // GONE collapses the remark so rows without one take no space.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            logTips.setVisibility(VISIBLE);
            logTips.setText(bean.getRemark());

        } else {
            logTips.setVisibility(GONE);
        }

        // 时间信息
        TextView logTime = (TextView) view.findViewById(R.id.appeals_log_item_date);
        logTime.setText(bean.getDate());

        // 首尾两项的线条对齐到圆点图标
        JourneyDotLine dotLine = (JourneyDotLine) view.findViewById(R.id.appeals_log_item_line);
        adjustDotLine(dotLine, complainLogBeans, pos);

    }

    /**
     * Joins approver and operation with a full-width comma and skips empty parts: approver A with
     * operation B gives A，B, only B gives B, and neither gives an empty string.
     */
    private String buildDescription(ComplainLogBean bean) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getApprover())) {
            builder.append(bean.getApprover());
        }
        if (!TextUtils.isEmpty(bean.getOpt())) {
            if (builder.length() > 0) {
                builder.append("，");
            }
            builder.append(bean.getOpt());
        }
        return builder.toString();
    }

    private void adjustDotLine(JourneyDotLine dotLine, List<ComplainLogBean> complainLogBeans, int pos) {
        // A one-entry list matches both checks, so its line spans only the dot's height.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) dotLine.getLayoutParams();
        if (pos == 0) {
            layoutParams.addRule(ALIGN_TOP, R.id.appeals_log_item_img);
        }
        if (pos == complainLogBeans.size() - 1) {
            layoutParams.addRule(ALIGN_BOTTOM, R.id.appeals_log_item_img);
        }
        dotLine.setLayoutParams(layoutParams);
    }
}
