/*
 * Builds a row of small labels for an order from its tag flags, passenger info and category,
 * refilling the whole row on each bind. Labels are added in a fixed order: urgent, serial, order
 * category 3, child seats, flight sign, check-in, resale. getChilds reports how many were added,
 * and OrderTopView uses that count to decide its own visibility.
 */
package com.evnevex.guide.widget.order;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderTagsView extends FrameLayout {

    @ViewInject(R.id.order_tags_layout)
    AutoNextLineLinearlayout tagsLayout;

    Order order;

    public OrderTagsView(Context context) {
        this(context, null);
    }

    public OrderTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.order_tags_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void bind(Activity activity, Order order) {
        this.order = order;
        addTagViews();
    }

    private void addTagViews() {
        // Clearing first means a rebind replaces the labels instead of adding to them.
        tagsLayout.removeAllViews();

        // Only the urgent label uses the order_info_tags1 layout; the other labels share
        // order_info_tags2. Each is inflated with no parent, so the root layout_ attributes in its
        // XML are not applied and addView gives it the container's default layout params.
        if (order.getTags() != null && order.getTags().getUrgentFlag() == 1) {
            View urgentView = BasicActivity.inflater.inflate(R.layout.order_info_tags1, null);
            ((TextView) urgentView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt1);
            tagsLayout.addView(urgentView);
        }

        if (order.getTags() != null && order.getTags().getSerialFlag() == 1) {
            View tipsView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
            ((TextView) tipsView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt7);
            tagsLayout.addView(tipsView);
        }

        if (order.getOrderCategory() == 3) {
            View tagView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
            ((TextView) tagView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt6);
            tagsLayout.addView(tagView);
        }

        // A null passenger info or a child seat count of 0 adds no label. Otherwise the count, for
        // example 2, is put into the child seat format string.
        if (order.getPassengerInfo() != null){
            int childSeatNum = order.getPassengerInfo().getChildSeatNum();
            if (childSeatNum != 0){
                View tagView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
                ((TextView) tagView.findViewById(R.id.order_info_tags_text)).setText(String.format(getContext().getString(R.string.order_info_tag_txt4), childSeatNum));
                tagsLayout.addView(tagView);
            }
        }

        if (order.getTags() != null && order.getTags().getIsFlightSign() == 1) {
            View tagView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
            ((TextView) tagView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt2);
            tagsLayout.addView(tagView);
        }

        if (order.getTags() != null && order.getTags().getIsCheckin() == 1) {
            View tagView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
            ((TextView) tagView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt3);
            tagsLayout.addView(tagView);
        }

        // The other flags need exactly 1, but resale shows for any non-zero value, so 2 also adds
        // the label.
        if (order.getTags() != null && order.getTags().getIsResale() != 0) {
            View tagView = BasicActivity.inflater.inflate(R.layout.order_info_tags2, null);
            ((TextView) tagView.findViewById(R.id.order_info_tags_text)).setText(R.string.order_info_tag_txt5);
            tagsLayout.addView(tagView);
        }
    }

    /**
     * Counts the labels from the last bind; it is 0 if none applied or bind never ran.
     */
    public int getChilds() {
        return tagsLayout.getChildCount();
    }
}
