/*
 * Shows a card with the number of task attachments on an order. bindOrder hides the card when the
 * order, its job list or its tags are missing, when the job list is empty, when the order is
 * cancelled or when the tags report missed. Otherwise it sums the attachments of all jobs into the
 * title. The show-all click asks the status action view, if one is set, to showNoMore, and then
 * records a tracking event.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.JourneyJob;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;

import app.util.StatisticsTracker;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderThingsView extends BaseOrderView {

    @ViewInject(R.id.order_things_title_count)
    TextView titleCountView;

    public OrderThingsView(Context context) {
        this(context, null);
    }

    public OrderThingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_things_layout, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Override
    public void bindOrder(Activity activity, final Order order) {
        super.bindOrder(activity, order);
        // The checks run left to right, so each null check guards the calls after it. Example: two
        // jobs with 2 and 3 attachments give the title count 5.
        if (this.order == null || this.order.getJobList() == null || this.order.getJobList().size() <= 0 || this.order.getOrderStatus() == OrderState.CANCELLED || this.order.getTags() == null||this.order.getTags().isMissed()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleCountView.setText("代办任务 · 共" + countJobAttachments(this.order.getJobList()) + "项");
        }
    }

    @Event({R.id.order_things_show_all})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_things_show_all:
                // statusActionView may be unset, so the null check leaves just the tracking event
                // to run.
                if (statusActionView != null) {
                    statusActionView.showNoMore();
                }
                StatisticsTracker.getInstance().trackEvent("event_click_passengerTask_At_OrderInfoPage");
                break;
        }
    }

    /**
     * Adds up each job's attachments list size, so the list and every job's attachments must be
     * non-null. An empty job list gives 0.
     */
    public int countJobAttachments(List<JourneyJob> jobListTemp) {
        int size = 0;
        for (JourneyJob job : jobListTemp) {
            size += job.attachments.size();
        }
        return size;
    }
}
