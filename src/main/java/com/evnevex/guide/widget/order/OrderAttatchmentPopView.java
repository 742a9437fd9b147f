/*
 * A full-screen panel that slides up from the bottom, listing journey jobs grouped by their date
 * string, with each job's attachments as the child rows. setJobs stores the list, sets a new
 * adapter over it, expands every group and starts the slide-in. The adapter keeps no copy and
 * reads the shared jobs field each time, so new data must arrive through setJobs. Groups can't be
 * collapsed and rows can't be selected. The close button slides the panel down and sets it GONE
 * when the animation ends, while the panel eats all touches on its own area.
 */
package com.evnevex.guide.widget.order;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.JourneyJob;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.util.NumberFormatter;
import app.util.ScreenHelper;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderAttatchmentPopView extends RelativeLayout {

    @ViewInject(R.id.order_attatchment_listview)
    ExpandableListView attachmentListView;

    JourneyJobAdapter adapter;

    /**
     * Shared with the adapter; null counts as zero groups.
     */
    List<JourneyJob> jobs;

    public OrderAttatchmentPopView(Context context) {
        this(context, null);
    }

    public OrderAttatchmentPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_pop_attatchment_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setJobs(List<JourneyJob> jobs) {
        this.jobs = jobs;
        attachmentListView.setFocusable(false);
        adapter = new JourneyJobAdapter(getContext());
        attachmentListView.setAdapter(adapter);
        // Must follow setAdapter, since the group count comes from the new adapter.
        expandAllGroups();
        showPopup();
    }

    private void expandAllGroups() {
        if (adapter == null) {
            return;
        }
        int cntChild = adapter.getGroupCount();
        for (int i = 0; i < cntChild; i++) {
            attachmentListView.expandGroup(i);
        }
        // Returning true consumes every group click, so the list never collapses a group that was
        // expanded above.
        attachmentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // 不响应点击事件
            }
        });
    }

    /**
     * The injector binds this method to the close button by its id; the switch handles only that
     * id.
     */
    @Event(R.id.order_attatchment_pop_close)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_attatchment_pop_close:
                hidePopup();
                break;
        }
    }

    public void hidePopup() {
        // Moves the panel from its resting place down by the screen height minus the status bar
        // height, over 250ms, speeding up.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, ScreenUtil.screenHeight - ScreenHelper.getStatusBarHeight(null));
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Set GONE only at the end, so the panel stays drawn while it slides out.
                setVisibility(GONE);
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void showPopup() {
        // Made visible before animating; it starts the same distance below and slows down as it
        // reaches 0.
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", ScreenUtil.screenHeight - ScreenHelper.getStatusBarHeight(null), 0);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the panel, so nothing behind it receives it.
        return true;
    }

    /**
     * Static, so it holds no reference to the panel; getChildView fills it once per new row view
     * and keeps it in the view's tag.
     */
    static class JourneyJobViewHolder {
        @ViewInject(R.id.order_journey_detail_item_job_title)
        TextView jobTitleText;
        @ViewInject(R.id.order_journey_detail_item_job_price)
        TextView jobPriceText;
        @ViewInject(R.id.order_journey_detail_item_job_memo)
        TextView jobMemoText;
        @ViewInject(R.id.order_journey_detail_item_remark_job_layout)
        View remarkLayout;
        @ViewInject(R.id.order_journey_detail_item_job_remark)
        TextView jobRemarkText;
        @ViewInject(R.id.journey_attatchment_download_layout)
        JourneyAttatchmentDownloadView downloadView;
        @ViewInject(R.id.journey_attatchment_spe_dashline)
        View dashLine;
    }

    class JourneyJobAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        public JourneyJobAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Every job's attachments list must be non-null, here and in getChildrenCount and
            // getChildView.
            return jobs.get(groupPosition).attachments.get(childPosition);
        }

        public long getChildId(int arg0, int arg1) {
            // Ids are just positions, which matches hasStableIds returning false.
            return arg1;
        }

        public int getChildrenCount(int arg0) {
            return jobs.get(arg0).attachments.size();
        }

        public Object getGroup(int groupPosition) {
            return jobs.get(groupPosition);
        }

        public int getGroupCount() {
            return jobs == null ? 0 : jobs.size();
        }

        public long getGroupId(int arg0) {
            return arg0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View childrenGroupView, ViewGroup ViewGroup) {
            TextView groupView;
            if (childrenGroupView == null) {
                // The group layout's root must be a TextView for this cast; white text is set only
                // on new views, but recycled ones were all made here.
                groupView = (TextView) inflater.inflate(R.layout.order_pop_attatchment_group_item, null);
                groupView.setTextColor(Color.WHITE);
            } else {
                groupView = (TextView) childrenGroupView;
            }
            groupView.setText(jobs.get(groupPosition).dateStr);
            return groupView;
        }

        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean arg2, View convertView, ViewGroup arg4) {
            JourneyJobViewHolder holder;
            // A new row gets a holder stored in its tag; a recycled row reads that holder back
            // instead of searching for views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_journey_detail_pop_job_item, null);
                holder = new JourneyJobViewHolder();
                ViewInjector.getInstance().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (JourneyJobViewHolder) convertView.getTag();
            }
            final JourneyJob.Attachment attachment = jobs.get(groupPosition).attachments.get(childPosition);
            if (attachment.localPrice != null) {
                // Shows the currency code and the price as a whole number; with no local price a
                // fixed label is shown.
                holder.jobPriceText.setText(attachment.localPrice.currency + " " + NumberFormatter.formatWholeNumber(attachment.localPrice.price));
            } else {
                holder.jobPriceText.setText("无需付款");
            }
            holder.jobTitleText.setText(attachment.title);
            if (TextUtils.isEmpty(attachment.memo)) {
                holder.jobMemoText.setVisibility(GONE);
            } else {
                holder.jobMemoText.setVisibility(VISIBLE);
                // The memo is wrapped in parentheses and hidden when empty.
                holder.jobMemoText.setText("(" + attachment.memo + ")");
            }
            if (TextUtils.isEmpty(attachment.remark)) {
                holder.remarkLayout.setVisibility(GONE);
            } else {
                holder.jobRemarkText.setText(attachment.remark);
                holder.remarkLayout.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(attachment.receiptUrl)) {
                holder.downloadView.setVisibility(GONE);
            } else {
                holder.downloadView.setVisibility(VISIBLE);
                // The download view gets the receipt url, and a tap asks that same view to show
                // the file.
                holder.downloadView.setProgressView(attachment.receiptUrl);
                holder.downloadView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((JourneyAttatchmentDownloadView) v).showFile(attachment.receiptUrl);
                    }
                });
            }
            // 每一组最后一个显示特殊的虚线
            if (childPosition == jobs.get(groupPosition).attachments.size() - 1) {
                holder.dashLine.setVisibility(VISIBLE);
            } else {
                holder.dashLine.setVisibility(GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

}
