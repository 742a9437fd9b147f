/*
 * Lists the attachments of one journey job as rows inside jobItemsView. setJobs clears the list
 * and inflates one row per attachment. Each row's price, title, memo, remark and optional receipt
 * download view are filled from that attachment. Each optional part is hidden when its text is
 * empty.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.NumberFormatter;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.JourneyJob;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderStrokeJourneryJobsView extends LinearLayout {

    @ViewInject(R.id.order_journey_detail_job_items_view)
    LinearLayout jobItemsView;

    public OrderStrokeJourneryJobsView(Context context) {
        this(context, null);
    }

    public OrderStrokeJourneryJobsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(context, R.layout.order_journey_detail_job_view, this);
        ViewInjector.getInstance().inject(this, view);
    }

    public void setJobs(final JourneyJob job) {
        // Cleared first, so calling setJobs again replaces the rows; a null or empty attachment
        // list leaves the list empty.
        jobItemsView.removeAllViews();
        if (job.attachments != null && job.attachments.size() > 0) {
            addAttachmentViews(job.attachments);
        }
    }

    private void addAttachmentViews(List<JourneyJob.Attachment> attachments) {
        for (final JourneyJob.Attachment attachment : attachments) {
            // Inflated with a null parent, so the row's root layout attributes are dropped in
            // favour of jobItemsView's defaults.
            View attachmentView = LayoutInflater.from(getContext()).inflate(R.layout.order_journey_detail_job_item_view, null);
            TextView jobTitleView = (TextView) attachmentView.findViewById(R.id.order_journey_detail_item_job_title);
            TextView jobPriceView = (TextView) attachmentView.findViewById(R.id.order_journey_detail_item_job_price);
            TextView jobMemoView = (TextView) attachmentView.findViewById(R.id.order_journey_detail_item_job_memo);
            View remarkJobLayoutView = attachmentView.findViewById(R.id.order_journey_detail_item_remark_job_layout);
            TextView remarkJobView = (TextView) attachmentView.findViewById(R.id.order_journey_detail_item_job_remark);
            final JourneyAttatchmentDownloadView attatchmentDownloadLayout = attachmentView.findViewById(R.id.journey_attatchment_download_layout);

            // A missing localPrice shows a fixed text instead of an amount.
            if (attachment.localPrice != null) {
                jobPriceView.setText(attachment.localPrice.currency + " " + NumberFormatter.formatWholeNumber(attachment.localPrice.price));
            } else {
                jobPriceView.setText("无需付款");
            }
            jobTitleView.setText(attachment.title);
            if (TextUtils.isEmpty(attachment.memo)) {
                jobMemoView.setVisibility(View.GONE);
            } else {
                jobMemoView.setVisibility(View.VISIBLE);
                // The memo is wrapped in parentheses; for example, a memo of "A" becomes "(A)".
                jobMemoView.setText("(" + attachment.memo + ")");
            }
            if (TextUtils.isEmpty(attachment.remark)) {
                remarkJobLayoutView.setVisibility(View.GONE);
            } else {
                remarkJobView.setText(attachment.remark);
                remarkJobLayoutView.setVisibility(View.VISIBLE);
            }
            // The download view appears only when there is a receipt URL. setProgressView gets the
            // URL before the click handler is attached, and a tap calls showFile with the same
            // URL.
            if (TextUtils.isEmpty(attachment.receiptUrl)) {
                attatchmentDownloadLayout.setVisibility(View.GONE);
            } else {
                attatchmentDownloadLayout.setVisibility(View.VISIBLE);
                attatchmentDownloadLayout.setProgressView(attachment.receiptUrl);
                // The listener captures this iteration's final attachment and download view, so
                // each row opens its own receipt.
                attatchmentDownloadLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attatchmentDownloadLayout.showFile(attachment.receiptUrl);
                    }
                });
            }

            jobItemsView.addView(attachmentView);
        }
    }
}
